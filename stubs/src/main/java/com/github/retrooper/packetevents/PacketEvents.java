// Stand-in for PacketEvents (com.github.retrooper.packetevents.PacketEvents): holds the API
// object; the stand-in server sets it at start (standin.packets.StandInPacketEvents.install()).
package com.github.retrooper.packetevents;

public final class PacketEvents {

    private static volatile PacketEventsAPI api;

    private PacketEvents() {
    }

    public static PacketEventsAPI getAPI() {
        return api;
    }

    public static void setAPI(PacketEventsAPI api) {
        PacketEvents.api = api;
    }
}
