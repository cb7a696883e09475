/*
 * Starts Core with MySQL enabled on the local core_test database, after dropping its tables, and
 * records every profile-created event with the coins the profile held at that moment. The ordered
 * tests then cover table creation, accounts and coins, join updates, presence and alts, friends,
 * online counts and status, blocking, and the execute helpers. Most database jobs run
 * asynchronously, so results are polled with await(), which keeps ticking the server. Names carry
 * TAG so rows left by earlier runs on the same database do not clash.
 */
package fr.renrania.core.api.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.TestServer;
import fr.renrania.core.api.bungeecord.BungeeServer;
import fr.renrania.core.api.event.onJoinOrQuit.PlayerProfileCreatedEvent;
import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.player.profile.PlayerProfile;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.server.StandInPlayer;
import standin.server.StandInServer;

/** The MySQL jobs on the MariaDB of .ci/run, with the pool the start opens from database.yml. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DatabaseManagerTest {

    /**
     * nanoTime modulo one billion in base 36 gives at most six characters. These are added to
     * every player and server name in this class.
     */
    static final String TAG = Long.toString(System.nanoTime() % 1_000_000_000L, 36);
    /**
     * Written to server.properties before the start. It is later expected in who_online and
     * serveurs_online.
     */
    static final String SERVER = "srv-" + TAG;
    /**
     * The tables dropped before the start; test 1 waits until every one of them exists again.
     */
    static final String[] TABLES = {"friends", "players", "players_online", "players_profile", "rank_permissions",
            "ranks", "serveurs_online", "who_online"};
    /** Each created profile, with its coins when the event was fired. */
    static final Map<PlayerProfile, Integer> created = new ConcurrentHashMap<>();
    static StandInServer server;
    static DatabaseManager db;

    @BeforeAll
    static void start() {
        // The files and the drop must come before Core enables, because its start reads
        // database.yml and must create the tables itself.
        server = TestServer.start(data -> {
            TestServer.writeDatabaseYml(data, true);
            TestServer.write(new File(TestServer.ROOT, "server.properties"), "server-name=" + SERVER + "\n");
            dropTables();
        });
        db = DatabaseManager.getInstance();
        // Registered after the start, but before any player joins, so every profile event from the
        // tests is recorded.
        CCoreAPI.registerBukkitEvent(new Listener() {
            @EventHandler
            void created(PlayerProfileCreatedEvent e) {
                created.put(e.getPlayerProfile(), e.getPlayerProfile().getCoins());
            }
        });
    }

    /** So that the start has to create them (the relocated driver of the jar, before Core). */
    static void dropTables() {
        try {
            // Loading the driver class registers it with DriverManager before Core has loaded it.
            Class.forName("fr.renrania.core.shaded.mysql.cj.jdbc.Driver");
            try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/core_test", "core", "core")) {
                // One DROP lists all tables. IF EXISTS lets it pass on a database where some or
                // all of them are missing.
                c.createStatement().execute("DROP TABLE IF EXISTS " + String.join(",", TABLES));
            }
        } catch (ReflectiveOperationException | SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @AfterAll
    static void stop() {
        server.shutdown();
    }

    /** First column of the first row (null without a row), or the update count. */
    static Object sql(String query, Object... args) {
        // The query runs synchronously on Core's pool, with arguments bound in order from index 1.
        // An SQLException inside the lambda and one from executeSyncWithResult both become
        // IllegalStateException, so callers need no throws clause.
        try {
            return DatabaseManager.executeSyncWithResult(c -> {
                try (PreparedStatement ps = c.prepareStatement(query)) {
                    for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
                    // execute() returns false for an update, and the update count is returned
                    // instead of a row.
                    if (!ps.execute()) return ps.getUpdateCount();
                    try (ResultSet rs = ps.getResultSet()) {
                        return rs.next() ? rs.getObject(1) : null;
                    }
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
            });
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    static long rows(UUID uuid) {
        // COUNT(*) comes back as whatever Number type the driver picks, so it is widened through
        // Number.
        return ((Number) sql("SELECT COUNT(*) FROM players WHERE uuid_player = ?", uuid.toString())).longValue();
    }

    /**
     * Polls for up to ten seconds. Each pass ticks the server once and sleeps 20 ms so scheduled
     * tasks can run; one more tick follows once the condition holds.
     */
    static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
            server.tick(1);
            LockSupport.parkNanos(20_000_000);
        }
        server.tick(1);
    }

    static StandInPlayer join(String name, UUID uuid, String ip) {
        StandInPlayer player = server.join(name, uuid, ip);
        // Waits for both the profile and its recorded event, so later reads of created never miss
        // it.
        await("profile of " + name, () -> PlayerManager.get(player) != null && created.containsKey(PlayerManager.get(player)));
        return player;
    }

    @Test
    @Order(1)
    void startCreatesTheTables() {
        // The count of the eight names in core_test's schema must reach the length of TABLES.
        await("tables", () -> TABLES.length == ((Number) sql("SELECT COUNT(*) FROM information_schema.tables"
                + " WHERE table_schema = 'core_test' AND table_name IN ('" + String.join("','", TABLES) + "')")).intValue());
    }

    @Test
    @Order(2)
    void newPlayerGetsOneAccountAndItsCoinsChange() {
        UUID uuid = UUID.randomUUID();
        StandInPlayer player = join("N" + TAG, uuid, "127.0.0.1");
        PlayerProfile profile = PlayerManager.get(player);
        assertEquals(0, profile.getCoins());
        assertEquals("", profile.getPrefix());
        // A first join inserts exactly one row; createAccount on an existing row must not add
        // another.
        assertEquals(1, rows(uuid));
        db.createAccount(uuid);

        db.addCoins(uuid, 50);
        await("add", () -> db.getCoins(uuid) == 50);
        // 50 minus 80 gives -30, so removing coins has no floor at zero.
        db.removeCoins(uuid, 80);
        await("remove", () -> db.getCoins(uuid) == -30);
        db.setCoins(uuid, 7);
        await("set", () -> db.getCoins(uuid) == 7);
        assertEquals(1, rows(uuid), "createAccount adds no second row");

        // Without a row: createAccount inserts 100 coins, once; addCoins first creates it too
        sql("DELETE FROM players WHERE uuid_player = ?", uuid.toString());
        db.createAccount(uuid);
        await("account", () -> db.getCoins(uuid) == 100);
        // The recreated row takes the online player's name.
        assertEquals(player.getName(), sql("SELECT name FROM players WHERE uuid_player = ?", uuid.toString()));
        sql("DELETE FROM players WHERE uuid_player = ?", uuid.toString());
        db.addCoins(uuid, 5);
        await("account and add", () -> db.getCoins(uuid) == 105);
        // The pause gives any duplicate insert time to land before the single row is counted.
        LockSupport.parkNanos(300_000_000);
        assertEquals(1, rows(uuid));
        server.quit(player);

        // A player who has left gets his account under the name he had
        sql("DELETE FROM players WHERE uuid_player = ?", uuid.toString());
        db.addCoins(uuid, 5);
        await("account of a player who left", () -> db.getCoins(uuid) == 105);
        assertEquals(player.getName(), sql("SELECT name FROM players WHERE uuid_player = ?", uuid.toString()));
    }

    @Test
    @Order(3)
    void joinLoadsAnExistingPlayerAndUpdatesNameAndCrack() {
        String cracked = "C" + TAG;
        // A name-based UUID from "OfflinePlayer:" plus the name, as offline-mode servers make it.
        // The test expects such a join to be flagged as cracked.
        UUID offline = UUID.nameUUIDFromBytes(("OfflinePlayer:" + cracked).getBytes());
        // A row prepared with an old name, 42 coins, a prefix and crack 0, to see what the join
        // loads and what it updates.
        sql("INSERT INTO players (uuid_player, name, coins, prefix, crack) VALUES (?, 'old', 42, '[VIP]', 0)", offline.toString());
        StandInPlayer c = join(cracked, offline, "127.0.0.1");
        PlayerProfile profile = PlayerManager.get(c);
        // The event recorded 42 coins, so the row was loaded before the event fired.
        assertEquals(42, created.get(profile), "loaded before the event");
        assertEquals("[VIP]", profile.getPrefix());
        // The name and the crack flag are updated asynchronously, so both are polled together.
        await("name and crack", () -> cracked.equals(sql("SELECT name FROM players WHERE uuid_player = ?", offline.toString()))
                && db.getIfPlayerIsCracked(offline));
        assertEquals(1, rows(offline));
        assertEquals(offline.toString(), db.getPlayerUUID(c));

        String premiumName = "P" + TAG;
        UUID premium = UUID.randomUUID();
        // A random UUID whose row has crack 1: the join must clear the flag.
        sql("INSERT INTO players (uuid_player, name, crack) VALUES (?, ?, 1)", premium.toString(), premiumName);
        StandInPlayer p = join(premiumName, premium, "127.0.0.1");
        await("crack cleared", () -> !db.getIfPlayerIsCracked(premium));
        assertEquals(premium.toString(), db.getPlayerUUID(p));

        String fresh = "F" + TAG;
        UUID freshOffline = UUID.nameUUIDFromBytes(("OfflinePlayer:" + fresh).getBytes());
        // An offline UUID with no row yet: the flag is set on the very first join.
        StandInPlayer f = join(fresh, freshOffline, "127.0.0.1");
        await("crack on the first join", () -> db.getIfPlayerIsCracked(freshOffline));
        server.quit(c);
        server.quit(p);
        server.quit(f);
    }

    @Test
    @Order(4)
    void presenceIpLastServerAndAlts() {
        Random random = new Random();
        String ip = "10." + random.nextInt(256) + "." + random.nextInt(256) + "." + random.nextInt(256);
        StandInPlayer a = join("A" + TAG, UUID.randomUUID(), ip);
        StandInPlayer b = join("B" + TAG, UUID.randomUUID(), ip);
        BungeeServer.fetchCurrentServer();
        // Each pass settles the proxy exchange until BungeeServer knows the current server.
        await("current server", () -> { server.settle(); return !BungeeServer.getCurrentServer().isEmpty(); });
        for (StandInPlayer p : List.of(a, b)) {
            // The who_online row carries the server-name from server.properties, matched with the
            // player's UUID and name.
            await("who_online " + p.getName(), () -> SERVER.equals(
                    sql("SELECT server_name FROM who_online WHERE uuid = ? AND player_name = ?", p.getUniqueId().toString(), p.getName())));
        }
        server.quit(a);
        server.quit(b);
        for (StandInPlayer p : List.of(a, b)) {
            UUID uuid = p.getUniqueId();
            // After quitting, the IP is stored, the last server is the proxy's own name and the
            // who_online row is gone; all three are polled together.
            await("quit of " + p.getName(), () -> ip.equals(db.getPlayerIp(uuid))
                    && server.getProxy().getOwnName().equals(db.getLastServerOfPlayer(uuid))
                    && sql("SELECT uuid FROM who_online WHERE uuid = ?", uuid.toString()) == null);
        }
        // Quit before the profile has loaded: not left in who_online
        StandInPlayer quick = server.join("Q" + TAG, UUID.randomUUID(), "127.0.0.1");
        // The player quits before its profile has loaded.
        server.quit(quick);
        // The profile is still created late, and only then is the who_online row checked.
        await("late profile of " + quick.getName(), () -> created.keySet().stream().anyMatch(p -> p.getPlayer() == quick));
        // The pause lets any late insert land before the count.
        LockSupport.parkNanos(300_000_000);
        assertEquals(0L, ((Number) sql("SELECT COUNT(*) FROM who_online WHERE uuid = ?", quick.getUniqueId().toString())).longValue());
        // Both players share the IP, so both are alts, in join order.
        assertEquals(List.of(a.getName(), b.getName()), db.getAlts(a.getName()));
        // Names from tests 2 and 3 are expected too, so this relies on the earlier tests having
        // run.
        assertTrue(db.getAllPlayers().containsAll(List.of(a.getName(), b.getName(), "N" + TAG, "C" + TAG)));
    }

    @Test
    @Order(5)
    void friendsAddListRemove() {
        UUID me = UUID.randomUUID(), f1 = UUID.randomUUID(), f2 = UUID.randomUUID();
        // The friend calls are checked right away, without polling, and getFriends keeps insertion
        // order.
        assertTrue(db.addFriend(me, f1));
        assertTrue(db.addFriend(me, f2));
        assertEquals(List.of(f1, f2), db.getFriends(me));
        assertTrue(db.removeFriend(me, f1));
        // Removing a friend who is already gone returns false.
        assertFalse(db.removeFriend(me, f1));
        assertEquals(List.of(f2), db.getFriends(me));
    }

    @Test
    @Order(6)
    void onlineCountDeletesAndServerStatusUpsert() {
        // Row 1 holds 5 and row 2 holds 9. The count reads row 1.
        sql("INSERT INTO players_online (id, online_count) VALUES (1, 5), (2, 9)");
        assertEquals(5, db.getOnlinePlayersCount());
        db.deleteOnlinePlayers();
        await("row 1 deleted", () -> db.getOnlinePlayersCount() == 0);
        // Row 2 is untouched, so deleteOnlinePlayers removes only row 1.
        assertEquals(9, sql("SELECT online_count FROM players_online WHERE id = 2"));
        // This call empties the table, so the SELECT returns no row.
        db.deleteLinePlayersOnline();
        await("all deleted", () -> sql("SELECT id FROM players_online") == null);

        // ON then OFF must leave a single row for this server, updated in place.
        db.updateServerStatus("ON");
        await("ON", () -> "ON".equals(sql("SELECT status FROM serveurs_online WHERE serveur = ?", SERVER)));
        db.updateServerStatus("OFF");
        await("OFF", () -> "OFF".equals(sql("SELECT status FROM serveurs_online WHERE serveur = ?", SERVER)));
        assertEquals(1L, ((Number) sql("SELECT COUNT(*) FROM serveurs_online WHERE serveur = ?", SERVER)).longValue());
    }

    @Test
    @Order(7)
    void blockedPlayersActionsAreCancelled() {
        StandInPlayer a = join("X" + TAG, UUID.randomUUID(), "127.0.0.1");
        StandInPlayer b = join("Y" + TAG, UUID.randomUUID(), "127.0.0.1");
        // Only a is blocked, so b's chat stays a control case.
        db.blockPlayerActions(a);
        await("a blocked", () -> db.ifPlayerIsBlocked(a));
        assertFalse(db.ifPlayerIsBlocked(b));
        assertTrue(a.chat("hello").isCancelled());
        // A blocked player's cancelled chat also sends him a message containing "bloquées".
        assertTrue(a.getChatLines().stream().anyMatch(l -> l.contains("bloquées")));
        assertFalse(b.chat("hello").isCancelled());
        db.unblockPlayerActions(a);
        await("a unblocked", () -> !db.ifPlayerIsBlocked(a));
        assertFalse(a.chat("hello").isCancelled());

        db.blockAllsPlayerActions();
        await("all blocked", () -> db.ifPlayerIsBlocked(a) && db.ifPlayerIsBlocked(b));
        assertTrue(b.chat("hello").isCancelled());
        db.unblockAllsPlayerActions();
        // Besides both online players, no row anywhere in players may keep a non-zero blocked
        // value.
        await("all unblocked", () -> !db.ifPlayerIsBlocked(a) && !db.ifPlayerIsBlocked(b)
                && sql("SELECT id FROM players WHERE blocked <> 0") == null);
    }

    static JSONObject row(Connection c) {
        // One row with a number, a NULL and a string, converted to JSON while the cursor is on it.
        try (ResultSet rs = c.createStatement().executeQuery("SELECT 7 AS n, NULL AS gone, 'x' AS s")) {
            rs.next();
            return ResultSetToJson.convert(rs);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    @Order(8)
    void helpersAndResultSetToJson() throws Exception {
        Thread caller = Thread.currentThread();
        // The async and sync helpers must give the same JSON from the same query.
        for (JSONObject json : List.of(DatabaseManager.executeAsyncWithResult(DatabaseManagerTest::row).get(10, TimeUnit.SECONDS),
                DatabaseManager.executeSyncWithResult(DatabaseManagerTest::row))) {
            assertEquals(7, ((Number) json.get("n")).intValue());
            assertEquals("x", json.get("s"));
            // A NULL column leaves no key in the JSON.
            assertFalse(json.has("gone"));
        }
        CompletableFuture<Thread> async = new CompletableFuture<>();
        // The async job completes with its own thread only if the query worked, and that thread
        // must differ from the caller's.
        DatabaseManager.executeAsync(c -> async.complete(row(c).has("n") ? Thread.currentThread() : null));
        assertTrue(async.get(10, TimeUnit.SECONDS) != caller);
        Thread[] sync = new Thread[1];
        // The sync helper runs on the calling thread.
        DatabaseManager.executeSync(c -> sync[0] = Thread.currentThread());
        assertEquals(caller, sync[0]);
    }
}
