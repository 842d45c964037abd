/*
 * Stand-in for the SDK's statistics collectors: the "useractive" servers that each generation posts its
 * terminal, app, event and transaction reports to, and the error-log server. It unzips a gzip body,
 * parses the JSON report (one object, or one a line as stored app-use records go; a log upload is kept
 * as its text) and keeps each report with the server it was sent to (name and port), so that the
 * example host and the tests can read back the fields the SDK sent.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatsCollector {

    public static final String REPORTS = "/useractive";
    public static final String ERROR_LOG = "/stabilityTool/sdkErrorLog.jsp";

    /** The reports as {server name, text}, kept in the system properties as StubServer keeps its handlers. */
    @SuppressWarnings("unchecked")
    private static final List<String[]> RECEIVED =
            (List<String[]>) System.getProperties().computeIfAbsent("stubs.stats", k -> new ArrayList<String[]>());

    private StatsCollector() {
    }

    public static void register() {
        StubServer.handle(REPORTS, StatsCollector::report);
        StubServer.handle(ERROR_LOG, StatsCollector::errorLog);
    }

    private static void report(HttpExchange exchange) throws IOException {
        String text = text(exchange);
        try {
            for (String line : text.trim().split("\n+")) {
                new JSONObject(line);
            }
        } catch (JSONException e) {
            StubServer.reply(exchange, 400, "application/json", "{\"RetCode\":1,\"ErrorMsg\":\"not a JSON report\"}");
            return;
        }
        keep(exchange, text);
        StubServer.reply(exchange, 200, "application/json", "{\"RetCode\":0}");
    }

    private static void errorLog(HttpExchange exchange) throws IOException {
        keep(exchange, text(exchange));
        StubServer.reply(exchange, 200, "text/plain", "ok");
    }

    private static String text(HttpExchange exchange) throws IOException {
        byte[] body = StubServer.body(exchange);
        if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    private static void keep(HttpExchange exchange, String text) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        synchronized (RECEIVED) {
            RECEIVED.add(new String[] {host == null ? "" : host, text});
            RECEIVED.notifyAll();
        }
    }

    /** The reports that reached {@code host} ("name:port"), waiting up to ten seconds for {@code count} of them. */
    public static List<String> await(String host, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        synchronized (RECEIVED) {
            while (true) {
                List<String> texts = new ArrayList<>();
                for (String[] report : RECEIVED) {
                    if (report[0].equals(host)) {
                        texts.add(report[1]);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (texts.size() >= count || left <= 0) {
                    return texts;
                }
                RECEIVED.wait(left);
            }
        }
    }

    public static void clear() {
        synchronized (RECEIVED) {
            RECEIVED.clear();
        }
    }
}
