// Stand-in for PacketEvents (com.github.retrooper.packetevents.protocol.chat.ChatType): a chat
// message type, named.
package com.github.retrooper.packetevents.protocol.chat;

public final class ChatType {

    private final String name;

    public ChatType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
