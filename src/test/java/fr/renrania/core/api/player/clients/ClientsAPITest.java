package fr.renrania.core.api.player.clients;

import static org.junit.jupiter.api.Assertions.*;

import fr.renrania.core.api.TestServer;

import net.digitalingot.feather.serverapi.api.meta.DiscordActivity;

import org.junit.jupiter.api.*;

import standin.feather.FeatherPlugin;
import standin.server.StandInPlayer;
import standin.server.StandInServer;

class ClientsAPITest {

    static StandInServer server;

    @BeforeAll
    static void start() { server = TestServer.start(); }

    @AfterAll
    static void stop() { server.shutdown(); }

    @Test
    void discordActivityReachesFeather() {
        StandInPlayer alice = server.join("Alice");
        ClientsAPI.updatePlayerDiscordActivity(alice, "https://img/x.png", "Lobby", "In lobby", "Waiting");
        DiscordActivity activity = ((FeatherPlugin) server.getPluginManager().getPlugin("Feather"))
                .getMetaService().getActivity(alice.getUniqueId());
        assertEquals(DiscordActivity.builder().withImage("https://img/x.png").withImageText("Lobby")
                .withState("In lobby").withDetails("Waiting").build(), activity);
    }
}
