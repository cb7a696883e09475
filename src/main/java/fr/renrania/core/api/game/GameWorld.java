/*
 * Loads game maps from SlimeWorldManager's file loader by cloning a template world under a new
 * name, hands the resulting Bukkit world to a SimpleGame, and unloads worlds afterwards. The
 * static initializer resolves the plugin and loader and caches the stored world names; prefix
 * lookups filter that list and are cached in turn until resetWorldsCache rebuilds both. load
 * splits its work across an async task that reads the template, a main-thread task that generates
 * the world and a per-tick poll that waits for Bukkit to register it before firing the callback.
 */
package fr.renrania.core.api.game;

import com.grinderwolf.swm.api.SlimePlugin;
import com.grinderwolf.swm.api.exceptions.CorruptedWorldException;
import com.grinderwolf.swm.api.exceptions.NewerFormatException;
import com.grinderwolf.swm.api.exceptions.UnknownWorldException;
import com.grinderwolf.swm.api.exceptions.WorldInUseException;
import com.grinderwolf.swm.api.loaders.SlimeLoader;
import com.grinderwolf.swm.api.world.SlimeWorld;
import com.grinderwolf.swm.api.world.properties.SlimeProperties;
import com.grinderwolf.swm.api.world.properties.SlimePropertyMap;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.utils.PrefixFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class GameWorld extends CCoreAPI {


    private final static SlimePlugin slimePlugin;
    private final static SlimeLoader slimeLoaderFile;

    @Getter
    private static List<String> worldsName = new ArrayList<>();
    /**
     * Maps a prefix to its filtered list of world names; entries are only refreshed by
     * resetWorldsCache.
     */
    private static HashMap<String, List<String>> worldsByPrefix = new HashMap<>();

    public GameWorld(PrefixFile prefixFile) {
        super(prefixFile);
    }

    static {
        // Runs on first use of the class and requires the SlimeWorldManager plugin to be present,
        // since getPlugin returns null without it.
        slimePlugin = (SlimePlugin) Bukkit.getPluginManager().getPlugin("SlimeWorldManager");
        slimeLoaderFile = slimePlugin.getLoader("file");
        worldsName = getWorldsNameWithoutCache();
    }


    public static void load(String worldName, Runnable loadCallback, String mapName, SimpleGame<?,?> game) {
        // If a world with this name is already loaded nothing happens, and loadCallback is not
        // run.
        if(Bukkit.getWorld(worldName) != null){ return; }
        getScheduler().runTaskAsynchronously(getPlugin(), () -> {
            try {
                String gameName=game.getName();
                game.broadcast("§6["+gameName+"] §fGénération de la map §e"+mapName+" §fen cours..");

                // start is taken before the template read, so the reported time covers reading,
                // cloning and generation, e.g. 300 ms async plus 200 ms generation reports 500ms.
                long start = System.currentTimeMillis();
                SlimePropertyMap properties = new SlimePropertyMap();
                properties.setString(SlimeProperties.DIFFICULTY, "normal");
                properties.setBoolean(SlimeProperties.PVP, true);
                // The template named in the game settings is opened read-only (the true argument)
                // and cloned under worldName.
                SlimeWorld slimeWorld = slimePlugin.loadWorld(slimeLoaderFile, game.getSettings().getWorldTemplate(), true, properties).clone(worldName);
                // generateWorld creates a Bukkit world, so it is pushed back to the main thread.
                getScheduler().runTask(getPlugin(), () -> {

                    try {
                        slimePlugin.generateWorld(slimeWorld);
                    } catch (IllegalArgumentException ex) {
                        Bukkit.getLogger().warning("[Score - World] §cFailed to generate world " + worldName + ": " + ex.getMessage() + ".");
                        // On this failure the poll below is never started, so loadCallback never
                        // runs.
                        return;
                    }
                    long ms = System.currentTimeMillis() - start;
                    Bukkit.getLogger().warning("[Score - World] §aWorld §e" + worldName + " §aloaded and generated in " + ms + "ms !");
                    // Poll every tick until the generated world is registered by Bukkit
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            World world=Bukkit.getWorld(worldName);
                            if(world != null){
                                game.getSettings().setWorld(world);
                                game.broadcast("§6["+gameName+"] §fLa map a été générée en §a"+ms+"ms §f!");
                                // The world is stored in the settings first so the callback can
                                // read it; the callback is scheduled under the game's own plugin
                                // rather than run inline.
                                CCoreAPI.getScheduler().runTask(game.getPlugin(), loadCallback);
                                // Stops the timer on the first tick that finds the world.
                                cancel();
                            }
                        }
                    }.runTaskTimer(getPlugin(), 1L, 1L);
                });
            } catch(CorruptedWorldException ex){
                // Each failure branch only logs; no world is set and loadCallback is not called.
                Bukkit.getLogger().warning("Failed to load world " + game.getSettings().getWorldTemplate() + ": world seems to be corrupted.");
            } catch(NewerFormatException ex){
                Bukkit.getLogger().warning("[Score - World] Failed to load world " + game.getSettings().getWorldTemplate() + ": this world was serialized with a newer version of the Slime Format (" + ex.getMessage() + ") that SWM cannot understand.");
            } catch(UnknownWorldException ex){
                Bukkit.getLogger().warning("[Score - World] Failed to load world " + game.getSettings().getWorldTemplate() + ": world could not be found (using data source 'file').");
            } catch(IllegalArgumentException ex){
                Bukkit.getLogger().warning("[Score - World] Failed to load world " + game.getSettings().getWorldTemplate() + ": " + ex.getMessage());
            } catch (IOException ex){
                Bukkit.getLogger().warning("Failed to load world " + game.getSettings().getWorldTemplate() + ":");
            } catch (WorldInUseException ignored) {
            }
        });
    }


    public static void unload(World world, boolean save){
        if (world == null) return;
        long start = System.currentTimeMillis();
        // Players are moved to the spawn of the first loaded world because Bukkit refuses to
        // unload a world that still holds players.
        if (!world.getPlayers().isEmpty()) {
            World defaultWorld = Bukkit.getWorlds().get(0);
            Location spawnLocation = defaultWorld.getSpawnLocation();
            for (Player player : world.getPlayers()) {
                player.teleport(spawnLocation);
            }
        }
        if (Bukkit.unloadWorld(world, save)) {
            long ms = System.currentTimeMillis() - start;
            Bukkit.getLogger().warning("[Score - World] §aWorld §e"+world.getName()+" §aunloaded in "+ms+"ms !");
        }else{
            Bukkit.getLogger().warning("[Score - World] §cFailed to unload world "+world.getName());
        }
    }

    public static List<String> getWorldListStartWith(String worldPrefix){
        // Results are cached per exact prefix and the same list object is returned each time, e.g.
        // names sw_a, sw_b, lobby with prefix "sw_" give [sw_a, sw_b] until resetWorldsCache.
        if(worldsByPrefix.containsKey(worldPrefix)) return worldsByPrefix.get(worldPrefix);
        List<String> list = new ArrayList<>();
        for(String map : worldsName){ if(map.startsWith(worldPrefix)) list.add(map); }
        worldsByPrefix.put(worldPrefix, list);
        return list;
    }

    /**
     * Needed after worlds are added to or removed from storage; otherwise both the name list and
     * cached prefix lists stay stale.
     */
    public static void resetWorldsCache(){
        worldsName = getWorldsNameWithoutCache();
        worldsByPrefix.clear();
    }

    public static String getWorldRandomListStartWith(String worldName){
        List<String> worlds = getWorldListStartWith(worldName);
        // Picks uniformly among the matches; with no match the list is empty and nextInt(0) throws
        // IllegalArgumentException.
        return worlds.get(ThreadLocalRandom.current().nextInt(worlds.size()));
    }

    public static List<String> getWorldsNameWithoutCache() {
        try {
            // Copies the loader's result into a mutable list; on IOException the trace is printed
            // and an empty list is returned, which makes every prefix lookup empty.
            return new ArrayList<>(slimeLoaderFile.listWorlds());
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

}
