// Stand-in for the Feather server plug-in, named "Feather": enabling it makes FeatherAPI's
// services available; every online player counts as a Feather player.
package standin.feather;

import net.digitalingot.feather.serverapi.api.FeatherAPI;

import org.bukkit.plugin.java.JavaPlugin;

public class FeatherPlugin extends JavaPlugin {

    private final StandInMetaService metaService = new StandInMetaService();

    @Override
    public void onEnable() {
        FeatherAPI.install(metaService, new StandInPlayerService());
    }

    @Override
    public void onDisable() {
        FeatherAPI.install(null, null);
    }

    public StandInMetaService getMetaService() {
        return metaService;
    }
}
