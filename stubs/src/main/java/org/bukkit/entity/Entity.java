// Stand-in for the Bukkit API (org.bukkit.entity.Entity): something in a world with a UUID, a
// location and metadata.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;

public interface Entity extends Metadatable {

    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);
}
