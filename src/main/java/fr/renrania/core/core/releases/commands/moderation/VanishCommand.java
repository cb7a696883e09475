package fr.renrania.core.core.releases.commands.moderation;

import fr.renrania.core.api.player.PlayerData;
import fr.renrania.core.api.player.profile.PlayerManager;

import org.bukkit.entity.Player;

/**
 * The vanish command's side that games ask: whether a player is vanished.
 */
public class VanishCommand {

    /**
     * Reads the vanish flag of the player's profile; a player without a profile is not vanished.
     */
    public boolean isVanished(Player player) {
        return PlayerManager.getOptional(player).map(PlayerData::isVanish).orElse(false);
    }
}
