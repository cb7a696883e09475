// Stand-in for PacketEvents
// (com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerPlayerListHeaderAndFooter):
// the tab-list header and footer, plain data.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

import net.kyori.adventure.text.Component;

public class WrapperPlayServerPlayerListHeaderAndFooter extends PacketWrapper<WrapperPlayServerPlayerListHeaderAndFooter> {

    private final Component header;
    private final Component footer;

    public WrapperPlayServerPlayerListHeaderAndFooter(Component header, Component footer) {
        super(PacketType.Play.Server.PLAYER_LIST_HEADER_AND_FOOTER);
        this.header = header;
        this.footer = footer;
    }

    public Component getHeader() {
        return header;
    }

    public Component getFooter() {
        return footer;
    }
}
