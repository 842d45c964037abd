/*
 * Stand-in for Alipay's open gateway (https://mapi.alipay.com/gateway.do), which the cashier's
 * Alipay client pay asks for its risk check (service alipay.security.risk.detect) before it places
 * the pay order. It knows one merchant (PARTNER, SELLER) and that merchant's RSA public key; the
 * merchant's private key and Alipay's public key reach the client through the gateway stand-in's
 * config (17), with the WAP pay's settings (its MD5 key, the page it returns to). The check passes (is_success T) when the partner is the merchant and the request's
 * RSA signature (SHA1withRSA over its other parameters, sorted, joined as key=value&...) holds;
 * else it answers F with the reason. The keys are made at the first call, in memory.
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
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AlipayServer {

    public static final String PARTNER = "2088000000000001";
    public static final String SELLER = "pay@merchant.example";
    /** The merchant's MD5 key of the WAP pay, and the page that the WAP pay returns to when done. */
    static final String WAP_MD5_KEY = "wap-md5-key-of-the-merchant";
    public static final String WAP_RETURN_URL = "http://www.payreturn.example/alipay/return";

    /** The keys and the services asked for, kept in the system properties so that every Robolectric sandbox shares them. */
    @SuppressWarnings("unchecked")
    private static final Map<String, Object> STATE =
            (Map<String, Object>) System.getProperties().computeIfAbsent("stubs.alipay", k -> new ConcurrentHashMap<>());

    private AlipayServer() {
    }

    public static void start() throws IOException {
        StubServer.start();
        StubServer.handle("/gateway.do", AlipayServer::gateway);
    }

    /** "merchant private (PKCS#8)|merchant public (X.509)|Alipay's public", Base64. */
    static synchronized String[] keys() {
        return ((String) STATE.computeIfAbsent("keys", k -> {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                KeyPair merchant = generator.generateKeyPair();
                Base64.Encoder base64 = Base64.getEncoder();
                return base64.encodeToString(merchant.getPrivate().getEncoded()) + "|"
                        + base64.encodeToString(merchant.getPublic().getEncoded()) + "|"
                        + base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded());
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        })).split("\\|");
    }

    /** The merchant's settings in the gateway stand-in's config (17). */
    public static Map<String, String> config() {
        Map<String, String> config = new TreeMap<>();
        config.put("ali_partner", PARTNER);
        config.put("ali_seller", SELLER);
        config.put("ali_rsa_private", keys()[0]);
        config.put("ali_alipay_public", keys()[2]);
        config.put("ali_alipay_callback", "http://pay-gateway.example:6868/alipay/notify");
        config.put("ali_wappartner", PARTNER);
        config.put("ali_waprsa_private", keys()[0]);
        config.put("ali_wapalipay_public", keys()[2]);
        config.put("ali_wappay_md5_key", WAP_MD5_KEY);
        config.put("ali_wappay_callback_url", WAP_RETURN_URL);
        return config;
    }

    /** The services asked for, in order. */
    @SuppressWarnings("unchecked")
    public static List<String> services() {
        return (List<String>) STATE.computeIfAbsent("services", k -> new CopyOnWriteArrayList<String>());
    }

    private static void gateway(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        services().add(params.get("service"));
        String error = null;
        if (!"alipay.security.risk.detect".equals(params.get("service"))) {
            error = "ILLEGAL_SERVICE";
        } else if (!PARTNER.equals(params.get("partner"))) {
            error = "ILLEGAL_PARTNER";
        } else if (!"RSA".equals(params.get("sign_type")) || !signed(params)) {
            error = "ILLEGAL_SIGN";
        }
        StubServer.reply(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><alipay><is_success>"
                + (error == null ? "T" : "F") + "</is_success>" + (error == null ? "" : "<error>" + error + "</error>") + "</alipay>");
    }

    private static boolean signed(Map<String, String> params) {
        String sign = params.remove("sign");
        params.remove("sign_type");
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(keys()[1]))));
            signature.update(content.toString().getBytes(StandardCharsets.UTF_8));
            return sign != null && signature.verify(Base64.getDecoder().decode(sign));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
