// Stand-in for PacketEvents (com.github.retrooper.packetevents.protocol.entity.type.EntityType):
// an entity type, named.
package com.github.retrooper.packetevents.protocol.entity.type;

public final class EntityType {

    private final String name;

    public EntityType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
