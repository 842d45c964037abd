/*
 * Stand-in for Alipay's merchant gateway (https://mapi.alipay.com/gateway.do; stubs/hosts points the
 * name here), as far as the cashier calls it: the risk check (service alipay.security.risk.detect)
 * before an Alipay client pay. It checks the merchant's RSA signature (SHA1withRSA over the sorted
 * parameters without sign and sign_type) with the public half of the merchant key pair made here,
 * which the gateway stand-in's config hands to the app, and answers <alipay><is_success>T or F.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

public final class AlipayServer {

    /** The app's Alipay merchant id (partner). */
    static final String PARTNER = "2088000000000001";

    private AlipayServer() {
    }

    public static void start() throws IOException {
        StubServer.start();
        StubServer.handle("/gateway.do", AlipayServer::serve);
    }

    /** The merchant's key pair, "PKCS#8 private" and "X.509 public" in Base64, made once per JVM. */
    static synchronized String[] merchantKeys() {
        return ((String) System.getProperties().computeIfAbsent("stubs.alipay.keys", k -> {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                KeyPair pair = generator.generateKeyPair();
                return Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()) + "|"
                        + Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        })).split("\\|");
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String sign = params.remove("sign");
        params.remove("sign_type");
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        boolean ok = "alipay.security.risk.detect".equals(params.get("service")) && PARTNER.equals(params.get("partner"));
        try {
            Signature verifier = Signature.getInstance("SHA1WithRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(merchantKeys()[1]))));
            verifier.update(content.toString().getBytes(StandardCharsets.UTF_8));
            ok &= sign != null && verifier.verify(Base64.getDecoder().decode(sign));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            ok = false;
        }
        StubServer.reply(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><alipay><is_success>"
                + (ok ? "T" : "F") + "</is_success></alipay>");
    }
}
