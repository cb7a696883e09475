// Stand-in for the Bukkit API (org.bukkit.World): a named world without chunks, its spawn and
// the players in it.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public interface World {

    String getName();

    List<Player> getPlayers();

    Location getSpawnLocation();
}
