/*
 * Starts a server whose redis.yml turns Redis on at localhost:6380 with a password. A separate
 * authenticated Jedis client then reads back the game flags and player entries that GameUtils
 * writes, under the keys the tests expect. A second RedisManager on 6379 shows three things: each
 * manager writes only through its own connection, disconnect closes that connection until Redis
 * drops it from its client list, and a data method reconnects through the pool after its socket
 * drops. A last test checks where the gui item lands. Every player name carries TAG, so runs that
 * share a Redis don't collide.
 */
package fr.renrania.core.api.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.game.GameUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.locks.LockSupport;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import standin.server.StandInPlayer;
import standin.server.StandInServer;

/** Redis on, from redis.yml, on the Redis with a password (6380): the start's RedisManager and GameUtils. */
class RedisManagerTest {

    /**
     * Base-36 form of the nanosecond clock mod 10^9, appended to player names so this run's keys
     * differ from keys left by earlier runs on the same Redis; a value of 35, for example, gives
     * "z".
     */
    static final String TAG = Long.toString(System.nanoTime() % 1_000_000_000L, 36);
    static StandInServer server;
    static Jedis redis;

    @BeforeAll
    static void start() {
        server = TestServer.start(data -> TestServer.write(new File(data, "redis.yml"),
                "redis:\n  enabled: true\n  host: localhost\n  port: 6380\n  password: corepass\n"));
        // Reads what the server's manager wrote; it must authenticate with the same password
        // redis.yml sets, or Redis refuses every command.
        redis = new Jedis("localhost", 6380);
        redis.auth("corepass");
    }

    @AfterAll
    static void stop() {
        server.shutdown();
        redis.close();
    }

    @Test
    void gamesArePlayerKeysInRedis() {
        StandInPlayer a = server.join("A" + TAG);
        StandInPlayer b = server.join("B" + TAG);
        // startGame stores the string "true" under <name>:GameStarted; b never started, so
        // isInGame reads the missing key as false.
        GameUtils.startGame(a);
        assertEquals("true", redis.get(a.getName() + ":GameStarted"));
        assertTrue(GameUtils.isInGame(a));
        assertFalse(GameUtils.isInGame(b));
        // stopGame deletes the key rather than setting it to false, which exists() confirms.
        GameUtils.stopGame(a);
        assertFalse(redis.exists(a.getName() + ":GameStarted"));
        assertFalse(GameUtils.isInGame(a));

        GameUtils.startGame(a);
        GameUtils.startGame(b);
        // One stopAllGames call must clear the flags of both players.
        GameUtils.stopAllGames();
        assertFalse(GameUtils.isInGame(a) || GameUtils.isInGame(b));

        // Presence uses a separate key, player:<name>, holding "connected"; removePlayer deletes
        // it, so get returns null.
        GameUtils.redisManager.addPlayer(a.getName());
        assertEquals("connected", redis.get("player:" + a.getName()));
        GameUtils.redisManager.removePlayer(a.getName());
        assertNull(redis.get("player:" + a.getName()));
    }

    @Test
    void eachManagerHoldsItsOwnConnectionAndClosesIt() throws ReflectiveOperationException {
        StandInPlayer player = server.join("O" + TAG);
        // A second manager on the 6379 instance; its writes must stay out of the server's 6380
        // Redis.
        RedisManager other = new RedisManager("localhost", 6379, "");
        try (Jedis plain = new Jedis("localhost", 6379)) {
            // The same key is set through both managers, so each Redis holds its own copy.
            other.addGame(player);
            GameUtils.startGame(player);
            assertEquals("true", plain.get(player.getName() + ":GameStarted"));
            assertEquals("true", redis.get(player.getName() + ":GameStarted"));
            // Removing through the second manager clears only 6379; the 6380 flag stays until
            // stopGame runs.
            other.removeGame(player);
            assertFalse(plain.exists(player.getName() + ":GameStarted"));
            assertTrue(redis.exists(player.getName() + ":GameStarted"), "the start's manager keeps its own Redis");
            GameUtils.stopGame(player);
        }
        // The held Jedis is taken before disconnecting, together with its server-side id in CLIENT
        // LIST form "id=<n> "; the trailing space keeps id=12 from matching id=123.
        Jedis held = (Jedis) field(other, "jedis");
        String id = "id=" + held.clientId() + " ";
        other.disconnect();
        assertFalse(other.isConnected());
        assertFalse(held.isConnected(), "the connection it held is closed");
        try (Jedis plain = new Jedis("localhost", 6379)) {
            long end = System.currentTimeMillis() + 5_000;
            // Redis can drop a closed client a little later, so the list is polled every 20 ms for
            // up to 5 seconds before the test fails.
            while (plain.clientList().contains(id)) {
                assertTrue(System.currentTimeMillis() < end, "Redis still lists the closed connection");
                LockSupport.parkNanos(20_000_000);
            }
        }
        // Disconnecting one manager leaves the server's own manager connected.
        assertTrue(GameUtils.redisManager.isConnected());
        // connect after disconnect must make the manager usable again.
        other.connect();
        other.addPlayer(player.getName());
        assertTrue(other.isConnected());
        // A dropped connection goes back to the pool when a data method reconnects
        ((Jedis) field(other, "jedis")).disconnect();
        other.removePlayer(player.getName());
        assertTrue(other.isConnected());
        // removePlayer found the socket down and reconnected, and the pool counts exactly one
        // active connection, so the dropped one went back rather than staying checked out.
        assertEquals(1, ((JedisPool) field(other, "jedisPool")).getNumActive());
        other.disconnect();
    }

    /** A manager's own field, not exposed: its connection or its pool. */
    static Object field(RedisManager manager, String name) throws ReflectiveOperationException {
        // getDeclaredField searches RedisManager itself only, so the name must be a field declared
        // there, not an inherited one.
        Field field = RedisManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(manager);
    }

    @Test
    void guiItemIsTheOnlyItemInSlot4() {
        StandInPlayer player = server.join("G" + TAG);
        // Stone goes in slot 0 first so the test can see that giveGuiItem also clears the other
        // slots, not only slot 4.
        player.getInventory().setItem(0, new ItemStack(Material.STONE));
        GameUtils.giveGuiItem(player);
        assertEquals(Material.COMPASS, player.getInventory().getItem(4).getType());
        assertNull(player.getInventory().getItem(0));
    }
}
