/*
 * Stand-in for the card wallet server of com.zenbevio.pay.sdk (its base URL is the setting
 * zenbevio.baseUrl; its default name points here through stubs/hosts): /llwalletInit.htm (6001),
 * /verifyCodeSend.htm (6008) and /bankcardPay.htm (7001), JSON both ways, ret_code "000000" for
 * success. Init checks the merchant's MD5 signature of the order under the sign key that the
 * one-click server hands out; the SMS code "sent" to the phone and the user login of the last pay are
 * kept for the test that reads them;
 * a pay asks OneClickPayServer to charge the order, which is unpaid unless a test's own call marks it
 * paid.
 */
package stubs;

import com.fentenix.fastpay.task.plugin.zenbevio.Md5Signer;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class WalletServer {

    public static final String PARTNER = "201512150001";
    public static final String SIGN_KEY = "wallet-stand-in-sign-key";
    public static final String PHONE = "13800000000";

    /** Tokens, SMS codes and the phone's last SMS, shared by every Robolectric sandbox. */
    @SuppressWarnings("unchecked")
    private static final Map<String, String> STATE =
            (Map<String, String>) System.getProperties().computeIfAbsent("stubs.wallet", k -> new ConcurrentHashMap<>());

    /** The order fields that the merchant signs, under their names in the request. */
    private static final String[][] SIGNED = {{"busi_partner", "busi_partner"}, {"dt_order", "dt_order"},
        {"info_order", "info_order"}, {"money_order", "money_order"}, {"name_goods", "name_goods"},
        {"no_order", "no_order"}, {"notify_url", "notify_url"}, {"oid_partner", "oid_partner"},
        {"sign_type", "partner_sign_type"}, {"valid_order", "valid_order"}};

    private WalletServer() {
    }

    public static void start() throws IOException {
        OneClickPayServer.start();
        StubServer.handle("/llwalletInit.htm", WalletServer::serve);
        StubServer.handle("/verifyCodeSend.htm", WalletServer::serve);
        StubServer.handle("/bankcardPay.htm", WalletServer::serve);
    }

    /** The last SMS code the stand-in sent to the phone (null before any). */
    public static String lastSmsCode() {
        return STATE.get("sms");
    }

    /** The user_login that the last pay (7001) carried (null before any). */
    public static String lastUserLogin() {
        return STATE.get("user_login");
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(new String(StubServer.body(exchange), StandardCharsets.UTF_8));
            JSONObject reply = new JSONObject();
            String transcode = request.optString("transcode");
            if ("6001".equals(transcode)) {
                TreeMap<String, String> signed = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String[] field : SIGNED) {
                    String value = request.optString(field[1]);
                    if (!value.isEmpty()) {
                        signed.put(field[0], value);
                    }
                }
                StringBuilder content = new StringBuilder();
                signed.forEach((name, value) -> content.append(content.length() > 0 ? "&" : "").append(name).append('=').append(value));
                if (!PARTNER.equals(request.optString("oid_partner"))
                        || !Md5Signer.sign(content.toString(), SIGN_KEY).equals(request.optString("partner_sign"))) {
                    reply.put("ret_code", "100001").put("ret_msg", "商户签名错误");
                } else {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    STATE.put("order:" + token, request.getString("no_order"));
                    reply.put("ret_code", "000000").put("token", token).put("oid_userno", "u" + PARTNER)
                            .put("user_login", PHONE).put("mod_passwd", "1");
                }
            } else if (!STATE.containsKey("order:" + request.optString("token"))) {
                reply.put("ret_code", "100002").put("ret_msg", "交易已超时");
            } else if ("6008".equals(transcode)) {
                String code = String.format("%06d", new SecureRandom().nextInt(1000000));
                STATE.put("code:" + request.getString("token"), code);
                STATE.put("sms", code);
                reply.put("ret_code", "000000");
            } else if ("7001".equals(transcode)) {
                String token = request.getString("token");
                STATE.put("user_login", request.optString("user_login"));
                if (!request.optString("verify_code").equals(STATE.get("code:" + token))) {
                    reply.put("ret_code", "100003").put("ret_msg", "短信验证码错误");
                } else if (OneClickPayServer.charge(STATE.get("order:" + token))) {
                    reply.put("ret_code", "000000").put("no_order", STATE.get("order:" + token));
                } else {
                    reply.put("ret_code", "100004").put("ret_msg", "银行卡扣款未成功");
                }
            } else {
                reply.put("ret_code", "100000").put("ret_msg", "不支持的交易");
            }
            StubServer.reply(exchange, 200, "application/json", reply.toString());
        } catch (JSONException e) {
            StubServer.reply(exchange, 400, "text/plain", "bad request: " + e.getMessage());
        }
    }
}
