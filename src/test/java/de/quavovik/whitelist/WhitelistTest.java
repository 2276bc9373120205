/*
 * Runs the whitelist plug-in end to end and checks what it does. Each test first writes or deletes
 * plugins/Whitelist/config.yml, then builds a Server that loads and enables the plug-in. It then
 * joins players with chosen permissions and runs commands. Finally it compares, word for word, the
 * messages each player got, the kick reasons and what the plug-in saved back to config.yml. All
 * tests share that one file on disk, so each begins with start, and a later server reads whatever
 * an earlier one saved.
 */
package de.quavovik.whitelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Drives the plug-in in target/classes through the stand-in server, as its main does. */
class WhitelistTest {

	/**
	 * Relative path, resolved against the working directory; the plug-in reads and saves its
	 * settings here.
	 */
	static final File CONFIG = new File("plugins/Whitelist/config.yml");

	/** Starts the server over the given config.yml, or over none. */
	static Server start(String config) throws Exception {
		// Deleting first means a null config tests the plug-in writing its defaults from nothing
		// rather than reading the previous test's file.
		CONFIG.delete();
		if(config != null) {
			CONFIG.getParentFile().mkdirs();
			Files.writeString(CONFIG.toPath(), config);
		}
		// The constructor already loads and enables the plug-in, so the config must be on disk
		// before this line.
		return new Server(new File("classes"));
	}

	/**
	 * Reads the file anew, so assertions see what the plug-in saved to disk, not its in-memory
	 * state.
	 */
	static YamlConfiguration saved() {
		return YamlConfiguration.loadConfiguration(CONFIG);
	}

	static String last(Player player) {
		// Throws on a player with no messages; callers use it only after an action that sends one.
		return player.messages.get(player.messages.size() - 1);
	}

	@Test
	void enableWritesDefaultsKeepsValuesAndFallsBackToEnglish() throws Exception {
		start(null);
		YamlConfiguration cfg = saved();
		assertEquals("EN", cfg.getString("Plugin.Language"));
		assertEquals(1, cfg.getInt("Plugin.Whitelist"));
		assertEquals("1.0", cfg.getString("Plugin.Version"));
		assertEquals("§4§lDer Server ist offline! \n\n§7Du kannst nicht joinen, da der Server noch nicht freigegeben ist! \n\n§7Bitte versuche es später erneut!", cfg.getString("DE.JoinMessage"));
		assertEquals("§7The language is now: §2", cfg.getString("EN.SetLanguage"));

		// A partial config: the two given values are kept and only the missing keys, such as the
		// DE texts, are filled from defaults.
		Server server = start("Plugin:\n  Language: DE\n  Whitelist: 0\n");
		cfg = saved();
		assertEquals("DE", cfg.getString("Plugin.Language"));
		assertEquals(0, cfg.getInt("Plugin.Whitelist"));
		assertEquals("§7Der Server ist §2§lonline§r§7.", cfg.getString("DE.IsOnline"));
		// Even with Whitelist 0 a holder of server.join gets the join notice, here in German
		// because Language is DE.
		assertEquals("§aDu bist auf den Server gegangen, obwohl er noch nicht freigegeben ist!", last(server.join("bob", "server.join")));

		// Lower-case de is not an accepted language, so the enable falls back to English.
		server = start("Plugin:\n  Language: de\n");
		Player admin = server.join("admin", "server.join", "server.enable");
		Player bob = server.join("bob", "server.join");
		// Console output is captured only around the reload, and restored in finally so later
		// tests print again.
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			server.reload();
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString().contains("The language selected in config.yml is not valid. It was changed to English!"));
		assertEquals("§7The §2ServerStatus plugin §7by §6DevOne §7and §6DevTwo §7has been loaded sucessfully! Language: §4§lNot valid! It was changed to English", last(admin));
		// Bob holds no server.enable, so the load message reaches only the admin and his one
		// message stays the join notice.
		assertEquals(List.of("§aYou joined the server although it is offline!"), bob.messages);
	}

	@Test
	void joinGate() throws Exception {
		Server server = start(null);
		Player alice = server.join("alice");
		// The default Whitelist 1 means offline: a player without server.join is kicked at once
		// and kickReason holds the text.
		assertEquals("§4§lThe server is offline! \n\n§7You can't join because the server is offline. \n\n§7Please try again later!", alice.kickReason);
		assertEquals("§aYou joined the server although it is offline!", last(server.join("bob", "server.join")));

		// With Whitelist 0 anyone gets in and receives nothing.
		alice = start("Plugin:\n  Whitelist: 0\n").join("alice");
		assertTrue(alice.isOnline());
		assertEquals(List.of(), alice.messages);
	}

	@Test
	void onAndOff() throws Exception {
		Server server = start(null);
		Player bob = server.join("bob", "server.join", "server.toggle");
		server.command("bob", "server", "on");
		assertEquals("§7The server was set to §2§lonline§r§7.", last(bob));
		// on saves Whitelist 0 to disk immediately, not only in memory.
		assertEquals(0, saved().getInt("Plugin.Whitelist"));
		server.command("bob", "server", "on");
		assertEquals("§7The server is already §2§lonline§r§7!", last(bob));

		Player alice = server.join("alice");
		Player carol = server.join("carol", "server.join");
		// off kicks each online player lacking server.join and tells the others, so alice is
		// kicked while carol stays and gets the notice.
		server.command("bob", "server", "off");
		assertEquals(1, saved().getInt("Plugin.Whitelist"));
		assertEquals("§4§lThe server is offline! \n\n§7You were kicked because the server was taken offline! \n\n§7Please try again later!", alice.kickReason);
		assertEquals("§7The server was set to §4§loffline§r§7.", last(bob));
		assertEquals("§7The server was set to §4§loffline§r§7.", last(carol));
		assertNull(carol.kickReason);
		server.command("bob", "server", "off");
		assertEquals("§7The server is already §4§loffline§r§7!", last(bob));

		// The leading slash makes the console the sender, and it has every permission.
		server.console("/server on");
		assertEquals(0, saved().getInt("Plugin.Whitelist"));
	}

	@Test
	void status() throws Exception {
		Server server = start(null);
		Player bob = server.join("bob", "server.join", "server.toggle");
		server.command("bob", "server", "status");
		assertEquals("§7The server is §4§loffline§r§7.", last(bob));

		server = start("Plugin:\n  Whitelist: 0\n");
		// status needs only server.toggle; bob lacks server.join but gets in because the server is
		// online.
		bob = server.join("bob", "server.toggle");
		server.command("bob", "server", "status");
		assertEquals("§7The server is §2§lonline§r§7.", last(bob));
	}

	@Test
	void lang() throws Exception {
		Server server = start(null);
		Player bob = server.join("bob", "server.join", "server.toggle", "server.lang");
		Player carol = server.join("carol", "server.join", "server.toggle");
		// server.toggle alone is not enough for lang, so the saved language stays EN.
		server.command("carol", "server", "lang", "DE");
		assertEquals("§cYou have no permission to do that!", last(carol));
		assertEquals("EN", saved().getString("Plugin.Language"));

		server.command("bob", "server", "lang", "DE");
		// subList(1, 3) skips index 0, the join notice bob got as a server.join holder on the
		// offline default.
		assertEquals(List.of("§7The language is now: §2DE", "§cPlease reload or restart the server now to activate the changes!"), bob.messages.subList(1, 3));
		assertEquals("DE", saved().getString("Plugin.Language"));
		// The new language applies only after a reload, as the German status text shows.
		server.reload();
		server.command("bob", "server", "status");
		assertEquals("§7Der Server ist §4§loffline§r§7.", last(bob));
	}

	@Test
	void reloadAndRl() throws Exception {
		Server server = start(null);
		Player bob = server.join("bob", "server.join", "server.toggle");
		server.command("bob", "server", "reload");
		server.command("bob", "server", "rl");
		String first = "§7Die Config wird neu geladen... Bitte warte kurz.";
		String second = "§4§lFehler! \n\n§n§7Die §cconfig.yml §7konnte nicht erneut geladen werden!";
		// reload and rl each send the same pair, after the join notice at index 0.
		assertEquals(List.of(first, second, first, second), bob.messages.subList(1, 5));
	}

	@Test
	void mistakes() throws Exception {
		Server server = start(null);
		Player alice = server.join("alice", "server.join");
		// server.join alone cannot toggle, so Whitelist stays 1.
		server.command("alice", "server", "on");
		assertEquals("§cYou have no permission to do that!", last(alice));
		assertEquals(1, saved().getInt("Plugin.Whitelist"));

		Player bob = server.join("bob", "server.join", "server.toggle");
		server.command("bob", "server", "open");
		// The plug-in's own hint is the last message, so it handled the unknown word itself and
		// the server's Usage line never came.
		assertEquals("§4Please use §c/server <on/off/status>§4!", last(bob));
	}

}
