// Stand-in for PacketEvents (com.github.retrooper.packetevents.manager.player.PlayerManager):
// the User of a Bukkit player, and sending to a player.
package com.github.retrooper.packetevents.manager.player;

import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

public interface PlayerManager {

    /** The User of an online Bukkit player, or null when it has none. */
    User getUser(Object player);

    void sendPacket(Object player, PacketWrapper<?> wrapper);
}
