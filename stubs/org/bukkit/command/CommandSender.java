// Stand-in for the Bukkit API, not Bukkit: only what VoteKick calls, so that it builds and runs here.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String permission);
}
