/*
 * Checks how a player profile reports its state from the game it belongs to and from staff mode,
 * and how it stores keyed data, a prefix and a waiting flag. Each test joins fresh players to the
 * shared server from WithServer and reads their profiles through PlayerManager. The stateful test
 * builds a TestGame and moves players in and out of it while asserting the profile state after
 * each step.
 */
package fr.renrania.core.api.player.profile;

import static org.junit.jupiter.api.Assertions.*;

import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.WithServer;
import fr.renrania.core.api.game.GamePlayer;
import fr.renrania.core.api.game.GameSettings;
import fr.renrania.core.api.game.GameSize;
import fr.renrania.core.api.game.SimpleGame;
import fr.renrania.core.api.game.enums.GamePlayerState;
import fr.renrania.core.api.game.enums.GameState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.jupiter.api.*;

class PlayerProfileTest extends WithServer {

    /**
     * The smallest concrete game: one solo size, and defaultGamePlayer wraps a profile in a plain
     * GamePlayer so that joinGame has something to store.
     */
    static class TestGame extends SimpleGame<GamePlayer, GameSettings> {
        TestGame() {
            super(TestServer.core(), "test", new GameSettings(new GameSize("solo", 1, 8, 0, 0)));
        }

        @Override
        public GamePlayer defaultGamePlayer(PlayerProfile profile, GamePlayerState state) {
            return new GamePlayer(profile, state);
        }
    }

    @Test
    void stateFollowsGameAndStaffMode() {
        PlayerProfile bob = PlayerManager.get(server.join("Bob"));
        PlayerProfile carl = PlayerManager.get(server.join("Carl"));
        PlayerProfile dan = PlayerManager.get(server.join("Dan"));
        assertEquals(ProfileState.NOTHING, bob.getState());
        bob.setMod(true);
        assertEquals(ProfileState.STAFF_MODE, bob.getState());

        TestGame game = new TestGame();
        game.joinGame(bob);
        // Carl joins by Player with an explicit SPECTATE state, so his profile reports SPECTATING
        // instead of QUEUEING.
        game.joinGame(carl.getPlayer(), GamePlayerState.SPECTATE);
        assertSame(game, bob.getSimpleGame());
        assertEquals(ProfileState.QUEUEING, bob.getState(), "a game comes before staff mode");
        assertEquals(ProfileState.SPECTATING, carl.getState());
        // Changing only the game's state turns Bob's QUEUEING into FIGHTING, so the profile state
        // is read from the game each time.
        game.setState(GameState.IN_GAME);
        assertEquals(ProfileState.FIGHTING, bob.getState());
        dan.setMod(true);
        // Pointing Dan at the game with setGame, without joining through the game, leaves him at
        // NOTHING even with staff mode on.
        dan.setGame(game);
        assertEquals(ProfileState.NOTHING, dan.getState());

        // Once Bob leaves, the staff mode set earlier shows again.
        game.leaveGame(bob.getPlayer());
        assertFalse(bob.isInGame());
        assertEquals(ProfileState.STAFF_MODE, bob.getState());
        List<String> ran = new ArrayList<>();
        // Each OrElse call runs exactly one of its two callbacks. With no game and no host, only
        // the fallbacks run, and the list keeps their call order.
        bob.isInGameOrElse(g -> ran.add("game"), () -> ran.add("none"));
        bob.haveGameHostOrElse(g -> ran.add("host"), () -> ran.add("no host"));
        assertEquals(List.of("none", "no host"), ran);
    }

    @Test
    void dataJsonPrefixesAndWaiting() {
        PlayerProfile eve = PlayerManager.get(server.join("Eve"));
        eve.set("kills", 3);
        eve.set("title", "champ");
        assertEquals("champ", eve.getString("title"));
        assertEquals(3, eve.getInt("kills"));
        // change overwrites the stored value, and getLong reads back a number that was stored as
        // an int.
        eve.change("kills", 4);
        assertEquals(4L, eve.getLong("kills"));
        eve.remove("title");
        assertFalse(eve.has("title"));
        // A removed key makes getString throw JSONException rather than return null.
        assertThrows(JSONException.class, () -> eve.getString("title"));

        // For "§7Joueur" both getters give only the colour code. For "§cAdmin" the short prefix
        // keeps the whole text plus a space, while the coloured prefix is still just the code.
        eve.setPrefix("§7Joueur");
        assertEquals("§7", eve.getShortPrefixFixed());
        assertEquals("§7", eve.getColoredPrefix());
        eve.setPrefix("§cAdmin");
        assertEquals("§cAdmin ", eve.getShortPrefixFixed());
        assertEquals("§c", eve.getColoredPrefix());

        // The flag reads true only after awaitAsync has let the pending asynchronous work finish.
        eve.setWaiting(true);
        server.awaitAsync();
        assertTrue(eve.isWaiting());
    }
}
