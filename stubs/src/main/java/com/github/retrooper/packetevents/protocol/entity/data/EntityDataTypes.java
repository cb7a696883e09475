// Stand-in for PacketEvents (com.github.retrooper.packetevents.protocol.entity.data.EntityDataTypes):
// the metadata value types the code names.
package com.github.retrooper.packetevents.protocol.entity.data;

import java.util.Optional;

import net.kyori.adventure.text.Component;

public final class EntityDataTypes {

    /**
     * These types carry only a name here, unlike PacketEvents' types, which carry ids and
     * serializers.
     */
    public static final EntityDataType<Byte> BYTE = new EntityDataType<>("byte");
    public static final EntityDataType<Boolean> BOOLEAN = new EntityDataType<>("boolean");
    public static final EntityDataType<String> STRING = new EntityDataType<>("string");
    public static final EntityDataType<Optional<Component>> OPTIONAL_ADV_COMPONENT = new EntityDataType<>("optional_component");

    private EntityDataTypes() {
    }
}
