package fr.renrania.core.api.visual.npc;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.event.PacketListenerPriority;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.configs.ConfigManager;
import fr.renrania.core.api.player.profile.PlayerProfile;
import fr.renrania.core.api.utils.location.LocationUtils;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.Getter;

import org.bukkit.Location;

/**
 * Static registry of NPCs. The listeners and the visibility timer are set up lazily on the first
 * addNpc; the timer and the packet thread walk a snapshot of the list.
 */
public class NPCManager {

    @Getter
    private static final CopyOnWriteArrayList<NPCBuilder> npcBuilders = new CopyOnWriteArrayList<>();
    private static boolean npcInit = false;

    public static void addNpc(final NPCBuilder npcBuilder) {
        // init runs only once, guarded by npcInit.
        if (!npcInit) init();
        npcBuilders.add(npcBuilder);
    }

    public static void removeNpc(final NPCBuilder npcBuilder) {
        // The NPC is despawned for its channels before it leaves the registry, so the timer stops
        // showing it.
        npcBuilder.destroy();
        npcBuilders.remove(npcBuilder);
    }

    /**
     * Compares with Objects.equals. A null name matches NPCs whose name was never set.
     */
    public static Optional<NPCBuilder> ifNpcExist(final String name) {
        for (final NPCBuilder npcBuilder : npcBuilders) {
            if (Objects.equals(npcBuilder.getName(), name)) return Optional.of(npcBuilder);
        }
        return Optional.empty();
    }

    public static boolean deleteNpcIfExist(final String name) {
        for (final NPCBuilder npcBuilder : npcBuilders) {
            if (Objects.equals(npcBuilder.getName(), name)) {
                // Returns right after removing, so the loop never continues over the modified
                // list. Only the first match is deleted.
                removeNpc(npcBuilder);
                return true;
            }
        }
        return false;
    }

    private static void init() {
        npcInit = true;
        PacketEvents.getAPI().getEventManager().registerListener(new NPCListeners(), PacketListenerPriority.NORMAL);
        CCoreAPI.registerBukkitEvents(new NPCListeners());

        final int rayonLoop = ConfigManager.getNpcConfig().getRayonLoopDurationTickVisible();
        // A period of 0 means no visibility timer. The listeners stay registered.
        if (rayonLoop == 0) return;

        CCoreAPI.getScheduler().runTaskTimerAsynchronously(CCoreAPI.getPlugin(), () -> {
            for (final NPCBuilder npcBuilder : npcBuilders) {
                final Location location = npcBuilder.getLocation();

                // Retourne tous les joueurs étant dans le viewer mais qui ne sont pas à une localisation de l'npc
                final Collection<PlayerProfile> playersToRemove = LocationUtils.getPlayersProfileNotNearby(location, npcBuilder.getViewers(), npcBuilder.getRayonVisible());

                // Retourne tous les joueurs à une localisation de l'npc
                final Collection<PlayerProfile> playersToSend = LocationUtils.getNearbyPlayersProfile(location, npcBuilder.getRayonVisible());
                // After this, no player is in both collections, so no one is added and removed in
                // the same run.
                playersToSend.removeAll(playersToRemove); // Retire les joueurs déjà présents dans la liste à supprimer
                playersToRemove.removeAll(playersToSend);
                // Players out of range are despawned before nearby players are added. addViewer
                // skips players who already see the NPC.
                for (final PlayerProfile player : playersToRemove) {
                    npcBuilder.removeViewer(player);
                }

                for (final PlayerProfile player : playersToSend) {
                    npcBuilder.addViewer(player);
                }
            }
        }, 0, rayonLoop);

    }
}
