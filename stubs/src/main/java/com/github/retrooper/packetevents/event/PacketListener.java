// Stand-in for PacketEvents (com.github.retrooper.packetevents.event.PacketListener): a listener
// of packets received from clients.
package com.github.retrooper.packetevents.event;

public interface PacketListener {

    default void onPacketReceive(PacketReceiveEvent event) {
    }
}
