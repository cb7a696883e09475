// Stand-in for PacketEvents (com.github.retrooper.packetevents.protocol.chat.ChatTypes): the chat
// types the code names.
package com.github.retrooper.packetevents.protocol.chat;

public final class ChatTypes {

    public static final ChatType CHAT = new ChatType("chat");
    public static final ChatType SYSTEM = new ChatType("system");
    public static final ChatType GAME_INFO = new ChatType("game_info");

    private ChatTypes() {
    }
}
