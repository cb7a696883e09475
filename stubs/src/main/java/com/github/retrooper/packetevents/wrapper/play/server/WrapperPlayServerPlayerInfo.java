// Stand-in for PacketEvents
// (com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerPlayerInfo): a tab-list
// (player info) action and its entries, plain data.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.protocol.player.GameMode;
import com.github.retrooper.packetevents.protocol.player.UserProfile;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;

public class WrapperPlayServerPlayerInfo extends PacketWrapper<WrapperPlayServerPlayerInfo> {

    private final Action action;
    /**
     * The list can be replaced but not read back in this stub, which lacks the PacketEvents
     * getPlayerDataList.
     */
    private List<PlayerData> playerDataList;

    public WrapperPlayServerPlayerInfo(Action action, PlayerData... playerData) {
        super(PacketType.Play.Server.PLAYER_INFO);
        this.action = action;
        this.playerDataList = new ArrayList<>(Arrays.asList(playerData));
    }

    public Action getAction() {
        return action;
    }

    public void setPlayerDataList(List<PlayerData> playerDataList) {
        this.playerDataList = playerDataList;
    }

    public enum Action {
        ADD_PLAYER,
        UPDATE_GAME_MODE,
        UPDATE_LATENCY,
        UPDATE_DISPLAY_NAME,
        REMOVE_PLAYER
    }

    public static class PlayerData {

        private final Component displayName;
        private final UserProfile userProfile;
        private final GameMode gameMode;
        private final int ping;

        public PlayerData(Component displayName, UserProfile userProfile, GameMode gameMode, int ping) {
            this.displayName = displayName;
            this.userProfile = userProfile;
            this.gameMode = gameMode;
            this.ping = ping;
        }

        public UserProfile getUserProfile() {
            return userProfile;
        }

        public int getPing() {
            return ping;
        }

        @Override
        public String toString() {
            return "PlayerData{" + userProfile + ", " + gameMode + ", displayName=" + displayName + "}";
        }
    }
}
