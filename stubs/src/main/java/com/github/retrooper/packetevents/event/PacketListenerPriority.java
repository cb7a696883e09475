// Stand-in for PacketEvents (com.github.retrooper.packetevents.event.PacketListenerPriority):
// listeners run from LOWEST to MONITOR.
package com.github.retrooper.packetevents.event;

public enum PacketListenerPriority {
    LOWEST,
    LOW,
    NORMAL,
    HIGH,
    HIGHEST,
    MONITOR
}
