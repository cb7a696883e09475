package fr.renrania.core.api.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.utils.LocalWebhook;

import java.io.File;
import java.io.IOException;

import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;
import standin.server.StandInServer;

class ServerListenerTest {

    static StandInServer server;
    static LocalWebhook webhook;

    @BeforeAll
    static void start() throws IOException {
        webhook = new LocalWebhook("/provocation");
        server = TestServer.start(data -> TestServer.write(new File(data, "modules/config.yml"),
                "enableProvocationSystem: true\ndiscordProvocationWebhook: " + webhook.url() + "\n"));
    }

    @AfterAll
    static void stop() {
        server.shutdown();
        webhook.close();
    }

    @Test
    void builtInWordsCancelAMessageThatContainsOneAndLetOthersPass() throws InterruptedException {
        // the remote list cannot be had here, so nothing was loaded from it
        assertTrue(server.getLog().stream().noneMatch(line -> line.contains("Mots chargés")));
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");

        AsyncPlayerChatEvent bad = alice.chat("What the SHIT");
        assertTrue(bad.isCancelled());
        assertTrue(alice.getChatLines().contains("§cVotre message contient un mot interdit."));
        assertTrue(bob.getChatLines().stream().noneMatch(line -> line.contains("SHIT")));
        assertTrue(server.getConsoleSender().getMessages().stream()
                .anyMatch(line -> line.contains("Message interdit") && line.contains("shit")));
        JSONObject report = webhook.next();
        assertEquals("Alice a dit: What the SHIT", report.getString("content"));

        AsyncPlayerChatEvent good = alice.chat("Hello everyone, je suis connecté");
        assertFalse(good.isCancelled(), "a listed word inside a longer word passes");
        assertTrue(bob.getChatLines().stream().anyMatch(line -> line.contains("Hello everyone")));
    }
}
