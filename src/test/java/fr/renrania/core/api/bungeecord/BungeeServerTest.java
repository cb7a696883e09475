/*
 * Checks BungeeServer against the StandInProxy of a server started once for the class. The proxy
 * holds three more servers and one local player, Alice. The ordered tests read the lists and
 * counts the timer fetches, then send connect requests and data, and last disable the channel.
 * Order matters: test 1 removes Lobby-2 from the proxy, and test 3 leaves BungeeServer disabled.
 */
package fr.renrania.core.api.bungeecord;

import static org.junit.jupiter.api.Assertions.*;

import fr.renrania.core.api.TestServer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.*;

import standin.server.StandInPlayer;
import standin.server.StandInProxy;
import standin.server.StandInProxy.ConnectRequest;
import standin.server.StandInServer;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BungeeServerTest {

    static StandInServer server;
    static StandInProxy proxy;
    static StandInPlayer alice;

    @BeforeAll
    static void start() {
        server = TestServer.start();
        proxy = server.getProxy();
        // Bob and Carl are players on another server, so counts and lists must come from the proxy
        // and not from the local server.
        proxy.setServer("Lobby-2", "Bob", "Carl");
        proxy.setServer("Game-1", "Dan");
        // An empty server with a lower-case name; it checks blank player lists and case in prefix
        // matching.
        proxy.setServer("lobby-9");
        alice = server.join("Alice");
    }

    @AfterAll
    static void stop() { server.shutdown(); }

    /**
     * Expected counts are summed from the proxy's own player lists, not hard-coded, so they follow
     * whatever the proxy holds.
     */
    static int proxyCount(String... servers) {
        int count = 0;
        for (String name : servers) count += proxy.getPlayers(name).size();
        return count;
    }

    @Test
    @Order(1)
    void theTimerFillsListsAndCountsFromTheProxy() {
        String own = proxy.getOwnName();
        // Sixty ticks let the timer run. settle() then lets its async requests and the proxy's
        // answers finish before anything is read.
        server.tick(60);
        server.settle();
        assertEquals(proxy.getServerNames(), BungeeServer.getServersList());
        assertEquals(proxy.getOwnName(), BungeeServer.getCurrentServer());
        assertEquals(proxy.getOwnName(), BungeeServer.getPlayerServer(alice));
        // "LOBBY-2" and "lobby-2" find the server named Lobby-2, so lookups by server name ignore
        // case.
        assertEquals(proxyCount("Lobby-2"), BungeeServer.getPlayerCount("LOBBY-2"));
        assertEquals(proxy.getPlayers("Lobby-2"), BungeeServer.getPlayersList("lobby-2"));
        assertEquals(List.of("Alice"), BungeeServer.getPlayersList(proxy.getOwnName()));
        assertEquals(proxyCount(own, "Lobby-2", "Game-1", "lobby-9"), BungeeServer.getTotalPlayerCount());
        assertTrue(BungeeServer.getTotalPlayersList().containsAll(List.of("Alice", "Bob", "Carl", "Dan")));
        assertEquals(List.of(), BungeeServer.getPlayersList("lobby-9"), "an empty server has no blank name");
        // A remote player's server is null on the first call. It is filled only once settle() has
        // delivered the proxy's answer.
        assertNull(BungeeServer.getPlayerServer("Dan"), "until the proxy answers");
        server.settle();
        assertEquals("Game-1", BungeeServer.getPlayerServer("Dan"));

        assertEquals(List.of(own, "Lobby-2"), BungeeServer.getServersListStartWith("Lobby-"));
        assertEquals(proxyCount(own, "Lobby-2"), BungeeServer.getServerCountByStartName("Lobby-"));
        assertEquals("lobby-9", BungeeServer.getRandomServerListStartWith("lobby-"));
        assertTrue(List.of(own, "Lobby-2").contains(BungeeServer.getRandomServerListStartWith("Lobby-")));
        assertNull(BungeeServer.getRandomServerListStartWith("Nope"));

        // a server gone from the proxy no longer counts
        proxy.removeServer("Lobby-2");
        // reload() followed by settle() fetches again, so the removed server drops out of the list
        // and out of the total.
        BungeeServer.reload();
        server.settle();
        assertFalse(BungeeServer.getServersList().contains("Lobby-2"));
        assertEquals(proxyCount(own, "Game-1", "lobby-9"), BungeeServer.getTotalPlayerCount());
    }

    @Test
    @Order(2)
    void connectRequestsAndDataReachTheProxy() throws IOException {
        // Clearing first keeps only this test's requests in the comparison.
        proxy.clearRecords();
        BungeeServer.connectToServer(alice, "Game-1");
        // Naming a player who is not on this server yields a ConnectOther request instead of
        // Connect.
        BungeeServer.getInstance().connectServer("Dan", "lobby-9");
        BungeeServer.getInstance().sendAllfromThis(proxy.getOwnName(), "lobby-9");
        // The expected set holds no request from this call, only Alice's move to lobby-9 from the
        // call above.
        BungeeServer.getInstance().sendAllfromThis("Game-1", "Lobby-2");
        server.settle();
        // sent from parallel async tasks: in any order
        assertEquals(Set.of(new ConnectRequest("Connect", "Alice", "Game-1"),
                new ConnectRequest("ConnectOther", "Dan", "lobby-9"),
                new ConnectRequest("Connect", "Alice", "lobby-9")), Set.copyOf(proxy.getConnectRequests()));

        alice.clearReceived();
        // The data goes out as a plugin message through Alice, the only local player. The test
        // reads it back as two UTF strings in the order given.
        BungeeServer.getInstance().sendData("send:command", "command", "say hi");
        server.settle();
        StandInPlayer.PluginMessage message = alice.getPluginMessages().get(0);
        assertEquals("send:command", message.channel());
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message.data()));
        assertEquals("command", in.readUTF());
        assertEquals("say hi", in.readUTF());
    }

    @Test
    @Order(3)
    void disableUnregistersTheChannel() {
        // Both directions of the BungeeCord channel must be unregistered for Core afterwards.
        BungeeServer.disable();
        assertFalse(server.getMessenger().isOutgoingChannelRegistered(TestServer.core(), "BungeeCord"));
        assertFalse(server.getMessenger().isIncomingChannelRegistered(TestServer.core(), "BungeeCord"));
    }
}
