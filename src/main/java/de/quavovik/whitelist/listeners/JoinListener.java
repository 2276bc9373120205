/*
 * Enforces the closed state at join time: while Plugin.Whitelist is 1, joining players without
 * server.join are kicked with JoinMessage.
 */
package de.quavovik.whitelist.listeners;

import de.quavovik.whitelist.main.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

	String lang = Main.cfg.getString("Plugin.Language");

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		int on = Main.cfg.getInt("Plugin.Whitelist");
		// Holders of server.join get the Joined notice whatever the flag is, even when the server
		// is open.
		if(!p.hasPermission("server.join")) {
			if(on == 1) {
				p.kickPlayer(Main.JoinMessage);
			}
		}else {
			p.sendMessage(Main.Joined);
		}
	}
	
}
