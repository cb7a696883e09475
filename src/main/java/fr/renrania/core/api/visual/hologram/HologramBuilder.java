package fr.renrania.core.api.visual.hologram;

import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.protocol.world.Location;

import fr.renrania.core.api.configs.ConfigManager;
import fr.renrania.core.api.player.profile.PlayerProfile;

import io.github.retrooper.packetevents.util.SpigotConversionUtil;
import io.github.retrooper.packetevents.util.SpigotReflectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.Setter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lines are keyed by insertion count, and blank lines are stored as null entries so they still
 * take up a row. The viewers set is the set of profiles that receive every later packet.
 */
@Getter
public class HologramBuilder {

    /**
     * Geographical location of the stand
     */
    private Location location;

    /**
     * Geographical location of the stand (bukkit version)
     */
    private org.bukkit.Location bukkitLocation;

    /**
     * List of Stand's Hologram / Amount of lines in the hologram
     */
    private final LinkedHashMap<Integer, HologramEntity> lines = new LinkedHashMap<>();

    /**
     * Base height offset of the stand
     */
    private final float markerOffset = -0.40625F;

    /**
     * Hologram name, used to find the hologram
     */
    private final String name;

    /**
     * Player visualisation list of {@link PlayerProfile}
     */
    protected final Set<PlayerProfile> viewers;

    /**
     * Player visualisation rayon and rayon check to remove displayed hologram (hologram.yml's
     * rayonVisible unless set)
     */
    @Setter
    private int rayonVisible = ConfigManager.getHologramConfig().getRayonVisible();

    /**
     * Hologram size count
     */
    private int size = 0;

    /**
     * Hologram Builder, Set my custom instruction like SetLine,RemoveLine
     *
     * @param name can't be null
     */
    public HologramBuilder(String name, org.bukkit.Location loc) {
        this.name = name;
        this.location = SpigotConversionUtil.fromBukkitLocation(loc);
        this.bukkitLocation = loc;
        // This is a concurrent set because HologramManager's asynchronous timer adds and removes
        // viewers while other code iterates it.
        this.viewers = ConcurrentHashMap.newKeySet();
    }

    /**
     * Strings are added in order. A null or empty string becomes a blank spacer line.
     */
    public HologramBuilder(String name, org.bukkit.Location loc, List<String> lines) {
        this(name, loc);
        for (String line : lines) {
            this.addLine(line);
        }
    }


    /**
     * Show the hologram lines to the player without adding them to the viewers
     *
     * @param viewer player profile to show, can't be null
     */
    public HologramBuilder showViewer(@NotNull PlayerProfile viewer) {
        // The profile is not recorded, so later teleport, hide or removeLine packets never reach
        // it.
        for (HologramEntity line : lines.values()) {
            if (line == null) continue; // blank spacer line
            line.view(viewer);
        }

        return this;
    }

    /**
     * Add the player to the viewers and show them the hologram lines if they weren't already a viewer,
     * to remove the player from the viewers without action please use {@link #removeViewerWithoutAction(PlayerProfile)}
     *
     * @param viewer player profile to add, can't be null
     */
    public void addViewer(@NotNull PlayerProfile viewer) {
        // add returns false for a profile already viewing, so spawn packets go out only once per
        // stay in range.
        if (!this.viewers.add(viewer)) return;

        for (HologramEntity line : lines.values()) {
            if (line == null) continue; // blank spacer line
            line.view(viewer);
        }
    }

    /**
     * Remove the player from the viewers and hide the hologram lines from them
     *
     * @param viewer player profile to remove, can't be null
     */
    public void removeViewer(@NotNull PlayerProfile viewer) {
        if (!this.viewers.remove(viewer)) return; // If the viewer wasn't a viewer there is nothing to hide

        // The profile has already left the set before this check, so a profile without a user is
        // dropped and no destroy packets are sent.
        User user = viewer.getUser();
        if (user == null) return;

        for (HologramEntity line : lines.values()) {
            if (line == null) continue; // blank spacer line
            line.unView(viewer);
        }
    }

    /**
     * Remove the player from the viewers without action done after
     *
     * @param viewer player profile to remove, can't be null
     */
    public void removeViewerWithoutAction(@NotNull PlayerProfile viewer) {
        this.viewers.remove(viewer);
    }

    /**
     * Show all the lines of the hologram to the all virtual user
     */
    public HologramBuilder show() {
        // Each line's spawn packet still holds its construction position. The teleport below then
        // moves every line to the current layout.
        for (HologramEntity line : lines.values()) {
            if (line == null) continue; // blank spacer line
            for (PlayerProfile player : this.getViewers()) {
                line.view(player);
            }
        }
        this.teleport(this.location);
        return this;
    }

    /**
     * Hide the hologram from every player in the viewer list
     */
    public HologramBuilder hide() {
        for (HologramEntity line : lines.values()) {
            if (line == null) continue; // blank spacer line
            for (PlayerProfile player : this.getViewers()) {
                line.unView(player);
            }
        }
        return this;
    }

    /**
     * Moves the hologram to another geographical position
     *
     * @param location new hologram location
     */
    public HologramBuilder teleport(Location location) {
        this.location = location;
        this.bukkitLocation = SpigotConversionUtil.toBukkitLocation(this.bukkitLocation.getWorld(), location);


        Collection<User> users = new ArrayList<>();
        for (PlayerProfile playerProfile : this.getViewers()) {
            User user = playerProfile.getUser();
            if (user == null) continue;
            users.add(user);
        }

        // Line 0 stays on top and each key is 0.40625 lower, as setLine places them. For example,
        // three lines at y=64 put key 0 at 64, key 1 at 63.59375 and key 2 at 63.1875. Blank lines
        // and absent keys still take up a row.
        for (int i = 0; i < this.size; i++) {
            HologramEntity line = this.lines.get(i);

            if (line == null) continue;

            Location lineLocation = new Location(location.getX(), location.getY() + i * this.markerOffset, location.getZ(), location.getYaw(), location.getPitch());

            // Positions go to every recorded viewer, including profiles without a user. Each line
            // handles those itself.
            line.teleport(lineLocation, false, this.bukkitLocation.getWorld(), this.viewers);

        }

        return this;
    }

    /**
     * Add the line to lines
     *
     * @param index to set the line
     * @param text  Text to set, null or empty String for nothing
     */
    public HologramBuilder setLine(int index, @Nullable String text) {

        // No entity and no packets are created for blank text, but the count still advances so the
        // row is kept.
        if (text == null || text.equals("")) {
            this.lines.put(this.size, null);
            this.size++;
            return this;
        }

        // Each line gets its own entity id, and the click listener matches interactions against
        // it.
        int entityId = SpigotReflectionUtil.generateEntityId();

        // The constructor immediately sends spawn and metadata to the current viewers. The
        // starting height is y + index * -0.40625, so index 2 at y=64 gives 63.1875.
        HologramEntity line = new HologramEntity(
                text,
                entityId,
                UUID.randomUUID(),
                new HologramEntityData(text).getEntityDatas(),
                new Location(this.location.getX(), this.location.getY() + index * this.markerOffset, this.location.getZ(), this.location.getYaw(), this.location.getPitch()),
                this.bukkitLocation,
                this.getViewers()
        );


        // The key is the running count, not index. index only sets the starting height.
        this.lines.put(this.size, line);
        this.size++;

        return this;
    }

    /**
     * Get a hologram entity by the index of the line
     *
     * @param index index of the line
     * @return hologram entity, null if not exist
     */
    public HologramEntity getLine(int index) {
        // Returns null both for blank lines and for keys that are not present.
        return this.lines.get(index);
    }

    /**
     * Remove a line by the text
     *
     * @param text text of the line
     */
    public HologramBuilder removeLine(String text) {
        // Only the first line with matching text is removed. The map is changed during iteration,
        // so the break right after is needed to avoid a ConcurrentModificationException.
        for (Map.Entry<Integer, HologramEntity> entry : this.getLines().entrySet()) {
            HologramEntity line = entry.getValue();
            if(line != null && line.getLineText().equals(text)) {
                for (PlayerProfile player : this.getViewers()) {
                    line.unView(player);
                }
                this.getLines().remove(entry.getKey());
                break;
            }
        }

        // This re-sends positions so the remaining lines are laid out again.
        this.teleport(this.getLocation());

        return this;

    }

    /**
     * Add a line at the end, an empty line if text is null or empty
     *
     * @param text Text to set
     */
    public void addLine(@Nullable String text) {
        // With no removals, size() equals the next key.
        setLine(lines.size(), text);
    }

}
