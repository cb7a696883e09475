// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPluginLoader): creates plug-ins from a
// jar (by its plugin.yml, in a class loader of its own whose parent is the server's) or from a
// main class already on the classpath, and enables or disables them.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.zip.ZipEntry;

import org.bukkit.Server;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public final class JavaPluginLoader implements PluginLoader {

    /**
     * What a JavaPlugin's constructor reads while the loader creates it.
     */
    record Context(JavaPluginLoader loader, Class<?> mainClass, PluginDescriptionFile description,
                   File dataFolder, File file, URL codeSource) {
    }

    static final ThreadLocal<Context> PENDING = new ThreadLocal<>();

    private final Server server;
    private final File pluginsFolder;

    /**
     * @param pluginsFolder the folder holding the jars; each plug-in's data folder is
     *                      pluginsFolder/&lt;name&gt;
     */
    public JavaPluginLoader(Server server, File pluginsFolder) {
        this.server = server;
        this.pluginsFolder = pluginsFolder;
    }

    public Server getServer() {
        return server;
    }

    /**
     * Reads plugin.yml from the jar.
     */
    public PluginDescriptionFile getPluginDescription(File jar) {
        try (JarFile jarFile = new JarFile(jar)) {
            ZipEntry entry = jarFile.getEntry("plugin.yml");
            if (entry == null) {
                throw new IllegalArgumentException(jar + " does not contain plugin.yml");
            }
            try (InputStream in = jarFile.getInputStream(entry)) {
                return new PluginDescriptionFile(in);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read " + jar, e);
        }
    }

    /**
     * Loads the main class named by the jar's plugin.yml in a new class loader over the jar and
     * creates the plug-in (not enabled yet).
     */
    public JavaPlugin loadPlugin(File jar) {
        PluginDescriptionFile description = getPluginDescription(jar);
        URL url;
        try {
            url = jar.toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
        URLClassLoader classLoader = new URLClassLoader(new URL[] {url}, JavaPluginLoader.class.getClassLoader());
        Class<? extends JavaPlugin> mainClass;
        try {
            mainClass = Class.forName(description.getMain(), true, classLoader).asSubclass(JavaPlugin.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Cannot find main class " + description.getMain(), e);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("Main class " + description.getMain() + " does not extend JavaPlugin", e);
        }
        return create(mainClass, description, jar, url);
    }

    /**
     * Creates a plug-in from a main class already on the classpath; its resources come from the
     * folder or jar that class was loaded from.
     */
    public JavaPlugin createPlugin(PluginDescriptionFile description, Class<? extends JavaPlugin> mainClass) {
        CodeSource source = mainClass.getProtectionDomain().getCodeSource();
        if (source == null || source.getLocation() == null) {
            throw new IllegalArgumentException("Cannot tell where " + mainClass.getName() + " was loaded from");
        }
        URL url = source.getLocation();
        File file;
        try {
            file = new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            file = null;
        }
        return create(mainClass, description, file, url);
    }

    private JavaPlugin create(Class<? extends JavaPlugin> mainClass, PluginDescriptionFile description,
                              File file, URL codeSource) {
        File dataFolder = new File(pluginsFolder, description.getName());
        PENDING.set(new Context(this, mainClass, description, dataFolder, file, codeSource));
        try {
            Constructor<? extends JavaPlugin> constructor = mainClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("Cannot create " + description.getFullName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + description.getFullName(), e);
        } finally {
            PENDING.remove();
        }
    }

    /**
     * Calls onEnable; when it throws, the error is logged and the plug-in is disabled again.
     */
    @Override
    public void enablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin javaPlugin)) {
            throw new IllegalArgumentException("Plugin is not associated with this PluginLoader");
        }
        if (javaPlugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        try {
            javaPlugin.setEnabled(true);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling "
                    + plugin.getDescription().getFullName(), e);
            disablePlugin(plugin);
        }
    }

    /**
     * Calls onDisable, then cancels the plug-in's tasks and removes its channels and listeners.
     */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin javaPlugin)) {
            throw new IllegalArgumentException("Plugin is not associated with this PluginLoader");
        }
        if (!javaPlugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        try {
            javaPlugin.setEnabled(false);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling "
                    + plugin.getDescription().getFullName(), e);
        }
        server.getScheduler().cancelTasks(plugin);
        server.getMessenger().unregisterIncomingPluginChannel(plugin);
        server.getMessenger().unregisterOutgoingPluginChannel(plugin);
        HandlerList.unregisterAll(plugin);
    }
}
