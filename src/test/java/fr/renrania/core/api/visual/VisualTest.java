/*
 * Checks the visual helpers on the shared server: name tag teams, repeated action bars and the
 * progress bar, tab header and footer, title packets, text animations, message components, and
 * FastBoard and CustomScoreboard sidebars. Packets are read from each player's channel, and
 * sidebar lines from the player's scoreboard. Each test joins its own player by a distinct name,
 * so no profile is shared between tests.
 */
package fr.renrania.core.api.visual;

import static fr.renrania.core.api.utils.scoreboard.CustomScoreboard.clearScoreboard;
import static fr.renrania.core.api.utils.scoreboard.CustomScoreboard.createScoreboard;
import static fr.renrania.core.api.utils.scoreboard.CustomScoreboard.removeLine;
import static fr.renrania.core.api.utils.scoreboard.CustomScoreboard.removeScoreboard;
import static fr.renrania.core.api.utils.scoreboard.CustomScoreboard.setLine;
import static org.junit.jupiter.api.Assertions.*;

import com.github.retrooper.packetevents.wrapper.play.server.*;

import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.WithServer;
import fr.renrania.core.api.player.action.PlayerMessageObject;
import fr.renrania.core.api.player.profile.*;
import fr.renrania.core.api.visual.animation.templates.*;
import fr.renrania.core.api.visual.board.*;
import fr.renrania.core.api.visual.message.*;
import fr.renrania.core.api.visual.title.TitleBuilder;

import java.util.*;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.*;
import org.junit.jupiter.api.*;

import standin.data.StandInScoreboard;
import standin.packets.StandInPacketEvents;
import standin.server.*;

class VisualTest extends WithServer {

    /**
     * Only plain text components are expected; any other kind fails the cast.
     */
    static String text(Component component) {
        return ((TextComponent) component).content();
    }

    /**
     * Action bar texts in the order they were written to the player's channel; other packets are
     * filtered out.
     */
    static List<String> bars(StandInPlayer player) {
        return StandInPacketEvents.channel(player).getWritten().stream().filter(WrapperPlayServerActionBar.class::isInstance)
                .map(p -> text(((WrapperPlayServerActionBar) p).getActionBarText())).toList();
    }

    @Test
    void nameTagSetsASortedTeamSwapsItAndResets() {
        StandInPlayer alice = server.join("Alice");
        PlayerProfile profile = PlayerManager.get(alice);
        Scoreboard scoreboard = alice.getScoreboard();
        // The team name starts with the weight padded to two digits (5 gives "05", 12 gives "12").
        // A 20-letter name is cut to 15 letters plus a space: "ABCDEFGHIJKLMNO ".
        NameTag.set(profile, "ABCDEFGHIJKLMNOPQRST", 5);
        Team first = profile.getScoreboardTeam();
        String firstName = first.getName();
        assertTrue(firstName.startsWith("05"));
        assertEquals("ABCDEFGHIJKLMNO ", first.getPrefix());
        // Setting again replaces the team: the old one is gone from the scoreboard, and Alice's
        // entry is in the new one.
        NameTag.set(profile, "VIP", 12);
        Team team = profile.getScoreboardTeam();
        assertTrue(team.getName().startsWith("12"));
        assertEquals("VIP ", team.getPrefix());
        assertNull(scoreboard.getTeam(firstName));
        assertSame(team, scoreboard.getEntryTeam("Alice"));

        // setPrefix and setSuffix cut to 16 characters and add no space, unlike set, which cuts to
        // 15 and adds one.
        NameTag.setPrefix(profile, "P".repeat(20));
        NameTag.setSuffix(profile, "S".repeat(20));
        NameTag.setNameTagInvisibility(profile, NameTagVisibility.NEVER);
        assertEquals(List.of("P".repeat(16), "S".repeat(16)), List.of(team.getPrefix(), team.getSuffix()));
        assertEquals(NameTagVisibility.NEVER, team.getNameTagVisibility());
        // reset clears the team from both the profile and the scoreboard.
        NameTag.reset(profile);
        assertNull(profile.getScoreboardTeam());
        assertNull(scoreboard.getEntryTeam("Alice"));
    }

    @Test
    void actionBarRepeatsUntilStoppedOrForADuration() {
        StandInPlayer bob = server.join("Bob");
        ActionBar.sendUntilStop(bob, "Hi");
        server.tick(21);
        ActionBar.stopSend(bob);
        server.tick(40);
        // The recorded bars are an empty bar, "Hi" twice, and an empty bar on stop; the 40 later
        // ticks add nothing.
        assertEquals(List.of("", "Hi", "Hi", ""), bars(bob));
        // With a duration of 2, only "Bye" is added after 39 ticks (5 bars); the clearing empty
        // bar comes on the 40th tick.
        ActionBar.sendActionBarForDuration(bob, "Bye", 2);
        server.tick(39);
        assertEquals(5, bars(bob).size());
        server.tick(1);
        assertEquals(List.of("", "Hi", "Hi", "", "Bye", ""), bars(bob));
        // 5 of 10 shows as 10 gold bars, 15 white bars and " §650%".
        assertEquals("§6" + "|".repeat(10) + "§f" + "|".repeat(15) + " §650%", ActionBar.getProgressBar(5, 10));
    }

    @Test
    void tabSplitsLinesInHalfAndTitlesGoAsThreePackets() {
        StandInPlayer carol = server.join("Carol");
        PlayerProfile profile = PlayerManager.get(carol);
        // Five lines are split at 5 / 2 = 2: "a" and "b" form the header, the other three the
        // footer. The profile call then sends "H" and "F" as one packet.
        Tab.setHeaderAndFooter(carol, List.of("a", "b", "c", "d", "e"));
        profile.sendHeaderAndFooter("H", "F");
        List<String> texts = new ArrayList<>();
        StandInPacketEvents.channel(carol).getDelivered(WrapperPlayServerPlayerListHeaderAndFooter.class)
                .forEach(p -> texts.addAll(List.of(text(p.getHeader()), text(p.getFooter()))));
        assertEquals(List.of("a\nb", "c\nd\ne", "H", "F"), texts);

        StandInPacketEvents.channel(carol).clear();
        // Unlike the 1.16 branch, the title goes as three separate packets: times, then subtitle,
        // then title.
        profile.sendTitle(new TitleBuilder().setTitle("T").setSubtitle("S").setTimes(5, 40, 10));
        List<Object> sent = StandInPacketEvents.channel(carol).getDelivered();
        WrapperPlayServerSetTitleTimes times = (WrapperPlayServerSetTitleTimes) sent.get(0);
        assertEquals(List.of(5, 40, 10, "S", "T"), List.of(times.getFadeInTicks(), times.getStayTicks(), times.getFadeOutTicks(),
                text(((WrapperPlayServerSetTitleSubtitle) sent.get(1)).getSubtitle()), text(((WrapperPlayServerSetTitleText) sent.get(2)).getTitle())));
    }

    @Test
    void animationsGiveTheirFramesAndStopAfterMaxTicks() {
        List<String> color = new ArrayList<>(), loading = new ArrayList<>(), scroll = new ArrayList<>(), wave = new ArrayList<>();
        // The frame counts 4, 5, 7 and 2 match 20/5, 5/1, 7/1 and 2/1 from the constructor
        // arguments, and 60 ticks is more than any of them needs.
        new ColorChangingTextAnimation(5, "Hi", 20, color::add).start();
        new LoadingAnimation(1, '.', 3, 5, loading::add).start();
        new ScrollingTextAnimation(1, "abcdef", 3, 7, scroll::add).start();
        new RainbowWaveAnimation(1, "ab", 2, wave::add).start();
        server.tick(60);
        assertEquals(List.of("§4Hi", "§cHi", "§6Hi", "§eHi"), color);
        assertEquals(List.of("Loading", "Loading.", "Loading..", "Loading...", "Loading"), loading);
        // The window of 3 slides past the end, giving "ef" and "f", then wraps back to "abc".
        assertEquals(List.of("abc", "bcd", "cde", "def", "ef", "f", "abc"), scroll);
        assertEquals(List.of("§4a§cb", "§ca§6b"), wave);
    }

    @Test
    void messageBuilderAndReportComponentRunChatreport() {
        BaseComponent[] built = new MessageBuilder().setRunCommandEvent("/ignored").addText("a").addText("b").setHoverEvent("hover").build();
        // The click event set before any text is not on "a", and the hover set after "b" lands on
        // the second component.
        assertNull(built[0].getClickEvent(), "events go to the last text added");
        assertEquals("hover", BaseComponent.toPlainText(built[1].getHoverEvent().getValue()));

        StandInPlayer dave = server.join("Dave");
        PlayerMessageObject reported = new PlayerMessageObject("hello", "Bob", UUID.randomUUID(), 42);
        // In both languages the first component runs "/chatreport 42" from the message id, and its
        // hover names the reported player.
        for (MessageBuilder report : List.of(MessageBuilderUtils.getFrenchReportComponent(reported),
                MessageBuilderUtils.getEnglishReportComponent(reported))) {
            PlayerManager.get(dave).sendMessage(report);
            // The last component array Dave received is the report just sent.
            BaseComponent[] received = dave.getComponents().get(dave.getComponents().size() - 1);
            ClickEvent click = received[0].getClickEvent();
            assertEquals(List.of(ClickEvent.Action.RUN_COMMAND, "/chatreport 42"), List.of(click.getAction(), click.getValue()));
            assertTrue(BaseComponent.toPlainText(received[0].getHoverEvent().getValue()).contains("Bob"));
        }
    }

    // The sidebar as shown, without FastBoard's hidden row codes.
    static List<String> sidebar(Player player) {
        // Strips a trailing § followed by hex digits from each line.
        return ((StandInScoreboard) player.getScoreboard()).getSidebarLines().stream().map(l -> l.replaceAll("§[0-9a-f]+$", "")).toList();
    }

    @Test
    void boardShowsTitleAndLinesInOrderAndDeleteGivesTheMainBoardBack() {
        StandInPlayer erin = server.join("Erin");
        // Board keeps this FastBoard for Erin; it is used below to remove a line directly.
        FastBoard board = Board.createBoard(erin);
        Board.updateBoardTitle(erin, "Title");
        Board.updateBoard(erin, List.of("Top", "", "Mid", ""));
        assertEquals("Title", erin.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getDisplayName());
        assertEquals(List.of("Top", "", "Mid", ""), sidebar(erin));
        // Index 5 with four lines pads index 4 with an empty line.
        Board.updateBoardLine(erin, "Low", 5);
        assertEquals(List.of("Top", "", "Mid", "", "", "Low"), sidebar(erin));
        board.removeLine(0);
        assertEquals(List.of("", "Mid", "", "", "Low"), Board.getLines(erin));
        assertEquals(Board.getLines(erin), sidebar(erin));

        PlayerProfile profile = PlayerManager.get(erin);
        Board.updateBoardLine(profile, "Via profile", 0);
        assertEquals("Via profile", Board.getLine(profile, 0));
        Board.deleteAllLines(erin);
        assertEquals(List.of(), sidebar(erin));
        // Deleting clears the profile's board and gives Erin the main scoreboard back.
        Board.deleteBoard(erin);
        assertNull(profile.getBoard());
        assertSame(server.getScoreboardManager().getMainScoreboard(), erin.getScoreboard());
        assertNull(Board.getBoard(erin));
    }

    @Test
    void customScoreboardsOrderCutAndRefreshAndEntryKeepsItsNameFrom1_20_3() {
        StandInPlayer frank = server.join("Frank"); // utils.scoreboard.CustomScoreboard first, then visual.board's
        createScoreboard(frank, "t");
        assertEquals("t", frank.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getDisplayName());
        // Higher numbers show higher: 3, 2, 1 give "a", "b", "c".
        setLine(frank, "b", 2);
        setLine(frank, "a", 3);
        setLine(frank, "c", 1);
        assertEquals(List.of("a", "b", "c"), sidebar(frank));
        // Lines are removed by their text.
        removeLine(frank, "a");
        assertEquals(List.of("b", "c"), sidebar(frank));
        clearScoreboard(frank);
        assertEquals(List.of(), sidebar(frank));
        removeScoreboard(frank);
        assertSame(server.getScoreboardManager().getMainScoreboard(), frank.getScoreboard());

        String longLine = "x".repeat(45);
        // The 45-character line is cut to 40 both in the sidebar and in the stored lines.
        CustomScoreboard.setPlayerScoreboard(frank, List.of("one", longLine, "three"), "obj");
        List<String> shown = List.of("one", longLine.substring(0, 40), "three");
        assertEquals(shown, sidebar(frank));
        assertEquals(shown, CustomScoreboard.getCurrentScoreboardLines(frank));
        Scoreboard before = frank.getScoreboard();
        // The reload task, run every tick, swaps in a new scoreboard object that shows the same
        // lines.
        CustomScoreboard.startScoreboardReloadTask(TestServer.core(), 1);
        server.tick(1);
        assertNotSame(before, frank.getScoreboard());
        assertEquals(shown, sidebar(frank));

        // In OldServerVisualTest the same calls rename the entry to "a"; here it keeps "id".
        ScoreboardEntry entry = new ScoreboardEntry("id");
        entry.updateLeftAlignedText("a");
        entry.update();
        entry.updateLeftAlignedText("b");
        assertEquals("id", entry.getIdentifyingName());
    }
}
