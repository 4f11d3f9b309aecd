/*
 * Wraps a Bukkit Configuration and, in generateConfig, sets a header, ensures kickDuration exists
 * with a default of 15 minutes, saves it and returns the same object.
 */
package me.blackburn.VoteKick;

import java.util.logging.Logger;

import org.bukkit.util.config.Configuration;

/**
 * Configuration belongs to the deprecated Bukkit config API.
 */
@SuppressWarnings("deprecation")
public class ConfigFile {

	public Configuration config;
	Logger log = Logger.getLogger("Minecraft");
	
	public ConfigFile(Configuration instance) {
		config = instance;
	}
	
	public Configuration generateConfig() {
		config.setHeader("#VoteKick is created by Avery\n#Please set the played kick duration in MINUTES!!!");
		// Reading with a default writes the default into the config
		config.getInt("kickDuration", 15);
		config.save();
		return config;
	}
	
}
