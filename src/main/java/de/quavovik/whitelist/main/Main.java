/*
 * Starts the plugin: it loads or creates the YAML config, registers the server command and the
 * join listener, then copies the DE or EN message set chosen by Plugin.Language into static
 * fields. Those fields, together with the static cfg and file, are the state shared with the
 * command executor and the listener, which read them on each call. onEnable fixes the order: the
 * instance first, then the config, then the objects that read it, then the messages. Language
 * changes made later through the command only take effect at the next enable.
 */
package de.quavovik.whitelist.main;

import de.quavovik.whitelist.commands.WhitelistCommand;
import de.quavovik.whitelist.listeners.JoinListener;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Set in onEnable before loadConfig, which reads the plugin version through getInstance().
     */
    private static Main instance;
    /**
     * Shared with the command and the listener; both this and cfg stay null until loadConfig runs.
     */
    public static File file;
    public static YamlConfiguration cfg;

    /**
     * Every message starts as this placeholder and is overwritten from the chosen language section
     * in onEnable. The placeholder on JoinMessage is also what the fallback branch tests.
     */
    public static String JoinMessage = "§7Wrong token in §cconfig.yml§7. Please insert a valid language!";
    public static String KickMessage = "§7Wrong token in §cconfig.yml§7. Please insert a valid language!";
    public static String AlreadyOnline = "§7Wrong token in §cconfig.yml§7. Please insert a valid language!";
    public static String IsOnline = "§7Wrong token in §cconfig.yml§7. Please insert a valid language!";
    public static String SetOnline = "§7Wrong token in §cconfig.yml§7. Please insert a valid language!";
    public static String AlreadyOffline = "§7Wrong token in §cconfig.yml§7. Please insert a valid language!";
    public static String IsOffline = "§7Wrong token in §cconfig.yml§7. Please insert a valid language!";
    public static String SetOffline = "§7Wrong token in §cconfig.yml§7. Please insert a valid language!";
    public static String NoPerm = "§7Wrong token in §cconfig.yml§7. Please insert a valid language!";
    public static String WrongUsage = "§7Wrong token in §cconfig.yml§7. Please insert a valid language!";
    public static String Joined = "§7Wrong token in §cconfig.yml§7. Please insert a valid language!";
    public static String WasLoaded = "§7Wrong token in §cconfig.yml§7. Please insert a valid language!";
    public static String SetLang = "§7Wrong token in §cconfig.yml§7. Please insert a valid language!";

    @SuppressWarnings("static-access")
    public void onEnable() {
        // Has to come first, because loadConfig reads the plugin version through getInstance().
        this.instance = this;
        // cfg has to exist before the JoinListener is built, since its field initializer reads
        // cfg, and before the language lookup below.
        loadConfig();
        getCommand("server").setExecutor(new WhitelistCommand());
        PluginManager pluginManager = Bukkit.getPluginManager();
        pluginManager.registerEvents(new JoinListener(), this);
        // Plugin.Language has the default EN and defaults are copied, so a missing key gives EN
        // rather than null. The match is exact and case-sensitive, so de or En fall through to the
        // last branch.
        String lang = cfg.getString("Plugin.Language");
        if(lang.contentEquals("DE")) {
            JoinMessage = cfg.getString("DE.JoinMessage");
            KickMessage = cfg.getString("DE.KickMessage");
            AlreadyOnline = cfg.getString("DE.AlreadyOnline");
            IsOnline = cfg.getString("DE.IsOnline");
            SetOnline = cfg.getString("DE.SetOnline");
            AlreadyOffline = cfg.getString("DE.AlreadyOffline");
            IsOffline = cfg.getString("DE.IsOffline");
            SetOffline = cfg.getString("DE.SetOffline");
            NoPerm = cfg.getString("DE.NoPermission");
            WrongUsage = cfg.getString("DE.WrongUsage");
            JoinMessage = cfg.getString("DE.JoinMessage");
            Joined = cfg.getString("DE.Joined");
            WasLoaded = "§7Das §2ServerStatus Plugin §7von §6DevOne §7und §6DevTwo §7wurde erfolgreich geladen! Sprache: §6Deutsch";
            SetLang = cfg.getString("DE.SetLanguage");
        }else if(lang.contentEquals("EN")) {
            JoinMessage = cfg.getString("EN.JoinMessage");
            KickMessage = cfg.getString("EN.KickMessage");
            AlreadyOnline = cfg.getString("EN.AlreadyOnline");
            IsOnline = cfg.getString("EN.IsOnline");
            SetOnline = cfg.getString("EN.SetOnline");
            AlreadyOffline = cfg.getString("EN.AlreadyOffline");
            IsOffline = cfg.getString("EN.IsOffline");
            SetOffline = cfg.getString("EN.SetOffline");
            NoPerm = cfg.getString("EN.NoPermission");
            WrongUsage = cfg.getString("EN.WrongUsage");
            JoinMessage = cfg.getString("EN.JoinMessage");
            Joined = cfg.getString("EN.Joined");
            WasLoaded = "§7The §2ServerStatus plugin §7by §6DevOne §7and §6DevTwo §7has been loaded sucessfully! Language: §6English";
            SetLang = cfg.getString("EN.SetLanguage");
        }else if(JoinMessage.contentEquals("§7Wrong token in §cconfig.yml§7. Please insert a valid language!")) {
            JoinMessage = cfg.getString("EN.JoinMessage");
            KickMessage = cfg.getString("EN.KickMessage");
            AlreadyOnline = cfg.getString("EN.AlreadyOnline");
            IsOnline = cfg.getString("EN.IsOnline");
            SetOnline = cfg.getString("EN.SetOnline");
            AlreadyOffline = cfg.getString("EN.AlreadyOffline");
            IsOffline = cfg.getString("EN.IsOffline");
            SetOffline = cfg.getString("EN.SetOffline");
            NoPerm = cfg.getString("EN.NoPermission");
            WrongUsage = cfg.getString("EN.WrongUsage");
            JoinMessage = cfg.getString("EN.JoinMessage");
            Joined = cfg.getString("EN.Joined");
            WasLoaded = "§7The §2ServerStatus plugin §7by §6DevOne §7and §6DevTwo §7has been loaded sucessfully! Language: §4§lNot valid! It was changed to English";
            SetLang = cfg.getString("EN.SetLanguage");
            System.out.println(" ");
            System.out.println(" ");
            System.out.println("The language selected in config.yml is not valid. It was changed to English!");
            System.out.println(" ");
            System.out.println(" ");
        }
        // Only players already online at enable time who hold server.enable see the loaded notice;
        // if nobody is online, nothing is sent.
        for(Player player : Bukkit.getOnlinePlayers()) {
            if(player.hasPermission("server.enable")) {
                player.sendMessage(WasLoaded);
            }
        }

    }

    public static Main getInstance() {
        return instance;
    }

    /**
     * Builds cfg from the file merged with the built-in defaults for both languages, then writes
     * the result back to disk.
     */
    public void loadConfig() {
        // The relative path is resolved against the server process's working directory.
        file = new File("plugins/Whitelist", "config.yml");
        // A missing file gives an empty configuration instead of an exception, so first start
        // works.
        cfg = YamlConfiguration.loadConfiguration(file);
        // With copyDefaults on, the save below writes each default whose key is absent into the
        // file and keeps values that are already there. This is how the file is created on first
        // start and completed after new keys are added.
        cfg.options().copyDefaults(true);

        cfg.addDefault("Plugin", "");
        cfg.addDefault("Plugin.Language", "EN");
        // A fresh install starts with the flag at 1, so the server is closed to players without
        // server.join until someone runs the on subcommand.
        cfg.addDefault("Plugin.Whitelist", 1);
        cfg.addDefault("Plugin.Ersteller", "Plugin erstellt von DevTwo und DevOne.");
        // Written only when the key is missing, so an existing file keeps the version it was first
        // created with.
        cfg.addDefault("Plugin.Version", getInstance().getDescription().getVersion());
        cfg.addDefault("DE", "");
        // Each \n is a line break on the kick screen.
        cfg.addDefault("DE.JoinMessage", "§4§lDer Server ist offline! \n\n§7Du kannst nicht joinen, da der Server noch nicht freigegeben ist! \n\n§7Bitte versuche es später erneut!");
        cfg.addDefault("DE.KickMessage", "§4§lDer Server ist offline! \n\n§7Du wurdest gekickt, da der Server noch nicht freigegeben ist! \n\n§7Bitte versuche es später erneut!");
        cfg.addDefault("DE.AlreadyOnline", "§7Der Server ist schon §2§lonline§r§7!");
        cfg.addDefault("DE.IsOnline", "§7Der Server ist §2§lonline§r§7.");
        cfg.addDefault("DE.SetOnline", "§7Der Server ist jetzt §2§lonline§r§7.");
        cfg.addDefault("DE.AlreadyOffline", "§7Der Server ist schon §4§loffline§r§7!");
        cfg.addDefault("DE.IsOffline", "§7Der Server ist §4§loffline§r§7.");
        cfg.addDefault("DE.SetOffline", "§7Der Server ist nun §4§loffline§r§7.");
        cfg.addDefault("DE.NoPermission", "§cDas darfst du nicht!");
        cfg.addDefault("DE.WrongUsage", "§4Bitte benutze §c/server <on/off/status>§4!");
        cfg.addDefault("DE.Joined", "§aDu bist auf den Server gegangen, obwohl er noch nicht freigegeben ist!");
        cfg.addDefault("DE.SetLanguage", "§7Die Sprache ist jetzt: §2");
        cfg.addDefault("EN", "");
        cfg.addDefault("EN.JoinMessage", "§4§lThe server is offline! \n\n§7You can't join because the server is offline. \n\n§7Please try again later!");
        cfg.addDefault("EN.KickMessage", "§4§lThe server is offline! \n\n§7You were kicked because the server was taken offline! \n\n§7Please try again later!");
        cfg.addDefault("EN.AlreadyOnline", "§7The server is already §2§lonline§r§7!");
        cfg.addDefault("EN.IsOnline", "§7The server is §2§lonline§r§7.");
        cfg.addDefault("EN.SetOnline", "§7The server was set to §2§lonline§r§7.");
        cfg.addDefault("EN.AlreadyOffline", "§7The server is already §4§loffline§r§7!");
        cfg.addDefault("EN.IsOffline", "§7The server is §4§loffline§r§7.");
        cfg.addDefault("EN.SetOffline", "§7The server was set to §4§loffline§r§7.");
        cfg.addDefault("EN.NoPermission", "§cYou have no permission to do that!");
        cfg.addDefault("EN.WrongUsage", "§4Please use §c/server <on/off/status>§4!");
        cfg.addDefault("EN.Joined", "§aYou joined the server although it is offline!");
        cfg.addDefault("EN.SetLanguage", "§7The language is now: §2");


        // A failed save only prints the trace. cfg still holds the merged defaults in memory, so
        // the plugin runs with them until the next start.
        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
