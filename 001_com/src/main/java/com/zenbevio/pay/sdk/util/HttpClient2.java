/*
 * A single static post method opens a connection to the URL. For https it installs a TLS socket
 * factory whose only trust manager is CertPinTrustManager. It sends the body as UTF-8 JSON and
 * reads the whole reply. A non-200 status or any exception returns null, and the finally block
 * disconnects the connection in every case.
 */
package com.zenbevio.pay.sdk.util;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * 向钱包服务 POST JSON 并取回应答文本；https 连接只信任 CertPinTrustManager 认可的证书。失败返回 null。
 */
public final class HttpClient2 {

    /**
     * Used for both the connect and the read timeout, so each can wait 30 seconds.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    private HttpClient2() {
    }

    public static String post(String url, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection) {
                SSLContext ssl = SSLContext.getInstance("TLS");
                // With null key managers and a null random source, SSLContext.init falls back to
                // the installed providers' defaults.
                ssl.init(null, new TrustManager[] { new CertPinTrustManager((KeyStore) null) }, null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(ssl.getSocketFactory());
            }
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 returns null without reading the error stream, and that
            // includes other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            // Chunks are appended until read returns -1, so replies longer than 4096 bytes are
            // kept whole.
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return new String(buffer.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // The connection is null only when parsing the URL or opening the connection failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
