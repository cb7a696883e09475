/*
 * Starts a server whose utils.yml turns on the action-log webhook, aimed at a LocalWebhook. It
 * checks that each LoggerUtils.logToFile call appends one dated line to log.yml and posts its
 * message. The server and webhook are made once for the class and stopped after it.
 */
package fr.renrania.core.api.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.StandInServer;

/** utils.yml enables the action log webhook, pointed at this machine. */
class LoggerUtilsTest {

    static LocalWebhook webhook;
    static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        webhook = new LocalWebhook("/log");
        server = TestServer.start(data -> TestServer.write(new File(data, "modules/utils.yml"),
                "enableLogDiscord: true\nlogDiscordWebhookUrl: " + webhook.url() + "\n"));
    }

    @AfterAll
    static void stop() {
        server.shutdown();
        webhook.close();
    }

    @Test
    void logToFileAppendsADatedLineAndPostsTheMessage() throws Exception {
        LoggerUtils.logToFile(TestServer.core(), "first action");
        // Two calls must give exactly two lines, in call order.
        LoggerUtils.logToFile(TestServer.core(), "second action");

        List<String> lines = Files.readAllLines(new File(TestServer.DATA, "log.yml").toPath());
        // The line must start with today's date in dd.MM.yyyy inside brackets and a space. The
        // regex then needs two digits, "h", two digits, " : " and the message.
        String today = "[" + LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + "] ";
        assertEquals(2, lines.size());
        for (int i = 0; i < 2; i++) {
            String line = lines.get(i);
            assertTrue(line.startsWith(today) && line.matches("\\[.{10}] \\d\\dh\\d\\d : " + (i == 0 ? "first" : "second") + " action"), line);
        }
        // The two posts may arrive in either order, so their contents are sorted before comparing;
        // only the first is checked for the username.
        JSONObject first = webhook.next();
        JSONObject second = webhook.next();
        assertEquals("LoggerUtils", first.getString("username"));
        assertEquals(List.of("first action", "second action"),
                List.of(first.getString("content"), second.getString("content")).stream().sorted().toList());
        // A null plugin is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> LoggerUtils.logToFile(null, "x"));
    }
}
