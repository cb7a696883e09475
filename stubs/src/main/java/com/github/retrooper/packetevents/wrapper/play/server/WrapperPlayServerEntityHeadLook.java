// Stand-in for PacketEvents
// (com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityHeadLook): an
// entity's head yaw, plain data.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

/**
 * No getters here; PacketEvents offers getEntityId and getHeadYaw.
 */
public class WrapperPlayServerEntityHeadLook extends PacketWrapper<WrapperPlayServerEntityHeadLook> {

    private final int entityId;
    private final float headYaw;

    public WrapperPlayServerEntityHeadLook(int entityId, float headYaw) {
        super(PacketType.Play.Server.ENTITY_HEAD_LOOK);
        this.entityId = entityId;
        this.headYaw = headYaw;
    }
}
