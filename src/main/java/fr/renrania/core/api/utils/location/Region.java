/*
 * A named location with a radius and a set of viewing player profiles. Adding or removing a viewer
 * forwards the change to every hologram and NPC builder in the region's lists. Builders appended
 * to those lists later are not sent the viewers already present.
 */
package fr.renrania.core.api.utils.location;

import fr.renrania.core.api.player.profile.PlayerProfile;
import fr.renrania.core.api.visual.hologram.HologramBuilder;
import fr.renrania.core.api.visual.npc.NPCBuilder;

import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;
import org.jetbrains.annotations.NotNull;

@Getter
public class Region {

    private Location bukkitLocation;
    private final String name;

    /**
     * A concurrent key set made in the constructor, so the async region timer and event listeners
     * can change it at the same time. Membership alone decides whether addViewer and removeViewer
     * do anything.
     */
    protected final Set<PlayerProfile> viewers;

    @Setter
    private int rayon;

    public LinkedList<HologramBuilder> hologramsBuilders = new LinkedList<>();
    public LinkedList<NPCBuilder> npcBuilders = new LinkedList<>();

    public Region(String name, Location location, int rayon){
        this.name = name;
        this.bukkitLocation = location;
        this.rayon = rayon;

        viewers = ConcurrentHashMap.newKeySet();
    }

    public void addViewer(@NotNull PlayerProfile viewer){
        // A duplicate add returns here, so each builder gets a given viewer once until it is
        // removed.
        if(!this.viewers.add(viewer))
            return;

        for(HologramBuilder hologramBuilder : this.hologramsBuilders){
            hologramBuilder.addViewer(viewer);
        }

        for(NPCBuilder npcBuilder : this.npcBuilders){
            npcBuilder.addViewer(viewer);
        }
    }

    public void removeViewer(@NotNull PlayerProfile viewer){
        // A profile that is not a viewer returns here, so builders never get a remove for someone
        // they were never given.
        if(!this.viewers.remove(viewer))
            return;

        for(HologramBuilder hologramBuilder : this.hologramsBuilders){
            hologramBuilder.removeViewer(viewer);
        }

        for(NPCBuilder npcBuilder : this.npcBuilders){
            npcBuilder.removeViewer(viewer);
        }
    }

    /**
     * Drops the profile from the set without calling any builder, for when the profile itself is
     * being deleted.
     */
    public void removeViewerWithoutAction(@NotNull PlayerProfile viewer){
        this.viewers.remove(viewer);
    }

}
