// Stand-in for PacketEvents (com.github.retrooper.packetevents.PacketEventsAPI): the API object
// with its managers; implemented by standin.packets.StandInPacketEventsAPI.
package com.github.retrooper.packetevents;

import com.github.retrooper.packetevents.event.EventManager;
import com.github.retrooper.packetevents.manager.player.PlayerManager;
import com.github.retrooper.packetevents.manager.protocol.ProtocolManager;
import com.github.retrooper.packetevents.manager.server.ServerManager;

public abstract class PacketEventsAPI {

    public abstract boolean isInitialized();

    public abstract void init();

    public abstract ServerManager getServerManager();

    public abstract PlayerManager getPlayerManager();

    public abstract ProtocolManager getProtocolManager();

    public abstract EventManager getEventManager();
}
