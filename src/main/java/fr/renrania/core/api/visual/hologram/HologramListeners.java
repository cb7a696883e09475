/*
 * Sends right-clicks on hologram lines to their click actions and drops deleted player profiles
 * from the holograms' viewer sets. The packet side checks the clicked entity id against every line
 * of every hologram the manager lists. The Bukkit side runs once for each deleted profile.
 */
package fr.renrania.core.api.visual.hologram;

import com.github.retrooper.packetevents.event.PacketListener;
import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.protocol.packettype.PacketTypeCommon;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity;

import fr.renrania.core.api.player.action.PlayerProfileDeletedEvent;
import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.player.profile.PlayerProfile;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class HologramListeners implements PacketListener, Listener {

    @Override
    public void onPacketReceive(PacketReceiveEvent event) {

        PacketTypeCommon packetType = event.getPacketType();

        if (packetType != PacketType.Play.Client.INTERACT_ENTITY) return;
        WrapperPlayClientInteractEntity packet = new WrapperPlayClientInteractEntity(event);
        // Only the plain INTERACT action reaches the lookup, so attacks and INTERACT_AT packets
        // never trigger a click action.
        if (!packet.getAction().equals(WrapperPlayClientInteractEntity.InteractAction.INTERACT)) return;

        int packetId = packet.getEntityId();

        // Break leaves only the inner loop, so the lines of the remaining holograms are still
        // scanned for the same id.
        for (HologramBuilder hologramBuilder : HologramManager.getHologramsBuilders()) {
            for (HologramEntity hologramEntity : hologramBuilder.getLines().values()) {
                // Empty lines are stored as null
                if (hologramEntity == null || hologramEntity.getEntityId() != packetId) continue;

                User user = event.getUser();
                // A packet with no attached user ends the whole scan without running any click
                // action.
                if(user == null) return;
                PlayerProfile playerProfile = PlayerManager.get(user.getUUID());

                hologramEntity.onClick(playerProfile);
                break;
            }
        }

    }

    @EventHandler(ignoreCancelled = true)
    private void onQuit(PlayerProfileDeletedEvent e) {
        for (HologramBuilder hologramBuilder : HologramManager.getHologramsBuilders()) {
            // Only the set changes here; no destroy packet is sent to the profile that is going
            // away.
            hologramBuilder.removeViewerWithoutAction(e.getPlayerProfile());
        }
    }
}
