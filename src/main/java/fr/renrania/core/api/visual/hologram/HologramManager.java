package fr.renrania.core.api.visual.hologram;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.event.PacketListenerPriority;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.configs.ConfigManager;
import fr.renrania.core.api.player.profile.PlayerProfile;
import fr.renrania.core.api.utils.location.LocationUtils;

import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.Getter;

import org.bukkit.Location;

/**
 * This class holds the global hologram list and starts the shared listener and range loop on first
 * use.
 */
@Getter
public class HologramManager {

    /**
     * List of all hologram; the range task and the packet thread walk a snapshot of it
     */
    @Getter
    private final static CopyOnWriteArrayList<HologramBuilder> hologramsBuilders = new CopyOnWriteArrayList<>();

    /**
     * Hologram listener is registered ?
     */
    private static boolean hologramInit = false;

    /**
     * Add the hologram to the list in order to be showed and refreshed
     *
     * @param hologramBuilder to add
     */
    public static void addHologram(HologramBuilder hologramBuilder) {

        // The listener and timer are registered on the first addHologram only.
        if (!hologramInit) HologramManager.init(); // add listeners

        hologramsBuilders.add(hologramBuilder);
    }

    /**
     * Remove the hologram to the list in order to be showed and refreshed
     *
     * @param hologramBuilder to remove
     */
    public static void removeHologram(HologramBuilder hologramBuilder) {
        // The hologram leaves the list before hide, so the range loop stops adding viewers. The
        // viewers set is emptied, so players in range are shown it again when it is added back.
        hologramsBuilders.remove(hologramBuilder);
        hologramBuilder.hide();
        hologramBuilder.getViewers().clear();
    }

    /**
     * Check if the hologram exist
     *
     * @param name id of the hologram
     * @return hologram if exist, Optional.empty if not
     */
    public static Optional<HologramBuilder> ifHologramExist(String name) {
        for (HologramBuilder hologramBuilder : hologramsBuilders) {
            // Names are not checked for uniqueness on add, so the first match wins.
            if (hologramBuilder.getName().equals(name)) return Optional.of(hologramBuilder);
        }

        return Optional.empty();
    }

    /**
     * Delete hologram if exist
     *
     * @param name id of the hologram
     * @return true if hologram was deleted, false if hologram doesn't exist
     */
    public static boolean deleteHologramIfExist(String name) {
        for (HologramBuilder hologramBuilder : hologramsBuilders) {
            if (hologramBuilder.getName().equals(name)) {
                // This returns right after removal, so the loop never continues over the changed
                // list.
                removeHologram(hologramBuilder);
                return true;
            }
        }


        return false;
    }

    /**
     * Initialise the scheduler to distribute the hologram in list view or hide them
     */
    private static void init() {
        HologramManager.hologramInit = true;

        PacketEvents.getAPI().getEventManager().registerListener(new HologramListeners(), PacketListenerPriority.NORMAL);
        CCoreAPI.registerBukkitEvents(new HologramListeners());

        // This is the range loop period in ticks. A value of 0 skips the loop, so viewers are
        // never added or removed automatically.
        int rayonLoop = ConfigManager.getHologramConfig().getRayonLoopDurationTickVisible();

        if (rayonLoop == 0) return;

        // The task runs off the main thread, starting at once and repeating every rayonLoop ticks.
        CCoreAPI.getScheduler().runTaskTimerAsynchronously(
                CCoreAPI.getPlugin(),
                () -> {

                    for (HologramBuilder hologramBuilder : hologramsBuilders) {
                        Location location = hologramBuilder.getBukkitLocation();

                        Collection<PlayerProfile> playersToRemove = LocationUtils.getPlayersProfileNotNearby(location, hologramBuilder.getViewers(), hologramBuilder.getRayonVisible());
                        Collection<PlayerProfile> playersToSend = LocationUtils.getNearbyPlayersProfile(location, hologramBuilder.getRayonVisible());

                        playersToSend.removeAll(playersToRemove); // player who can see the hologram
                        playersToRemove.removeAll(playersToSend); // player who can't see the hologram

                        for (PlayerProfile player : playersToRemove) {
                            // removeViewer sends destroy packets only to profiles that were
                            // viewers.
                            hologramBuilder.removeViewer(player);
                        }

                        for (PlayerProfile player : playersToSend) {
                            // addViewer ignores current viewers, so only players newly in range
                            // receive spawn packets each run.
                            hologramBuilder.addViewer(player);
                        }

                    }

                }, 0L, rayonLoop
        );

    }

}
