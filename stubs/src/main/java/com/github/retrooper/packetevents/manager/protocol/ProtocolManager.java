// Stand-in for PacketEvents (com.github.retrooper.packetevents.manager.protocol.ProtocolManager):
// sending (at once) and writing (queued until a flush) packets on a channel.
package com.github.retrooper.packetevents.manager.protocol;

import com.github.retrooper.packetevents.wrapper.PacketWrapper;

public interface ProtocolManager {

    void sendPacket(Object channel, PacketWrapper<?> wrapper);

    void sendPackets(Object channel, Object... packets);

    void writePacket(Object channel, PacketWrapper<?> wrapper);

    void writePackets(Object channel, Object... packets);
}
