/*
 * Holds the static list of regions. On the first addRegion it registers the cleanup listener and
 * starts an async timer that reconciles each region's viewers with nearby players. Each tick finds
 * viewers who left (other world or beyond the radius) and players who arrived. It then removes and
 * adds them through Region, so holograms and NPCs follow.
 */
package fr.renrania.core.api.utils.location;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.configs.ConfigManager;
import fr.renrania.core.api.player.profile.PlayerProfile;

import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.Getter;

import org.bukkit.Location;

public class RegionManager {

    /**
     * The async timer walks a snapshot of the list, so regions are added and removed on the main
     * thread while it runs.
     */
    @Getter
    private static final CopyOnWriteArrayList<Region> list = new CopyOnWriteArrayList<>();
    /**
     * Set once in init and never reset, so the timer keeps running even after every region is
     * removed.
     */
    private static boolean regionInit = false;

    public static void addRegion(Region region){
        // init runs on the first region only, guarded by regionInit.
        if(!regionInit){
            init();
        }
        list.add(region);
    }

    public static void removeRegion(Region region){
        // The region leaves the list before its viewers are cleared. Each removeViewer call
        // removes from the set being looped over, which the concurrent set permits.
        list.remove(region);
        for(PlayerProfile player : region.getViewers()){
            region.removeViewer(player);
        }
    }

    /**
     * Linear scan that returns the first region with that name. addRegion does not check names, so
     * a later region with the same name is never found here.
     */
    public static Optional<Region> ifRegionExist(String name){
        for(Region region : list){
            if(region.getName().equals(name)){
                return Optional.of(region);
            }
        }
        return Optional.empty();
    }

    public static boolean deleteRegionIfExist(String name) {
        for(Region region : list){
            if(region.getName().equals(name)){
                removeRegion(region);
                return true;
            }
        }
        return false;
    }

    private static void init(){
        regionInit = true;

        CCoreAPI.registerBukkitEvents(new RegionListeners());

        int rayonLoop = ConfigManager.getRegionConfig().getRayonLoopDuration();

        // A loop duration of 0 disables the timer, but the listener above is still registered.
        if (rayonLoop == 0)
            return;

        // Starts with no delay and repeats every rayonLoop ticks, off the main thread.
        CCoreAPI.getScheduler().runTaskTimerAsynchronously(CCoreAPI.getPlugin(), () -> {
            for(Region region : list) {
                Location location = region.getBukkitLocation();

                // Removing
                Collection<PlayerProfile> playersToRemove = LocationUtils.getPlayersProfileNotNearby(location, region.getViewers(), region.getRayon());

                // Adding
                Collection<PlayerProfile> playersToSend = LocationUtils.getNearbyPlayersProfile(location, region.getRayon());
                // A profile caught in both scans is taken out of playersToSend first, so it stays
                // only in playersToRemove. That overlap needs the player to move between the two
                // scans. Example: viewers {A,B}, A walked away, C arrived, so remove={A} and
                // send={B,C}. addViewer(B) is then a no-op because B is already a viewer.
                playersToSend.removeAll(playersToRemove);
                playersToRemove.removeAll(playersToSend);

                // Removals run before additions for each region.
                for (PlayerProfile player : playersToRemove) {
                    region.removeViewer(player);
                }
                for (PlayerProfile player : playersToSend) {
                    region.addViewer(player);
                }
            }
        }, 0, rayonLoop);
    }

}
