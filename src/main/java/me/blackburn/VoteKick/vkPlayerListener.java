/*
 * Bukkit player listener that tracks online players and turns away players listed in the jail
 * file. On join it kicks a player whose name exactly equals a trimmed line of jailfile.txt; anyone
 * else is added to playerList. On quit the player is removed. init merges the players currently
 * online into the same list and returns that Vector itself, so Main and the listener share one
 * list.
 */
package me.blackburn.VoteKick;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerQuitEvent;

public class vkPlayerListener extends PlayerListener {
	

	
	Vector<String> chatterIP = new Vector<String>();
	Vector<Vote> votes = new Vector<Vote>();
	
	String mainDirectory = "plugins/VoteKick";
	Logger log = Logger.getLogger("Minecraft");
	File logFile;
	File chatFile;
	File banlist;
	
	Vector<Player> playerList = new Vector<Player>();
	Vector<Player> kickedPlayers = new Vector<Player>();


	public String chatString = "";
	public String ipString = "";
	
	/**
	 * Static, so it holds whichever Main instance constructed a listener last.
	 */
	public static Main plugin;

	public vkPlayerListener(Main instance) {
		plugin = instance;
	}
	
	/**
	 * Adds each online player not already present and returns the field itself rather than a copy.
	 */
	public Vector<Player> init(Server server) {
		int onlinePlayers = server.getOnlinePlayers().length;
		for(int i = 0; i < onlinePlayers; i++) {
			if(!playerList.contains(server.getOnlinePlayers()[i])) {
				playerList.add(server.getOnlinePlayers()[i]);
			}
		}
		return playerList;
	}
	
	public void onPlayerChat(PlayerChatEvent event) {
		 Enumeration<Vote> enVotes = votes.elements();
		 while(enVotes.hasMoreElements())
		 {
		 }
	}
	
	public void addKickedPlayer(Player player) {
		kickedPlayers.add(player);
	}

	public void onPlayerJoin(PlayerJoinEvent event) {
		boolean kicked = false;
		File jailFile = new File(mainDirectory + File.separator + "jailfile.txt");
		try {
			Scanner scanner = new Scanner(jailFile);
			while(scanner.hasNextLine()) {
				// Exact match on the trimmed line. Scanning continues after a match, so duplicate
				// lines call kickPlayer again.
				if(scanner.nextLine().trim().equals(event.getPlayer().getName()))	{	
					event.getPlayer().kickPlayer("You have recently been kicked from this server, try again later...");
					kicked = true;
				}
			}
		} catch (FileNotFoundException e) {
			//ignore
		}
		// A player turned away here is not added to the online list.
		if(!kicked) {
			if(!playerList.contains(event.getPlayer())) {
				playerList.add(event.getPlayer());
			}
		}
	}
	
	public void onPlayerQuit(PlayerQuitEvent event) {
		for(int i = 0; i < playerList.size(); i++) {
			if(playerList.get(i).equals(event.getPlayer())) {
				// remove(Object) drops the first equal element, so a player is taken out of the
				// list once per matching pass.
				playerList.remove(event.getPlayer());
			}
		}
	}
}
