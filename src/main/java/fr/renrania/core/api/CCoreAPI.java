/*
 * Holds the plugin-wide state that other modules read through static getters: the plugin, its
 * scheduler and config, the server version reported by PacketEvents, and the Redis settings from
 * redis.yml. The constructor stores the shared prefix through CCoreAPIUtils and sets the instance.
 * init then fills the static fields, loads the Redis settings and calls the two hooks that
 * subclasses override. Until init has run, the static helpers that check plugin return quietly or
 * give null or "Unknown", and getServer throws. Database settings are not cached but read again
 * from database.yml on each call.
 */
package fr.renrania.core.api;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.manager.server.ServerVersion;

import fr.renrania.core.api.utils.PrefixFile;

import java.io.File;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class CCoreAPI extends CCoreAPIUtils {
    @Getter
    private static CCoreAPI instance;
    @Getter
    private static Plugin plugin;
    @Getter
    private static BukkitScheduler scheduler;
    @Getter
    private static FileConfiguration config;
    @Getter
    private static ServerVersion version;

    @Getter
    private static String redisHost;
    @Getter
    private static int redisPort;
    @Getter
    private static String redisPassword;


    public CCoreAPI(PrefixFile prefix) {
        super(prefix);
        // Set here as well as in init, so getInstance already works between construction and init.
        instance = this;
    }

    public void init(JavaPlugin plugin) {
        CCoreAPI.instance = this;
        CCoreAPI.plugin = plugin;

        // PacketEvents is initialised only once, and before the server version is read from its
        // server manager below.
        if (!PacketEvents.getAPI().isInitialized())
            PacketEvents.getAPI().init();

        // These steps follow the assignment of plugin because loadRedisConfig returns without
        // reading anything while plugin is null; initInstances then runs before initAlls.
        scheduler = plugin.getServer().getScheduler();
        config = plugin.getConfig();
        version = PacketEvents.getAPI().getServerManager().getVersion();
        loadRedisConfig();
        initInstances();
        initAlls();
    }

    public void initAlls() {
        // Inherit to init all instances
    }

    /**
     * Empty hook for subclasses, called in init after the Redis settings are loaded and before
     * initAlls.
     */
    public void initInstances() {
    }

    public Server getServer() {
        if (plugin == null) {
            throw new IllegalStateException("CCoreAPI is not initialized");
        }
        return plugin.getServer();
    }

    public PluginDescriptionFile getDescription() {
        return plugin != null ? plugin.getDescription() : null;
    }

    private static void loadRedisConfig() {
        if (plugin == null) return;
        File redisConfigFile = new File(plugin.getDataFolder(), "redis.yml");
        // The bundled redis.yml is copied out only when absent, so edits to an existing file are
        // kept.
        if (!redisConfigFile.exists()) {
            plugin.saveResource("redis.yml", false);
        }
        FileConfiguration redisConfig = YamlConfiguration.loadConfiguration(redisConfigFile);
        // A missing key leaves the host or password null and the port 0.
        redisHost = redisConfig.getString("redis.host");
        redisPort = redisConfig.getInt("redis.port");
        redisPassword = redisConfig.getString("redis.password");
    }

    public static String getDatabaseHost() {
        // The path is resolved against the working directory, not the plugin's data folder, and
        // the file is parsed again on every call; an absent key gives the default shown.
        File configFile = new File("plugins/Core/database.yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        return config.getString("database.host", "localhost");
    }

    public static String getDatabaseName() {
        File configFile = new File("plugins/Core/database.yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        return config.getString("database.name", "minecraft");
    }

    public static String getDatabaseUser() {
        File configFile = new File("plugins/Core/database.yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        return config.getString("database.user", "root");
    }

    public static String getDatabasePassword() {
        File configFile = new File("plugins/Core/database.yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        return config.getString("database.password", "");
    }

    public static String getDatabasePrefix() {
        return "jdbc:mysql://";
    }

    public static String getPluginVersion() {
        return plugin != null ? plugin.getDescription().getVersion() : "Unknown";
    }

    public static void callEvent(Event event) {
        // The event is fired on the main thread at a later tick, so callers on async tasks can use
        // this; before init nothing is fired.
        if (plugin == null || scheduler == null) return;
        scheduler.runTask(plugin, () -> Bukkit.getPluginManager().callEvent(event));
    }

    public static void registerBukkitEvent(Listener listener) {
        if (plugin == null) return;
        plugin.getServer().getPluginManager().registerEvents(listener, plugin);
    }

    public static void unregisterBukkitEvent(Listener listener) {
        HandlerList.unregisterAll(listener);
    }

    public static void registerBukkitEvents(Listener... listeners) {
        for (Listener listener : listeners) {
            registerBukkitEvent(listener);
        }
    }
}
