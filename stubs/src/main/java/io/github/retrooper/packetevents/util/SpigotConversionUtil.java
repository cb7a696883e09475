// Stand-in for PacketEvents (io.github.retrooper.packetevents.util.SpigotConversionUtil):
// converts between Bukkit locations and PacketEvents locations.
package io.github.retrooper.packetevents.util;

import com.github.retrooper.packetevents.protocol.world.Location;

import org.bukkit.World;

public final class SpigotConversionUtil {

    private SpigotConversionUtil() {
    }

    public static Location fromBukkitLocation(org.bukkit.Location location) {
        return new Location(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }

    public static org.bukkit.Location toBukkitLocation(World world, Location location) {
        return new org.bukkit.Location(world, location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }
}
