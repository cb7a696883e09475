// Stand-in for PacketEvents
// (com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerTitle): the one title
// packet of servers before 1.17, whose action says which of its fields counts; plain data.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

import net.kyori.adventure.text.Component;

/**
 * The subtitle and action bar have no getters here, unlike the PacketEvents wrapper.
 */
public class WrapperPlayServerTitle extends PacketWrapper<WrapperPlayServerTitle> {

    private final TitleAction action;
    private final Component title;
    private final Component subtitle;
    private final Component actionBar;
    private final int fadeInTicks;
    private final int stayTicks;
    private final int fadeOutTicks;

    public WrapperPlayServerTitle(TitleAction action, Component title, Component subtitle, Component actionBar,
                                  int fadeInTicks, int stayTicks, int fadeOutTicks) {
        super(PacketType.Play.Server.TITLE);
        this.action = action;
        this.title = title;
        this.subtitle = subtitle;
        this.actionBar = actionBar;
        this.fadeInTicks = fadeInTicks;
        this.stayTicks = stayTicks;
        this.fadeOutTicks = fadeOutTicks;
    }

    public TitleAction getAction() {
        return action;
    }

    public Component getTitle() {
        return title;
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

    /**
     * Only three actions here; the PacketEvents enum also has SET_ACTION_BAR, HIDE and RESET.
     */
    public enum TitleAction {
        SET_TITLE,
        SET_SUBTITLE,
        SET_TIMES_AND_DISPLAY
    }
}
