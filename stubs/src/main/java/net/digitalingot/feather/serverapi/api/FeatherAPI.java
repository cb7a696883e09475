// Stand-in for Feather's server API (net.digitalingot.feather.serverapi.api.FeatherAPI): its
// services, available while the stand-in Feather plug-in (standin.feather.FeatherPlugin) is enabled.
package net.digitalingot.feather.serverapi.api;

import net.digitalingot.feather.serverapi.api.meta.MetaService;
import net.digitalingot.feather.serverapi.api.player.PlayerService;

public final class FeatherAPI {

    private static volatile MetaService metaService;
    private static volatile PlayerService playerService;

    private FeatherAPI() {
    }

    /** Set by the Feather plug-in when it enables; null services when it disables. */
    public static void install(MetaService metaService, PlayerService playerService) {
        FeatherAPI.metaService = metaService;
        FeatherAPI.playerService = playerService;
    }

    public static MetaService getMetaService() {
        if (metaService == null) throw new IllegalStateException("Feather is not enabled");
        return metaService;
    }

    public static PlayerService getPlayerService() {
        if (playerService == null) throw new IllegalStateException("Feather is not enabled");
        return playerService;
    }
}
