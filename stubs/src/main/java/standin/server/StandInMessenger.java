// Stand-in for the server's messenger behind the Bukkit API (org.bukkit.plugin.messaging.Messenger):
// the outgoing and incoming plug-in message channels of each plug-in, and the delivery of
// incoming messages to the listeners of their channel.
package standin.server;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;

/**
 * Keeps outgoing channels as a set per plugin and incoming registrations in a copy-on-write list,
 * so listeners can register or unregister while a dispatch is iterating. Dispatch skips
 * registrations whose plugin is disabled. It hands each listener its own copy of the bytes and
 * logs any throwable without stopping the other listeners.
 */
public class StandInMessenger implements Messenger {

    private record Registration(Plugin plugin, String channel, PluginMessageListener listener) {
    }

    private final Logger logger;
    private final Map<Plugin, Set<String>> outgoing = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<Registration> incoming = new CopyOnWriteArrayList<>();

    public StandInMessenger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Only null or empty channel names are refused. Unlike Bukkit's StandardMessenger, name length
     * and reserved channel names are not checked.
     */
    private static void validate(Plugin plugin, String channel) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (channel == null || channel.isEmpty()) {
            throw new IllegalArgumentException("Channel cannot be null or empty");
        }
    }

    @Override
    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        validate(plugin, channel);
        outgoing.computeIfAbsent(plugin, p -> ConcurrentHashMap.newKeySet()).add(channel);
    }

    @Override
    public void unregisterOutgoingPluginChannel(Plugin plugin, String channel) {
        validate(plugin, channel);
        Set<String> channels = outgoing.get(plugin);
        if (channels != null) {
            channels.remove(channel);
        }
    }

    @Override
    public void unregisterOutgoingPluginChannel(Plugin plugin) {
        outgoing.remove(plugin);
    }

    @Override
    public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        validate(plugin, channel);
        if (listener == null) {
            throw new IllegalArgumentException("Listener cannot be null");
        }
        for (Registration registration : incoming) {
            if (registration.plugin() == plugin && registration.channel().equals(channel)
                    && registration.listener() == listener) {
                throw new IllegalArgumentException("This registration already exists");
            }
        }
        incoming.add(new Registration(plugin, channel, listener));
    }

    @Override
    public void unregisterIncomingPluginChannel(Plugin plugin, String channel) {
        validate(plugin, channel);
        incoming.removeIf(registration -> registration.plugin() == plugin && registration.channel().equals(channel));
    }

    @Override
    public void unregisterIncomingPluginChannel(Plugin plugin) {
        incoming.removeIf(registration -> registration.plugin() == plugin);
    }

    @Override
    public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        Set<String> channels = outgoing.get(plugin);
        return channels != null && channels.contains(channel);
    }

    public boolean isIncomingChannelRegistered(Plugin plugin, String channel) {
        for (Registration registration : incoming) {
            if (registration.plugin() == plugin && registration.channel().equals(channel)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
        for (Registration registration : incoming) {
            if (!registration.channel().equals(channel) || !registration.plugin().isEnabled()) {
                continue;
            }
            try {
                registration.listener().onPluginMessageReceived(channel, source, message.clone());
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Could not pass incoming plugin message on " + channel + " to "
                        + registration.plugin().getDescription().getFullName(), e);
            }
        }
    }
}
