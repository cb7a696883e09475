// Stand-in for PacketEvents (com.github.retrooper.packetevents.protocol.world.Location): a
// position with yaw and pitch and no world, plain data.
package com.github.retrooper.packetevents.protocol.world;

import com.github.retrooper.packetevents.util.Vector3d;

/**
 * Immutable in this stub with no setters, unlike PacketEvents, whose Location lets position, yaw
 * and pitch be set.
 */
public class Location {

    private final Vector3d position;
    private final float yaw;
    private final float pitch;

    public Location(double x, double y, double z, float yaw, float pitch) {
        this(new Vector3d(x, y, z), yaw, pitch);
    }

    public Location(Vector3d position, float yaw, float pitch) {
        this.position = position;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public Vector3d getPosition() {
        return position;
    }

    public double getX() {
        return position.getX();
    }

    public double getY() {
        return position.getY();
    }

    public double getZ() {
        return position.getZ();
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    @Override
    public String toString() {
        return "Location{" + position + ", yaw=" + yaw + ", pitch=" + pitch + "}";
    }
}
