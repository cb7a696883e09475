/*
 * Reports whether MySQL or Redis storage is switched on by reading a boolean flag from a YAML file
 * in the plugin's data folder. A missing plugin, file or key gives false.
 */
package fr.renrania.core.api.database;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Databases {

    private static JavaPlugin plugin;

    /**
     * Stores the plugin in a static field shared by both checks. Until an instance is built, both
     * checks return false.
     */
    public Databases(JavaPlugin plugin) {
        Databases.plugin = plugin;
    }

    public static boolean ifDatabaseMySQL(){
        if (plugin == null) return false;

        File databaseFile = new File(plugin.getDataFolder(), "database.yml");

        if (!databaseFile.exists()) return false;

        // The file is read again on every call, so an edit is seen on the next check.
        FileConfiguration config = YamlConfiguration.loadConfiguration(databaseFile);

        return config.getBoolean("database.enabled", false);
    }

    public static boolean ifDatabaseRedis(){
        if (plugin == null) return false;

        File redisFile = new File(plugin.getDataFolder(), "redis.yml");

        if (!redisFile.exists()) return false;

        FileConfiguration config = YamlConfiguration.loadConfiguration(redisFile);

        return config.getBoolean("redis.enabled", false);
    }
}
