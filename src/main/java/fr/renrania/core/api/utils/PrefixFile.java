/*
 * Keeps the chat prefix in prefix.yml using static fields that only the constructor sets, so an
 * instance must be built before any other method runs. loadPrefix writes the default only when the
 * file is absent. setPrefix saves immediately.
 */
package fr.renrania.core.api.utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class PrefixFile {

    private static Plugin plugin;
    private static FileConfiguration config;
    private static File configFile;

    public PrefixFile(Plugin plugin) {
        PrefixFile.plugin = plugin;
        PrefixFile.configFile = new File(plugin.getDataFolder(), "prefix.yml");
        PrefixFile.config = YamlConfiguration.loadConfiguration(configFile);
    }

    public void loadPrefix() {
        if (!configFile.exists()) {
            config.set("prefix", "§f§l[CCore] ");
            saveConfig();
        }
    }

    public String getPrefix() {
        String prefix = config.getString("prefix", "§f§l[CCore] ");
        // '&' codes become section-sign colour codes, so "&cX" shows a red X; a missing key falls
        // back to the default.
        return ChatColor.translateAlternateColorCodes('&', prefix);
    }

    public String getCCorePrefix() {
        String prefix = "§f§l[CCore] ";
        return ChatColor.translateAlternateColorCodes('&', prefix);
    }

    public void setPrefix(String prefix) {
        config.set("prefix", prefix);
        saveConfig();
    }

    private void saveConfig() {
        try {
            config.save(configFile);
        } catch (IOException e) {
            // A failed save is only printed, and the in-memory value still changes.
            System.out.println("Could not save prefix.yml: " + e.getMessage());
        }
    }
}
