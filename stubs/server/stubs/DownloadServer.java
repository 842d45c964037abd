/*
 * Stand-in for the download server (res.example:6868): it serves, under their paths, the files that a
 * test publishes, such as the cashier's resource pack (a zip, /qryConfig/payment/notifyCallBackUrl)
 * and a client update (an apk); a path with nothing published answers 204 (nothing new).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadServer {

    /** The published files by path, kept in the system properties so that every Robolectric sandbox shares them. */
    @SuppressWarnings("unchecked")
    private static final Map<String, byte[]> FILES =
            (Map<String, byte[]>) System.getProperties().computeIfAbsent("stubs.download", k -> new ConcurrentHashMap<>());

    private DownloadServer() {
    }

    /** A test's own call: {@code data} is served under {@code path}; null withdraws it. */
    public static void publish(String path, byte[] data) throws IOException {
        StubServer.start();
        StubServer.handle(path, DownloadServer::serve);
        if (data == null) {
            FILES.remove(path);
        } else {
            FILES.put(path, data);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] data = FILES.get(exchange.getRequestURI().getPath());
        if (data == null) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
