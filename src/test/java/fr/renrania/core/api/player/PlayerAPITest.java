/*
 * Exercises PlayerAPI on one shared server: inventory helpers, visibility, invulnerability
 * metadata, teleports, freezing, and the routing that teleportToLobby and sendToServer do through
 * the proxy. Redis is switched on in the start hook so GameUtils can tell whether a player is in a
 * game. proxyAs sets the name the proxy reports for this server, reloads BungeeServer and clears
 * recorded traffic, so each check of connect requests sees only what happened after it. Chat
 * results are read from the last line a player received.
 */
package fr.renrania.core.api.player;

import static org.junit.jupiter.api.Assertions.*;

import fr.renrania.core.api.CCoreAPIUtils;
import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.bungeecord.BungeeServer;
import fr.renrania.core.api.game.GameManager;
import fr.renrania.core.api.game.GamePlayer;
import fr.renrania.core.api.game.GameSettings;
import fr.renrania.core.api.game.GameSize;
import fr.renrania.core.api.game.GameUtils;
import fr.renrania.core.api.game.SimpleGame;
import fr.renrania.core.api.game.enums.GamePlayerState;
import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.player.profile.PlayerProfile;

import java.io.File;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.*;

import standin.server.StandInPlayer;
import standin.server.StandInProxy.ConnectRequest;
import standin.server.StandInServer;

class PlayerAPITest {

    static StandInServer server;

    @BeforeAll
    static void start() {
        // Redis on, so GameUtils knows who is in a game
        server = TestServer.start(data -> TestServer.write(new File(data, "redis.yml"),
                "redis:\n  enabled: true\n  host: localhost\n  port: 6379\n  password: ''\n"));
    }

    @AfterAll
    static void stop() { server.shutdown(); }

    /**
     * Throws IndexOutOfBoundsException if the player has received no chat line.
     */
    static String last(StandInPlayer player) {
        List<String> lines = player.getChatLines();
        return lines.get(lines.size() - 1);
    }

    /**
     * Order matters: the name is set before BungeeServer.reload, settle lets the reload finish,
     * and the records are cleared last so whatever the reload sent is not counted as a connect
     * request.
     */
    static void proxyAs(String ownName) {
        server.getProxy().setOwnName(ownName);
        BungeeServer.reload();
        server.settle();
        server.getProxy().clearRecords();
    }

    @Test
    void itemsInvulnerableAndVisibilityOfItsOwnPlayer() {
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");
        PlayerAPI api = new PlayerAPI(alice);
        PlayerAPI other = new PlayerAPI(bob);
        api.addItem(Material.DIAMOND, 5);
        // 5 added minus 2 removed leaves 3, so checking for 3 passes and checking for 4 fails.
        api.removeItem(Material.DIAMOND, 2);
        assertTrue(api.hasItem(Material.DIAMOND, 3));
        assertFalse(api.hasItem(Material.DIAMOND, 4));
        api.addItemWithMeta(Material.DIAMOND_SWORD, "§bBlade", 1, Enchantment.DAMAGE_ALL, 10);
        // The sword is read from slot 1, the first slot after the diamond stack.
        ItemStack sword = alice.getInventory().getItem(1);
        assertEquals("§bBlade", sword.getItemMeta().getDisplayName());
        assertEquals(10, sword.getItemMeta().getEnchantLevel(Enchantment.DAMAGE_ALL));
        api.clearInventory();
        assertFalse(api.hasItem(Material.DIAMOND, 1));
        // The other player's API looks at its own inventory, which never received diamonds.
        assertFalse(other.hasItem(Material.DIAMOND, 1), "each PlayerAPI keeps its own player");

        // hidePlayer on the other player's API hides that player, so the first player can no
        // longer see them.
        other.hidePlayer();
        assertFalse(alice.canSee(bob));
        other.showPlayer();
        assertTrue(alice.canSee(bob));

        // The state is passed as text: "true" and "false" set the metadata value, and "remove"
        // deletes the key.
        PlayerAPI.setInvulnerable(bob, "true");
        assertTrue(bob.getMetadata("invulnerable").get(0).asBoolean());
        PlayerAPI.setInvulnerable(bob, "false");
        assertFalse(bob.getMetadata("invulnerable").get(0).asBoolean());
        PlayerAPI.setInvulnerable(bob, "remove");
        assertFalse(bob.hasMetadata("invulnerable"));
    }

    @Test
    void teleportsFreezeAndUnfreeze() {
        StandInPlayer carl = server.join("Carl");
        StandInPlayer dan = server.join("Dan");
        server.createWorld("arena");
        PlayerAPI api = new PlayerAPI(carl);
        api.teleportToWorld(dan, "arena", 1, 2, 3);
        assertEquals(new Location(server.getWorld("arena"), 1, 2, 3), dan.getLocation());
        assertTrue(last(carl).startsWith("§aSuccessfully teleported to world §barena"));
        api.teleportToWorld(dan, "nowhere", 0, 0, 0);
        // An unknown world is reported to the caller, not to the player being teleported.
        assertEquals("§cWorld nowhere not found.", last(carl));
        api.teleportToPlayer(dan);
        assertEquals(dan.getLocation(), carl.getLocation());
        api.teleport(new Location(server.getWorld("world"), 5, 64, 5));
        assertEquals(5, carl.getLocation().getX());

        // freezePlayer acts on the API's own player and freezePlayerTarget on the given one; both
        // set walk speed to 0 and add a jump effect of amplifier 128.
        api.freezePlayer();
        api.freezePlayerTarget(dan);
        for (StandInPlayer p : List.of(carl, dan)) {
            assertEquals(0f, p.getWalkSpeed());
            PotionEffect jump = p.getActivePotionEffects().iterator().next();
            assertEquals(PotionEffectType.JUMP, jump.getType());
            assertEquals(128, jump.getAmplifier());
        }
        // Unfreezing restores walk speed 0.2 and removes all potion effects.
        api.unfreezePlayer();
        api.unfreezePlayerTarget(dan);
        for (StandInPlayer p : List.of(carl, dan)) {
            assertEquals(0.2f, p.getWalkSpeed());
            assertTrue(p.getActivePotionEffects().isEmpty());
        }
    }

    @Test
    void teleportToLobbyBranches() {
        StandInPlayer eve = server.join("Eve");
        // Reported as Lobby, this server counts as a lobby, so teleportToLobby only sends the
        // already-at-hub message.
        proxyAs("Lobby");
        assertTrue(new PlayerAPI(eve).isInLobby(eve));
        PlayerAPI.teleportToLobby(eve);
        assertEquals(CCoreAPIUtils.getPrefix() + "§cVous êtes déjà au hub.", last(eve));

        // Each round adds one more lobby server, resets the records as a game server, and expects
        // a single Connect request to the server just added.
        for (String lobby : List.of("lobby-2", "Lobby-3")) {
            server.getProxy().setServer(lobby);
            proxyAs("Game-1");
            PlayerAPI.teleportToLobby(eve);
            server.settle();
            assertEquals(List.of(new ConnectRequest("Connect", "Eve", lobby)), server.getProxy().getConnectRequests());
        }
        // With both lobby servers gone, a game server can only tell the player that no lobby is
        // available.
        server.getProxy().removeServer("lobby-2");
        server.getProxy().removeServer("Lobby-3");
        proxyAs("Game-1");
        assertFalse(new PlayerAPI(eve).isInLobby(eve));
        PlayerAPI.teleportToLobby(eve);
        server.settle();
        assertEquals("§cAucun lobby disponible. Veuillez réessayer.", last(eve));

        // The profile is taken out to reach the missing-profile message, then put back for the
        // steps below.
        PlayerProfile profile = PlayerManager.getPlayers().remove(eve.getUniqueId());
        PlayerAPI.teleportToLobby(eve);
        assertEquals("§cErreur : Profil du joueur introuvable.", last(eve));
        PlayerManager.putPlayer(profile);

        // waiting or in a game: stays here and is reset
        profile.setWaiting(true);
        // Waits for pending asynchronous tasks so the waiting state has settled before
        // teleportToLobby runs.
        server.awaitAsync();
        PlayerAPI.teleportToLobby(eve);
        server.settle();
        assertFalse(profile.isWaiting());
        // Being reset clears the waiting flag and refills the hotbar, checked through the compass
        // in slot 4.
        assertEquals(Material.COMPASS, eve.getInventory().getItem(4).getType());
        assertTrue(last(eve).startsWith("§c§lPARTIE"));

        // A random suffix gives a name not used by the other tests.
        StandInPlayer gamer = server.join("Api" + ThreadLocalRandom.current().nextInt(100000));
        // The anonymous SimpleGame only needs defaultGamePlayer, which here returns a plain
        // GamePlayer.
        SimpleGame<GamePlayer, GameSettings> game = new SimpleGame<>(TestServer.core(), "lobbytest",
                new GameSettings(new GameSize("solo", 1, 8, 0, 0))) {
            @Override
            public GamePlayer defaultGamePlayer(PlayerProfile p, GamePlayerState state) {
                return new GamePlayer(p, state);
            }
        };
        GameManager.addGame("lobbytest", game);
        game.joinGame(gamer);
        assertTrue(GameUtils.isInGame(gamer));
        // A player in a game is removed from it and unlinked from its profile, and no proxy
        // connect is sent.
        PlayerAPI.teleportToLobby(gamer);
        server.settle();
        assertFalse(game.containsPlayer(gamer));
        assertNull(PlayerManager.get(gamer).getSimpleGame());
        assertFalse(GameUtils.isInGame(gamer));
        assertTrue(last(gamer).startsWith("§c§lPARTIE"));
        assertTrue(server.getProxy().getConnectRequests().isEmpty());
    }

    @Test
    void sendToServerSkipsThisServer() {
        StandInPlayer fay = server.join("Fay");
        proxyAs("Game-1");
        PlayerAPI api = new PlayerAPI(fay);
        // Sending to this server's own name only messages the player; another name produces
        // exactly one Connect request.
        api.sendToServer(fay, "Game-1");
        assertEquals(CCoreAPIUtils.getPrefix() + "§cVous êtes déjà sur le serveur Game-1.", last(fay));
        api.sendToServer(fay, "Game-2");
        server.settle();
        assertEquals(List.of(new ConnectRequest("Connect", "Fay", "Game-2")), server.getProxy().getConnectRequests());
    }
}
