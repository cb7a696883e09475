/*
 * Describes hologram.yml: a visibility radius and loop period shared by all holograms, plus a map
 * of entries that ConfigManager turns into HologramBuilder objects. Each entry stores its text
 * lines, a region name, a world and x, y, z coordinates. The loader registers and removes each
 * entry by its name field, not by its map key.
 */
package fr.renrania.core.api.configs;

import eu.okaeri.configs.OkaeriConfig;
import eu.okaeri.configs.annotation.Comment;
import eu.okaeri.configs.annotation.Header;
import eu.okaeri.configs.annotation.Headers;

import fr.renrania.core.api.utils.math.RandomStringUtils;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.Location;

@Headers({
        @Header("##################################################################"),
        @Header("#                                                                #"),
        @Header("# Configuration pour les hologrames #"),
        @Header("#                                                                #"),
        @Header("##################################################################")
})
public class HologramConfig extends OkaeriConfig {

    @Comment("Jusqu'a combien de block de rayon sont visibles par défauts les hologrammes")
    @Getter
    private int rayonVisible = 40;

    @Comment("Durée de la boucle de vision en tick des hologrammes, à utiliser avec précaution !")
    @Getter
    private int rayonLoopDurationTickVisible = 50;

    @Comment("Liste des hologrammes")
    @Getter
    private ConcurrentHashMap<String, HologramObject> list = new ConcurrentHashMap<>();

    public static class HologramObject extends OkaeriConfig {

        @Setter
        @Getter
        private String name = "default-name-" + RandomStringUtils.generate(10);
        @Setter
        @Getter
        private String region = "default";
        @Setter
        @Getter
        private LinkedList<String> holograms = new LinkedList<>();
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

        /**
         * Copies the coordinates and world name from the location. The region stays default, and
         * location.getWorld() must not be null.
         */
        public HologramObject(String name, LinkedList<String> holograms, Location location) {
            setName(name);
            setHolograms(holograms);
            setX(location.getX());
            setY(location.getY());
            setZ(location.getZ());
            setWorld(location.getWorld().getName());
        }
    }

}
