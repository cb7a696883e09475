// Stand-in for PacketEvents (com.github.retrooper.packetevents.event.PacketReceiveEvent): a packet
// a client sent. It carries the packet as a wrapper object, which the wrapper classes read back
// through their event constructors.
package com.github.retrooper.packetevents.event;

import com.github.retrooper.packetevents.protocol.packettype.PacketTypeCommon;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

public class PacketReceiveEvent {

    private final User user;
    private final PacketWrapper<?> packet;

    public PacketReceiveEvent(User user, PacketWrapper<?> packet) {
        this.user = user;
        this.packet = packet;
    }

    public PacketTypeCommon getPacketType() {
        return packet.getPacketType();
    }

    public User getUser() {
        return user;
    }

    /** The packet as received, for the wrappers' event constructors. */
    public PacketWrapper<?> getPacket() {
        return packet;
    }
}
