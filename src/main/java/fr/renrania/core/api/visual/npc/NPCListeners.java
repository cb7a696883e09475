/*
 * Turns right-click packets on NPC entities into click actions, and drops deleted player profiles
 * from every NPC's viewer set. Packets are matched against NPCManager's builders by entity id, and
 * profile deletion removes viewers without sending despawn packets.
 */
package fr.renrania.core.api.visual.npc;

import com.github.retrooper.packetevents.event.PacketListener;
import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity;

import fr.renrania.core.api.player.action.PlayerProfileDeletedEvent;
import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.player.profile.PlayerProfile;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class NPCListeners implements PacketListener, Listener {

    @Override
    public void onPacketReceive(final PacketReceiveEvent event) {
        if (event.getPacketType() != PacketType.Play.Client.INTERACT_ENTITY) return;
        final WrapperPlayClientInteractEntity packet = new WrapperPlayClientInteractEntity(event);
        // Only the INTERACT action counts, so attack and INTERACT_AT packets for the same entity
        // are ignored.
        if (!packet.getAction().equals(WrapperPlayClientInteractEntity.InteractAction.INTERACT)) return;

        final int packetId = packet.getEntityId();
        // A linear search of the registry: the first builder with this entity id handles the
        // click, and the loop then stops.
        for (final NPCBuilder npcBuilder : NPCManager.getNpcBuilders()) {
            if (npcBuilder.getEntityId() != packetId) continue;

            final User user = event.getUser();
            // Without a User there is no UUID to resolve a profile from, so the click is dropped.
            if (user == null) return;
            final PlayerProfile playerProfile = PlayerManager.get(user.getUUID());
            npcBuilder.onClick(playerProfile);
            break;
        }
    }

    @EventHandler(ignoreCancelled = true)
    private void onQuit(final PlayerProfileDeletedEvent e) {
        for (final NPCBuilder npcBuilder : NPCManager.getNpcBuilders()) {
            // No despawn is sent here, since the profile is being deleted.
            npcBuilder.removeViewerWithoutAction(e.getPlayerProfile());
        }
    }
}
