/*
 * Controls the prefix, suffix and name tag visibility shown on a player through the scoreboard
 * team stored in their profile. set registers a fresh team on the player's own scoreboard, named
 * with a two-digit priority, and moves the player into it. It then unregisters the profile's
 * previous team. Prefix, suffix and visibility calls do nothing until such a team exists, and
 * reset unregisters it.
 */
package fr.renrania.core.api.visual;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.protocol.player.GameMode;
import com.github.retrooper.packetevents.protocol.player.UserProfile;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerPlayerInfo;

import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.player.profile.PlayerProfile;
import fr.renrania.core.api.utils.math.RandomStringUtils;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.NameTagVisibility;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class NameTag {

    @Deprecated
    public static void setSuffix(Player player, String suffix) {
        setSuffix(PlayerManager.get(player), suffix);
    }


    public static void setSuffix(PlayerProfile playerProfile, String suffix) {

        // With no team yet, because set was never called or reset already ran, the call is
        // silently ignored.
        if(playerProfile.getScoreboardTeam() == null)
            return;

        // Cut to 16 characters, so a 20-character suffix keeps its first 16. Colour codes count
        // toward the limit.
        if (suffix.length() > 16) {
            suffix = suffix.substring(0, 16);
        }

        playerProfile.getScoreboardTeam().setSuffix(suffix);
    }

    @Deprecated
    public static void setPrefix(Player player, String prefix) {
        setPrefix(PlayerManager.get(player), prefix);
    }

    public static void setPrefix(PlayerProfile playerProfile, String prefix) {

        if(playerProfile.getScoreboardTeam() == null)
            return;

        // Same 16-character cut as the suffix.
        if (prefix.length() > 16) {
            prefix = prefix.substring(0, 16);
        }

        playerProfile.getScoreboardTeam().setPrefix(prefix);
    }

    @Deprecated
    public static void setNameTagInvisibility(Player player, NameTagVisibility visibility) {
        setNameTagInvisibility(PlayerManager.get(player), visibility);
    }

    public static void setNameTagInvisibility(PlayerProfile playerProfile, NameTagVisibility visibility) {

        if(playerProfile.getScoreboardTeam() == null)
            return;

        playerProfile.getScoreboardTeam().setNameTagVisibility(visibility);
    }

    @Deprecated
    public static void set(Player player, String prefix, int sortPriority) {
        set(PlayerManager.get(player), prefix, sortPriority);
    }

    public static void set(PlayerProfile playerProfile, String prefix, int sortPriority) {

        Player player = playerProfile.getPlayer();

        Scoreboard scoreboard = player.getScoreboard();

        // Pads the priority so team names sort as text in priority order: 5 becomes "05" and 12
        // stays "12". Only values 0 to 99 give exactly two digits.
        String sortPrefix = (sortPriority < 10 ? "0" : "") + sortPriority;
        int number = 1;
        while (true) {
            // The random part is requested with a size argument that grows 1, 2, … and stays at 5.
            // The loop only ends once a name not already on this scoreboard is found.
            String teamName = sortPrefix + RandomStringUtils.generate(Math.min(number, 5));
            if (scoreboard.getTeam(teamName) == null) {
                Team team = scoreboard.registerNewTeam(teamName);
                // The prefix is cut to 15 characters and a space is appended, so it is never over
                // 16. For example, "Admin" becomes "Admin ".
                if (prefix.length() <= 15) {
                    team.setPrefix(prefix + " ");
                } else {
                    team.setPrefix(prefix.substring(0, 15) + " ");
                }
                team.addEntry(player.getName());

                // The old team is unregistered only after the player has joined the new one, and
                // only if it is a different team.
                if(playerProfile.getScoreboardTeam() != null && !playerProfile.getScoreboardTeam().equals(team)){
                    playerProfile.getScoreboardTeam().unregister();
                }

                playerProfile.setScoreboardTeam(team);
                break;
            }
            number++;

        }
    }

    /**
     * Builds one UPDATE_DISPLAY_NAME player-info packet carrying the component, the player's UUID
     * and name, their current game mode and a ping of 0.
     */
    private void setNameTag(Player player, Component component){

        com.github.retrooper.packetevents.manager.player.PlayerManager playerManager = PacketEvents.getAPI().getPlayerManager();

        WrapperPlayServerPlayerInfo packet = new WrapperPlayServerPlayerInfo(WrapperPlayServerPlayerInfo.Action.UPDATE_DISPLAY_NAME);
        List<WrapperPlayServerPlayerInfo.PlayerData> dataList = new ArrayList<>();
        dataList.add(new WrapperPlayServerPlayerInfo.PlayerData(component, new UserProfile(player.getUniqueId(), player.getName()), GameMode.getById(player.getGameMode().getValue()), 0));
        packet.setPlayerDataList(dataList);

        // Sent to every online player the player can see, and to the player itself even when hidden.
        for (Player viewer : Bukkit.getOnlinePlayers()) {
            if (player.canSee(viewer)) {
                playerManager.sendPacket(viewer, packet);
            } else {
                if (player == viewer) {
                    playerManager.sendPacket(viewer, packet);
                }
            }
        }
    }

    /**
     * Unregisters the team and clears the profile's reference, so later prefix, suffix and
     * visibility calls are no-ops until set runs again.
     */
    public static void reset(PlayerProfile playerProfile) {

        if(playerProfile.getScoreboardTeam() == null)
            return;

        playerProfile.getScoreboardTeam().unregister();
        playerProfile.setScoreboardTeam(null);

    }
}
