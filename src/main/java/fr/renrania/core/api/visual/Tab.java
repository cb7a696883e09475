/*
 * Sends the tab list header and footer to one or several players as a PacketEvents packet.
 * Overloads join lines with newlines or split one list of lines into a header half and a footer
 * half.
 */
package fr.renrania.core.api.visual;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.manager.player.PlayerManager;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerPlayerListHeaderAndFooter;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class Tab {

    /**
     * Fetched when the class first loads, so PacketEvents must be set up before any Tab method is
     * used.
     */
    private static final PlayerManager playerManager = PacketEvents.getAPI().getPlayerManager();

    public static void setHeaderAndFooter(Player player, String header, String footer) {
        playerManager.getUser(player).sendPacket(new WrapperPlayServerPlayerListHeaderAndFooter(Component.text(header), Component.text(footer)));
    }

    public static void setHeaderAndFooter(List<Player> players, String header, String footer) {
        // One packet object is built and the same instance is sent to every player in the list.
        WrapperPlayServerPlayerListHeaderAndFooter packet = new WrapperPlayServerPlayerListHeaderAndFooter(Component.text(header), Component.text(footer));
        for (Player player : players) {
            playerManager.getUser(player).sendPacket(packet);
        }
    }

    public static void setHeaderAndFooter(Player player, List<String> headerLines, List<String> footerLines) {
        // Joining with "\n" turns each list entry into its own line of the header or footer.
        String header = String.join("\n", headerLines);
        String footer = String.join("\n", footerLines);
        setHeaderAndFooter(player, header, footer);
    }

    public static void setHeaderAndFooter(List<Player> players, List<String> headerLines, List<String> footerLines) {
        String header = String.join("\n", headerLines);
        String footer = String.join("\n", footerLines);
        setHeaderAndFooter(players, header, footer);
    }

    public static void setHeaderAndFooter(Player player, List<String> lines) {
        int total = lines.size();
        // The header gets the first total/2 lines and the footer the rest, so an odd count puts
        // the extra line in the footer. For example, 5 lines give 2 above and 3 below, and an
        // empty list sends two empty texts.
        int middle = total / 2;

        List<String> headerLines = lines.subList(0, middle);
        List<String> footerLines = lines.subList(middle, total);

        setHeaderAndFooter(player, headerLines, footerLines);
    }
}
