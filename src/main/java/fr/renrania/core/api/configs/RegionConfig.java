/*
 * Describes region.yml: the period of the loop that checks whether a player is inside a region,
 * and a map of region entries that ConfigManager.loadRegions turns into Region objects. Regions
 * are registered under their name field, which holograms and NPCs refer to through their own
 * region setting.
 */
package fr.renrania.core.api.configs;

import eu.okaeri.configs.OkaeriConfig;
import eu.okaeri.configs.annotation.Comment;
import eu.okaeri.configs.annotation.Header;
import eu.okaeri.configs.annotation.Headers;

import fr.renrania.core.api.utils.math.RandomStringUtils;

import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.Location;

@Headers({
        @Header("##################################################################"),
        @Header("#                                                                #"),
        @Header("# Configuration pour les régions #"),
        @Header("#                                                                #"),
        @Header("##################################################################")
})
public class RegionConfig extends OkaeriConfig {

    @Comment("Durée de la boucle pour savoir si t'es à l'intérieur d'une région, à utiliser avec précaution !")
    @Getter
    private int rayonLoopDuration = 50;

    @Comment("Liste des régions")
    @Getter
    private ConcurrentHashMap<String, RegionObject> list = new ConcurrentHashMap<>();

    public static class RegionObject extends OkaeriConfig {

        @Setter
        @Getter
        private String name = "default-name-" + RandomStringUtils.generate(10);
        @Setter
        @Getter
        private String world = Bukkit.getWorlds().get(0).getName();
        @Setter
        @Getter
        private double x = 0;
        @Setter
        @Getter
        private double y = 0;
        @Setter
        @Getter
        private double z = 0;
        @Setter
        @Getter
        private int rayon = 50;

        /**
         * Copies x, y, z and the world name from the location, so location.getWorld() must not be
         * null.
         */
        public RegionObject(String name, Location location, int rayon) {
            setName(name);
            setX(location.getX());
            setY(location.getY());
            setZ(location.getZ());
            setWorld(location.getWorld().getName());
            setRayon(rayon);
        }
    }
}
