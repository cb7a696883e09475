// Stand-in for Feather (net.digitalingot.feather.serverapi.api.meta.MetaService): sets what a
// Feather player's Discord status shows.
package net.digitalingot.feather.serverapi.api.meta;

import net.digitalingot.feather.serverapi.api.player.FeatherPlayer;

public interface MetaService {

    void updateDiscordActivity(FeatherPlayer player, DiscordActivity activity);
}
