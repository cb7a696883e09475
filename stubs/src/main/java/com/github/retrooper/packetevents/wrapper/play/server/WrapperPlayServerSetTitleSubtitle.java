// Stand-in for PacketEvents
// (com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerSetTitleSubtitle): the title
// subtitle (1.17 and later), plain data.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

import net.kyori.adventure.text.Component;

public class WrapperPlayServerSetTitleSubtitle extends PacketWrapper<WrapperPlayServerSetTitleSubtitle> {

    private final Component subtitle;

    public WrapperPlayServerSetTitleSubtitle(Component subtitle) {
        super(PacketType.Play.Server.SET_TITLE_SUBTITLE);
        this.subtitle = subtitle;
    }

    public Component getSubtitle() {
        return subtitle;
    }
}
