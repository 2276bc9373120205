// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	static Server server;

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	/** A copy, so a plug-in may kick players while it loops over it. */
	public static List<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

}
