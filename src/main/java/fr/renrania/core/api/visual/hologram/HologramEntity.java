package fr.renrania.core.api.visual.hologram;

import com.github.retrooper.packetevents.protocol.entity.data.EntityData;
import com.github.retrooper.packetevents.protocol.entity.type.EntityTypes;
import com.github.retrooper.packetevents.protocol.world.Location;
import com.github.retrooper.packetevents.util.Vector3d;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerDestroyEntities;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityMetadata;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityTeleport;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerSpawnEntity;

import fr.renrania.core.api.player.profile.PlayerProfile;

import io.github.retrooper.packetevents.util.SpigotConversionUtil;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.World;
import org.jetbrains.annotations.NotNull;

/**
 * Each line of {@link HologramBuilder} is represented by this class
 * An hologram is a Marker-armorstand with showcustomname active and the name is the asked text
 */
@Getter
public class HologramEntity {

    /** Unique uuid for packet */
    private final UUID uuid;

    /** Unique entityID for packet */
    private final int entityId;

    /** MetaData for armor stand hologram see {@link HologramEntityData} for more details */
    private final List<EntityData<?>> metaData;

    /** Text of the line of the hologram */
    private final String lineText;

    /** Packet in which represent the creation of the hologram, at its current location */
    private WrapperPlayServerSpawnEntity wrapperPlayServerSpawnEntity;

    /** Packet in which represent the metadata update of the hologram */
    private final WrapperPlayServerEntityMetadata wrapperPlayServerEntityMetadata;

    /** Packet in which represent the destroy of the hologram */
    private final WrapperPlayServerDestroyEntities wrapperPlayServerDestroyMetadata;

    /** Geographical location of the stand */
    protected Location location;

    /** Geographical location of the stand (bukkit version) */
    protected org.bukkit.Location bukkitLocation;

    /** Consumer to send a action when the player right-click the hologram line */
    @Setter
    private Consumer<PlayerProfile> clickAction = null;

    /**
     * Hologram Entity constructor
     * @param text Text of the line
     * @param entityId Unique integer for packet, need be count with the pattern of Minecraft entityId
     * @param uuid unique ID for packet
     * @param metaData MetaData of armor stand, see {@link HologramEntityData} for more details
     * @param location Location of the hologram
     * @param bukkitLocation Location of the hologram (bukkit version)
     * @param playerProfiles Player profiles in which the entity will send
     */
    public HologramEntity(String text, int entityId, UUID uuid, List<EntityData<?>> metaData, Location location, org.bukkit.Location bukkitLocation, Collection<PlayerProfile> playerProfiles) {
        // These fields must be set before the packets below are built, because the builders read
        // entityId, uuid, location and metaData.
        this.entityId = entityId;
        this.uuid = uuid;
        this.metaData = metaData;
        this.location = location;
        this.bukkitLocation = bukkitLocation;

        // The three packets are built once and reused; the spawn packet is built again whenever
        // the location changes, so view() shows the current position.
        this.wrapperPlayServerSpawnEntity = this.createHologramPacket();
        this.wrapperPlayServerEntityMetadata = this.createMetadataHologramPacket();
        this.wrapperPlayServerDestroyMetadata = this.createDestroyPacket();
        this.lineText = text;

        // The packets are queued and then flushed together, so metadata arrives with the spawn.
        for(PlayerProfile playerProfile : playerProfiles) {
            playerProfile.writePacket(this.wrapperPlayServerSpawnEntity);
            playerProfile.writePacket(this.wrapperPlayServerEntityMetadata);

            playerProfile.flushPackets();
        }

    }

    /**
     * Set the location of the hologram
     * @param location not null
     */
    public void setLocation(@NotNull Location location) {
        this.location = location;
        this.bukkitLocation = SpigotConversionUtil.toBukkitLocation(this.bukkitLocation.getWorld(), location);
        this.wrapperPlayServerSpawnEntity = this.createHologramPacket();
    }

    /**
     * A click with no action set is ignored.
     */
    public void onClick(@NotNull PlayerProfile playerProfile) {
        if(this.getClickAction() == null) return;
        this.getClickAction().accept(playerProfile);
    }

    /**
     * Teleport the hologram in another location
     * @param location set location
     * @param onGround check if entity is on ground
     * @param users players to refresh location
     */
    public void teleport(@NotNull Location location, boolean onGround, @NotNull World world, @NotNull Collection<PlayerProfile> users) {
        this.location = location;
        // The Bukkit copy is rebuilt from the given world so both locations stay in step.
        this.bukkitLocation = SpigotConversionUtil.toBukkitLocation(world, location);
        this.wrapperPlayServerSpawnEntity = this.createHologramPacket();

        for(PlayerProfile playerProfile : users) {
            playerProfile.sendPacket(
                    new WrapperPlayServerEntityTeleport(this.entityId, location.getPosition(), location.getYaw(), location.getPitch(), onGround)
            );
        }
    }

    /**
     * Teleport the hologram in another location
     * @param location set location
     * @param users players to refresh location
     */
    public void teleport(@NotNull Location location, @NotNull World world, @NotNull Collection<PlayerProfile> users) {
        this.teleport(location, false, world, users);
    }

    /**
     * Run packet to show the hologram to the user
     * @param player player to show
     */
    public void view(@NotNull PlayerProfile player) {
        // Both packets are written before a single flush.
        player.writePacket(this.wrapperPlayServerSpawnEntity);
        player.writePacket(this.wrapperPlayServerEntityMetadata);
        player.flushPackets();
    }

    /**
     * Run packet to hide the armor stand
     * @param player player to unview
     */
    public void unView(@NotNull PlayerProfile player) {
        // The same destroy packet instance is sent to every player.
        player.sendPacket(this.wrapperPlayServerDestroyMetadata);
    }


    /**
     * Create the packet to spawn a hologram line
     * @return packet
     */
    private WrapperPlayServerSpawnEntity createHologramPacket() {
        // This spawns an armor stand with pitch, yaw and head yaw, data 0 and zero velocity.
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

    /**
     * Create the packet to modify the metadata of the entity
     *  @return metadata
     */
    private WrapperPlayServerEntityMetadata createMetadataHologramPacket() {
        return new WrapperPlayServerEntityMetadata(this.entityId, this.metaData);
    }

    /**
     * Create the packet to destroy the stand
     */
    private WrapperPlayServerDestroyEntities createDestroyPacket() {
        return new WrapperPlayServerDestroyEntities(this.entityId);
    }

}
