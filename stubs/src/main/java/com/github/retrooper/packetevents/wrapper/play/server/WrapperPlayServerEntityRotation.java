// Stand-in for PacketEvents
// (com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityRotation): an
// entity's body yaw and pitch, plain data.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerEntityRotation extends PacketWrapper<WrapperPlayServerEntityRotation> {

    private final int entityId;
    private final float yaw;
    private final float pitch;
    /**
     * onGround has no getter in this stub, unlike the PacketEvents wrapper's isOnGround.
     */
    private final boolean onGround;

    public WrapperPlayServerEntityRotation(int entityId, float yaw, float pitch, boolean onGround) {
        super(PacketType.Play.Server.ENTITY_ROTATION);
        this.entityId = entityId;
        this.yaw = yaw;
        this.pitch = pitch;
        this.onGround = onGround;
    }

    public int getEntityId() {
        return entityId;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }
}
