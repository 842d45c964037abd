/*
 * Stand-in for the SDK's servers (payment gateway, accounts, billing, statistics): one small HTTP
 * server on 127.0.0.1, on each port that the code's *.example URLs name (stubs/hosts points those
 * names here). Each job's stand-in registers a handler for its path; an unknown path answers 404.
 * Started by the example host and by the tests.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    /** The ports that the code's server URLs name. */
    static final int[] PORTS = {80, 4082, 4888, 5083, 6690, 6868, 8080, 8082, 8084, 9988};

    /**
     * The handlers, kept in the system properties: each Robolectric sandbox loads this class anew,
     * and all of them must reach the one server that the first start opened.
     */
    @SuppressWarnings("unchecked")
    private static final Map<String, HttpHandler> HANDLERS =
            (Map<String, HttpHandler>) System.getProperties().computeIfAbsent("stubs.handlers", k -> new ConcurrentHashMap<>());

    private StubServer() {
    }

    /** Starts the server once, on every port; later calls do nothing. */
    public static void start() throws IOException {
        synchronized (HANDLERS) {
            if (System.getProperties().putIfAbsent("stubs.started", "true") != null) {
                return;
            }
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            for (int port : PORTS) {
                HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
                server.createContext("/", StubServer::dispatch);
                server.start();
            }
        }
    }

    /** Serves {@code path} (the request path, without the query) with {@code handler}. */
    public static void handle(String path, HttpHandler handler) {
        HANDLERS.put(path, handler);
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        HttpHandler handler = HANDLERS.get(exchange.getRequestURI().getPath());
        if (handler == null) {
            reply(exchange, 404, "text/plain", "no stand-in for " + exchange.getRequestURI().getPath());
            return;
        }
        try {
            handler.handle(exchange);
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] data = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
