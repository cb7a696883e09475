// Stand-in for PacketEvents (com.github.retrooper.packetevents.protocol.entity.data.EntityData):
// one entity metadata entry (index, type, value), plain data.
package com.github.retrooper.packetevents.protocol.entity.data;

public class EntityData<T> {

    /**
     * These fields are final here, while PacketEvents' EntityData has setters for index, type and
     * value.
     */
    private final int index;
    private final EntityDataType<T> type;
    private final T value;

    public EntityData(int index, EntityDataType<T> type, T value) {
        this.index = index;
        this.type = type;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public EntityDataType<T> getType() {
        return type;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "EntityData{" + index + ", " + type + ", " + value + "}";
    }
}
