package fr.renrania.core.api;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import standin.server.StandInServer;

/**
 * Base of the test classes that run on the plain start: the server is started once for the
 * class (each class has its own JVM) and shut down after it.
 */
public abstract class WithServer {

    protected static StandInServer server;

    @BeforeAll
    static void startServer() {
        server = TestServer.start();
    }

    @AfterAll
    static void stopServer() {
        server.shutdown();
    }
}
