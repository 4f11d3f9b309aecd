// Stand-in for the Bukkit API, not Bukkit: only what VoteKick calls, so that it builds and runs here.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();

	Player[] getOnlinePlayers();

	void broadcastMessage(String message);

	BukkitScheduler getScheduler();
}
