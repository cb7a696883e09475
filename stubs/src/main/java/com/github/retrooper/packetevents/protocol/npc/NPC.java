// Stand-in for PacketEvents (com.github.retrooper.packetevents.protocol.npc.NPC): a packet-only
// player NPC. spawn(channel) sends what a client needs to see a player entity (player-info add,
// spawn, head look) on that channel and remembers the channel; despawn(channel) sends the destroy
// and player-info removal there.
package com.github.retrooper.packetevents.protocol.npc;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.protocol.entity.type.EntityTypes;
import com.github.retrooper.packetevents.protocol.player.GameMode;
import com.github.retrooper.packetevents.protocol.player.UserProfile;
import com.github.retrooper.packetevents.protocol.world.Location;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerDestroyEntities;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityHeadLook;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerPlayerInfo;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerSpawnEntity;

import java.util.ArrayList;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

public class NPC {

    private final UserProfile profile;
    private final int id;
    private final GameMode gameMode;
    private final Component tabName;
    private final NamedTextColor nameColor;
    private final Component prefixName;
    private final Component suffixName;
    private final Set<Object> channels = ConcurrentHashMap.newKeySet();
    private Location location = new Location(0, 0, 0, 0f, 0f);

    public NPC(UserProfile profile, int entityId, GameMode gameMode, Component tabName, NamedTextColor nameColor,
               Component prefixName, Component suffixName) {
        this.profile = profile;
        this.id = entityId;
        this.gameMode = gameMode;
        this.tabName = tabName;
        this.nameColor = nameColor;
        this.prefixName = prefixName;
        this.suffixName = suffixName;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public WrapperPlayServerPlayerInfo.PlayerData getLegacyPlayerInfoData() {
        return new WrapperPlayServerPlayerInfo.PlayerData(tabName, profile, gameMode, 0);
    }

    public void spawn(Object channel) {
        channels.add(channel);
        send(channel, new WrapperPlayServerPlayerInfo(WrapperPlayServerPlayerInfo.Action.ADD_PLAYER, getLegacyPlayerInfoData()));
        send(channel, new WrapperPlayServerSpawnEntity(id, Optional.of(profile.getUUID()), EntityTypes.PLAYER,
                location.getPosition(), location.getPitch(), location.getYaw(), location.getYaw(), 0, Optional.empty()));
        send(channel, new WrapperPlayServerEntityHeadLook(id, location.getYaw()));
    }

    /** Does nothing on a channel the NPC was not spawned on. */
    public void despawn(Object channel) {
        if (!channels.remove(channel)) return;
        send(channel, new WrapperPlayServerDestroyEntities(id));
        send(channel, new WrapperPlayServerPlayerInfo(WrapperPlayServerPlayerInfo.Action.REMOVE_PLAYER, getLegacyPlayerInfoData()));
    }

    public void despawnAll() {
        for (Object channel : new ArrayList<>(channels)) {
            despawn(channel);
        }
    }

    private static void send(Object channel, PacketWrapper<?> wrapper) {
        PacketEvents.getAPI().getProtocolManager().sendPacket(channel, wrapper);
    }
}
