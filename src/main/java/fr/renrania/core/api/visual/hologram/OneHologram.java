/*
 * Keeps one armor stand that exists only as packets, for a set of Bukkit players, with a spawned
 * flag that decides whether packets go out. Viewers can be added before spawning; spawn then sends
 * them the spawn and metadata packets through refresh. Despawn sends a destroy packet but keeps
 * the viewer set, so a later spawn shows the stand again. Packets are built on demand from the
 * current location.
 */
package fr.renrania.core.api.visual.hologram;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.protocol.entity.data.EntityData;
import com.github.retrooper.packetevents.protocol.entity.type.EntityTypes;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.protocol.world.Location;
import com.github.retrooper.packetevents.util.Vector3d;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerDestroyEntities;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityMetadata;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityTeleport;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerSpawnEntity;

import fr.renrania.core.api.player.profile.PlayerProfile;

import io.github.retrooper.packetevents.util.SpigotConversionUtil;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

@Getter
public class OneHologram {

    private final UUID uuid;
    private final int entityId;
    private final List<EntityData<?>> metaData;
    protected Location location;
    protected org.bukkit.Location bukkitLocation;
    /**
     * Concurrent set, so sendPacketToViewers can iterate it while another thread adds or removes a
     * player without a ConcurrentModificationException.
     */
    protected final Set<Player> viewers;
    /**
     * Set by spawn and cleared by despawn; while it is false, refresh, teleport, addViewer and
     * sendViewver send nothing.
     */
    private boolean spawned;

    @Setter
    private Consumer<PlayerProfile> clickAction = null;

    public OneHologram(int entityId, UUID uuid, List<EntityData<?>> metaData) {
        this.entityId = entityId;
        this.uuid = uuid;
        this.metaData = metaData;
        this.spawned = false;
        this.viewers = ConcurrentHashMap.newKeySet();
        this.location = new Location(0,0,0,0, 0);
    }

    public OneHologram(int entityId, UUID uuid, List<EntityData<?>> metaData, Location location, org.bukkit.Location bukkitLocation) {
        this(entityId, uuid, metaData);
        this.location = location;
        this.bukkitLocation = bukkitLocation;
    }


    /**
     * Returns false without moving the stand if it is already spawned.
     */
    public boolean spawn(Location location) {
        if(spawned) return false;
        this.location = location;
        spawned = true;
        refresh();
        return true;
    }

    public boolean spawn() {
        if(spawned) return false;
        // The first constructor starts the location at the origin, so this only fails after null
        // was passed to setLocation or to the second constructor.
        if(this.location == null) return false;
        spawned = true;
        refresh();
        return true;
    }

    /**
     * Sends no packet and leaves bukkitLocation as it was; the new position only shows up in spawn
     * packets built afterwards.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public void remove() {
        this.despawn();
    }

    public void onClick(PlayerProfile playerProfile) {
        if(this.getClickAction() == null) return;
        this.getClickAction().accept(playerProfile);
    }

    /**
     * A second call sends nothing because the flag is already false.
     */
    public void despawn() {
        if(!isSpawned()) return;
        spawned = false;

        sendPacketToViewers(
                new WrapperPlayServerDestroyEntities(entityId)
        );
    }

    /**
     * Does nothing while not spawned, so the stored location also stays unchanged then.
     */
    public void teleport(@NotNull Location location, boolean onGround, World world) {
        if(!spawned) return;
        this.location = location;
        this.bukkitLocation = SpigotConversionUtil.toBukkitLocation(world, location);

        sendPacketToViewers(
                new WrapperPlayServerEntityTeleport(this.entityId, location.getPosition(), location.getYaw(), location.getPitch(), onGround)
        );
    }

    public void teleport(@NotNull Location location, World world) {
        this.teleport(location, false, world);
    }

    /**
     * A duplicate add sends nothing; before spawn the player is only recorded and gets the stand
     * when spawn runs.
     */
    public void addViewer(Player player) {
        if(!this.viewers.add(player)) return;
        if(!spawned) return;

        sendPacket(player, createHologramPacket());
        sendPacket(player, createMetadataHologramPacket());
    }

    /**
     * The destroy packet goes out even when the stand is not spawned, as long as the player was in
     * the set.
     */
    public void removeViewer(Player player) {
        if(!this.viewers.remove(player)) return;

        sendPacket(
                player,
                new WrapperPlayServerDestroyEntities(this.entityId)
        );
    }

    /**
     * Built fresh on each call, with yaw used for both body and head, data 0 and zero velocity.
     */
    public WrapperPlayServerSpawnEntity createHologramPacket() {
        return new WrapperPlayServerSpawnEntity(
                entityId,
                Optional.of(uuid),
                EntityTypes.ARMOR_STAND,
                this.location.getPosition(),
                this.location.getPitch(),
                this.location.getYaw(),
                this.location.getYaw(),
                0,
                Optional.of(new Vector3d(0,0,0))
        );
    }

    public WrapperPlayServerEntityMetadata createMetadataHologramPacket() {
        return new WrapperPlayServerEntityMetadata(this.entityId, this.metaData);
    }

    /**
     * Shows the stand to a player without adding them to the set, so later teleports and despawns
     * skip that player.
     */
    public void sendViewver(Player player) {
        if(!spawned) return;
        this.sendPacket(player, this.createHologramPacket());
        this.sendPacket(player, this.createMetadataHologramPacket());
    }

    public void refresh() {
        if(!spawned) return;

        sendPacketToViewers(this.createHologramPacket());
        sendPacketToViewers(this.createMetadataHologramPacket());
    }

    public void sendPacketToViewers(PacketWrapper<?> packet) {
        for (Player viewer : getViewers()) {
            sendPacket(viewer, packet);
        }
    }


    /**
     * Finds the player's PacketEvents user; a null packet or a player without a user is skipped.
     */
    private static void sendPacket(Player player, PacketWrapper<?> wrapper) {
        if (wrapper == null) return;

        User user = PacketEvents.getAPI().getPlayerManager().getUser(player);
        if (user == null) return;

        user.sendPacket(wrapper);
    }

    private static void sendPacket(PlayerProfile player, PacketWrapper<?> wrapper) {
        if (wrapper == null) return;

        User user = player.getUser();
        if(user == null) return;

        user.sendPacket(wrapper);
    }

}
