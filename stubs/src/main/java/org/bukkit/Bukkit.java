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

	/** The players who are online now; a kicked player is not among them. */
	public static List<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

}
