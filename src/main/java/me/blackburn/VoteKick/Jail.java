/*
 * Keeps a kicked player on the shared jail file for a fixed time. start runs run() on a new thread
 * named after the player. That thread appends the name to plugins/VoteKick/jailfile.txt, sleeps
 * jailTime milliseconds, then removes every exact match and clears jailed. vkPlayerListener reads
 * the same file on join to turn the player away.
 */
package me.blackburn.VoteKick;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Formatter;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public class Jail implements Runnable {

	Player player;
	Thread t;
	Logger log = Logger.getLogger("Minecraft"); 
	/**
	 * 15 minutes in milliseconds (900000), used unless setJailTime is called before start.
	 */
	long jailTime = 15 * 60 * 1000;
	static String mainDirectory = "plugins/VoteKick";
	/**
	 * Starts true, so isJailed reports true even before start is called.
	 */
	boolean jailed = true;
	
	public Jail(Player player) {
		this.player = player;
	}

	public void start () {
		t = new Thread (this, player.getName());
		t.start();
	}
	
	public Player getPlayer() {
		return player;
	}
	
	/**
	 * Reads every line, then rewrites the file with the old lines plus this player's name
	 * appended. If the file is missing, nothing is written.
	 */
	public void addJail() {
		File jailFile = new File(mainDirectory + File.separator + "jailfile.txt");
		Vector<String> inmates = new Vector<String>();
		try {
			Scanner scanner = new Scanner(jailFile);
			while(scanner.hasNextLine()) {
				inmates.add(scanner.nextLine().trim());
			}
			Formatter formatter = new Formatter(jailFile);
			String jString = "";
			for(int i = 0; i < inmates.size(); i++) {
				jString += inmates.get(i).trim()+ "\r\n";
			}
			jString += player.getName().trim() + "\r\n";
			formatter.format(jString);
			formatter.flush();
			formatter.close();
		} catch (FileNotFoundException e) {
			//ignore
			return;
		}
	}
	
	public void setJailTime(long jailtime) {
		jailTime = jailtime;		
	}
	
	public void removeJail() {
		File jailFile = new File(mainDirectory + File.separator + "jailfile.txt");
		Vector<String> inmates = new Vector<String>();
		try {
			Scanner scanner = new Scanner(jailFile);
			while(scanner.hasNextLine()) {
				inmates.add(scanner.nextLine().trim());
			}
			Formatter formatter = new Formatter(jailFile);
			String jString = "";
			// Walks backwards so removing an index does not skip the element that shifts into its
			// place. Every exact match is removed.
			for(int i = inmates.size() - 1; i >= 0; i--) {
				if(inmates.get(i).equals(player.getName())) {
					inmates.remove(i);
				}
			}
			for(int q = 0; q < inmates.size(); q++) {
				jString += inmates.get(q) + "\r\n";
			}
			formatter.format(jString);
			formatter.flush();
			formatter.close();
		} catch (FileNotFoundException e) {
			//ignore
			return;
		}
	}
	
	public boolean isJailed() {
		return jailed;
	}
	
	public void run() {
		// jailTime / 60000 is long division before Math.ceil, so 90000 ms logs 1.0 minute, not 2.
		log.info("[VoteKick] " + player.getName() + " is jailed for " + (Math.ceil(jailTime / 60000)) + " minutes.");
		addJail();
		try {
			// An interrupt ends the wait early, but the name is still removed below.
			Thread.sleep(jailTime);
		} catch (InterruptedException e) {
			
		}
		removeJail();
		log.info("[VoteKick] " + player.getName() + " is no longer jailed.");
		jailed = false;
		return;
	}
}
