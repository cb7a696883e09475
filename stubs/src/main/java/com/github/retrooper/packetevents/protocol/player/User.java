// Stand-in for PacketEvents (com.github.retrooper.packetevents.protocol.player.User): a connected
// player's PacketEvents side: its profile and its channel (a standin.packets.StandInChannel that
// records what reaches the client).
package com.github.retrooper.packetevents.protocol.player;

import com.github.retrooper.packetevents.protocol.chat.ChatType;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerChatMessage;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import standin.packets.StandInChannel;

public class User {

    private final StandInChannel channel;
    private final UserProfile profile;

    public User(StandInChannel channel, UserProfile profile) {
        this.channel = channel;
        this.profile = profile;
    }

    public UUID getUUID() {
        return profile.getUUID();
    }

    public StandInChannel getChannel() {
        return channel;
    }

    /** Sent at once. */
    public void sendPacket(PacketWrapper<?> wrapper) {
        channel.send(wrapper);
    }

    /** Queued until flushPackets. */
    public void writePacket(PacketWrapper<?> wrapper) {
        channel.write(wrapper);
    }

    public void flushPackets() {
        channel.flush();
    }

    /** Sends a chat message of the given type (GAME_INFO shows in the action bar slot). */
    public void sendMessage(Component message, ChatType type) {
        sendPacket(new WrapperPlayServerChatMessage(message, type));
    }

    @Override
    public String toString() {
        return "User{" + profile.getName() + ", " + profile.getUUID() + "}";
    }
}
