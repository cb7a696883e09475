// Stand-in for the Bukkit API (org.bukkit.plugin.messaging.Messenger): the plug-in message
// channels each plug-in registered, outgoing (it may send on them) and incoming (with listeners).
package org.bukkit.plugin.messaging;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public interface Messenger {

    void registerOutgoingPluginChannel(Plugin plugin, String channel);

    void unregisterOutgoingPluginChannel(Plugin plugin, String channel);

    void unregisterOutgoingPluginChannel(Plugin plugin);

    void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener);

    void unregisterIncomingPluginChannel(Plugin plugin, String channel);

    void unregisterIncomingPluginChannel(Plugin plugin);

    boolean isOutgoingChannelRegistered(Plugin plugin, String channel);

    /**
     * Hands a message that arrived through the player's connection to every listener of the
     * channel.
     */
    void dispatchIncomingMessage(Player source, String channel, byte[] message);
}
