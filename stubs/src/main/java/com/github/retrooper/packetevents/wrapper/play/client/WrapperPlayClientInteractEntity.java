// Stand-in for PacketEvents
// (com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity): a
// client's click on an entity (entity id, action), plain data; read back from a received event.
package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

public class WrapperPlayClientInteractEntity extends PacketWrapper<WrapperPlayClientInteractEntity> {

    private final int entityId;
    private final InteractAction action;

    public WrapperPlayClientInteractEntity(int entityId, InteractAction action) {
        super(PacketType.Play.Client.INTERACT_ENTITY);
        this.entityId = entityId;
        this.action = action;
    }

    /** Reads the packet an INTERACT_ENTITY event carries. */
    public WrapperPlayClientInteractEntity(PacketReceiveEvent event) {
        this(read(event));
    }

    private WrapperPlayClientInteractEntity(WrapperPlayClientInteractEntity received) {
        this(received.entityId, received.action);
    }

    /**
     * Unlike PacketEvents, which decodes the received packet's bytes, this stub needs the event to
     * carry a ready WrapperPlayClientInteractEntity and throws IllegalArgumentException otherwise.
     */
    private static WrapperPlayClientInteractEntity read(PacketReceiveEvent event) {
        if (!(event.getPacket() instanceof WrapperPlayClientInteractEntity)) {
            throw new IllegalArgumentException("Not an INTERACT_ENTITY packet: " + event.getPacketType());
        }
        return (WrapperPlayClientInteractEntity) event.getPacket();
    }

    public int getEntityId() {
        return entityId;
    }

    public InteractAction getAction() {
        return action;
    }

    public enum InteractAction {
        INTERACT,
        ATTACK,
        INTERACT_AT
    }
}
