/*
 * Sends a JSON body with a blocking POST and turns every outcome into one HttpResponseData,
 * whether the server replied or an exception was thrown. That result goes to the optional callback
 * and is also returned, so failures never leave this method as exceptions.
 */
package com.dallanex.quickpay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the event logger's JSON to the event server.
 */
final class HttpUtils {

    /**
     * Posts body as JSON on the calling thread (the logger's worker thread), hands the outcome to
     * callback and returns it.
     */
    static HttpResponseData postAsync(String url, String body, HttpCallback callback) {
        HttpResponseData result;
        try {
            // openConnection does not connect yet, so the timeouts, method and header below must
            // be set before getOutputStream starts the request.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            // Replies with status 400 or above carry their text in the error stream, which may be
            // null when the server sent no body; the reply text then stays empty.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    reply.write(buf, 0, n);
                }
                in.close();
            }
            conn.disconnect();
            // Only status 200 counts as success, so a 201 or 204 reply keeps its body but has
            // success false.
            result = new HttpResponseData(status == HttpURLConnection.HTTP_OK, reply.toString("UTF-8"));
        } catch (Exception e) {
            // Any failure, such as either 15-second timeout running out, ends here, and the
            // exception's text becomes the body.
            result = new HttpResponseData(false, e.toString());
        }
        if (callback != null) {
            callback.onResponse(result);
        }
        return result;
    }
}
