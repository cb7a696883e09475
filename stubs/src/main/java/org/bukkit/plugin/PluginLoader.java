// Stand-in for the Bukkit API (org.bukkit.plugin.PluginLoader): enables and disables plug-ins.
package org.bukkit.plugin;

public interface PluginLoader {

    void enablePlugin(Plugin plugin);

    void disablePlugin(Plugin plugin);
}
