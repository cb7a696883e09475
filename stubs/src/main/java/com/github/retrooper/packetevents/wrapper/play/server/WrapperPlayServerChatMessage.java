// Stand-in for PacketEvents
// (com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerChatMessage): a chat
// message with its type, as User.sendMessage sends it; plain data.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.protocol.chat.ChatType;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

import net.kyori.adventure.text.Component;

public class WrapperPlayServerChatMessage extends PacketWrapper<WrapperPlayServerChatMessage> {

    private final Component message;
    private final ChatType type;

    /**
     * Takes the component and type directly; the PacketEvents wrapper takes one ChatMessage
     * object.
     */
    public WrapperPlayServerChatMessage(Component message, ChatType type) {
        super(PacketType.Play.Server.CHAT_MESSAGE);
        this.message = message;
        this.type = type;
    }

    public Component getMessage() {
        return message;
    }

    public ChatType getType() {
        return type;
    }
}
