// Stand-in for a Bukkit server, which no registry here serves: it loads one plug-in, lets
// players join and type commands, and reloads, read as lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final File pluginFile;
	private final List<Player> players = new ArrayList<>();
	PluginManager pluginManager;
	private JavaPlugin plugin;
	/** The server console, which has every permission, as an operator has. */
	public final CommandSender consoleSender = new CommandSender() {
		@Override
		public boolean hasPermission(String permission) {
			return true;
		}

		@Override
		public void sendMessage(String message) {
			System.out.println("[console] " + message);
		}
	};

	/** Loads and enables the plug-in in the jar or classes folder given. */
	public Server(File pluginFile) throws Exception {
		this.pluginFile = pluginFile;
		Bukkit.server = this;
		reload();
	}

	/**
	 * Loads the plug-in anew in a class loader of its own, which finds the plug-in's classes
	 * before it asks its parent, so that each load starts with fresh static fields.
	 */
	public void reload() throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginFile.toURI().toURL() }, Server.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if(loaded != null) {
						return loaded;
					}
					try {
						return findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		pluginManager = new PluginManager();
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
		plugin.init(description);
		plugin.onEnable();
	}

	List<Player> getOnlinePlayers() {
		return players.stream().filter(Player::isOnline).collect(Collectors.toList());
	}

	public Player join(String name, String... permissions) throws ReflectiveOperationException {
		players.removeIf(player -> player.getName().equals(name));
		Player player = new Player(name, List.of(permissions));
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void command(String name, String label, String... args) {
		Player player = getOnlinePlayers().stream().filter(online -> online.getName().equals(name)).findFirst().orElse(null);
		if(player == null) {
			System.out.println("No player " + name + " is online.");
		}else {
			execute(player, label, args);
		}
	}

	/** Runs a command for the sender; as a server does, a false result sends the usage. */
	public void execute(CommandSender sender, String label, String... args) {
		PluginCommand command = plugin.getCommand(label);
		if(command == null) {
			System.out.println("Unknown command: /" + label);
		}else if(!command.execute(sender, label, args)) {
			sender.sendMessage("Usage: /" + label);
		}
	}

	/** One console line: join NAME [PERMISSION...], NAME /COMMAND [ARG...], /COMMAND [ARG...] or reload. */
	public void console(String line) throws Exception {
		String[] words = line.trim().split(" +");
		if(words[0].equals("reload")) {
			reload();
		}else if(words[0].equals("join") && words.length > 1) {
			join(words[1], Arrays.copyOfRange(words, 2, words.length));
		}else if(words[0].startsWith("/")) {
			execute(consoleSender, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
		}else if(words.length > 1 && words[1].startsWith("/")) {
			command(words[0], words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		}else if(!line.isBlank()) {
			System.out.println("Unknown console line: " + line);
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;) {
			server.console(line);
		}
	}

}
