// Stand-in for the server's plug-in manager behind the Bukkit API (org.bukkit.plugin.PluginManager):
// keeps the plug-ins by name and dispatches events to the @EventHandler methods registered in
// each event class's HandlerList, by priority and honouring ignoreCancelled.
package standin.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;

public class StandInPluginManager implements PluginManager {

    private final Logger logger;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private volatile boolean logEvents;

    public StandInPluginManager(Logger logger) {
        this.logger = logger;
    }

    /**
     * When on, each dispatched event is logged as "[event] SimpleClassName".
     */
    public void setLogEvents(boolean logEvents) {
        this.logEvents = logEvents;
    }

    synchronized void addPlugin(Plugin plugin) {
        if (plugins.containsKey(plugin.getName())) {
            throw new IllegalArgumentException("A plug-in named " + plugin.getName() + " is already loaded");
        }
        plugins.put(plugin.getName(), plugin);
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        return plugins.get(name.replace(' ', '_'));
    }

    @Override
    public synchronized Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (plugin == null || listener == null) {
            throw new IllegalArgumentException("Listener and plug-in cannot be null");
        }
        // A disabled plug-in gets an IllegalStateException here, where Bukkit's
        // SimplePluginManager throws IllegalPluginAccessException.
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new LinkedHashSet<>();
        for (Method method : listener.getClass().getMethods()) {
            methods.add(method);
        }
        for (Method method : listener.getClass().getDeclaredMethods()) {
            methods.add(method);
        }
        for (Method method : methods) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length != 1 || !Event.class.isAssignableFrom(parameters[0])
                    || Modifier.isStatic(method.getModifiers())) {
                logger.severe(plugin.getDescription().getFullName()
                        + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            Class<? extends Event> eventClass = parameters[0].asSubclass(Event.class);
            getHandlerList(eventClass).register(new RegisteredListener(listener, plugin,
                    handler.priority(), handler.ignoreCancelled(), method, eventClass));
        }
    }

    /**
     * The HandlerList of the nearest class, from the event class up, that declares a static
     * getHandlerList().
     */
    static HandlerList getHandlerList(Class<? extends Event> eventClass) {
        Class<?> current = eventClass;
        while (current != null && current != Event.class && Event.class.isAssignableFrom(current)) {
            try {
                Method method = current.getDeclaredMethod("getHandlerList");
                if (Modifier.isStatic(method.getModifiers())) {
                    method.setAccessible(true);
                    return (HandlerList) method.invoke(null);
                }
            } catch (NoSuchMethodException e) {
                // Look in the parent class.
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException("Cannot get the handler list of " + current.getName(), e);
            }
            current = current.getSuperclass();
        }
        // An event class with no static getHandlerList() below Event gives an
        // IllegalArgumentException here, where Bukkit throws IllegalPluginAccessException with
        // this message.
        throw new IllegalArgumentException("Unable to find handler list for event " + eventClass.getName()
                + ". Static getHandlerList method required!");
    }

    /**
     * A synchronous event fired from an async task throws, as on a real server.
     */
    @Override
    public void callEvent(Event event) {
        if (!event.isAsynchronous() && StandInScheduler.isAsyncThread()) {
            throw new IllegalStateException(event.getEventName() + " may only be triggered synchronously.");
        }
        if (logEvents) {
            logger.info("[event] " + event.getEventName());
        }
        for (RegisteredListener registered : event.getHandlers().getRegisteredListeners()) {
            if (!registered.getPlugin().isEnabled()) {
                continue;
            }
            try {
                registered.callEvent(event);
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + registered.getPlugin().getDescription().getFullName(), e);
            }
        }
    }

    synchronized List<Plugin> pluginList() {
        return new ArrayList<>(plugins.values());
    }

    synchronized void clear() {
        plugins.clear();
    }
}
