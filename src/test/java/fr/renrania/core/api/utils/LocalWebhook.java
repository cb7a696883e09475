/*
 * A small HTTP endpoint on loopback that queues the JSON body of each POST to one path, so tests
 * can read what the code under test sent to a webhook URL. The handler runs on the HttpServer's
 * threads and adds to a blocking queue, and next() takes bodies from it in arrival order, waiting
 * for them. Bodies must be JSON objects.
 */
package fr.renrania.core.api.utils;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/** An HTTP server on 127.0.0.1 in place of a Discord webhook: keeps the JSON posted to its path. */
public final class LocalWebhook implements AutoCloseable {

    private final HttpServer http;
    private final String path;
    private final BlockingQueue<JSONObject> bodies = new LinkedBlockingQueue<>();

    public LocalWebhook(String path) throws IOException {
        this.path = path;
        // Port 0 picks a free port. A backlog of 0 leaves the queue size to the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(path, exchange -> {
            // Requests other than POST get the same empty reply but queue nothing.
            if ("POST".equals(exchange.getRequestMethod())) {
                bodies.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            // A length of -1 sends status 204 with no body, and closing the exchange ends the
            // response.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        http.start();
    }

    public String url() {
        // The port is read from the bound address because it was only chosen at bind time.
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    /** The next body posted, waiting up to 10 s. */
    public JSONObject next() throws InterruptedException {
        // poll returns null on timeout, which is turned into an assertion failure that names the
        // URL.
        JSONObject body = bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull(body, "nothing posted to " + url());
        return body;
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once, without waiting for exchanges still running.
        http.stop(0);
    }
}
