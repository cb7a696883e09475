/*
 * Sets the packet version to 1.16.5 before the server starts, then checks the older packet forms.
 * These are the hologram name metadata, the action bar sent as a GAME_INFO chat message, titles
 * sent as Title packets with actions, and when a ScoreboardEntry gets renamed. The whole class
 * shares one server.
 */
package fr.renrania.core.api.visual;

import static org.junit.jupiter.api.Assertions.*;

import com.github.retrooper.packetevents.manager.server.ServerVersion;
import com.github.retrooper.packetevents.protocol.chat.ChatTypes;
import com.github.retrooper.packetevents.protocol.entity.data.*;
import com.github.retrooper.packetevents.wrapper.play.server.*;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerTitle.TitleAction;

import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.visual.board.ScoreboardEntry;
import fr.renrania.core.api.visual.hologram.HologramBuilder;
import fr.renrania.core.api.visual.title.TitleBuilder;

import java.util.List;
import java.util.Optional;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Location;
import org.junit.jupiter.api.*;

import standin.packets.*;
import standin.server.*;

// The branches taken on a server older than 1.17.
class OldServerVisualTest {

    static StandInServer server;

    @BeforeAll
    static void start() {
        // Set before the server and core start, so every packet below is built for that version.
        StandInPacketEvents.setVersion(ServerVersion.V_1_16_5);
        server = TestServer.start();
    }

    @AfterAll
    static void stop() {
        server.shutdown();
    }

    @Test
    void hologramNameActionBarTitleAndScoreboardEntryTakeTheOldBranches() {
        StandInPlayer alice = server.join("Alice");
        StandInChannel channel = StandInPacketEvents.channel(alice);
        // Adding Alice as a viewer sends the stand's packets straight to her channel, so the first
        // metadata packet is this hologram's.
        new HologramBuilder("old", new Location(alice.getWorld(), 0, 70, 0), List.of("Name")).addViewer(PlayerManager.get(alice));
        // 1.16 reads the name as a component, its visibility as a boolean and the stand's flags at 14
        List<List<Object>> data = channel.getDelivered(WrapperPlayServerEntityMetadata.class).get(0).getEntityMetadata().stream()
                .map(d -> List.<Object>of(d.getIndex(), d.getType(), d.getValue())).toList();
        // Each entry is compared as index, type and value in the order sent; the name is an
        // Optional holding a text component.
        assertEquals(List.of(List.of(0, EntityDataTypes.BYTE, (byte) 0x20), List.of(3, EntityDataTypes.BOOLEAN, true),
                List.of(5, EntityDataTypes.BOOLEAN, true), List.of(14, EntityDataTypes.BYTE, (byte) 0x10),
                List.of(2, EntityDataTypes.OPTIONAL_ADV_COMPONENT, Optional.of(Component.text("Name")))), data);

        // Clearing the channel makes get(0) below the action bar's packet.
        channel.clear();
        ActionBar.send(alice, "Hi");
        WrapperPlayServerChatMessage chat = channel.getDelivered(WrapperPlayServerChatMessage.class).get(0);
        assertEquals(ChatTypes.GAME_INFO, chat.getType());
        assertEquals("Hi", ((TextComponent) chat.getMessage()).content());

        channel.clear();
        PlayerManager.get(alice).sendTitle(new TitleBuilder().setTitle("T").setSubtitle("S").setTimes(5, 40, 10));
        List<WrapperPlayServerTitle> titles = channel.getDelivered(WrapperPlayServerTitle.class);
        // The times, with display, go first, then the subtitle, then the title, and the first
        // packet carries 5, 40 and 10 as fade-in, stay and fade-out.
        assertEquals(List.of(TitleAction.SET_TIMES_AND_DISPLAY, TitleAction.SET_SUBTITLE, TitleAction.SET_TITLE),
                titles.stream().map(WrapperPlayServerTitle::getAction).toList());
        assertEquals(List.of(5, 40, 10), List.of(titles.get(0).getFadeInTicks(), titles.get(0).getStayTicks(), titles.get(0).getFadeOutTicks()));
        assertEquals("T", ((TextComponent) titles.get(2).getTitle()).content());

        ScoreboardEntry entry = new ScoreboardEntry("id");
        entry.updateLeftAlignedText("a");
        entry.update();
        entry.updateLeftAlignedText("b");
        entry.updateLeftAlignedText("c");
        // With the same calls in VisualTest, the name stays "id".
        assertEquals("a", entry.getIdentifyingName(), "only the first change since update() renames");
    }
}
