/*
 * Player GUI built from a PlayerProfile: the profile's player becomes the GUI owner, and the
 * profile itself stays reachable through its getter.
 */
package fr.renrania.core.api.gui.utils;

import fr.renrania.core.api.gui.PlayerGui;
import fr.renrania.core.api.player.profile.PlayerProfile;

import lombok.Getter;

@Getter
public class PlayerProfileGui extends PlayerGui {

    private final PlayerProfile playerProfile;

    public PlayerProfileGui(String inventoryName, int rows, PlayerProfile playerProfile) {
        super(inventoryName, rows, playerProfile.getPlayer());
        this.playerProfile = playerProfile;
    }

}
