/*
 * Runs one kick vote against a single player on its own thread. startVote sets voting and starts
 * run(), which ticks once a second and broadcasts the tally at set ticks. At tick 60 it schedules
 * the decision on the server scheduler and clears voting. A successful vote starts the pre-built
 * Jail for the same player and kicks them. Main's command handler increments the tallies while
 * voting is true.
 */
package me.blackburn.VoteKick;

import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Vote implements Runnable {

	Plugin plugin;
	Player player;
	Server server;
	Logger log = Logger.getLogger("Minecraft"); 
	Thread t;
	Jail jail;
	
	/**
	 * Tallies raised through addVoteYes and addVoteNo, read when the result is decided.
	 */
	int voteYes = 0;
	int voteNo = 0;
	
	/**
	 * Replaced through setJailTime before startVote, then passed to the Jail on success.
	 */
	long jailTime = 15 * 60 * 1000;
	
	/**
	 * True from startVote until tick 60; Main accepts /vy and /vn only while it is true.
	 */
	boolean voting = false;
	boolean kicked = false;

	
	Vector<String> banlist;
	Scanner banScan;
	
	public Vote (Main instance, Server server, Player player) {
		plugin = instance;
		this.player = player;
		this.server = server;
		// The Jail is created up front for the same player but started only if the vote succeeds.
		jail = new Jail(player);
	}

	public void startVote() {
		voting = true;
		startThread();
	}
	
	public void startThread () {
		t = new Thread (this, player.getName());
		t.start();
	}
	
	/**
	 * Stops the vote thread only while it is alive; any exception, including one from a
	 * never-started thread, is ignored.
	 */
	public void stopThread() {
		try {
			if(t.isAlive()) {
				t.stop();
			}
		} catch (Exception e){
			//Ignore
		}
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public void addVoteYes() {
		voteYes++;
		return;
	}
	
	public void addVoteNo() {
		voteNo++;
		return;
	}
	
	public boolean wasPlayerKicked() {
		return kicked;
	}
	
	public void setJailTime(long jailtime) {
		jailTime = jailtime;
	}
	
	public void run() {
		// ticker counts seconds. It sleeps one second after each of ticks 0 to 59, so the decision
		// comes at about 60 seconds.
		int ticker = 0;
		while(true) {
			// If the target leaves, the vote thread stops itself and no decision is made.
			if(!player.isOnline()) {
				t.stop();
			}
			// The remaining time shown is 60 - ticker, so tick 1 shows 59, tick 57 shows 3 and
			// tick 60 shows 0.
			switch(ticker) {
				case 1: 
					server.broadcastMessage(ChatColor.BLUE+ "[VoteKick] " + player.getName() + " " + ChatColor.AQUA +  "Time Remaining : " + (60-ticker) + "  " +  ChatColor.GREEN + "VoteYes:" + voteYes + ChatColor.DARK_RED + " VoteNo:" + voteNo);
					break;
				case 10: 
					server.broadcastMessage(ChatColor.BLUE+ "[VoteKick] " + player.getName() + " " + ChatColor.AQUA +  "Time Remaining : " + (60-ticker) + "  " +  ChatColor.GREEN + "VoteYes:" + voteYes + ChatColor.DARK_RED + " VoteNo:" + voteNo);
					break;
				case 20: 
					server.broadcastMessage(ChatColor.BLUE+ "[VoteKick] " + player.getName() + " " + ChatColor.AQUA +  "Time Remaining : " + (60-ticker) + "  " +  ChatColor.GREEN + "VoteYes:" + voteYes + ChatColor.DARK_RED + " VoteNo:" + voteNo);
					break;	
				case 30: 
					server.broadcastMessage(ChatColor.BLUE+ "[VoteKick] " + player.getName() + " " + ChatColor.AQUA +  "Time Remaining : " + (60-ticker) + "  " +  ChatColor.GREEN + "VoteYes:" + voteYes + ChatColor.DARK_RED + " VoteNo:" + voteNo);
					break;
				case 40: 
					server.broadcastMessage(ChatColor.BLUE+ "[VoteKick] " + player.getName() + " " + ChatColor.AQUA +  "Time Remaining : " + (60-ticker) + "  " +  ChatColor.GREEN + "VoteYes:" + voteYes + ChatColor.DARK_RED + " VoteNo:" + voteNo);
					break;	
				case 50: 
					server.broadcastMessage(ChatColor.BLUE+ "[VoteKick] " + player.getName() + " " + ChatColor.AQUA +  "Time Remaining : " + (60-ticker) + "  " +  ChatColor.GREEN + "VoteYes:" + voteYes + ChatColor.DARK_RED + " VoteNo:" + voteNo);
					break;	
				case 57: 
					server.broadcastMessage(ChatColor.BLUE+ "[VoteKick] " + player.getName() + " " + ChatColor.AQUA +  "Time Remaining : " + (60-ticker) + "  " +  ChatColor.GREEN + "VoteYes:" + voteYes + ChatColor.DARK_RED + " VoteNo:" + voteNo);
					break;
				case 58: 
					server.broadcastMessage(ChatColor.BLUE+ "[VoteKick] " + player.getName() + " " + ChatColor.AQUA +  "Time Remaining : " + (60-ticker) + "  " +  ChatColor.GREEN + "VoteYes:" + voteYes + ChatColor.DARK_RED + " VoteNo:" + voteNo);
					break;
				case 59: 
					server.broadcastMessage(ChatColor.BLUE+ "[VoteKick] " + player.getName() + " " + ChatColor.AQUA +  "Time Remaining : " + (60-ticker) + "  " +  ChatColor.GREEN + "VoteYes:" + voteYes + ChatColor.DARK_RED + " VoteNo:" + voteNo);
					break;
				case 60: 
					server.broadcastMessage(ChatColor.BLUE+ "[VoteKick] " + player.getName() + " " + ChatColor.AQUA +  "Time Remaining : " + (60-ticker) + "  " +  ChatColor.GREEN + "VoteYes:" + voteYes + ChatColor.DARK_RED + " VoteNo:" + voteNo);
					break;
				default: 
			}
			if (ticker == 60)
			{
				// The decision runs as a task on the server scheduler rather than on this vote
				// thread.
				server.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						// Needs strictly more yes than no, and yes at least half the online count
						// by integer division. With 5 online, 5 / 2 = 2, so 2 yes and 1 no passes.
						// With 3 online, 1 yes and 0 no passes.
						if(voteYes > voteNo && voteYes >= server.getOnlinePlayers().length / 2) {
							server.broadcastMessage(ChatColor.DARK_PURPLE + "The vote to kick player [" + ChatColor.RED + player.getName() + ChatColor.DARK_PURPLE + "] was successful");
							// The jail thread will add the name to the jail file and remove it
							// after jailTime.
							jail.setJailTime(jailTime);
							jail.start();
							player.kickPlayer("You were voted to be kicked from the server.");
							kicked = true;
						} else {
							server.broadcastMessage(ChatColor.YELLOW + "The vote to kick player [" + ChatColor.RED + player.getName() + ChatColor.YELLOW + "] was unsuccessful");
						}
					}
				});
				// Cleared right after scheduling, before the decision task runs, so later /vy and
				// /vn are no longer counted.
				voting = false;
				return;
			}
			ticker++;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {}			
		}
	}
}
