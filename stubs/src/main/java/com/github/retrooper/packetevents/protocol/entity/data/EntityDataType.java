// Stand-in for PacketEvents (com.github.retrooper.packetevents.protocol.entity.data.EntityDataType):
// a metadata value type, named.
package com.github.retrooper.packetevents.protocol.entity.data;

public final class EntityDataType<T> {

    private final String name;

    public EntityDataType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
