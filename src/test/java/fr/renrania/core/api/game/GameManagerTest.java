/*
 * Runs GameManager and SimpleGame on a live server: registration and ids, join rules for full
 * games, private hosts and bans, leave and rejoin, state events, the staged end of a game, host
 * announcements with their cooldown, and whole-party joins. One listener registered at start
 * records every game event into a shared list. Tests filter that list by the game instance they
 * built, so it never needs clearing. Games are built through game(max), which registers each one
 * under the type "Test".
 */
package fr.renrania.core.api.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.configs.ConfigManager;
import fr.renrania.core.api.event.game.GameCreatedEvent;
import fr.renrania.core.api.event.game.GameDeletedEvent;
import fr.renrania.core.api.event.game.GameStateUpdatedEvent;
import fr.renrania.core.api.event.game.PlayerLeaveGameEvent;
import fr.renrania.core.api.game.enums.GameHostState;
import fr.renrania.core.api.game.enums.GamePlayerState;
import fr.renrania.core.api.game.enums.GameState;
import fr.renrania.core.api.game.party.GameParty;
import fr.renrania.core.api.game.party.GamePartyManager;
import fr.renrania.core.api.player.profile.PlayerManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;
import standin.server.StandInServer;
import standin.server.StandInWorld;

class GameManagerTest {

    static StandInServer server;
    /**
     * Shared by all tests and never cleared; every check filters by the game object it created.
     */
    static final List<Event> events = new ArrayList<>();

    @BeforeAll
    static void start() {
        server = TestServer.start();
        CCoreAPI.registerBukkitEvent(new Listener() {
            @EventHandler void created(GameCreatedEvent e) { events.add(e); }
            @EventHandler void deleted(GameDeletedEvent e) { events.add(e); }
            @EventHandler void state(GameStateUpdatedEvent e) { events.add(e); }
            @EventHandler void left(PlayerLeaveGameEvent e) { events.add(e); }
        });
    }

    @AfterAll
    static void stop() {
        server.shutdown();
    }

    /**
     * Settings with max players and no teams; addGame registers the game under "Test" and fires
     * GameCreatedEvent.
     */
    static TestGames.Simple game(int max) {
        TestGames.Simple game = new TestGames.Simple(TestGames.settings(max, 0, 0));
        GameManager.addGame("Test", game);
        return game;
    }

    /**
     * Counts PlayerLeaveGameEvent for this game only, since the list holds events from every test.
     */
    static long leaves(SimpleGame<?, ?> game) {
        return events.stream().filter(e -> e instanceof PlayerLeaveGameEvent l && l.getGame() == game).count();
    }

    @Test
    void registryAndIdsByIdentifierLength() {
        TestGames.Simple plain = game(2);
        // With no identifier length configured, the id is the running count of created games as a
        // string.
        assertEquals(String.valueOf(GameManager.getNumberOfGameCreated()), plain.getId());
        assertSame(plain, GameManager.getGame(plain.getId()).orElseThrow());
        assertTrue(events.stream().anyMatch(e -> e instanceof GameCreatedEvent c && c.getGame() == plain));

        // A length of 6 makes ids <6 letters or digits>-<count>; the second call keeps the same
        // 6-character prefix and only the counter rises, e.g. aB3xYz-7 then aB3xYz-8.
        TestServer.write(new File(TestServer.DATA, "modules/game.yml"), "gameIdentifierLength: 6\n");
        ConfigManager.reload();
        String first = GameManager.createGameUniqueId();
        String second = GameManager.createGameUniqueId();
        long n = GameManager.getNumberOfGameCreated();
        assertTrue(first.matches("[A-Za-z0-9]{6}-" + (n - 1)), first);
        assertEquals(first.substring(0, 7) + n, second);

        StandInPlayer p = server.join("Registered");
        // Lookups by type and player, or type and uuid, are empty when the player is in no game of
        // that type.
        assertTrue(GameManager.getGame("Unknown", p).isEmpty());
        assertTrue(GameManager.getGame("Unknown", p.getUniqueId()).isEmpty());
        StandInWorld lobby = server.createWorld("registry");
        TestGames.Simple placed = game(2);
        // Setting the world after addGame is enough for lookups by world to find the game.
        placed.getSettings().setWorld(lobby);
        assertSame(placed, GameManager.getGame(lobby).orElseThrow(), "a world-less game is passed over");
        assertSame(placed, GameManager.getGame("Test", lobby).orElseThrow());
        // p is neither a member of the game nor listed in it; the staff permission plus standing
        // in the game's world are what make the broadcast and showPlayersGame reach p.
        p.addPermission("staff");
        p.teleport(lobby.getSpawnLocation());
        placed.broadcast("§aDébut");
        assertTrue(p.getChatLines().contains("§aDébut"), "staff in the game's world hear it");
        StandInPlayer seen = server.join("Seen");
        placed.showPlayersGame(seen);
        assertTrue(p.canSee(seen), "and see a player the game hides from the others");

        // Removal drops the id from the registry and fires GameDeletedEvent.
        GameManager.removeGame(plain);
        assertTrue(GameManager.getGame(plain.getId()).isEmpty());
        assertTrue(events.stream().anyMatch(e -> e instanceof GameDeletedEvent d && d.getGame() == plain));
    }

    @Test
    void joinRules() {
        StandInPlayer a = server.join("JoinA"), b = server.join("JoinB"), c = server.join("JoinC");
        TestGames.Simple full = game(2);
        full.joinGame(a);
        full.joinGame(b);
        // The cap is 2, so the third join is refused with a chat message.
        full.joinGame(c);
        assertFalse(full.containsPlayer(c));
        assertTrue(c.getChatLines().contains("§cLa partie est complète !"));
        full.setState(GameState.IN_GAME);
        // Joining as STAFF gets past both the player cap and the started state.
        full.joinGame(c, GamePlayerState.STAFF);
        assertTrue(full.containsPlayer(c), "staff past a started, full game");

        StandInPlayer host = server.join("Host"), d = server.join("JoinD"), banned = server.join("Banned");
        TestGames.Simple hosted = game(10);
        GameHost<TestGames.Simple> gameHost = new GameHost<>(hosted, host);
        hosted.setGameHost(gameHost);
        // PRIVATE refuses ordinary joiners; the host and players in playersInAdminMode still get
        // in.
        gameHost.setHostState(GameHostState.PRIVATE);
        // The ban list holds the name in lower case while the player is named Banned, and that
        // player's join is still refused below.
        gameHost.getBannedPlayers().add("banned");
        hosted.joinGame(d);
        assertFalse(hosted.containsPlayer(d));
        assertTrue(d.getChatLines().contains("§cL'host est pour l'instant fermé au publique !"));
        hosted.joinGame(host);
        assertTrue(hosted.containsPlayer(host));
        // playersInAdminMode is a static set shared by every test, and d is never taken out of it
        // here.
        GameManager.playersInAdminMode.add(d.getUniqueId());
        hosted.joinGame(d);
        assertTrue(hosted.containsPlayer(d), "admin mode passes a private host");

        // Opening the host lets anyone in except names on the ban list.
        gameHost.setHostState(GameHostState.OPEN);
        hosted.joinGame(banned);
        assertFalse(hosted.containsPlayer(banned));
        assertTrue(banned.getChatLines().contains("§cVous avez été banni de l'host !"));
        // A successful join also records the game on the player's profile.
        assertSame(hosted, PlayerManager.get(d).getSimpleGame());
    }

    @Test
    void leaveQuitAndRejoin() {
        StandInPlayer a = server.join("LeaveA"), b = server.join("LeaveB");
        TestGames.Simple game = game(4);
        game.joinGame(a);
        game.joinGame(b);

        // GameManager.leave runs onLeave, clears the profile's game, shrinks the game to 1 and
        // fires one PlayerLeaveGameEvent.
        GameManager.leave(a);
        assertEquals(List.of("LeaveA"), game.left);
        assertTrue(GameManager.getGame(a).isEmpty());
        assertNull(PlayerManager.get(a).getSimpleGame());
        assertEquals(1, game.getSize());
        assertEquals(1, leaves(game));

        // b is already inside; joining by id runs the leave path before adding b again, which
        // shows as a second entry in left.
        GameManager.joinGame(game.getId(), PlayerManager.get(b));
        assertEquals(List.of("LeaveA", "LeaveB"), game.left, "rejoin leaves first");
        assertTrue(game.containsPlayer(b));

        // Quitting the server takes the player out of the game as well.
        server.quit(b);
        assertFalse(game.containsPlayer(b));
        assertEquals(0, game.getSize());
    }

    @Test
    void stateEventsCarryOldAndNew() {
        TestGames.Simple game = game(2);
        // New games start in WAIT, so the first event carries WAIT as its old state.
        game.setState(GameState.STARTING);
        game.setState(GameState.IN_GAME);
        List<String> seen = events.stream().filter(e -> e instanceof GameStateUpdatedEvent s && s.getGame() == game)
                .map(e -> ((GameStateUpdatedEvent) e).getOldState() + ">" + ((GameStateUpdatedEvent) e).getNewState())
                .toList();
        assertEquals(List.of("WAIT>STARTING", "STARTING>IN_GAME"), seen);
    }

    @Test
    void endGameReleasesEveryoneThenRemovesGameAndWorld() {
        StandInWorld arena = server.createWorld("arena");
        StandInPlayer a = server.join("EndA"), b = server.join("EndB"), c = server.join("EndC"), d = server.join("EndD");
        TestGames.Simple game = game(8);
        game.getSettings().setWorld(arena);
        // Players stand 3 blocks from spawn so the final check can see them sent back to the main
        // world's spawn.
        for (StandInPlayer p : List.of(a, b)) {
            game.joinGame(p);
            p.teleport(arena.getSpawnLocation().add(3, 0, 0));
        }
        // endGame schedules the teardown; c and d join after the call and must still be swept out.
        game.endGame();
        game.joinGame(c);
        game.joinGame(d);

        // After one tick exactly one of a and b has left; after the second both have, while c is
        // still in the game.
        server.tick(1);
        assertEquals(1, leaves(game), "one player a tick, two ticks apart");
        assertTrue(game.containsPlayer(a) != game.containsPlayer(b));
        server.tick(1);
        assertFalse(game.containsPlayer(a) || game.containsPlayer(b));
        assertNull(PlayerManager.get(a).getSimpleGame());
        assertTrue(game.containsPlayer(c), "late joiners wait for the final sweep");
        // Three more ticks let the final sweep release c and d, unregister the game, unload its
        // world and empty its tasks, for 4 leave events in all.
        server.tick(3);
        assertTrue(server.getErrors().isEmpty(), () -> "errors: " + server.getErrors());
        assertEquals(0, game.getSize());
        assertEquals(4, leaves(game));
        assertNull(PlayerManager.get(d).getSimpleGame());
        assertTrue(GameManager.getGame(game.getId()).isEmpty());
        assertNull(server.getWorld("arena"));
        // a's X now equals the first world's spawn X, so released players are teleported there.
        assertEquals(server.getWorlds().get(0).getSpawnLocation().getX(), a.getLocation().getX());
        assertTrue(game.getTasks().isEmpty());
    }

    @Test
    void broadcastHostWithCooldown() throws Exception {
        StandInPlayer host = server.join("Caster"), other = server.join("Viewer");
        TestGames.Simple game = game(8);
        GameHost<TestGames.Simple> gameHost = new GameHost<>(game, host);
        game.setGameHost(gameHost);
        game.joinGame(host);

        // The first announcement reaches other players with the host's name, the count out of 8
        // and a clickable /game join <id>.
        gameHost.broadcastHost();
        assertTrue(other.getChatLines().contains(" §e• De: §aCaster"));
        assertTrue(other.getChatLines().contains(" §e• Joueur(s): §e" + game.getSize() + "/8"));
        BaseComponent join = other.getComponents().get(0)[0];
        assertEquals("/game join " + game.getId(), join.getClickEvent().getValue());

        other.clearReceived();
        // A second call within 30 seconds sends nothing to others and warns the host instead.
        gameHost.broadcastHost();
        assertTrue(other.getChatLines().isEmpty());
        assertTrue(host.getChatLines().contains("§e§lHOST §f§l▏ §cPatiente 30 secondes pour re-annoncer ton host !"));

        // Moving the stored millisecond timestamp 30001 ms into the past lets the next call go
        // through without sleeping.
        Field cooldown = GameHost.class.getDeclaredField("broadcastHostCooldown");
        cooldown.setAccessible(true);
        cooldown.setLong(gameHost, System.currentTimeMillis() - 30_001);
        gameHost.broadcastHost();
        assertTrue(other.getChatLines().contains("§e§lANNONCE HOST"));
    }

    @Test
    void partyJoinsAllOrNothing() {
        StandInPlayer leader = server.join("Leader"), m1 = server.join("Member1"), m2 = server.join("Member2");
        StandInPlayer gone = server.join("Gone");
        GamePartyManager parties = GameManager.getPartyManager();
        GameParty party = parties.createParty(leader);
        parties.joinParty(m1, party);
        parties.joinParty(m2, party);
        // The repeated join is ignored, so the party stays at 3.
        parties.joinParty(m2, party);
        assertEquals(3, party.getSize(), "a member is held once");
        parties.joinParty(gone, party);
        // gone stays in the party but is offline when the party moves.
        server.quit(gone);

        // The party counts 4 with gone, 3 of them online; small (max 3) has 2 free seats after its
        // stranger, too few, and big (max 5) has 4.
        TestGames.Simple small = game(3), big = game(5);
        small.joinGame(server.join("Stranger1"));
        big.joinGame(server.join("Stranger2"));

        // Called by a member, not the leader, so nobody joins.
        GameManager.joinGameWithParty(m1, big);
        assertEquals(1, big.getSize(), "only the leader warps");
        // The party doesn't fit in small, so nothing moves and the leader is sent no message.
        GameManager.joinGameWithParty(leader, small);
        assertEquals(1, small.getSize());
        assertTrue(leader.getChatLines().isEmpty());

        // The stranger plus the three online members makes 4, and the leader's first chat line is
        // a [Party] notice.
        GameManager.joinGameWithParty(leader, big);
        assertEquals(4, big.getSize(), "the offline member is skipped");
        for (StandInPlayer p : List.of(leader, m1, m2)) assertTrue(big.containsPlayer(p), p.getName());
        assertTrue(leader.getChatLines().get(0).startsWith("§e[Party]"));
    }
}
