/*
 * Spawns a fake player entity with a chosen skin through PacketEvents and shows it to players with
 * packets only. One of the create overloads must run first: it sets the entity id and the NPC,
 * then builds the rotation, head, metadata and tab-removal packets that every later view reuses.
 * The viewers set records who currently sees the NPC, and addViewer and removeViewer send spawn or
 * despawn when it changes. NPCManager's asynchronous timer drives those two calls, and
 * NPCListeners drops deleted profiles. Each view also schedules a tab-list removal after
 * removeTabDurationTick ticks.
 */
package fr.renrania.core.api.visual.npc;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.manager.protocol.ProtocolManager;
import com.github.retrooper.packetevents.protocol.entity.data.EntityData;
import com.github.retrooper.packetevents.protocol.entity.data.EntityDataTypes;
import com.github.retrooper.packetevents.protocol.npc.NPC;
import com.github.retrooper.packetevents.protocol.player.GameMode;
import com.github.retrooper.packetevents.protocol.player.TextureProperty;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.protocol.player.UserProfile;
import com.github.retrooper.packetevents.util.MojangAPIUtil;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityHeadLook;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityMetadata;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityRotation;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerPlayerInfo;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.configs.ConfigManager;
import fr.renrania.core.api.player.profile.PlayerProfile;

import io.github.retrooper.packetevents.util.SpigotConversionUtil;
import io.github.retrooper.packetevents.util.SpigotReflectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

@Getter
public class NPCBuilder {

    private NPC npc;
    /**
     * Generated in create; NPCListeners matches click packets against it, and every wrapper below
     * is addressed to it.
     */
    private int entityId;
    private String name;
    private Location location;
    @Setter
    private Consumer<PlayerProfile> clickAction = null;

    /**
     * A concurrent set because NPCManager's timer changes it off the main thread. add and remove
     * report whether the set changed, which lets addViewer and removeViewer skip duplicate spawns
     * or despawns.
     */
    protected final Set<PlayerProfile> viewers = ConcurrentHashMap.newKeySet();

    private final ProtocolManager protocolManager = PacketEvents.getAPI().getProtocolManager();
    /**
     * NPCManager's timer uses this as the distance for adding and removing viewers; it starts from
     * the NPC config.
     */
    @Setter
    private int rayonVisible = ConfigManager.getNpcConfig().getRayonVisible();
    /**
     * Delay in ticks between a view and its tab-list removal packet.
     */
    @Setter
    private int removeTabDurationTick = ConfigManager.getNpcConfig().getRemoveTabDurationTick();

    private final List<EntityData<?>> entityDatas = new ArrayList<>();
    /**
     * These are built once in create from the spawn location and resent unchanged on every view;
     * lookAtPlayer sends fresh packets instead of changing them.
     */
    private WrapperPlayServerEntityRotation wrapperPlayServerEntityRotation;
    private WrapperPlayServerEntityHeadLook wrapperPlayServerEntityHeadLook;
    private WrapperPlayServerEntityMetadata wrapperPlayServerEntityMetadata;
    private WrapperPlayServerPlayerInfo wrapperPlayServerPlayerInfo;

    /*
    Textures
     */
    public NPCBuilder create(String name, Location location, String texture, String signature) {
        this.name = name;
        this.location = location;
        UUID uuid;
        try {
            // The UUID of the named account becomes the profile UUID. Any exception logs a warning
            // and makes create return null, with name and location already set.
            uuid = MojangAPIUtil.requestPlayerUUID(name);
        }catch (final Exception e) {
            Bukkit.getLogger().warning("§cErreur: impossible de créer l'npc, pseudo invalide ou API Mojang inaccessible.");
            return null;
        }

        List<TextureProperty> textureProperties = new ArrayList<>();
        textureProperties.add(new TextureProperty("textures", texture, signature));

        entityId = SpigotReflectionUtil.generateEntityId();
        // The profile name is left empty and only the given textures property is attached.
        final NPC npc = new NPC(new UserProfile(uuid, "", textureProperties), entityId, GameMode.ADVENTURE, null, null, null, null);
        npc.setLocation(SpigotConversionUtil.fromBukkitLocation(location));
        this.npc = npc;

        // Metadata index 10 gets the byte with the seven low bits set (0x7F, or 127); it reaches
        // clients through the metadata wrapper.
        entityDatas.add(new EntityData<>(10, EntityDataTypes.BYTE, (byte) (0x01 | 0x02 | 0x04 | 0x08 | 0x10 | 0x20 | 0x40)));

        // This must come after entityId and npc are assigned, since each wrapper reads them; the
        // metadata wrapper is given entityDatas after it is filled.
        wrapperPlayServerEntityRotation = createWrapperPlayServerEntityRotation();
        wrapperPlayServerEntityHeadLook = createWrapperPlayServerEntityHeadLook();
        wrapperPlayServerEntityMetadata = createWrapperPlayServerEntityMetadata();
        wrapperPlayServerPlayerInfo = createWrapperPlayServerPlayerInfo();

        return this;
    }

    public NPCBuilder create(final Location location, final UUID uuid) {
        this.location = location;
        // Textures come from the given account, but the profile gets a random UUID rather than
        // that account's.
        final List<TextureProperty> textureProperties = MojangAPIUtil.requestPlayerTextureProperties(uuid);

        entityId = SpigotReflectionUtil.generateEntityId();
        final NPC npc = new NPC(new UserProfile(UUID.randomUUID(), "", textureProperties), entityId, GameMode.ADVENTURE, null, null, null, null);
        npc.setLocation(SpigotConversionUtil.fromBukkitLocation(location));
        this.npc = npc;
        entityDatas.add(new EntityData<>(10, EntityDataTypes.BYTE, (byte) (0x01 | 0x02 | 0x04 | 0x08 | 0x10 | 0x20 | 0x40)));
        wrapperPlayServerEntityRotation = createWrapperPlayServerEntityRotation();
        wrapperPlayServerEntityHeadLook = createWrapperPlayServerEntityHeadLook();
        wrapperPlayServerEntityMetadata = createWrapperPlayServerEntityMetadata();
        wrapperPlayServerPlayerInfo = createWrapperPlayServerPlayerInfo();

        return this;
    }

    public NPCBuilder create(final Location location, final String playerName) {
        this.location = location;
        // Two Mojang lookups run here, name to UUID and then UUID to textures; nothing is caught,
        // so any exception from them reaches the caller.
        final UUID uuid = MojangAPIUtil.requestPlayerUUID(playerName);
        final List<TextureProperty> textureProperties = MojangAPIUtil.requestPlayerTextureProperties(uuid);

        entityId = SpigotReflectionUtil.generateEntityId();
        final NPC npc = new NPC(new UserProfile(UUID.randomUUID(), "", textureProperties), entityId, GameMode.ADVENTURE, null, null, null, null);
        npc.setLocation(SpigotConversionUtil.fromBukkitLocation(location));
        this.npc = npc;

        entityDatas.add(new EntityData<>(10, EntityDataTypes.BYTE, (byte) (0x01 | 0x02 | 0x04 | 0x08 | 0x10 | 0x20 | 0x40)));
        wrapperPlayServerEntityRotation = createWrapperPlayServerEntityRotation();
        wrapperPlayServerEntityHeadLook = createWrapperPlayServerEntityHeadLook();
        wrapperPlayServerEntityMetadata = createWrapperPlayServerEntityMetadata();
        wrapperPlayServerPlayerInfo = createWrapperPlayServerPlayerInfo();
        return this;
    }

    public NPCBuilder onClick(final PlayerProfile playerProfile) {
        // With no click action set, a click is a no-op.
        if (getClickAction() == null) return this;
        getClickAction().accept(playerProfile);
        return this;
    }

    /**
     * Permet de regarder un joueur donné.
     * @param  player le joueur à regarder
     */
    public NPCBuilder lookAtPlayer(final Player player) {
        final User user = PacketEvents.getAPI().getPlayerManager().getUser(player);
        // Yaw and pitch of the line from the NPC to the player (both at the same eye height)
        final double dx = player.getLocation().getX() - location.getX();
        final double dy = player.getLocation().getY() - location.getY();
        final double dz = player.getLocation().getZ() - location.getZ();
        final float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        // Pitch is negative when the player stands higher: dy 2 over a horizontal distance of 2
        // gives -atan2(2, 2) = -45 degrees.
        final float pitch = (float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        // Sent only to this player, so each viewer can see the NPC face them; the stored rotation
        // wrappers are left unchanged.
        final WrapperPlayServerEntityRotation entityRotation = new WrapperPlayServerEntityRotation(entityId, yaw, pitch, true);
        protocolManager.sendPacket(user, entityRotation);

        final WrapperPlayServerEntityHeadLook headYaw = new WrapperPlayServerEntityHeadLook(entityId, yaw);
        protocolManager.sendPacket(user, headYaw);
        return this;
    }


    public void view(final User user) {
          // Spawns through the library NPC on the user's channel, then the stored packets set the
          // spawn rotation, head yaw and metadata; each packet is sent at once.
          npc.spawn(user.getChannel());
          protocolManager.sendPacket(user.getChannel(), wrapperPlayServerEntityRotation);
          protocolManager.sendPacket(user.getChannel(), wrapperPlayServerEntityHeadLook);
          protocolManager.sendPacket(user.getChannel(), wrapperPlayServerEntityMetadata);

        // The tab-list removal runs asynchronously removeTabDurationTick ticks later, not together
        // with the spawn.
        CCoreAPI.getScheduler().runTaskLaterAsynchronously(CCoreAPI.getPlugin(), () -> removeInTab(user), removeTabDurationTick);
    }

    public void view(final PlayerProfile playerProfile) {
        // Here the three packets are written through the profile and sent together by a single
        // flushPackets call.
        npc.spawn(playerProfile.getUser().getChannel());
        playerProfile.writePacket(wrapperPlayServerEntityRotation);
        playerProfile.writePacket(wrapperPlayServerEntityHeadLook);
        playerProfile.writePacket(wrapperPlayServerEntityMetadata);
        playerProfile.flushPackets();
        CCoreAPI.getScheduler().runTaskLaterAsynchronously(CCoreAPI.getPlugin(), () -> removeInTab(playerProfile), removeTabDurationTick);
    }

    public void addViewer(final PlayerProfile playerProfile) {
        // add returns false for a profile already in the set, so a repeat call sends nothing.
        if (!viewers.add(playerProfile)) return;
        view(playerProfile);
    }
    public void removeViewer(final PlayerProfile playerProfile) {
        // Only a profile that was a viewer gets a despawn; without a User it is still removed from
        // the set but no packet is sent.
        if (!viewers.remove(playerProfile)) return;
        final User user =  playerProfile.getUser();
        if (user == null) return;
        npc.despawn(user.getChannel());
    }

    public void removeViewerWithoutAction(@NotNull final PlayerProfile viewer) {
        // Sends nothing to the client; NPCListeners uses this when a profile is deleted.
        viewers.remove(viewer);
    }


    private void sendPacket(final PlayerProfile player, final PacketWrapper<?> wrapper) {

        final User user = player.getUser();
        if (user == null) return;

        protocolManager.sendPacket(user.getChannel(), wrapper);
    }

    public void removeInTab(final PlayerProfile playerProfile) {
        // Sends the REMOVE_PLAYER info wrapper, taking the NPC's entry off this player's list.
        playerProfile.sendPacket(wrapperPlayServerPlayerInfo);
    }

    public void removeInTab(final User user) {
        protocolManager.sendPacket(user.getChannel(), wrapperPlayServerPlayerInfo);
    }

    /**
     * Despawns for one user but leaves viewers as it is.
     */
    public void removeNpc(final User user) {
        npc.despawn(user.getChannel());
    }

    public void destroy() {
        // Despawns through the library NPC's despawnAll; NPCManager.removeNpc calls this before
        // dropping the builder from its list.
        npc.despawnAll();
    }

    public WrapperPlayServerEntityRotation createWrapperPlayServerEntityRotation() {
        // Uses the yaw and pitch of the location given to create, which create sets on the npc
        // just before building this.
        return new WrapperPlayServerEntityRotation(entityId, npc.getLocation().getYaw(), npc.getLocation().getPitch(), true);
    }

    public WrapperPlayServerEntityHeadLook createWrapperPlayServerEntityHeadLook() {
        return new WrapperPlayServerEntityHeadLook(entityId, npc.getLocation().getYaw());
    }

    public WrapperPlayServerEntityMetadata createWrapperPlayServerEntityMetadata() {
        return new WrapperPlayServerEntityMetadata(entityId, entityDatas);
    }

    public WrapperPlayServerPlayerInfo createWrapperPlayServerPlayerInfo() {
        // The REMOVE_PLAYER action with the NPC's legacy player-info data removes the tab entry;
        // it is not a despawn.
        return new WrapperPlayServerPlayerInfo(WrapperPlayServerPlayerInfo.Action.REMOVE_PLAYER, npc.getLegacyPlayerInfoData());
    }

}
