/*
 * Removes a deleted player profile from the viewer set of every registered region, without
 * updating that region's holograms or NPCs.
 */
package fr.renrania.core.api.utils.location;

import fr.renrania.core.api.player.action.PlayerProfileDeletedEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class RegionListeners implements Listener {

    @EventHandler(ignoreCancelled = true)
    private void onQuit(PlayerProfileDeletedEvent e){
        for(Region region : RegionManager.getList()){
            region.removeViewerWithoutAction(e.getPlayerProfile());
        }
    }
}
