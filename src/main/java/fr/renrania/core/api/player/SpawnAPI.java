/*
 * Keeps one spawn Location in static state, loaded from and saved to a YAML file under
 * plugins/Core. loadSpawn must run first. It creates the file if it is missing and sets both the
 * config that saveSpawn writes to and the spawnpoint that the teleport and radius checks read. If
 * the world is unknown or any coordinate is absent, loading logs an error and leaves spawnpoint
 * unchanged.
 */
package fr.renrania.core.api.player;

import fr.renrania.core.api.CCoreAPIUtils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class SpawnAPI {

    static Location spawnpoint;

    /**
     * The path is relative and resolves against the server's working directory.
     */
    private static final File file = new File("plugins/Core/spawn.yml");
    private static FileConfiguration config;
    private static final Logger logger = Bukkit.getLogger();

    public static void loadSpawn() {
        if (!file.exists()) {
            try {
                // createNewFile needs the plugins/Core folder to exist; if it fails, the method
                // returns before config is assigned.
                file.createNewFile();
                logger.info("Fichier spawn.yml créé avec succès.");
            } catch (IOException e) {
                logger.severe("Erreur lors de la création du fichier de configuration du spawn !");
                return;
            }
        }

        config = YamlConfiguration.loadConfiguration(file);

        if (config.contains("spawn")) {
            String worldName = config.getString("spawn.world");
            // The world is checked before the coordinates, so a spawn in an unloaded world is
            // rejected even when all its values are present.
            if (worldName == null || Bukkit.getWorld(worldName) == null) {
                logger.severe("Le monde spécifié pour le spawn est invalide ou manquant !");
                return;
            }

            if (!config.contains("spawn.x") || !config.contains("spawn.y") || !config.contains("spawn.z")
                    || !config.contains("spawn.yaw") || !config.contains("spawn.pitch")) {
                logger.severe("Le fichier spawn.yml est incomplet, certaines valeurs manquent !");
                return;
            }

            double x = config.getDouble("spawn.x");
            double y = config.getDouble("spawn.y");
            double z = config.getDouble("spawn.z");
            // Yaw and pitch are read as doubles and narrowed to float to fit the Location
            // constructor.
            float yaw = (float) config.getDouble("spawn.yaw");
            float pitch = (float) config.getDouble("spawn.pitch");

            spawnpoint = new Location(Bukkit.getWorld(worldName), x, y, z, yaw, pitch);
            logger.info("Spawn chargé avec succès.");
        } else {
            logger.severe("Aucun spawn n'a été configuré dans le fichier spawn.yml !");
        }
    }

    public static void saveSpawn(Location location) {
        if (location == null) {
            logger.warning("Le spawn est null, impossible d'enregistrer !");
            return;
        }

        // spawnpoint is replaced before saving, so a failed write still leaves the new location in
        // memory.
        spawnpoint = location;
        config.set("spawn.x", spawnpoint.getX());
        config.set("spawn.y", spawnpoint.getY());
        config.set("spawn.z", spawnpoint.getZ());
        config.set("spawn.world", spawnpoint.getWorld().getName());
        config.set("spawn.yaw", spawnpoint.getYaw());
        config.set("spawn.pitch", spawnpoint.getPitch());

        try {
            config.save(file);
            logger.info("Le spawn a été enregistré avec succès !");
        } catch (IOException e) {
            logger.severe("Erreur lors de l'enregistrement du spawn !");
        }
    }

    public static void teleportToSpawn(Player player) {
        if (spawnpoint == null) {
            player.sendMessage("§cAucun spawn n'a été configuré !");
            return;
        }

        player.teleport(spawnpoint);
    }

    public static boolean isInSpawn(Player player) {
        Location playerLocation = player.getLocation();
        // The world check comes before distance because Location.distance throws when the two
        // worlds differ.
        if (spawnpoint == null || playerLocation.getWorld() != spawnpoint.getWorld()) {
            return false;
        }

        // A player in another world than the spawn is not in it. The radius is strictly under 10
        // blocks.
        double distance = playerLocation.distance(spawnpoint);
        // Distance includes height, so a player standing 9 blocks straight above the spawn still
        // counts as inside.
        return distance < 10;
    }

    public static void verifyRadiusOfPlayer(Player target) {
        // Nothing is sent when no spawn is set or the player is inside the radius; otherwise the
        // checked player receives the notice.
        if (spawnpoint == null || isInSpawn(target)) {
            return;
        }
        target.getPlayer().sendMessage(CCoreAPIUtils.getPrefix() + "Le joueur n'est pas dans un radius du spawn.");
    }
}
