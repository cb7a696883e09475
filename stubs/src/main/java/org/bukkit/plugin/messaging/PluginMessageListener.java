// Stand-in for the Bukkit API (org.bukkit.plugin.messaging.PluginMessageListener): receives the
// plug-in messages that arrive on a registered incoming channel.
package org.bukkit.plugin.messaging;

import org.bukkit.entity.Player;

public interface PluginMessageListener {

    void onPluginMessageReceived(String channel, Player player, byte[] message);
}
