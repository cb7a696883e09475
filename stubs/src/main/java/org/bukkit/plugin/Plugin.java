// Stand-in for the Bukkit API (org.bukkit.plugin.Plugin): a plug-in as the server and other
// plug-ins see it.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

    String getName();

    PluginDescriptionFile getDescription();

    /**
     * plugins/&lt;name&gt; under the server's folder.
     */
    File getDataFolder();

    /**
     * config.yml of the data folder.
     */
    FileConfiguration getConfig();

    /**
     * A file packed with the plug-in (its jar, or the folder or jar its main class came from), or
     * null.
     */
    InputStream getResource(String filename);

    /**
     * Copies a packed file to the same path under the data folder; an existing file is kept
     * unless replace is true.
     */
    void saveResource(String resourcePath, boolean replace);

    Server getServer();

    PluginLoader getPluginLoader();

    Logger getLogger();

    boolean isEnabled();

    void onLoad();

    void onEnable();

    void onDisable();
}
