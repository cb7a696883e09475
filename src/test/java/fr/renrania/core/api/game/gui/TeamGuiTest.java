/*
 * Drives TeamGui clicks for two players in a game with two one-seat teams. Each step checks team
 * membership, the scoreboard prefix, the refresh of the other viewer's open menu, the random slot
 * and cleanup on leave or quit.
 */
package fr.renrania.core.api.game.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.WithServer;
import fr.renrania.core.api.game.GameManager;
import fr.renrania.core.api.game.GamePlayer;
import fr.renrania.core.api.game.GameTeam;
import fr.renrania.core.api.game.TestGames;
import fr.renrania.core.api.gui.GuiManager;
import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.player.profile.PlayerProfile;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;

class TeamGuiTest extends WithServer {

    static String tag(Player player) {
        // The scoreboard team prefix shows the team tag, or the player's rank prefix when the
        // player has no team.
        return PlayerManager.get(player).getScoreboardTeam().getPrefix();
    }

    static String itemName(Player player, int slot) {
        return player.getOpenInventory().getTopInventory().getItem(slot).getItemMeta().getDisplayName();
    }

    @Test
    void pickMoveFullTeamRandomToggleAndRankRestore() {
        StandInPlayer a = server.join("Anna"), b = server.join("Ben");
        TestGames.Teams game = new TestGames.Teams(TestGames.settings(4, 2, 1));
        game.joinGame(a);
        game.joinGame(b);
        GameTeam red = game.getTeams().get(0), blue = game.getTeams().get(1);
        assertEquals(2, game.getTeams().size());
        GamePlayer ga = game.getPlayer(a).orElseThrow(), gb = game.getPlayer(b).orElseThrow();
        PlayerProfile profileA = PlayerManager.get(a);
        // A rank prefix so the test can see it come back once a leaves its team.
        profileA.setPrefix("§7Joueur");

        GuiManager.open(a, new TeamGui(game, ga));
        GuiManager.open(b, new TeamGui(game, gb));
        // Slot 0 is red and slot 1 is blue; joining sets the tag to the team's bold name plus a
        // space and plays a sound.
        a.click(0);
        assertEquals(Optional.of(red), game.getGameTeam(ga));
        assertEquals(red.getBoldColoredNameWithoutSpace() + " ", tag(a));
        assertTrue(itemName(b, 0).endsWith("(1/1)"), "the other viewer's slot is refreshed");
        assertFalse(a.getSounds().isEmpty());

        b.click(0);
        assertTrue(game.getGameTeam(gb).isEmpty(), "a full team ignores the click");

        // Moving to blue empties red, and b's open menu shows the new counts.
        a.click(1);
        assertEquals(Optional.of(blue), game.getGameTeam(ga));
        assertEquals(0, red.getSize());
        assertTrue(itemName(b, 0).endsWith("(0/1)") && itemName(b, 1).endsWith("(1/1)"));
        b.click(0);
        assertSame(red, game.getGameTeam(gb).orElseThrow());

        // Slot 8 is random: a player with a team is taken out, a player without one is placed in
        // an open team, and with red full of b only blue is left.
        a.click(8);
        assertTrue(game.getGameTeam(ga).isEmpty(), "random toggles a teamed player out");
        assertEquals("§7Joueur", tag(a));
        a.click(8);
        assertEquals(Optional.of(blue), game.getGameTeam(ga), "the only open team");
        assertEquals(blue.getBoldColoredNameWithoutSpace() + " ", tag(a));

        game.leaveGame(a);
        assertEquals(0, blue.getSize(), "leaving the game leaves the team");
        // The game is registered before b quits, and the quit removes b from red.
        GameManager.addGame("Teams", game);
        server.quit(b);
        assertEquals(0, red.getSize(), "quitting the server too");
    }
}
