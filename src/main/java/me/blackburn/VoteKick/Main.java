/*
 * Plugin entry point that wires together config, the jail file, the player listener and the vote
 * commands. onEnable creates the plugin directory and jail file, then turns kickDuration into
 * jailTime. It also registers the listener for chat, join and quit. onCommand handles /vy and /vn
 * against the current Vote, /votekick unjail <name>, and /votekick <name>. The last starts a Vote
 * plus a 60-second cooldown thread (run) that clears voteInProgress. hasVoted holds the senders
 * for the current vote and is cleared whenever a new vote starts.
 */
package me.blackburn.VoteKick;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Formatter;
import java.util.Properties;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.config.Configuration;

public class Main extends JavaPlugin implements Runnable {

	final String VERNUM = "1.0";
	static String mainDirectory = "plugins/VoteKick";
	static Properties prop = new Properties();
	Logger log = Logger.getLogger("Minecraft");
	/**
	 * Built during field initialisation with this instance, which the listener stores in its
	 * static plugin field.
	 */
	private final vkPlayerListener playerListener = new vkPlayerListener(this);
	Thread t;
	
	public Configuration config;
	
	/**
	 * Set when a vote starts and cleared only by run() after its 60-second sleep, not when the
	 * Vote itself ends.
	 */
	boolean voteInProgress = false;

	
	Vector<Player> playerList = new Vector<Player>();
	Vector<Player> jail = new Vector<Player>();
	/**
	 * Senders who already voted in the current vote, matched with equals in hasVoted.
	 */
	Vector<CommandSender> hasVoted = new Vector<CommandSender>();

	Vote vote;
	
	/**
	 * Default of 15 minutes in milliseconds, replaced by loadConfig during onEnable.
	 */
	long jailTime = 15 * 60 * 1000;
	
	File jailFile;
	
	Scanner logScan;
	Formatter logFormat;
	
	public void onEnable(){
		new File(mainDirectory).mkdir();
		jailFile = new File(mainDirectory + File.separator + "jailfile.txt");
		try {
			// Opening a Scanner only probes whether the file exists; FileNotFoundException
			// triggers its creation.
			new Scanner(jailFile);
		} catch (FileNotFoundException e) {
			log.info("Jail file was not found.. Creating it!");
			try {
				jailFile.createNewFile();
			} catch (IOException e1) {
				// Ignore
			}
		}
		config = this.getConfiguration();
		ConfigFile yml = new ConfigFile(config);
		// generateConfig writes the kickDuration default before loadConfig reads it.
		config = yml.generateConfig();
		loadConfig();
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvent(Event.Type.PLAYER_CHAT, playerListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_JOIN, playerListener, Event.Priority.Low, this);
		pm.registerEvent(Event.Type.PLAYER_QUIT, playerListener, Event.Priority.Low, this);
		// Seeds the list with players already online when the plugin is enabled.
		playerList = playerListener.init(getServer());
		log.info("*********************************************************");
		log.info("**   [VoteKick] Ver: ["+VERNUM+"] was enabled successfully!   **");
		log.info("** ======= teamsite.example || freebuild.example ======= **");
		log.info("** =======  Created by: Avery & Quinn  ====== **");
		checkForUpdates();
		log.info("*********************************************************");
	}
	
	public void loadConfig() {
		int jT = config.getInt("kickDuration", 15);
		// Converts minutes to milliseconds, e.g. 15 becomes 900000.
		jailTime = 60000 * jT;
	}

	public void onDisable(){
		log.info("[VoteKick] was disabled successfully!");
	}
	
	public void checkForUpdates()
	{
		try	 {
	         // Create a URL for the desired page
	         URL url = new URL("http://updates.example/VoteKick/version.txt");
	         BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
	         String str = in.readLine().trim();
            
	         // Only the first line is compared. A newer version is reported only if that line
	         // neither equals VERNUM ignoring case nor contains it, so "1.0.1" counts as up to
	         // date because it contains "1.0".
	         if(!str.equalsIgnoreCase(VERNUM) && !str.contains(VERNUM)) {
	        	log.info(">>>>>> A NEW VERSION OF VoteKick IS AVAILABLE! [" + str + "] <<<<<<<");
	         } else {
		    	log.info("** ===========  [VoteKick] is up to date!  ===========  **");
	         }
            
	         in.close();
	       }
	       catch (MalformedURLException e) {
	                log.info(">>>>>> There was an error connecting to the server <<<<<<" );
	       } catch (IOException e) {
	                log.info(">>>>>> There was an error connecting to the server <<<<<<" );
	      }
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		// Votes count only while a Vote exists with voting true. A repeat /vy or /vn gets a
		// warning and falls through to the final return false.
		if(cmd.getName().equalsIgnoreCase("vy") && args.length == 0 && vote != null && vote.voting == true && !hasVoted(sender)) {
			sender.sendMessage(ChatColor.LIGHT_PURPLE + "You have voted YES");
			hasVoted.add(sender);
			vote.addVoteYes();
			return true;
		} else if (cmd.getName().equalsIgnoreCase("vy") && args.length == 0 && vote != null && vote.voting == true && hasVoted(sender)) {
			sender.sendMessage(ChatColor.RED + "You may only vote ONE time!");
		} else if(cmd.getName().equalsIgnoreCase("vn") && args.length == 0 && vote != null && vote.voting == true && !hasVoted(sender)) {
			sender.sendMessage(ChatColor.LIGHT_PURPLE + "You have voted NO");
			hasVoted.add(sender);
			vote.addVoteNo();
			return true;
		} else if (cmd.getName().equalsIgnoreCase("vn") && args.length == 0 && vote != null && vote.voting == true && hasVoted(sender)) {
			sender.sendMessage(ChatColor.RED + "You may only vote ONE time!");
		}else if (cmd.getName().equalsIgnoreCase("votekick") && args.length > 1 && args[0].equalsIgnoreCase("unjail") && sender.hasPermission("votekick.canVote")) {
			try {
				Scanner jailScan = new Scanner(jailFile);
				String jailString = "";
				while(jailScan.hasNextLine()) {
					String temp = jailScan.nextLine();
					if(!temp.contains(args[1].trim())) {
						jailString += temp + "\r\n";
						continue;
					} else {
						sender.sendMessage(ChatColor.GREEN + temp + " was unjailed!");
					}
				}
				Formatter format = new Formatter(jailFile);
				format.format(jailString);
				format.flush();
				format.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// With no arguments, returning false lets Bukkit show the command's usage.
		if(cmd.getName().equalsIgnoreCase("votekick") && args.length == 0)
		{
			return false;
		} else if (cmd.getName().equalsIgnoreCase("votekick") && args.length != 0) {
			if(sender.hasPermission("votekick.canVote"))
			{
				if(args[0] != null) {
					// Refreshes the online list before searching for the target.
					playerList = playerListener.init(getServer());
					String votePlayer = args[0].trim();
					for(int i = 0; i < playerList.size(); i++) {
						Player temp = playerList.get(i);
						// Substring match: the first matching player in list order is the target.
						// A protected match ends the search instead of moving on to later matches.
						if(temp.getName().contains(votePlayer)) {
							if(temp.hasPermission("votekick.cantBeKicked"))
							{
								sender.sendMessage(ChatColor.RED + "That player cannot be kicked!");
								return true;
							} else {
								// voteInProgress stays set for the full 60-second cooldown, so a
								// new vote is refused until run() clears it.
								if(voteInProgress) {
									sender.sendMessage(ChatColor.RED + "Only 1 vote may be cast at a time!");
									return true;
								}
								else {
									vote = new Vote(this, getServer(), temp);
									hasVoted.clear();
									getServer().broadcastMessage(ChatColor.RED + "A vote has commenced to kick player [" + temp.getDisplayName() + ChatColor.RED + "]. Type /vy for yes, or /vn for no");
									getServer().broadcastMessage(ChatColor.GREEN + "Vote will last 60 seconds...");
									// The cooldown thread starts just before the vote thread; both
									// run for about 60 seconds.
									t = new Thread(this, "Voting");
									t.start();
									// The configured jail time is handed over before the vote
									// starts; Vote only uses it when the result is decided.
									vote.setJailTime(jailTime);
									vote.startVote();
									voteInProgress = true;
									return true;
								}
							}
						}else {
							continue;
						}	
					}
					// No matching online player returns true without a message.
					return true;
				} else {
					return true;
				}
			}else {
				sender.sendMessage(ChatColor.RED + "You do not have permission to VoteKick!");
				return true;
			}
		}
		return false;
	}
	
	public boolean hasVoted(CommandSender sender)
	{
		for(int i = 0; i < hasVoted.size(); i++) {
			if(sender.equals(hasVoted.get(i)))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Cooldown body: after 60 seconds it clears voteInProgress so /votekick may start another
	 * vote.
	 */
	public void run() {
		log.info("[VoteKick] Disallowing any more votes for 60 seconds...");
		try {
			Thread.sleep(60000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		voteInProgress = false;
		log.info("[VoteKick] Users may now cast a new vote.");
		t.stop();
	}
}
