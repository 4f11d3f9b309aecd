// Stand-in for the Bukkit API, not Bukkit: only what VoteKick calls, so that it builds and runs here.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	String getName();

	String getDisplayName();

	boolean isOnline();

	void kickPlayer(String message);
}
