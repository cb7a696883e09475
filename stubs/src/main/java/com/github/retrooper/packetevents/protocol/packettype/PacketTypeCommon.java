// Stand-in for PacketEvents (com.github.retrooper.packetevents.protocol.packettype.PacketTypeCommon):
// the common type of every packet type.
package com.github.retrooper.packetevents.protocol.packettype;

public interface PacketTypeCommon {
}
