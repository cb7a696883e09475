// Stand-in for PacketEvents
// (com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerSetTitleText): the title
// text (1.17 and later), plain data.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

import net.kyori.adventure.text.Component;

public class WrapperPlayServerSetTitleText extends PacketWrapper<WrapperPlayServerSetTitleText> {

    private final Component text;

    public WrapperPlayServerSetTitleText(Component text) {
        super(PacketType.Play.Server.SET_TITLE_TEXT);
        this.text = text;
    }

    public Component getTitle() {
        return text;
    }
}
