// Stand-in for the Bukkit API (org.bukkit.event.HandlerList): the listeners registered for one
// event class, kept in priority order; every list made is remembered so a listener or a plug-in
// can be removed from all of them at once.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {

    private static final List<HandlerList> ALL_LISTS = new CopyOnWriteArrayList<>();

    private final List<RegisteredListener> listeners = new ArrayList<>();
    private volatile RegisteredListener[] baked = new RegisteredListener[0];

    public HandlerList() {
        ALL_LISTS.add(this);
    }

    /**
     * Adds after every listener of the same or a lower priority, so equal priorities keep their
     * registration order.
     */
    public synchronized void register(RegisteredListener listener) {
        int index = 0;
        while (index < listeners.size()
                && listeners.get(index).getPriority().ordinal() <= listener.getPriority().ordinal()) {
            index++;
        }
        listeners.add(index, listener);
        baked = listeners.toArray(new RegisteredListener[0]);
    }

    public synchronized void unregister(Listener listener) {
        if (listeners.removeIf(registered -> registered.getListener() == listener)) {
            baked = listeners.toArray(new RegisteredListener[0]);
        }
    }

    public synchronized void unregister(Plugin plugin) {
        if (listeners.removeIf(registered -> registered.getPlugin() == plugin)) {
            baked = listeners.toArray(new RegisteredListener[0]);
        }
    }

    public synchronized void clear() {
        listeners.clear();
        baked = new RegisteredListener[0];
    }

    /**
     * In the order they run: LOWEST first, MONITOR last.
     */
    public RegisteredListener[] getRegisteredListeners() {
        return baked;
    }

    public static void unregisterAll() {
        for (HandlerList list : ALL_LISTS) {
            list.clear();
        }
    }

    public static void unregisterAll(Listener listener) {
        for (HandlerList list : ALL_LISTS) {
            list.unregister(listener);
        }
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : ALL_LISTS) {
            list.unregister(plugin);
        }
    }
}
