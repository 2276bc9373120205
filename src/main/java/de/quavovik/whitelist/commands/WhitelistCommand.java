/*
 * Handles the server command, which switches the Plugin.Whitelist flag between 0 (open) and 1
 * (closed), reports the flag and stores a new language name. Each call reads the flag again from
 * the shared config in Main and writes changes back to Main.file, so the join listener sees a
 * toggle at the next join. Replies use the message strings that Main filled in at enable.
 */
package de.quavovik.whitelist.commands;

import de.quavovik.whitelist.main.Main;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class WhitelistCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// 1 = whitelist active (server offline), 0 = server open
		int on = Main.cfg.getInt("Plugin.Whitelist");
		if(sender.hasPermission("server.toggle")) {
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("on")) {
					// Only a flag of exactly 1 is opened; any other value, for example 2, gets the
					// already-online reply.
					if(on == 1) {
						Main.cfg.set("Plugin.Whitelist", 0);
						sender.sendMessage(Main.SetOnline);
						try {
							Main.cfg.save(Main.file);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else {
						sender.sendMessage(Main.AlreadyOnline);
					}
				}else if(args[0].equalsIgnoreCase("off")) {		
					if(on == 0) {
						Main.cfg.set("Plugin.Whitelist", 1);
						try {
							Main.cfg.save(Main.file);
						} catch (IOException e) {
							e.printStackTrace();
						}			
						// Closing also clears the server at once: online players without
						// server.join are kicked, and those with it are only told.
						for(Player player : Bukkit.getOnlinePlayers()) {
							if(!player.hasPermission("server.join")) {
								player.kickPlayer(Main.KickMessage);
							}else {
								player.sendMessage(Main.SetOffline);
							}
						}   					
					}else {
						sender.sendMessage(Main.AlreadyOffline);
					}
				}else if(args[0].equalsIgnoreCase("status")) {
					// A flag other than 0 or 1 gets no reply.
					if(on == 1) {
						sender.sendMessage(Main.IsOffline);
					}else if(on == 0) {
						sender.sendMessage(Main.IsOnline);
					}
				}else if(args[0].equalsIgnoreCase("reload")) {
					sender.sendMessage("§7Die Config wird neu geladen... Bitte warte kurz.");
					sender.sendMessage("§4§lFehler! \n\n§n§7Die §cconfig.yml §7konnte nicht erneut geladen werden!");
					reloadConfig();
				}else if(args[0].equalsIgnoreCase("rl")) {
					sender.sendMessage("§7Die Config wird neu geladen... Bitte warte kurz.");
					sender.sendMessage("§4§lFehler! \n\n§n§7Die §cconfig.yml §7konnte nicht erneut geladen werden!");
					reloadConfig();
					
				}else {
					sender.sendMessage(Main.WrongUsage);
				}
			}else if(args.length == 2) {
				if(sender.hasPermission("server.lang")) {
					if(args[0].equalsIgnoreCase("lang")) {
						// The name is stored without checks, and the message fields only change at
						// the next enable. There, anything other than exactly DE or EN, such as
						// de, falls back to English.
						Main.cfg.set("Plugin.Language", args[1]);
						sender.sendMessage(Main.SetLang + args[1]);
						try {
							Main.cfg.save(Main.file);
						} catch (IOException e) {
							e.printStackTrace();
						}  
						sender.sendMessage("§cPlease reload or restart the server now to activate the changes!");
					}
				}else {
					sender.sendMessage(Main.NoPerm);
				}
			}
		}else {
			sender.sendMessage(Main.NoPerm);
		}
		// Every path returns true, including zero or three or more arguments, which get no reply,
		// so Bukkit never prints a usage line.
		return true;
	}

	// Reloading is not supported; the command only reports that it failed.
	public void reloadConfig() {
		
	}

}
