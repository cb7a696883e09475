/*
 * Starts a server whose database.yml enables MySQL with a password the database refuses, with
 * database prevention on and the Discord webhook pointed at a local listener. The first test
 * follows the failure path: the HikariCP start error is logged and posted as an embed, and the
 * DatabaseManager helpers then throw, return defaults or do nothing, without cancelling chat. The
 * second test shows that with Redis off, GameUtils leaves Redis untouched, while a RedisManager
 * built by hand still writes to the 6379 instance.
 */
package fr.renrania.core.api.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.game.GameUtils;
import fr.renrania.core.api.player.profile.PlayerProfile;
import fr.renrania.core.api.utils.LocalWebhook;

import java.awt.Color;
import java.io.File;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;
import standin.server.StandInPlayer;
import standin.server.StandInServer;

/**
 * MySQL enabled with a password the server refuses and database prevention on; Redis off as the
 * bundled redis.yml has it.
 */
class StorageDownTest {

    /**
     * Base-36 suffix from the nanosecond clock that keeps player names, and the Redis keys built
     * from them, apart between runs.
     */
    static final String TAG = Long.toString(System.nanoTime() % 1_000_000_000L, 36);
    static LocalWebhook webhook;
    static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        // Local HTTP listener on /database; its url goes into modules/config.yml, so the failure
        // report is captured and can be read back with next().
        webhook = new LocalWebhook("/database");
        server = TestServer.start(data -> {
            TestServer.write(new File(data, "database.yml"),
                    "database:\n  enabled: true\n  host: localhost\n  name: core_test\n  user: core\n  password: wrong\n");
            TestServer.write(new File(data, "modules/config.yml"),
                    "enableDatabasePrevention: true\ndiscordDatabaseWebhook: " + webhook.url() + "\n");
        });
    }

    @AfterAll
    static void stop() {
        server.shutdown();
        webhook.close();
    }

    @Test
    void poolThatCannotStartIsLoggedAndPostedAndHelpersFail() throws Exception {
        // The log line is read first because the webhook field must repeat the error text that
        // follows "HikariCP: "; orElseThrow fails the test if the pool never logged it.
        String logged = server.getLog().stream().filter(l -> l.contains("Failed to initialize HikariCP: "))
                .findFirst().orElseThrow();
        JSONObject body = webhook.next();
        assertEquals("MySQL-Manager", body.getString("username"));
        JSONObject embed = body.getJSONArray("embeds").getJSONObject(0);
        // getRGB includes an alpha byte, so it is masked to the low 24 bits an embed colour holds;
        // for CYAN that is 0x00FFFF.
        assertEquals(Color.CYAN.getRGB() & 0xFFFFFF, embed.getInt("color"));
        assertFalse(embed.getString("description").isEmpty());
        // "HikariCP: " is 10 characters long, so the substring starts right after it, and the
        // field wraps that message in triple backticks.
        assertEquals("```" + logged.substring(logged.indexOf("HikariCP: ") + 10) + "```",
                embed.getJSONArray("fields").getJSONObject(0).getString("value"));

        DatabaseManager db = DatabaseManager.getInstance();
        assertFalse(db.isOnline());
        // With the pool down, executeSync throws SQLException, while the async form completes with
        // null instead of failing.
        assertThrows(SQLException.class, () -> DatabaseManager.executeSync(c -> { }));
        assertNull(DatabaseManager.executeAsyncWithResult(c -> "row").get(10, TimeUnit.SECONDS));
        StandInPlayer player = server.join("D" + TAG);
        // Coin writes with no pool change nothing, and the read then returns 0, as for a player
        // without an account.
        db.addCoins(player.getUniqueId(), 5);
        db.removeCoins(player.getUniqueId(), 5);
        db.setCoins(player.getUniqueId(), 5);
        assertEquals(0, db.getCoins(player.getUniqueId()), "coins end without an account");
        assertFalse(db.ifPlayerIsBlocked(player));
        // loadFromMySql reports the failure through its future, so get wraps the SQLException in
        // an ExecutionException.
        ExecutionException load = assertThrows(ExecutionException.class,
                () -> new PlayerProfile(player).loadFromMySql().get(10, TimeUnit.SECONDS));
        assertInstanceOf(SQLException.class, load.getCause());
        // Prevention is on and the database is down, yet chat is not cancelled.
        assertFalse(player.chat("hello").isCancelled());
    }

    @Test
    void redisOffLeavesGamesOutOfRedisAndAManagerConnectsWithoutPassword() {
        StandInPlayer player = server.join("R" + TAG);
        String key = player.getName() + ":GameStarted";
        try (Jedis redis = new Jedis("localhost", 6379)) {
            // Redis is off, so startGame neither marks the player as in game nor writes the key.
            GameUtils.startGame(player);
            assertFalse(GameUtils.isInGame(player));
            assertFalse(redis.exists(key));
            GameUtils.stopAllGames();

            // Built directly on 6379, this manager writes even though the config turns Redis off.
            RedisManager manager = new RedisManager("localhost", 6379, "");
            manager.addGame(player);
            assertEquals("true", redis.get(key));
            assertTrue(manager.isGameActive(player));
            manager.removeGame(player);
            assertFalse(redis.exists(key));
            manager.disconnect();
        }
    }
}
