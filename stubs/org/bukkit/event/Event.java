// Stand-in for the Bukkit API, not Bukkit: only what VoteKick calls, so that it builds and runs here.
package org.bukkit.event;

public abstract class Event {
	public enum Type { PLAYER_CHAT, PLAYER_JOIN, PLAYER_QUIT }

	public enum Priority { Low, Normal }
}
