// Stand-in for the Bukkit API, not Bukkit: only what VoteKick calls, so that it builds and runs here.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
