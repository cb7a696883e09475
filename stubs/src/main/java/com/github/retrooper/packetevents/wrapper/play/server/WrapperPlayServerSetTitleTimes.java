// Stand-in for PacketEvents
// (com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerSetTitleTimes): the
// title's fade-in, stay and fade-out in ticks (1.17 and later), plain data.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerSetTitleTimes extends PacketWrapper<WrapperPlayServerSetTitleTimes> {

    private final int fadeInTicks;
    private final int stayTicks;
    private final int fadeOutTicks;

    public WrapperPlayServerSetTitleTimes(int fadeInTicks, int stayTicks, int fadeOutTicks) {
        super(PacketType.Play.Server.SET_TITLE_TIMES);
        this.fadeInTicks = fadeInTicks;
        this.stayTicks = stayTicks;
        this.fadeOutTicks = fadeOutTicks;
    }

    public int getFadeInTicks() {
        return fadeInTicks;
    }

    public int getStayTicks() {
        return stayTicks;
    }

    public int getFadeOutTicks() {
        return fadeOutTicks;
    }
}
