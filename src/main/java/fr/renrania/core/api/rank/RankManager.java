package fr.renrania.core.api.rank;

import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.player.profile.PlayerProfile;
import fr.renrania.core.api.visual.NameTag;

import org.bukkit.entity.Player;

public class RankManager {

    /**
     * Puts the player's rank back as their name tag: the prefix of their profile replaces whatever
     * prefix their name-tag team shows, such as a game team's name. A profile without a prefix
     * shows none.
     */
    public static void setPlayerRankInNBT(Player player) {
        PlayerProfile playerProfile = PlayerManager.get(player);
        String prefix = playerProfile.getPrefix();
        NameTag.setPrefix(playerProfile, prefix == null ? "" : prefix);
    }
}
