/*
 * Pageable player GUI built from a PlayerProfile: it passes the profile's player to the paging
 * parent and keeps the profile for later access through its getter.
 */
package fr.renrania.core.api.gui.utils;

import fr.renrania.core.api.gui.PlayerPageableGui;
import fr.renrania.core.api.player.profile.PlayerProfile;

import lombok.Getter;

@Getter
public class PlayerProfilePageableGui extends PlayerPageableGui {

    private final PlayerProfile playerProfile;

    public PlayerProfilePageableGui(String inventoryName, int rows, int maxItems, PlayerProfile playerProfile) {
        super(inventoryName, rows, maxItems, playerProfile.getPlayer());

        this.playerProfile = playerProfile;
    }

}
