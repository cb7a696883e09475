// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager): the known plug-ins and the
// dispatch of events to their listeners.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {

    /**
     * Registers every @EventHandler method of the listener (private ones too) in the HandlerList
     * of its event class; the plug-in must be enabled.
     */
    void registerEvents(Listener listener, Plugin plugin);

    /**
     * Runs the event's handlers from LOWEST to MONITOR; a handler's exception is logged and the
     * others still run.
     */
    void callEvent(Event event);

    Plugin getPlugin(String name);

    Plugin[] getPlugins();
}
