// Stand-in for Feather (net.digitalingot.feather.serverapi.api.player.PlayerService): the Feather
// player of a UUID.
package net.digitalingot.feather.serverapi.api.player;

import java.util.UUID;

public interface PlayerService {

    /** The Feather player of an online player, or null. */
    FeatherPlayer getPlayer(UUID uuid);
}
