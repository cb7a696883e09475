// Stand-in for the SlimeWorldManager plug-in (implements com.grinderwolf.swm.api.SlimePlugin),
// named "SlimeWorldManager": its "file" loader keeps worlds as <server root>/slime_worlds/<name>.slime
// files, and generateWorld creates the world on the stand-in server.
package standin.swm;

import com.grinderwolf.swm.api.SlimePlugin;
import com.grinderwolf.swm.api.exceptions.UnknownWorldException;
import com.grinderwolf.swm.api.exceptions.WorldInUseException;
import com.grinderwolf.swm.api.loaders.SlimeLoader;
import com.grinderwolf.swm.api.world.SlimeWorld;
import com.grinderwolf.swm.api.world.properties.SlimePropertyMap;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import standin.server.StandInServer;

public class SlimeWorldManagerPlugin extends JavaPlugin implements SlimePlugin {

    /** The folder, under the server's root, that the "file" loader reads. */
    public static final String WORLDS_FOLDER = "slime_worlds";

    private final Map<String, SlimeLoader> loaders = new ConcurrentHashMap<>();

    @Override
    public void onEnable() {
        // The data folder is <root>/plugins/SlimeWorldManager.
        File root = getDataFolder().getAbsoluteFile().getParentFile().getParentFile();
        File folder = new File(root, WORLDS_FOLDER);
        folder.mkdirs();
        loaders.put("file", new FileSlimeLoader(folder));
    }

    @Override
    public void onDisable() {
        loaders.clear();
    }

    @Override
    public SlimeLoader getLoader(String dataSource) {
        return loaders.get(dataSource);
    }

    @Override
    public SlimeWorld loadWorld(SlimeLoader loader, String worldName, boolean readOnly, SlimePropertyMap propertyMap)
            throws UnknownWorldException, IOException, WorldInUseException {
        if (loader == null) throw new IllegalArgumentException("No loader");
        byte[] data = loader.loadWorld(worldName, readOnly);
        // The stored bytes are kept as they are, unlike SlimeWorldManager, which deserializes them
        // and can throw CorruptedWorldException or NewerFormatException.
        return new StandInSlimeWorld(worldName, data, propertyMap == null ? new SlimePropertyMap() : propertyMap.copy());
    }

    @Override
    public void generateWorld(SlimeWorld world) {
        if (Bukkit.getWorld(world.getName()) != null) {
            throw new IllegalArgumentException("World " + world.getName() + " already exists");
        }
        ((StandInServer) Bukkit.getServer()).createWorld(world.getName());
    }
}
