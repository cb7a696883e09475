/*
 * Starts a server with the chat provocation system on and its report webhook aimed at a
 * LocalWebhook. It then checks that a message with a banned word is cancelled, answered to the
 * sender, logged to the console and posted, while a clean message reaches other players. The
 * remote word list is made unreachable through a silent proxy, and the test also checks that the
 * start did not hang on it. The server, webhook and proxy are shared statics, made once before all
 * tests and closed after them.
 */
package fr.renrania.core.api.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.utils.LocalWebhook;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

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
    static ServerSocket silentProxy;
    /**
     * Milliseconds taken by TestServer.start, measured in start() and bounded by the test.
     */
    static long startMillis;

    @BeforeAll
    static void start() throws IOException {
        webhook = new LocalWebhook("/provocation");
        // The remote list is asked through a proxy that takes the connection and never answers;
        // it is closed after 40 s, so a start without timeouts ends too
        silentProxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("https.proxyPort", Integer.toString(silentProxy.getLocalPort()));
        // closeProxy can run twice, here and in stop(); closing an already closed ServerSocket has
        // no effect.
        CompletableFuture.delayedExecutor(40, TimeUnit.SECONDS).execute(ServerListenerTest::closeProxy);
        long begin = System.currentTimeMillis();
        // The config is written into the data folder before the core starts, turning the system on
        // and giving it the local webhook URL.
        server = TestServer.start(data -> TestServer.write(new File(data, "modules/config.yml"),
                "enableProvocationSystem: true\ndiscordProvocationWebhook: " + webhook.url() + "\n"));
        startMillis = System.currentTimeMillis() - begin;
    }

    @AfterAll
    static void stop() {
        server.shutdown();
        webhook.close();
        closeProxy();
    }

    static void closeProxy() {
        try {
            silentProxy.close();
        } catch (IOException e) {
            // Wraps the checked exception so closeProxy fits as a Runnable method reference for
            // the delayed executor.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    void builtInWordsCancelAMessageThatContainsOneAndLetOthersPass() throws InterruptedException {
        // the remote list cannot be had here, so nothing was loaded from it, and the start did
        // not wait for it past the request's timeouts
        assertTrue(server.getLog().stream().noneMatch(line -> line.contains("Mots chargés")));
        // The 30 s bound is below the 40 s proxy close, so a start that waited until the proxy
        // gave up would fail here.
        assertTrue(startMillis < 30_000, "start took " + startMillis + " ms");
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");

        // The upper-case word is still caught, and the console line shows it in lower case.
        AsyncPlayerChatEvent bad = alice.chat("What the SHIT");
        assertTrue(bad.isCancelled());
        assertTrue(alice.getChatLines().contains("§cVotre message contient un mot interdit."));
        assertTrue(bob.getChatLines().stream().noneMatch(line -> line.contains("SHIT")));
        assertTrue(server.getConsoleSender().getMessages().stream()
                .anyMatch(line -> line.contains("Message interdit") && line.contains("shit")));
        // next() waits up to 10 s. The posted content is the player name, " a dit: " and the
        // message exactly as typed.
        JSONObject report = webhook.next();
        assertEquals("Alice a dit: What the SHIT", report.getString("content"));

        AsyncPlayerChatEvent good = alice.chat("Hello everyone, je suis connecté");
        // Per the message, matching works on whole words: a listed word appearing only inside a
        // longer word does not block the message.
        assertFalse(good.isCancelled(), "a listed word inside a longer word passes");
        assertTrue(bob.getChatLines().stream().anyMatch(line -> line.contains("Hello everyone")));
    }
}
