package fr.renrania.core.api.manager;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.configs.ConfigManager;
import fr.renrania.core.api.player.profile.PlayerProfile;
import fr.renrania.core.api.server.RegionListeners;
import fr.renrania.core.api.utils.location.LocationUtils;
import fr.renrania.core.api.utils.location.Region;

import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.Getter;

import org.bukkit.Location;

/**
 * Static registry of active regions, shared by every caller. The async timer walks a snapshot of
 * the list, so regions are added and removed on the main thread while it runs.
 */
public class RegionManager {

    @Getter private static final CopyOnWriteArrayList<Region> list = new CopyOnWriteArrayList<>();

    public static void addRegion(Region region) {
        // First region: register listeners and start the viewer update loop
        if (list.isEmpty()) {
            CCoreAPI.registerBukkitEvents(new RegionListeners());
            int rayonLoop = ConfigManager.getRegionConfig().getRayonLoopDuration();

            // A loop duration of 0 starts no update task; the region is still added.
            if (rayonLoop == 0) {
                list.add(region);
                return;
            }

            // Asynchronous timer that starts at once and repeats every rayonLoop ticks over all
            // regions.
            CCoreAPI.getScheduler().runTaskTimerAsynchronously(CCoreAPI.getPlugin(), () -> {
                for (Region sameRegion : list) {
                    Location location = sameRegion.getBukkitLocation();

                    Collection<PlayerProfile> playersToRemove = LocationUtils
                            .getPlayersProfileNotNearby(location, sameRegion.getViewers(), sameRegion.getRayon());
                    Collection<PlayerProfile> playersToSend = LocationUtils
                            .getNearbyPlayersProfile(location, sameRegion.getRayon());

                    // A profile found in both sets is dropped from the send set, so the next
                    // removeAll changes nothing and that profile is only removed.
                    playersToSend.removeAll(playersToRemove);
                    playersToRemove.removeAll(playersToSend);

                    for (PlayerProfile player : playersToRemove)
                        sameRegion.removeViewer(player);

                    // addViewer is called for every nearby profile on each run, including profiles
                    // that are already viewers.
                    for (PlayerProfile player : playersToSend)
                        sameRegion.addViewer(player);
                }
            }, 0, rayonLoop);
        }

        list.add(region);
    }

    public static void removeRegion(Region region) {
        // Removing a region also removes all of its viewers.
        list.remove(region);
        for (PlayerProfile player : region.getViewers()) {
            region.removeViewer(player);
        }
    }

    public static Optional<Region> ifRegionExist(String name) {
        // The first region whose name matches exactly (case-sensitive) is returned.
        for (Region region : list) {
            if (region.getName().equals(name)) {
                return Optional.of(region);
            }
        }
        return Optional.empty();
    }

    public static boolean deleteRegionIfExist(String name) {
        for (Region region : list) {
            if (region.getName().equals(name)) {
                // Returning right after the removal means the loop never continues over the list
                // it just changed. Only the first region with that name is deleted.
                RegionManager.removeRegion(region); // All region viewers removed;
                return true;
            }
        }
        return false;
    }

}
