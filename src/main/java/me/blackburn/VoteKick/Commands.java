/*
 * Manages a plain-text offence list file and reports each step to the command sender given at
 * construction. Every method opens the file by path and works on its lines. The two methods that
 * change the list rewrite the whole file with a Formatter. A missing file is skipped silently, so
 * the sender may get no closing message.
 */
package me.blackburn.VoteKick;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Formatter;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Commands {
	
	Logger log = Logger.getLogger("Minecraft");
	CommandSender player;
	
	public Commands(CommandSender player) {
		this.player = player;
	}
	
	/**
	 * Only the first line that contains the trimmed name as a substring is dropped, so "Al" would
	 * remove an "Alex" line. If nothing matches, the file is still rewritten unchanged with CRLF
	 * endings and no confirmation is sent.
	 */
	public void removeOffence(String name, File offenceFile)
	{
		player.sendMessage("Executing...");
		Vector<String> names = new Vector<String>();
		
		try {
			Scanner scanner = new Scanner(offenceFile);
			while(scanner.hasNextLine()) {
				names.add(scanner.nextLine().trim());
			}
			for(int i = 0; i < names.size(); i++) {
				String temp = names.get(i);
				if(temp.contains(name.trim())) {
					names.remove(i);
					log.info("[STAB] Removing user[" + name.trim() + "] from the Offencelist!");
					player.sendMessage(ChatColor.GREEN + name.trim() + " was removed from the Offencelist!");
					break;
				}
			}
			String tempName = "";
			for(int q = 0; q < names.size(); q++) {
				tempName += names.get(q) + "\r\n";
			}
			// Opening a Formatter on the file truncates it, so the rebuilt text replaces the old
			// content entirely.
			Formatter formatter = new Formatter(offenceFile);
			formatter.format(tempName);
			formatter.flush();
			formatter.close();
		} catch (FileNotFoundException e) {
			//ignore
		}
		return;
	}
	
	public void showList(File offenceFile) {
		int cnt = 0;
		player.sendMessage(ChatColor.DARK_AQUA + "===Current List of Offenders===");
		try {								
			Scanner scanner = new Scanner(offenceFile);
			while(scanner.hasNextLine()) {
				if(cnt == 1) {
					cnt = 0;
					player.sendMessage(ChatColor.BLUE + scanner.nextLine().trim());
					continue;
				}
				cnt++;
				player.sendMessage(ChatColor.GREEN + scanner.nextLine().trim());
			}
			player.sendMessage(ChatColor.DARK_AQUA + "============================");
		} catch (FileNotFoundException e) {
			//ignore
		}
		return;
	}
	
	public void removeAllOffenders(File offenceFile) {					
		try {
			// Creating the Formatter truncates the file to zero length, and formatting an empty
			// string leaves it empty.
			Formatter format = new Formatter(offenceFile);
			format.format("");
			format.flush();
			format.close();
			player.sendMessage(ChatColor.RED + "All players have been removed from the Offencelist!");	
			return;
		} catch (FileNotFoundException e) {
			//ignore
		}
		return;
	}

}
