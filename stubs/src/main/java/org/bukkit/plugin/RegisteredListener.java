// Stand-in for the Bukkit API (org.bukkit.plugin.RegisteredListener): one @EventHandler method of
// a listener, with its plug-in, priority and ignoreCancelled flag.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class RegisteredListener {

    private final Listener listener;
    private final Plugin plugin;
    private final EventPriority priority;
    private final boolean ignoreCancelled;
    private final Method method;
    private final Class<? extends Event> eventClass;

    public RegisteredListener(Listener listener, Plugin plugin, EventPriority priority,
                              boolean ignoreCancelled, Method method, Class<? extends Event> eventClass) {
        this.listener = listener;
        this.plugin = plugin;
        this.priority = priority;
        this.ignoreCancelled = ignoreCancelled;
        this.method = method;
        this.eventClass = eventClass;
        method.setAccessible(true);
    }

    public Listener getListener() {
        return listener;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public EventPriority getPriority() {
        return priority;
    }

    /**
     * Runs the method unless the event is not of its type (a list can be shared with subclasses)
     * or is cancelled while ignoreCancelled is set. The method's own exception is thrown as is.
     */
    public void callEvent(Event event) throws Throwable {
        if (!eventClass.isInstance(event)) {
            return;
        }
        if (ignoreCancelled && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
            return;
        }
        try {
            method.invoke(listener, event);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
