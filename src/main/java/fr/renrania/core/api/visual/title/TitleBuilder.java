package fr.renrania.core.api.visual.title;

import com.github.retrooper.packetevents.manager.server.ServerVersion;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerSetTitleSubtitle;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerSetTitleText;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerSetTitleTimes;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerTitle;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerTitle.TitleAction;

import fr.renrania.core.api.CCoreAPI;

import net.kyori.adventure.text.Component;

/**
 * A title and its subtitle, with fade-in, stay and fade-out in ticks (10, 70 and 20 unless set).
 */
public class TitleBuilder {

    private String title = "";
    private String subtitle = "";
    private int fadeIn = 10;
    private int stay = 70;
    private int fadeOut = 20;

    public TitleBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TitleBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public TitleBuilder setTimes(int fadeIn, int stay, int fadeOut) {
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
        return this;
    }

    /**
     * Times and subtitle go first: the title packet is the one that shows them. Before 1.17 the
     * three are actions of one title packet; from 1.17 each has its own packet.
     */
    public void send(User user) {
        if (CCoreAPI.getVersion().isOlderThan(ServerVersion.V_1_17)) {
            user.sendPacket(new WrapperPlayServerTitle(TitleAction.SET_TIMES_AND_DISPLAY, (Component) null, null, null, fadeIn, stay, fadeOut));
            user.sendPacket(new WrapperPlayServerTitle(TitleAction.SET_SUBTITLE, null, Component.text(subtitle), null, 0, 0, 0));
            user.sendPacket(new WrapperPlayServerTitle(TitleAction.SET_TITLE, Component.text(title), null, null, 0, 0, 0));
        } else {
            user.sendPacket(new WrapperPlayServerSetTitleTimes(fadeIn, stay, fadeOut));
            user.sendPacket(new WrapperPlayServerSetTitleSubtitle(Component.text(subtitle)));
            user.sendPacket(new WrapperPlayServerSetTitleText(Component.text(title)));
        }
    }
}
