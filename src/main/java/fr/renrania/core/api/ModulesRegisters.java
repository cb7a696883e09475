/*
 * Plugin entry point. onEnable builds CCoreAPI first, then loads the module configs and connects
 * the databases that Databases reports as enabled. It then starts proxy messaging, the server
 * listener, spawn and map data, and the Feather client API when that plugin is present, and
 * registers its listeners last. onDisable undoes this: listeners, configs, BungeeCord channels,
 * then the database connections. The static listeners array ties register, unregister and reload
 * together.
 */
package fr.renrania.core.api;

import fr.renrania.core.api.bungeecord.BungeeServer;
import fr.renrania.core.api.configs.ConfigManager;
import fr.renrania.core.api.database.DatabaseManager;
import fr.renrania.core.api.database.Databases;
import fr.renrania.core.api.database.RedisManager;
import fr.renrania.core.api.game.GameManager;
import fr.renrania.core.api.game.GameUtils;
import fr.renrania.core.api.listener.PlayerConnectionListener;
import fr.renrania.core.api.map.MapManager;
import fr.renrania.core.api.modules.GuiModule;
import fr.renrania.core.api.player.SpawnAPI;
import fr.renrania.core.api.player.action.PlayerBlockAction;
import fr.renrania.core.api.player.clients.ClientsAPI;
import fr.renrania.core.api.server.ServerListener;
import fr.renrania.core.api.utils.PrefixFile;

import java.io.File;

import net.digitalingot.feather.serverapi.api.FeatherAPI;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class ModulesRegisters extends JavaPlugin {

    // Kept so that unregister removes the listeners that were actually registered
    private static Listener[] listeners;
    /**
     * Set only when Redis is enabled, so onDisable checks it for null.
     */
    private static RedisManager redisManager;

    public static void register() {
        // Fresh listeners each call. reload() unregisters the previous ones first, so they are
        // never registered twice.
        listeners = new Listener[]{
                new GuiModule(),
                new PlayerBlockAction(),
                new PlayerConnectionListener()
        };
        CCoreAPI.registerBukkitEvents(listeners);
    }
    public static void unregister() {
        if (listeners != null) {
            for (Listener listener : listeners) {
                CCoreAPI.unregisterBukkitEvent(listener);
            }
        }
    }
    public static void reload() {
        unregister();
        register();
    }

    @Override
    public void onEnable() {
        PrefixFile prefixFile = new PrefixFile(this);
        // Must come before the other modules, since BungeeServer's constructor and the static
        // helpers read CCoreAPI.getPlugin().
        new CCoreAPI(prefixFile).init(this);
        prefixFile.loadPrefix();

        ConfigManager.init(new File(getDataFolder(), "modules"));
        ConfigManager.load();

        new Databases(this);
        if (Databases.ifDatabaseMySQL()) {
            try {
                DatabaseManager.init(CCoreAPI.getDatabaseName()).createTables();
            } catch (ClassNotFoundException e) {
                getLogger().severe("MySQL driver not found: " + e.getMessage());
            }
        }
        if (Databases.ifDatabaseRedis()) {
            // Host, port and password come from redis.yml, which CCoreAPI.init loaded.
            redisManager = new RedisManager(CCoreAPI.getRedisHost(), CCoreAPI.getRedisPort(), CCoreAPI.getRedisPassword());
            new GameUtils(redisManager);
        }

        new BungeeServer().init();
        ServerListener.init(this);
        SpawnAPI.loadSpawn();

        File gameMapFile = new File(getDataFolder(), "gamemap.yml");
        // gamemap.yml is optional, and a read error is logged rather than stopping startup.
        if (gameMapFile.exists()) {
            try {
                GameManager.getSpawnConfig().load(gameMapFile);
            } catch (Exception e) {
                getLogger().severe("Could not read gamemap.yml: " + e.getMessage());
            }
        }
        MapManager.loadMaps();

        // FeatherAPI is only touched when the Feather plugin is installed.
        if (getServer().getPluginManager().getPlugin("Feather") != null) {
            new ClientsAPI(FeatherAPI.getMetaService());
        }

        register();
    }

    @Override
    public void onDisable() {
        unregister();
        ConfigManager.unload();
        BungeeServer.disable();
        // Guarded since DatabaseManager is only initialised when MySQL is enabled.
        if (DatabaseManager.getInstance() != null) {
            DatabaseManager.getInstance().disconnect();
        }
        if (redisManager != null) {
            redisManager.disconnect();
        }
    }
}
