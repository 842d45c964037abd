/*
 * Stand-in for the download server (res.example:6868): it serves, under their paths, the files that a
 * test publishes, such as the cashier's resource pack (a zip, /qryConfig/payment/notifyCallBackUrl)
 * and a client update (an apk); a path with nothing published answers 204 (nothing new). It also answers
 * the SDK engine's update query (payment.example:8084/dyproxy, command 1025) with the engine zip that a
 * test publishes: its version, MD5, size and address, each sealed under the numbered local key that the
 * request names (seq + 1), as the client's own DesProxy does, and the answer signed the same way.
 */
package stubs;

import com.fentenix.mpay.secmgr.DesProxy;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** A test's own call: the newest engine is {@code zip}, served at {@code path} (a name "platform_version_type.zip"). */
    public static void publishEngine(String version, String path, byte[] zip) throws IOException {
        publish(path, zip);
        FILES.put("engine", (version + "|" + path + "|" + md5(zip) + "|" + zip.length).getBytes(StandardCharsets.UTF_8));
        StubServer.handle("/dyproxy", DownloadServer::engineQuery);
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 1025: the newest engine, or no address when the client has it (or none is published). */
    private static void engineQuery(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(new String(StubServer.body(exchange), StandardCharsets.UTF_8));
            JSONObject body = request.optJSONObject("Body");
            int seq = body.optInt("seq");
            JSONObject out = new JSONObject().put("seq", seq);
            byte[] engine = FILES.get("engine");
            String[] info = engine == null ? null : new String(engine, StandardCharsets.UTF_8).split("\\|");
            if (info != null && !info[0].equals(body.optString("version"))) {
                String url = "http://res.example:6868" + info[1];
                out.put("version", DesProxy.encLocParam(info[0], seq + 1)).put("Md5", DesProxy.encLocParam(info[2], seq + 1))
                        .put("filesize", DesProxy.encLocParam(info[3], seq + 1))
                        .put("gprsurl", DesProxy.encLocParam(url, seq + 1)).put("wifiurl", DesProxy.encLocParam(url, seq + 1));
            }
            String json = new JSONObject().put("CommandID", 0x8000 | request.optInt("CommandID")).put("MsgID", request.optInt("MsgID"))
                    .put("RetCode", 0).put("Body", out).toString();
            exchange.getResponseHeaders().set("Body-Sign", DesProxy.encLocParam(DesProxy.md5Digest(json), seq + 1));
            StubServer.reply(exchange, 200, "application/json", json);
        } catch (JSONException | RuntimeException e) {
            StubServer.reply(exchange, 400, "text/plain", "bad message: " + e);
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
