// Stand-in for PacketEvents (com.github.retrooper.packetevents.protocol.entity.type.EntityTypes):
// the entity types the code and the NPC stand-in spawn.
package com.github.retrooper.packetevents.protocol.entity.type;

public final class EntityTypes {

    public static final EntityType ARMOR_STAND = new EntityType("minecraft:armor_stand");
    public static final EntityType PLAYER = new EntityType("minecraft:player");

    private EntityTypes() {
    }
}
