// Stand-in for PacketEvents (com.github.retrooper.packetevents.wrapper.PacketWrapper): the base of
// the packet wrappers, which here are plain data objects that name their packet type.
package com.github.retrooper.packetevents.wrapper;

import com.github.retrooper.packetevents.protocol.packettype.PacketTypeCommon;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.StringJoiner;

/**
 * Holds just the packet type; PacketEvents wrappers read and write their fields from a byte
 * buffer, which this stub never does.
 */
public abstract class PacketWrapper<T extends PacketWrapper<T>> {

    private final PacketTypeCommon packetType;

    protected PacketWrapper(PacketTypeCommon packetType) {
        this.packetType = packetType;
    }

    public PacketTypeCommon getPacketType() {
        return packetType;
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(", ", getClass().getSimpleName() + "{", "}");
        for (Field field : getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            try {
                field.setAccessible(true);
                Object value = field.get(this);
                joiner.add(field.getName() + "=" + (value instanceof int[] ? java.util.Arrays.toString((int[]) value) : value));
            } catch (ReflectiveOperationException | RuntimeException e) {
                joiner.add(field.getName() + "=?");
            }
        }
        return joiner.toString();
    }
}
