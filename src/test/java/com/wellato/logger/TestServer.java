/*
 * Runs an HTTP server on the loopback address that answers every path with a single handler. The
 * handler reads the body, takes the next planned status or 200, adds the level header when one is
 * set, and sends an empty response. Only then does it record the request, so a test that sees a
 * request also knows it was answered. Tests read requests and set statuses and levelHeader from
 * their own thread while the server thread uses them, which is why these fields use concurrent
 * collections and a volatile field.
 */
package com.wellato.logger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/** A log endpoint on 127.0.0.1 that records each request and answers as the test plans. */
public final class TestServer implements AutoCloseable {

    /** One request as the server saw it, with the status it was answered with. */
    public static final class Request {
        public final String method;
        public final String uri;
        /**
         * The exchange is kept so that header() can read the request headers after the response
         * has been sent; header() gives the first value, or null when the header is absent.
         */
        public final HttpExchange exchange;
        public final String body;
        public final int status;

        Request(HttpExchange exchange, String body, int status) {
            this.method = exchange.getRequestMethod();
            this.uri = exchange.getRequestURI().toString();
            this.exchange = exchange;
            this.body = body;
            this.status = status;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** Statuses for the next answers; 200 once they run out. */
    public final Queue<Integer> statuses = new ConcurrentLinkedQueue<>();
    /** When set, each answer carries it as X-KONY-DEVICE-LOG-LEVEL. */
    public volatile String levelHeader;

    private final HttpServer server;

    public TestServer() throws IOException {
        // Port 0 lets the system choose a free port, and url() reads back the actual port; a
        // backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // poll() returns null once the queue is empty, which gives the default status of 200.
            Integer planned = statuses.poll();
            int status = planned == null ? 200 : planned;
            if (levelHeader != null) {
                exchange.getResponseHeaders().add("X-Kony-Device-Log-Level", levelHeader);
            }
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            // The request is recorded after the exchange is closed, so a count that tests wait on
            // counts only answered requests.
            requests.add(new Request(exchange, body, status));
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
