/*
 * When a player profile is deleted, removes that profile from the viewers of every region that
 * RegionManager lists.
 */
package fr.renrania.core.api.server;

import fr.renrania.core.api.manager.RegionManager;
import fr.renrania.core.api.player.action.PlayerProfileDeletedEvent;
import fr.renrania.core.api.utils.location.Region;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class RegionListeners implements Listener {

    /**
     * Because ignoreCancelled is set, a cancelled deletion event leaves region viewers untouched.
     */
    @EventHandler(ignoreCancelled = true)
    private void onQuit(PlayerProfileDeletedEvent e) {
        for (Region region : RegionManager.getList()) {
            region.removeViewerWithoutAction(e.getPlayerProfile());
        }
    }

}
