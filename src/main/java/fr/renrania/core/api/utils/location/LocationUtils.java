/*
 * Sorts player profiles by distance from a point. One method collects the profiles of players in
 * the point's world who are strictly inside a radius. The other picks, from a given set, the
 * profiles whose player is in another world or strictly beyond the radius.
 */
package fr.renrania.core.api.utils.location;

import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.player.profile.PlayerProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class LocationUtils {

    public static List<PlayerProfile> getNearbyPlayersProfile(Location location, double rayon){
        List<PlayerProfile> list = new ArrayList<>();

        // Only the players of the location's world are scanned, so no cross-world distance is
        // computed. A rayon of zero or less yields an empty list.
        for(Player targetPlayer : location.getWorld().getPlayers()) {
            if (targetPlayer.getLocation().distance(location) < rayon){
                list.add(PlayerManager.get(targetPlayer));
            }
        }
        return list;
    }

    public static Collection<PlayerProfile> getPlayersProfileNotNearby(Location location, Set<PlayerProfile> predefinedPlayers, int rayon){
        List<PlayerProfile> list = new ArrayList<>();

        for(PlayerProfile player : predefinedPlayers) {
            Location loc = player.getPlayer().getLocation();
            // If world is different
            if (loc.getWorld() != location.getWorld()){
                list.add(player);
                continue;
            }
            // If distance is superior to rayon
            if (loc.distance(location) > rayon){
                list.add(player);
            }
        }

        return list;
    }

}
