/*
 * Checks Databases' MySQL and Redis switches and CCoreAPI's connection getters against
 * database.yml and redis.yml. Each call reads the file again, so rewriting a file changes the next
 * answer with no reload. Core starts with only a prepared redis.yml. Test 2 deletes both files and
 * restarts Core: the redis file is written again while both switches stay off.
 */
package fr.renrania.core.api.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.TestServer;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.server.StandInServer;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DatabasesTest {

    static StandInServer server;
    static final File REDIS = new File(TestServer.DATA, "redis.yml");
    static final File DATABASE = new File(TestServer.DATA, "database.yml");
    /**
     * "false" occurs once, so replacing it turns on only redis.enabled.
     */
    static final String REDIS_YML = "redis:\n  enabled: false\n  host: 127.0.0.1\n  port: 6380\n  password: corepass\n";

    @BeforeAll
    static void start() {
        server = TestServer.start(data -> TestServer.write(new File(data, "redis.yml"), REDIS_YML));
    }

    @AfterAll
    static void stop() {
        server.shutdown();
    }

    @Test
    @Order(1)
    void switchesAndGettersReadTheirFiles() throws Exception {
        // no database.yml: off, and the getters' defaults
        assertFalse(Databases.ifDatabaseMySQL());
        // With no database.yml, the getters fall back to these defaults.
        assertEquals("localhost", CCoreAPI.getDatabaseHost());
        assertEquals("minecraft", CCoreAPI.getDatabaseName());

        TestServer.writeDatabaseYml(TestServer.DATA, false);
        assertFalse(Databases.ifDatabaseMySQL());
        // The expected name is read from the file just written, not typed twice.
        YamlConfiguration database = YamlConfiguration.loadConfiguration(DATABASE);
        assertEquals(database.getString("database.name"), CCoreAPI.getDatabaseName());
        TestServer.writeDatabaseYml(TestServer.DATA, true);
        assertTrue(Databases.ifDatabaseMySQL());

        // the prepared redis.yml is kept
        assertEquals(REDIS_YML, Files.readString(REDIS.toPath()));
        // The host, port and password come from the prepared file, not from defaults.
        assertEquals("127.0.0.1", CCoreAPI.getRedisHost());
        assertEquals(6380, CCoreAPI.getRedisPort());
        assertEquals("corepass", CCoreAPI.getRedisPassword());
        assertFalse(Databases.ifDatabaseRedis());
        TestServer.write(REDIS, REDIS_YML.replace("false", "true"));
        assertTrue(Databases.ifDatabaseRedis());
    }

    @Test
    @Order(2)
    void withoutFilesSwitchesAreOffAndTheBundledRedisFileIsWritten() {
        // Both deletions must succeed before the switches are checked without files.
        assertTrue(DATABASE.delete() && REDIS.delete());
        assertFalse(Databases.ifDatabaseMySQL());
        assertFalse(Databases.ifDatabaseRedis());

        // Disabling and enabling Core runs its start again, which writes the bundled redis.yml;
        // the switch read from that copy is off.
        server.disablePlugin(TestServer.core());
        server.enablePlugin(TestServer.core());
        assertTrue(REDIS.exists(), "the bundled copy is written");
        assertFalse(Databases.ifDatabaseRedis());
    }
}
