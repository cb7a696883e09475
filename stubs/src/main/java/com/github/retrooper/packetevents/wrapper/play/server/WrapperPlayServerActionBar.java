// Stand-in for PacketEvents
// (com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerActionBar): the action
// bar text, plain data.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

import net.kyori.adventure.text.Component;

public class WrapperPlayServerActionBar extends PacketWrapper<WrapperPlayServerActionBar> {

    private final Component actionBarText;

    public WrapperPlayServerActionBar(Component actionBarText) {
        super(PacketType.Play.Server.ACTION_BAR);
        this.actionBarText = actionBarText;
    }

    public Component getActionBarText() {
        return actionBarText;
    }
}
