// Stand-in for the Bukkit API, not Bukkit: only what VoteKick calls, so that it builds and runs here.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.config.Configuration;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private Configuration configuration;

	/** Called by the host before onEnable: the server, and the plug-in's data folder (plugins/NAME). */
	public final void initialize(Server server, File dataFolder) {
		this.server = server;
		configuration = new Configuration(new File(dataFolder, "config.yml"));
		configuration.load();
	}

	public Server getServer() {
		return server;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public abstract void onEnable();

	public abstract void onDisable();
}
