package fr.renrania.core.api.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.TestServer;

import java.io.File;

import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;
import standin.server.StandInServer;

class ServerListenerTest {

    static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(data -> TestServer.write(new File(data, "modules/config.yml"),
                "enableProvocationSystem: true\n"));
    }

    @AfterAll
    static void stop() {
        server.shutdown();
    }

    @Test
    void builtInWordsCancelAMessageThatContainsOneAndLetOthersPass() {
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
        assertTrue(server.getConsoleSender().getMessages().stream()
                .anyMatch(line -> line.contains("Alice a dit: What the SHIT")));

        AsyncPlayerChatEvent good = alice.chat("Hello everyone");
        assertFalse(good.isCancelled());
        assertTrue(bob.getChatLines().stream().anyMatch(line -> line.contains("Hello everyone")));
    }
}
