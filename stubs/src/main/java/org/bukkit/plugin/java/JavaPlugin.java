// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): the base class of a plug-in's
// main class. Its server, description, data folder, file and logger come from the
// JavaPluginLoader that creates it; enabling calls onEnable, disabling onDisable.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {

    private final JavaPluginLoader loader;
    private final Server server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final File file;
    private final URLClassLoader resourceLoader;
    private final Logger logger;
    private final File configFile;
    private volatile boolean enabled;
    private FileConfiguration config;

    /**
     * Only the loader creates plug-ins: it hands their context over while the constructor runs.
     */
    public JavaPlugin() {
        JavaPluginLoader.Context context = JavaPluginLoader.PENDING.get();
        // Bukkit enforces loader-only creation by checking that the class came from its
        // PluginClassLoader; this stub reads a per-thread context the loader sets instead.
        if (context == null || context.mainClass() != getClass()) {
            throw new IllegalStateException("JavaPlugin " + getClass().getName()
                    + " can only be created by the server's plug-in loader");
        }
        JavaPluginLoader.PENDING.remove();
        this.loader = context.loader();
        this.server = context.loader().getServer();
        this.description = context.description();
        this.dataFolder = context.dataFolder();
        this.file = context.file();
        this.resourceLoader = new URLClassLoader(new URL[] {context.codeSource()}, null);
        this.logger = new PluginLogger(description.getName(), server.getLogger());
        this.configFile = new File(dataFolder, "config.yml");
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public final PluginLoader getPluginLoader() {
        return loader;
    }

    @Override
    public final Logger getLogger() {
        return logger;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the flag first, so isEnabled() is true during onEnable and false during onDisable.
     */
    final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Reads config.yml from the data folder again (empty when the file does not exist).
     */
    public void reloadConfig() {
        // Bukkit also sets the config.yml packed in the plug-in as the loaded config's defaults;
        // this stub reads only the data-folder file.
        config = YamlConfiguration.loadConfiguration(configFile);
    }

    @Override
    public InputStream getResource(String filename) {
        if (filename == null) {
            throw new IllegalArgumentException("Filename cannot be null");
        }
        try {
            URL url = resourceLoader.findResource(filename);
            if (url == null) {
                return null;
            }
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) {
            throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        }
        resourcePath = resourcePath.replace('\\', '/');
        File outFile = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath
                        + "' cannot be found in " + file);
            }
            if (outFile.exists() && !replace) {
                logger.log(Level.WARNING, "Could not save " + outFile.getName() + " to " + outFile
                        + " because " + outFile.getName() + " already exists.");
                return;
            }
            File parent = outFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (OutputStream out = Files.newOutputStream(outFile.toPath())) {
                in.transferTo(out);
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, e);
        }
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public String toString() {
        return description.getFullName();
    }

    /**
     * Puts "[Name] " before each message and passes it to the server's logger.
     */
    private static final class PluginLogger extends Logger {

        private final String prefix;

        PluginLogger(String pluginName, Logger serverLogger) {
            super("plugin." + pluginName, null);
            // Bukkit uses the prefix from plugin.yml when one is given; this stub always uses the
            // plug-in's name.
            this.prefix = "[" + pluginName + "] ";
            setParent(serverLogger);
            setLevel(Level.ALL);
        }

        @Override
        public void log(LogRecord record) {
            record.setMessage(prefix + record.getMessage());
            super.log(record);
        }
    }
}
