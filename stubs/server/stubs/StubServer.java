/*
 * Stand-in for the SDK's servers (payment gateway, accounts, billing, statistics): one small HTTP
 * server on 127.0.0.1, on each port that the code's *.example URLs name (stubs/hosts points those
 * names here). Each job's stand-in registers a handler for its path; an unknown path answers 404.
 * The https:// servers (port 443) are served too, with a self-signed certificate that keytool makes
 * at the first start for their names; the same start makes this JVM's HTTPS connections trust it
 * (HttpsURLConnection's, and Apache HttpClient's through the JVM's trust store).
 * Started by the example host and by the tests.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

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
            if (System.getProperty("stubs.started") != null) {
                return;
            }
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            for (int port : PORTS) {
                HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
                server.createContext("/", StubServer::dispatch);
                server.start();
            }
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(selfSigned()));
            https.createContext("/", StubServer::dispatch);
            https.start();
            System.setProperty("stubs.started", "true");
        }
    }

    /** The https names of the code's URLs. */
    static final String[] HTTPS_NAMES = {"data.payservice.example", "accounts.example", "pay-data.payservice.example", "qrc.payservice.example", "mapi.alipay.com"};

    /** A key and self-signed certificate for the https names; HTTPS connections of this JVM trust it. */
    private static SSLContext selfSigned() throws IOException {
        try {
            File store = File.createTempFile("stubs", ".p12");
            store.delete();
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stubs", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=" + HTTPS_NAMES[0], "-ext", "SAN=dns:" + String.join(",dns:", HTTPS_NAMES),
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "stubs-pass")
                    .redirectErrorStream(true).start();
            process.getInputStream().transferTo(OutputStream.nullOutputStream());
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "stubs-pass".toCharArray());
            }
            store.deleteOnExit();
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "stubs-pass");
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "stubs-pass".toCharArray());
            SSLContext server = SSLContext.getInstance("TLS");
            server.init(keyManagers.getKeyManagers(), null, null);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
            return server;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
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
