// Stand-in for Feather (net.digitalingot.feather.serverapi.api.player.FeatherPlayer): a player
// on the Feather client.
package net.digitalingot.feather.serverapi.api.player;

import java.util.UUID;

public interface FeatherPlayer {

    UUID getUniqueId();
}
