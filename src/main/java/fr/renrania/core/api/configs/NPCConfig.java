/*
 * Describes npc.yml: a display radius, loop period and tablist removal delay for NPCs, plus a map
 * of NPC entries that ConfigManager.loadNpcs and unloadNpcs read. Each entry gives a name, region,
 * world, position with yaw and pitch, skin texture and signature strings, and optional hologram
 * lines shown above the NPC.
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

import org.bukkit.Bukkit;

@Headers({
        @Header("##################################################################"),
        @Header("#                                                                #"),
        @Header("# Configuration pour les npc #"),
        @Header("#                                                                #"),
        @Header("##################################################################")
})
public class NPCConfig extends OkaeriConfig {

    @Comment("Jusqu'a combien de block de rayon sont visibles par défauts les NPC")
    @Getter
    private int rayonVisible = 40;

    @Comment("Durée de la boucle de vision en tick des hologrammes, à utiliser avec précaution !")
    @Getter
    private int rayonLoopDurationTickVisible = 50;

    @Comment("Délai en tick à partir de combien de temps disparait le NPC dans la tablist")
    @Getter
    private int removeTabDurationTick = 20;

    @Comment("Liste des npc")
    @Getter
    private ConcurrentHashMap<String, NPCObject> list = new ConcurrentHashMap<>();

    // No setters or constructor are declared, so entries get their values only when the library
    // loads npc.yml.
    public static class NPCObject extends OkaeriConfig {

        @Getter
        private String name = "default-name-" + RandomStringUtils.generate(10);
        @Getter
        private String region = "default";
        /**
         * A non-empty list makes loadNpcs add a second hologram named npc-<name> above this NPC.
         */
        @Getter
        private LinkedList<String> holograms = new LinkedList<>();
        @Getter
        private String world = Bukkit.getWorlds().get(0).getName();
        /**
         * Both are passed unchanged to NPCBuilder.create, and both default to empty strings.
         */
        @Getter
        private String textures = "";
        @Getter
        private String signature = "";
        @Getter
        private double x = 0;
        @Getter
        private double y = 0;
        @Getter
        private double z = 0;
        /**
         * Used only for the NPC location. The holograms take the same location raised on the y
         * axis.
         */
        @Getter
        private float yaw = 0f;
        @Getter
        public float pitch = 0f;

    }

}
