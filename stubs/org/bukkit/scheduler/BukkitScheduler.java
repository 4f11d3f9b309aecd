// Stand-in for the Bukkit API, not Bukkit: only what VoteKick calls, so that it builds and runs here.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** Hands a task to the server's main thread, which runs it at its next tick; returns the task's id. */
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task);
}
