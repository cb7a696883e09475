// Stand-in for Feather's player service (a net.digitalingot.feather.serverapi.api.player.PlayerService):
// gives a Feather player for any online Bukkit player.
package standin.feather;

import java.util.UUID;

import net.digitalingot.feather.serverapi.api.player.FeatherPlayer;
import net.digitalingot.feather.serverapi.api.player.PlayerService;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Each call builds a new FeatherPlayer from an online Bukkit player, or gives null when Bukkit
 * finds no player with that UUID.
 */
public final class StandInPlayerService implements PlayerService {

    @Override
    public FeatherPlayer getPlayer(UUID uuid) {
        Player player = Bukkit.getPlayer(uuid);
        return player == null ? null : new StandInFeatherPlayer(player.getUniqueId(), player.getName());
    }

    private static final class StandInFeatherPlayer implements FeatherPlayer {
        private final UUID uuid;
        private final String name;

        private StandInFeatherPlayer(UUID uuid, String name) {
            this.uuid = uuid;
            this.name = name;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public String toString() {
            return "FeatherPlayer{" + name + "}";
        }
    }
}
