// Stand-in for Feather's meta service (a net.digitalingot.feather.serverapi.api.meta.MetaService):
// keeps each player's last Discord activity, readable by tests.
package standin.feather;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.digitalingot.feather.serverapi.api.meta.DiscordActivity;
import net.digitalingot.feather.serverapi.api.meta.MetaService;
import net.digitalingot.feather.serverapi.api.player.FeatherPlayer;

public final class StandInMetaService implements MetaService {

    private final Map<UUID, DiscordActivity> activities = new ConcurrentHashMap<>();

    @Override
    public void updateDiscordActivity(FeatherPlayer player, DiscordActivity activity) {
        if (player == null) throw new IllegalArgumentException("No Feather player");
        activities.put(player.getUniqueId(), activity);
    }

    /** The player's last activity, or null. */
    public DiscordActivity getActivity(UUID uuid) {
        return activities.get(uuid);
    }
}
