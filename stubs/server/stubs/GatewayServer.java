/*
 * Stand-in for the payment gateway of the old generation: /passport, /charge and /account (001's HttpRequester
 * on api.example:9988, 003's HttpSender on pay-api.example:4888) and /payment and /openid/ (004's
 * HttpRequestSender on pay-gateway.example:6868 and openid-gateway.example:5083). Each request is the
 * JSON envelope {CommandID, MsgID, NodeType, Version, TokenID, Body}; each answer is
 * {CommandID: request's | 0x8000, MsgID, TokenID, RetCode, ErrorMsg, Body} with a Body-Sign header.
 * Signatures, in the forms of the native-library stand-in ShadowDesProxy:
 * - key exchange (769): the request signed under its numbered local key (SignKeySeq); the answer
 *   gives this server's RSA public key and is signed with the same local key (KeyId/KeySeq);
 * - begin session (1): the request carries the session's random key under this server's public key,
 *   and on /passport is signed with the terminal's private key from the key exchange; its answer
 *   there is the MD5 of the body under this server's private key;
 * - config (17) and fee list (273) on /passport, outside a session: MD5 of the fixed key around the body;
 * - everything else, and everything on /payment: MD5 of the session key around the body.
 * In a session: the charge types of a top-up (550), set the account's user name and password (24), a new password (8), register the
 * account to the phone whose registration SMS the SMS centre handed on (23, smsReceived).
 * The notice (1026) and new-version (1025) queries come outside a session, signed with an empty key.
 * The cashier: pricing (258) places an order of the ware (its pay types synchronous, so the cashier
 * polls its result); pay from the account's balance (513); the pay-result query (33 by OrderID,
 * 520 by TransID). Config 17 asks the cashier to confirm a balance pay (is_aipay_show_confirm_dlg).
 * A ware with a free trial (freeTrial) is priced free, with no order, while the user has uses of it left.
 * A request whose Body-Sign does not match is refused (996); an unknown session is answered 32768.
 * It keeps real state: terminals, sessions, users (name, password, certificate "UserDC", id, phone)
 * and orders, unpaid unless a test's own call (paid) sets them paid; the TV's order query (275) asks by the
 * CP's order id. A wrong password is refused
 * with 101, an unknown user with 100, a certificate that no user holds with 102.
 */
package stubs;

import com.fentenix.mpay.secmgr.DesProxy;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GatewayServer {

    /** The key that signs the config and fee list messages (as the clients write it). */
    static final String FIXED_KEY = "abcdefghijklmnopqrstuvwx";

    /** China Mobile's SMS pay (Canyou) service number, to which the cashier sends the pay SMS. */
    static final String CANYOU_NUMBER = "1065800810";

    /** The amounts (fen) that China Mobile's SMS pay and MM billing sell, joined by '&'. */
    static final String MOBILE_DENOMINATIONS = "100&200&500&1000&2000&3000";

    /** The SMS pay channels of the config: "channel:id:amount in fen:service number", joined by '#'. */
    public static final String SMS_CHANNELS = "hjlt:01:100:1066000101#hjlt:02:200:1066000101#hjlt:05:500:1066000101";

    /** The server's state, kept in the system properties so that every Robolectric sandbox shares it. */
    @SuppressWarnings("unchecked")
    private static final Map<String, Object> STATE =
            (Map<String, Object>) System.getProperties().computeIfAbsent("stubs.gateway", k -> new ConcurrentHashMap<>());

    private GatewayServer() {
    }

    public static void start() throws IOException {
        StubServer.start();
        for (String path : new String[] {"/passport", "/charge", "/account", "/payment", "/openid/"}) {
            StubServer.handle(path, GatewayServer::serve);
        }
    }

    /** A user as the platform's operator would have made it. */
    public static void addUser(String name, String password, String phone) {
        Map<String, String> user = new ConcurrentHashMap<>();
        user.put("name", name);
        user.put("password", password);
        user.put("id", String.valueOf(nextId()));
        user.put("dc", UUID.randomUUID().toString().replace("-", ""));
        user.put("phone", phone == null ? "" : phone);
        STATE.put("user:" + name, user);
    }

    /** An app as its developer published it: its notice and its latest version with the download address. */
    public static void publishApp(String appId, String affiche, String version, String dlUrl) {
        Map<String, String> app = new ConcurrentHashMap<>();
        app.put("affiche", affiche);
        app.put("version", version);
        app.put("dlUrl", dlUrl);
        STATE.put("app:" + appId, app);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> user(String name) {
        return name == null ? null : (Map<String, String>) STATE.get("user:" + name);
    }

    /** The name of the user with the account id (one made silently has a name of the platform's). */
    public static String userName(long id) {
        return STATE.values().stream().filter(v -> v instanceof Map && String.valueOf(id).equals(((Map<?, ?>) v).get("id")))
                .map(v -> (String) ((Map<?, ?>) v).get("name")).findFirst().orElse(null);
    }

    /** The operator credits the user's account balance (in fen), as a top-up would. */
    public static void credit(String name, int amount) {
        user(name).merge("balance", String.valueOf(amount), (a, b) -> String.valueOf(Integer.parseInt(a) + Integer.parseInt(b)));
    }

    /** The user has bound a bank card for one-key pay (its number, phone and bank). */
    public static void bindCard(String name, String cardNumber, String phone, String bank) {
        user(name).put("card", cardNumber + "," + phone + "," + bank);
    }

    /** A test's own call: the order has been paid. */
    public static void paid(String transId) {
        STATE.put("paid:" + transId, "true");
    }

    /** The order that the session of the token priced last (258). */
    public static String pricedOrder(String token) {
        Map<String, String> session = map("session:" + token);
        return session == null ? null : session.get("order");
    }

    /** The commands received, in order. */
    @SuppressWarnings("unchecked")
    public static List<Integer> commands() {
        return (List<Integer>) STATE.computeIfAbsent("commands", k -> new CopyOnWriteArrayList<Integer>());
    }
    /** A setting of the client config (17) as the platform's operator would have made it. */
    public static void configure(String name, String value) {
        configs().put(name, value);
    }

    /** Switches a way to top up (PayAccount, name) on in 550's list, as the platform's operator would for the app, or off (name null). */
    public static void offerChargeType(int type, String name) {
        if (name == null) {
            STATE.remove("chargeType:" + type);
        } else {
            STATE.put("chargeType:" + type, name);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> configs() {
        return (Map<String, String>) STATE.computeIfAbsent("configs", k -> new ConcurrentHashMap<String, String>());
    }


    private static long nextId() {
        return ((AtomicLong) STATE.computeIfAbsent("ids", k -> new AtomicLong(10000001))).getAndIncrement();
    }

    /** This server's RSA key pair: "private|public|modulus", decimal, made at the first call. */
    static synchronized String[] serverKeys() {
        return ((String) STATE.computeIfAbsent("serverKeys", k -> ShadowDesProxy.createClientRsa())).split("\\|");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> map(String key) {
        return key == null ? null : (Map<String, String>) STATE.get(key);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String text = new String(StubServer.body(exchange), StandardCharsets.UTF_8);
        boolean passport = !exchange.getRequestURI().getPath().equals("/payment")
                && !exchange.getRequestURI().getPath().equals("/openid/");
        String sign = exchange.getRequestHeaders().getFirst("Body-Sign");
        try {
            JSONObject request = new JSONObject(text);
            int command = request.getInt("CommandID");
            commands().add(command);
            JSONObject body = request.optJSONObject("Body");
            if (body == null) {
                body = new JSONObject();
            }
            JSONObject reply = new JSONObject();
            reply.put("CommandID", 0x8000 | command);
            reply.put("MsgID", request.optInt("MsgID"));
            reply.put("RetCode", 0);
            reply.put("ErrorMsg", "");
            JSONObject out = new JSONObject();
            if (command == 769) {
                keyExchange(exchange, text, sign, body, reply, out);
                return;
            }
            Map<String, String> session;
            if (command == 1) {
                session = beginSession(text, sign, body, passport);
                if (session == null) {
                    refuse(exchange, reply, 996, "签名错误");
                    return;
                }
            } else if (command == 1025 || command == 1026) {
                session = new ConcurrentHashMap<>();
                session.put("key", "");
            } else if (passport && (command == 17 || command == 273)) {
                session = new ConcurrentHashMap<>();
                session.put("key", FIXED_KEY);
            } else {
                session = map("session:" + request.optString("TokenID"));
                if (session == null) {
                    reply.put("CommandID", 32768).put("RetCode", 32768).put("ErrorMsg", "会话已失效，请重新登录");
                    StubServer.reply(exchange, 200, "application/json", reply.toString());
                    return;
                }
            }
            String signKey = session.get("key");
            if (command != 1 && !DesProxy.md5Digest(signKey + text + signKey).equalsIgnoreCase(String.valueOf(sign).trim())) {
                refuse(exchange, reply, 996, "签名错误");
                return;
            }
            reply.putOpt("TokenID", session.get("token"));
            int retCode = answer(command, body, session, out, reply);
            reply.put("RetCode", retCode);
            if (retCode == 0) {
                reply.put("Body", out);
            }
            String json = reply.toString();
            String replySign = command == 1 && passport
                    ? DesProxy.encSignPay(DesProxy.md5Digest(json), serverKeys()[0], serverKeys()[2])
                    : DesProxy.md5Digest(signKey + json + signKey);
            exchange.getResponseHeaders().set("Body-Sign", replySign);
            StubServer.reply(exchange, 200, "application/json", json);
        } catch (JSONException | RuntimeException e) {
            StubServer.reply(exchange, 400, "text/plain", "bad message: " + e);
        }
    }

    private static void refuse(HttpExchange exchange, JSONObject reply, int retCode, String message)
            throws IOException, JSONException {
        reply.put("RetCode", retCode).put("ErrorMsg", message);
        exchange.getResponseHeaders().set("Body-Sign", DesProxy.md5Digest(reply.toString()));
        StubServer.reply(exchange, 200, "application/json", reply.toString());
    }

    /** 769: the terminal's public key is kept; the answer, signed under the request's local key, gives this server's. */
    private static void keyExchange(HttpExchange exchange, String text, String sign, JSONObject body, JSONObject reply,
            JSONObject out) throws IOException, JSONException {
        int seq = body.optInt("SignKeySeq");
        String md5 = DesProxy.md5Digest(text);
        if (!md5.equals(DesProxy.decLocParam(String.valueOf(sign), seq))
                && !md5.equals(String.valueOf(sign).trim())) {
            refuse(exchange, reply, 996, "签名错误");
            return;
        }
        Map<String, String> terminal = new ConcurrentHashMap<>();
        terminal.put("public", body.optString("ClientPublicKey"));
        terminal.put("modulus", body.optString("ClientModKey"));
        STATE.put("terminal:" + body.optString("TerminalID"), terminal);
        String[] keys = serverKeys();
        out.put("KeyId", seq).put("ServerPublicKey", keys[1]).put("ServerModulusKey", keys[2])
                .put("ServerKey", keys[1]).put("ServerModulus", keys[2]);
        reply.put("KeySeq", seq).put("Body", out);
        String json = reply.toString();
        exchange.getResponseHeaders().set("Body-Sign", DesProxy.encLocParam(DesProxy.md5Digest(json), seq));
        StubServer.reply(exchange, 200, "application/json", json);
    }

    /**
     * 1: the session key is opened with this server's private key (Sign, SessionKey or TempKey); on
     * /passport the request must be signed with the private key of the terminal (DeviceID or
     * DeviceFingerprint) that made the key exchange, on /payment with the session key. Returns the new session, or null when the signature fails.
     */
    private static Map<String, String> beginSession(String text, String sign, JSONObject body, boolean passport) {
        String[] keys = serverKeys();
        String sealed = body.optString("Sign", body.optString("SessionKey", body.optString("TempKey")));
        String key = ShadowDesProxy.rsa(sealed, keys[0], keys[2], false);
        String md5 = DesProxy.md5Digest(text);
        boolean good = !passport && DesProxy.md5Digest(key + text + key).equalsIgnoreCase(String.valueOf(sign).trim());
        Map<String, String> terminal = map("terminal:" + body.optString("DeviceID", body.optString("DeviceFingerprint")));
        if (passport && terminal != null) {
            good = md5.equals(ShadowDesProxy.rsa(String.valueOf(sign), terminal.get("public"), terminal.get("modulus"), false));
        }
        if (!good || key.isEmpty()) {
            return null;
        }
        Map<String, String> session = new ConcurrentHashMap<>();
        session.put("key", key);
        session.put("token", String.valueOf(nextId()));
        STATE.put("session:" + session.get("token"), session);
        return session;
    }

    /** The answer's body of a command in a session; returns its RetCode. */
    private static int answer(int command, JSONObject body, Map<String, String> session, JSONObject out,
            JSONObject reply) throws JSONException {
        switch (command) {
        case 1:
            out.put("UserID", session.get("token")).put("CfgVersion", "1.1").put("UpdateState", 0);
            return 0;
        case 550:
            return chargeTypes(out, operatorSms(body, session.get("key")), user(session.get("user")));
        case 273:
            return wares(body, out);
        case 17:
            JSONObject list = new JSONObject().put("PayTimeout", "60").put("HelpPhone", "400-000-0000")
                    .put("charge_input_deno_array", "10:30:50:100").put("CpHelpUrl", "http://pay-gateway.example:6868/help")
                    .put("is_aipay_show_confirm_dlg", "true").put("pcpaylink", "pay.example/pc");
            channelConfig(list);
            JSONArray params = new JSONArray();
            for (String name : new String[] {"PayTimeout", "HelpPhone", "charge_input_deno_array"}) {
                params.put(new JSONObject().put("ParamName", name).put("ParamValue", list.getString(name)));
            }
            for (Map.Entry<String, String> setting : configs().entrySet()) {
                params.put(new JSONObject().put("ParamName", setting.getKey()).put("ParamValue", setting.getValue()));
            }
            out.put("CfgVersion", "1.1").put("CfgList", list).put("ParamList", params);
            return 0;
        case 2:
            STATE.remove("session:" + session.get("token"));
            return 0;
        case 6:
            return register(body, session, out, reply);
        case 7:
            return login(body, session, out, reply);
        case 8:
        case 24:
            return setNameOrPassword(command, body, session, out, reply);
        case 23:
            return activateByPhone(body, session, out, reply);
        case 258:
            return pricing(body, session, out);
        case 547:
        case 533:
        case 516:
            return payOrder(command, body, session, out);
        case 513:
            return payFromBalance(body, session, out, reply);
        case 514:
            if (!STATE.containsKey("order:" + session.get("order"))) {
                return 103;
            }
            String channelOrder = "P" + nextId();
            STATE.put("order:" + channelOrder, STATE.get("order:" + session.get("order")));
            STATE.put("payOrder:" + channelOrder, session.get("order"));
            out.put("OrderID", channelOrder).put("TradeNo", "20" + body.optInt("PayChannel") + channelOrder.substring(1))
                    .put("PayToken", "tp" + channelOrder);
            // 003's one-key order names the bound card by the code that the pricing listed for 15 (BindID)
            Map<String, String> cardUser = user(session.get("user"));
            if (cardUser != null && ("bind-" + cardUser.get("id")).equals(body.optString("BindID"))) {
                OneClickPayServer.placeOrder(channelOrder, Integer.parseInt((String) STATE.get("order:" + channelOrder)), "金币",
                        cardUser.get("card").split(",")[0], 1);
                out.put("PayInfo", channelOrder);
            }
            return 0;
        case 515:
            out.put("OrderID", body.optString("OrderID"));
            return payFromBalance(body.put("TransID", session.get("order")), session, out, reply);
        case 33:
        case 520:
            String order = body.optString("PayTransID", body.optString("TransID", body.optString("OrderID", body.optString("OrderId"))));
            if (!STATE.containsKey("order:" + order)) {
                reply.put("ErrorMsg", "订单不存在");
                return 103;
            }
            int paid = STATE.containsKey("paid:" + order) || STATE.containsKey("paid:" + STATE.get("payOrder:" + order)) ? 1 : 0;
            out.put("PayResult", paid).put("QueryResult", paid).put("State", paid).put("QueryStatus", paid).put("Status", paid);
            out.put("PayState", paid);
            Object topUp = paid == 1 ? STATE.remove("topUp:" + order) : null;
            if (topUp != null) {
                String[] userAndAmount = ((String) topUp).split(",");
                credit(userAndAmount[0], Integer.parseInt(userAndAmount[1]));
                out.put("Balance", Integer.parseInt(user(userAndAmount[0]).get("balance"))).put("Account", Integer.parseInt(user(userAndAmount[0]).get("balance")));
            }
            return 0;
        case 275:
            if (!STATE.containsKey("paid:" + body.optString("CPOrderID"))) {
                reply.put("ErrorMsg", "订单未支付");
                return 105;
            }
            return 0;
        case 1025:
        case 1026:
            Map<String, String> app = map("app:" + body.optString("AppID"));
            if (app == null) {
                reply.put("ErrorMsg", "应用不存在");
                return 104;
            }
            out.put("Affiche", app.get("affiche")).put("AppVersion", app.get("version")).put("IfMust", 0)
                    .put("ApkSize", 1024).put("DlUrl", app.get("version").equals(body.optString("AppVersion")) ? "" : app.get("dlUrl"));
            return 0;
        default:
            reply.put("ErrorMsg", "不支持的命令 " + command);
            return 999;
        }
    }
    /**
     * 550: the ways to top up the balance, with their rates and limits (fen): Alipay (1), prepaid phone card (2), game card (8), Tenpay (9), WeChat
     * pay (115) and the platform's card channel (11);
     * on a Unicom or Telecom SIM also its operator's SMS (4, 5: the operator's SMS channels of the config sell the amounts).
     * On a China Mobile SIM: its SMS pay (16) and MM billing (17), which sell the pricing's denominations.
     * UnionPay's UPOMP plug-in (12) takes 10 yuan or more. Then the ways that a test's own call switched on (offerChargeType),
     * and last, for a user with a bound card (bindCard), one-key pay (15), as the pricing lists it.
     */
    private static int chargeTypes(JSONObject out, JSONObject operatorSms, Map<String, String> user) throws JSONException {
        JSONArray types = new JSONArray();
        types.put(new JSONObject().put("PayAccount", 1).put("PayAccountDesc", "支付宝").put("FeeRate", "1.0")
                .put("lowerlimit", 100).put("upperlimit", 500000));
        types.put(new JSONObject().put("PayAccount", 2).put("PayAccountDesc", "充值卡").put("FeeRate", "1.0")
                .put("upperlimit", 50000).put("lowerlimit", 1000));
        types.put(new JSONObject().put("PayAccount", 8).put("PayAccountDesc", "游戏点卡").put("FeeRate", "0")
                .put("upperlimit", 100000).put("lowerlimit", 500));
        types.put(new JSONObject().put("PayAccount", 9).put("PayAccountDesc", "财付通").put("FeeRate", "1.0")
                .put("lowerlimit", 100).put("upperlimit", 500000));
        if (operatorSms != null && operatorSms.getInt("PayAccount") == 16) {
            types.put(new JSONObject().put("PayAccount", 17).put("PayAccountDesc", "移动MM").put("FeeRate", "0").put("lowerlimit", 100).put("upperlimit", 3000));
        }
        types.put(new JSONObject().put("PayAccount", 12).put("PayAccountDesc", "银联").put("FeeRate", "1.0")
                .put("upperlimit", 500000).put("lowerlimit", 1000));
        types.put(new JSONObject().put("PayAccount", 115).put("PayAccountDesc", "微信支付").put("FeeRate", "1.0")
                .put("lowerlimit", 100).put("upperlimit", 500000));
        types.put(new JSONObject().put("PayAccount", 11).put("PayAccountDesc", "一卡通").put("FeeRate", "1.0")
                .put("upperlimit", 30000).put("lowerlimit", 100));
        if (operatorSms != null) {
            types.put(operatorSms);
        }
        for (Map.Entry<String, Object> offered : STATE.entrySet()) {
            if (offered.getKey().startsWith("chargeType:")) {
                types.put(new JSONObject().put("PayAccount", Integer.parseInt(offered.getKey().substring(11)))
                        .put("PayAccountDesc", offered.getValue()).put("FeeRate", "1.0").put("lowerlimit", 100).put("upperlimit", 30000));
            }
        }
        if (user != null && user.containsKey("card")) {
            types.put(new JSONObject().put("PayAccount", 15).put("PayAccountDesc", "一键支付").put("FeeRate", "1.0")
                    .put("lowerlimit", 100).put("upperlimit", 500000));
        }
        out.put("ChargetypeNum", types.length()).put("ChargetypeList", types);
        return 0;
    }

    /**
     * 273: the app's wares for the prefetch, price version 1: one ware with the pay types balance (7) and
     * prepaid card (2), and its charge point 1 at 1.00 with one fee item.
     */
    private static int wares(JSONObject body, JSONObject out) throws JSONException {
        JSONObject fee = new JSONObject().put("FeeID", "1").put("FeeType", 0).put("Price", 100).put("Count", 1)
                .put("Unit", 1).put("FeeTip", "购买 1 个，1.00 元");
        JSONArray payTypes = new JSONArray();
        payTypes.put(new JSONObject().put("PayAccount", 7).put("PayAccountDesc", "余额支付").put("Amount", 0)
                .put("Discount", 100).put("IfSplit", 0).put("IfPrimary", 1));
        payTypes.put(new JSONObject().put("PayAccount", 2).put("PayAccountDesc", "充值卡支付").put("Amount", 100)
                .put("Discount", 100).put("IfSplit", 0).put("IfPrimary", 0));
        for (Object[] wallet : new Object[][] {{1, "支付宝"}, {20, "支付宝网页"}, {9, "财付通"}, {21, "财付通网页"}}) {
            payTypes.put(new JSONObject().put("PayAccount", wallet[0]).put("PayAccountDesc", wallet[1]).put("Amount", 100)
                    .put("Discount", 100).put("IfSplit", 0).put("IfPrimary", 0));
        }
        JSONObject point = new JSONObject().put("ChargePoint", 1).put("ChargePointName", "金币").put("Price", 100)
                .put("FeeinfoNum", 1).put("FeeinfoList", new JSONArray().put(fee));
        JSONObject ware = new JSONObject().put("AppID", body.optString("AppID")).put("AppName", "示例游戏")
                .put("CpName", "示例开发者").put("CpServiceNo", "400-000-0000").put("WaresName", "金币")
                .put("WaresDesc", "游戏金币").put("PaytypeNum", 2).put("PaytypeList", payTypes)
                .put("ChargePointNum", 1).put("ChargePointList", new JSONArray().put(point));
        out.put("PriceVersion", 1).put("Balance", 0).put("ActivityNum", 0).put("Waresinfo", new JSONArray().put(ware));
        return 0;
    }

    /**
     * 258: an order of the ware at its price (the request's Price or Amount, else 1.00), with one fee item, the pay
     * types balance (7), prepaid card (2) and the channels (Alipay 1, Tenpay 9, phone card 18, game
     * card 8; one-key 21 with the user's bound card, sealed with the session key), the app's result-signing key pair (AppKeys) sealed
     * with the session key, and the logged-in user's account id (AccountId).
     */
    private static int pricing(JSONObject body, Map<String, String> session, JSONObject out) throws JSONException {
        String key = session.get("key");
        if (freeTrial(body, session, out)) {
            return 0;
        }
        int price = body.optInt("Price", body.optInt("Amount")) > 0 ? body.optInt("Price", body.optInt("Amount")) : 100;
        String transId = "T" + nextId();
        STATE.put("order:" + transId, String.valueOf(price));
        JSONObject fee = new JSONObject().put("FeeID", "1").put("FeeType", 0).put("Price", price).put("Count", 1)
                .put("Unit", 1).put("FeeTip", String.format("购买 1 个，%.2f 元", price / 100.0));
        JSONArray payTypes = new JSONArray();
        Map<String, String> payer = user(session.get("user"));
        payTypes.put(new JSONObject().put("PayAccount", 7).put("PayAccountDesc", "余额")
                .put("Amount", payer == null ? 0 : Integer.parseInt(payer.getOrDefault("balance", "0")))
                .put("Discount", 100).put("IfSplit", 0).put("IfPrimary", 1));
        payTypes.put(new JSONObject().put("PayAccount", 2).put("PayAccountDesc", "充值卡").put("Amount", price)
                .put("Discount", 100).put("IfSplit", 0).put("IfPrimary", 0));
        String[] channels = {"1", "支付宝", "9", "财付通", "18", "手机充值卡", "8", "游戏点卡", "4", "联通短信", "5", "电信短信",
                "13", "银联卡", "16", "信用卡", "25", "mo9先玩后付", "26", "银联在线", "29", "微信", "115", "微信支付"};
        for (int i = 0; i < channels.length; i += 2) {
            payTypes.put(new JSONObject().put("PayAccount", Integer.parseInt(channels[i])).put("PayAccountDesc", channels[i + 1])
                    .put("Amount", price).put("Discount", 100).put("IfSplit", 0).put("IfPrimary", 0));
        }
        payTypes.put(new JSONObject().put("PayAccount", 22).put("PayAccountDesc", "银联手机支付").put("Amount", 0).put("Discount", 100)
                .put("IfSplit", 0).put("IfPrimary", 0));
        if (chinaMobile(body, key)) {
            String[] mobile = {"16", "移动短信", "17", "移动MM", "12", "银联"};
            for (int i = 0; i < mobile.length; i += 2) {
                payTypes.put(new JSONObject().put("PayAccount", Integer.parseInt(mobile[i])).put("PayAccountDesc", mobile[i + 1])
                        .put("Amount", price).put("Discount", 100).put("IfSplit", 0).put("IfPrimary", 0)
                        .put("PayAccountInfo", i < 4 ? MOBILE_DENOMINATIONS : ""));
            }
        }
        payTypes.put(new JSONObject().put("PayAccount", 11).put("PayAccountDesc", "一卡通").put("Amount", price).put("Discount", 100)
                .put("IfSplit", 0).put("IfPrimary", 0));
        session.put("order", transId);
        Map<String, String> user = user(session.get("user"));
        if (user != null && user.containsKey("card")) {
            String[] card = user.get("card").split(",");
            String bankList = card[0].substring(card[0].length() - 4) + ",bind-" + user.get("id") + "," + card[1] + "," + card[2];
            payTypes.put(new JSONObject().put("PayAccount", 21).put("PayAccountDesc", "一键").put("Amount", price).put("Discount", 100)
                    .put("IfSplit", 0).put("IfPrimary", 0).put("PayAccountInfo", ShadowDesProxy.tripleDes(Cipher.ENCRYPT_MODE, bankList, key)));
            String cards = "bind-" + user.get("id") + "," + card[2] + "," + card[0].substring(card[0].length() - 4) + ",bind-" + user.get("id");
            payTypes.put(new JSONObject().put("PayAccount", 15).put("PayAccountDesc", "一键支付").put("Amount", price).put("Discount", 100)
                    .put("IfSplit", 0).put("IfPrimary", 0).put("PayAccountInfo", ShadowDesProxy.tripleDes(Cipher.ENCRYPT_MODE, cards, key)));
        }
        out.put("TransID", transId).put("PricingID", transId).put("FeeType", 0).put("WaresName", "金币").put("ProductName", "金币").put("ProductDesc", "（游戏金币）")
                .put("ChargePointName", "金币").put("AppName", "示例游戏").put("CpName", "示例开发者")
                .put("CpServiceNo", "400-000-0000").put("SyncRespFlag", 1).put("SyncMode", 1)
                .put("FeeinfoList", new JSONArray().put(fee)).put("PaytypeList", payTypes).put("PaytypeNum", payTypes.length())
                .put("FeeInfos", new JSONArray().put(fee)).put("PayChannels", payTypes)
                .put("AppRespKey", ShadowDesProxy.tripleDes(Cipher.ENCRYPT_MODE, AppKeys.PUBLIC, key))
                .put("AppModKey", ShadowDesProxy.tripleDes(Cipher.ENCRYPT_MODE, AppKeys.MODULUS, key));
        out.put("WaresDesc", "游戏金币");
        if (user != null) {
            out.put("AccountId", user.get("id"));
        }
        out.put("PayToken", "P" + transId);
        out.put("TransId", transId);
        return 0;
    }

    /** The operator gives a ware's charge point a free trial of so many uses a user (the pricing's fee type 100). */
    public static void freeTrial(String appId, int chargePoint, int uses) {
        STATE.put("trial:" + appId + "|" + chargePoint, uses);
    }

    /**
     * 258 of a ware with a free trial: the session's user's uses so far, counted here and by the
     * client's own cache since its last pricing (CacheAuthTimes); while they are fewer than the
     * trial's, this use is free: no TransID, FeeType 100 and the uses left (FreeUseCount).
     */
    private static boolean freeTrial(JSONObject body, Map<String, String> session, JSONObject out) throws JSONException {
        String ware = body.optString("WaresID") + "|" + body.optInt("ChargePoint");
        Integer trial = (Integer) STATE.get("trial:" + ware);
        if (trial == null || session.get("user") == null) {
            return false;
        }
        String usesKey = "trialUses:" + session.get("user") + "|" + ware;
        int used = (Integer) STATE.getOrDefault(usesKey, 0) + body.optInt("CacheAuthTimes");
        STATE.put(usesKey, Math.min(used + 1, trial));
        if (used >= trial) {
            return false;
        }
        out.put("TransID", "").put("FeeType", 100).put("FreeUseCount", trial - used - 1).put("EndTime", "");
        return true;
    }

    /** The SMS top-up (4, 5 or 16) of the operator of the charge list request's SIM (its IMSI, DES under the session key), or null. */
    private static JSONObject operatorSms(JSONObject body, String key) throws JSONException {
        String imsi;
        try {
            imsi = ShadowDesProxy.tripleDes(Cipher.DECRYPT_MODE, body.optString("IMSI"), key);
        } catch (RuntimeException e) {
            return null;
        }
        if (chinaMobile(body, key)) {
            return new JSONObject().put("PayAccount", 16).put("PayAccountDesc", "移动短信").put("FeeRate", "0").put("lowerlimit", 100).put("upperlimit", 3000);
        }
        boolean unicom = imsi.startsWith("46001");
        return unicom || imsi.startsWith("46003") ? new JSONObject().put("PayAccount", unicom ? 4 : 5)
                .put("PayAccountDesc", unicom ? "联通短信" : "电信短信").put("FeeRate", "0").put("lowerlimit", 100).put("upperlimit", 500) : null;
    }

    /**
     * Whether the pricing request's IMSI (DES under the session key) is a China Mobile SIM's: then the pricing offers
     * its SMS pay (16, Canyou), MM billing (17) with the denominations they sell, and UnionPay's UPOMP plug-in (12).
     */
    private static boolean chinaMobile(JSONObject body, String key) {
        try {
            String imsi = ShadowDesProxy.tripleDes(Cipher.DECRYPT_MODE, body.optString("IMSI"), key);
            return imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007");
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The pay channels' settings in the config (17): the Tenpay merchant, the prepaid card denominations (fen, 2:
     * szx/unicom/telecom; 18: the game-card channel), the game cards (code:type code:name) and the
     * SMS pay channels of Unicom and Telecom SIMs (4, 5); the UPOMP top-up's amounts (yuan); the 3.3.5 cashier's game cards (dianka_num, dianka_i: code#name).
     */
    static void channelConfig(JSONObject list) throws JSONException {
        list.put("bargainor_id", "1900000109").put("charge_yinlian_deno_array", "10:30:50")
                .put("shenzhoufu_pay_szx", "100#1000#3000#5000").put("shenzhoufu_pay_unicom", "100#2000#3000#5000")
                .put("shenzhoufu_pay_telecom", "100#2000#5000").put("gaoyang_denomination", "100:1000:3000")
                .put("gaoyang_cardnum", "2").put("gaoyang_cardtype_1", "1:JUNNET:骏网一卡通")
                .put("gaoyang_cardtype_2", "2:SNDACARD:盛大卡").put("huajian_unicom_pay", SMS_CHANNELS)
                .put("huajian_telecom_pay", SMS_CHANNELS.replace("hjlt", "hjdx"))
                .put("dianka_num", "2").put("dianka_0", "JUNNET#骏网一卡通").put("dianka_1", "SNDACARD#盛大卡");
        for (Map.Entry<String, String> setting : AlipayServer.config().entrySet()) {
            list.put(setting.getKey(), setting.getValue());
        }
    }

    /**
     * 547 (pay order of a channel) and 533 (prepaid or game card): a pay order under the pricing's
     * TransID, to be queried (33/520) by its PayTransID/OrderID, paid once the pricing's order is
     * (paid); a card order needs the card's number and password. A top-up (no FeeID: a card order
     * of 004 or 001, or 004's 547, which names its Fee) credits the user's balance, less the 1% fee
     * but for game cards, once queried paid. A one-key order (21) with the
     * user's bound card (bindCard; the pricing lists it) is placed with the one-click pay server and
     * handed on as PayData. The other channels get what their plug-in takes: the UPOMP plug-in's
     * order XML (13), the UnionPay plug-in's trade number (26), the quick-pay SDK's trade number
     * (16), the mo9 pay URI (25), WeChat's prepay fields (29); the amount is the order's Denomination where it names one.
     * An order without TransID (001's cashier PayHub) is placed under the session's last
     * priced order; its UPOMP order (RequestType 12) gets the plug-in's order XML as PayData, its China Mobile SMS
     * order (PayType 16) the service number and the SMS text ("number#text"); its Tenpay order the Tenpay
     * page's Token, and its Alipay WAP order (PayMode 20) the WAP page's RequestToken.
     * 516 (003's card pay: CardID, CardPwd, CardType, CardDeno) is a card order under the session's last priced order.
     */
    private static int payOrder(int command, JSONObject body, Map<String, String> session, JSONObject out) throws JSONException {
        if (body.optInt("RequestType") == 15) {
            return oneKeyOrder(body, session, out);
        }
        String transId = body.optString("TransID", session.get("order"));
        if (!STATE.containsKey("order:" + transId)) {
            return 103;
        }
        if (command == 533 && (body.optString("CardNo", body.optString("CardID", body.optString("CardNumber"))).isEmpty()
                || body.optString("CardPwd", body.optString("CardPassword")).isEmpty())) {
            return 105;
        }
        String payTransId = "P" + nextId();
        STATE.put("order:" + payTransId, STATE.get("order:" + transId));
        STATE.put("payOrder:" + payTransId, transId);
        Map<String, String> user = user(session.get("user"));
        boolean topUp = command == 533 ? (!body.has("TransID") || !body.has("Amount")) && body.optInt("Type") == 0 : body.has("Fee");
        if (topUp && !body.has("FeeID") && user != null) {
            int denomination = body.optInt("Denomination") > 0 ? body.optInt("Denomination") : body.optInt("Amount");
            int fee = Math.max(body.optInt("PayAccount"), body.optInt("PayType")) == 8 ? 0 : denomination / 100;
            STATE.put("topUp:" + payTransId, session.get("user") + "," + (denomination - fee));
        }
        if (body.optInt("PayAccount") == 21 && user != null && ("bind-" + user.get("id")).equals(body.optString("PayAccountInfo"))) {
            OneClickPayServer.placeOrder(payTransId, body.optInt("Denomination"), "金币", user.get("card").split(",")[0], 1);
            out.put("PayData", payTransId);
        }
        Object price = body.optInt("Denomination") > 0 ? body.optInt("Denomination") : STATE.get("order:" + transId);
        switch (body.optInt("PayAccount")) {
        case 13:
            out.put("PayData", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Req\">"
                    + "<merchantOrderId>" + payTransId + "</merchantOrderId><merchantOrderAmt>" + price
                    + "</merchantOrderAmt></upomp>");
            break;
        case 16:
            out.put("PayInfo", "Q" + payTransId);
            break;
        case 25:
            out.put("PayData", "https://mo9.payservice.example/pay?order=" + payTransId + "&amount=" + price);
            break;
        case 26:
            out.put("PayData", "2026" + payTransId.substring(1));
            break;
        case 115:
            out.put("PayInfo", "mhtOrderNo=" + payTransId + "&mhtOrderAmt=" + body.optInt("Fee") + "&mhtOrderName=" + body.optString("OrderDesc"));
            break;
        case 9:
            out.put("PayInfo", "tp" + payTransId);
            break;
        case 29:
            out.put("PayInfo", new JSONObject().put("appid", "wxexample0000001").put("partnerid", "1900000001")
                    .put("prepayid", "wx" + payTransId).put("package", "Sign=WXPay").put("noncestr", UUID.randomUUID()
                    .toString().replace("-", "")).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).toString());
            break;
        default:
            break;
        }
        if (body.optInt("RequestType") == 12) {
            out.put("PayData", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Req\"><merchantOrderId>"
                    + payTransId + "</merchantOrderId><merchantOrderAmt>" + body.optInt("PayAmount") + "</merchantOrderAmt></upomp>");
        }
        if (body.optInt("PayType") == 16) {
            out.put("SmsContent", CANYOU_NUMBER + "#CY" + body.optInt("PayAmount") + payTransId);
        }
        out.put("TransID", transId).put("PayTransID", payTransId).put("OrderID", payTransId).put("OrderId", payTransId);
        out.put("TradeNo", payTransId).put("TransId", payTransId).put("Token", UUID.nameUUIDFromBytes(payTransId.getBytes(StandardCharsets.UTF_8)).toString());
        if (body.optInt("PayMode") == 20) {
            out.put("RequestToken", UUID.randomUUID().toString());
        }
        return 0;
    }

    /**
     * 547 of 001's cashier for one-key pay (RequestType 15): the pricing's order (OrderId) with its pay
     * token (Token), for the user's bound card (bindCard; the pricing lists it as type 15); the pay
     * order is placed with the one-click pay server for PayAmount and handed on as PayData. A top-up
     * (001's charge page) names the user's account id (the pricing's AccountId) as OrderId, with no Token.
     */
    private static int oneKeyOrder(JSONObject body, Map<String, String> session, JSONObject out) throws JSONException {
        String transId = body.optString("OrderId");
        Map<String, String> user = user(session.get("user"));
        boolean topUp = user != null && transId.equals(user.get("id")) && !body.has("Token");
        if (!topUp && (!STATE.containsKey("order:" + transId) || !("P" + transId).equals(body.optString("Token")))) {
            return 103;
        }
        if (user == null || !user.containsKey("card")) {
            return 102;
        }
        String payTransId = "P" + nextId();
        STATE.put("order:" + payTransId, topUp ? String.valueOf(body.optInt("PayAmount")) : STATE.get("order:" + transId));
        STATE.put("payOrder:" + payTransId, transId);
        OneClickPayServer.placeOrder(payTransId, body.optInt("PayAmount"), "金币", user.get("card").split(",")[0], 1);
        out.put("OrderId", payTransId).put("PayData", payTransId);
        return 0;
    }

    /**
     * 513: the session's user pays the order from the account balance: the order's price is taken
     * off and the order is paid (TradeResult 0); a balance short of it is refused with 106 and the
     * balance left.
     */
    private static int payFromBalance(JSONObject body, Map<String, String> session, JSONObject out, JSONObject reply)
            throws JSONException {
        String transId = body.optString("TransID", session.get("order"));
        String price = (String) STATE.get("order:" + transId);
        Map<String, String> user = user(session.get("user"));
        if (price == null || user == null) {
            reply.put("ErrorMsg", price == null ? "订单不存在" : "请先登录");
            return price == null ? 103 : 102;
        }
        int balance = Integer.parseInt(user.getOrDefault("balance", "0"));
        out.put("Balance", balance);
        if (balance < Integer.parseInt(price)) {
            reply.put("ErrorMsg", "余额不足");
            out.put("TradeResult", 106);
            reply.put("Body", out);
            return 106;
        }
        credit(user.get("name"), -Integer.parseInt(price));
        paid(transId);
        out.put("TradeResult", 0).put("Balance", balance - Integer.parseInt(price));
        return 0;
    }

    /** The value of a field in the body, in UserParams or in the RegisterInfo/ParamList list. */
    private static String field(JSONObject body, String name) throws JSONException {
        JSONObject user = body.optJSONObject("UserParams");
        if (user != null && !user.optString(name).isEmpty()) {
            return user.optString(name);
        }
        for (String listName : new String[] {"RegisterInfo", "ParamList"}) {
            JSONArray list = body.optJSONArray(listName);
            for (int i = 0; list != null && i < list.length(); i++) {
                if (name.equalsIgnoreCase(list.getJSONObject(i).optString("ParamName"))) {
                    return list.getJSONObject(i).optString("ParamValue");
                }
            }
        }
        return body.optString(name);
    }

    /**
     * 24: the session's account gets a user name and password (an account made silently is
     * activated); 8: the session's user gets a new password.
     */
    private static int setNameOrPassword(int command, JSONObject body, Map<String, String> session, JSONObject out,
            JSONObject reply) throws JSONException {
        String key = session.get("key");
        Map<String, String> user = user(session.get("user"));
        String password = ShadowDesProxy.tripleDes(Cipher.DECRYPT_MODE, field(body, "Password"), key);
        String name = command == 24 ? field(body, "UserName") : user == null ? "" : user.get("name");
        if (user == null || password.length() < 6 || name.length() < 6) {
            reply.put("ErrorMsg", user == null ? "请先登录" : "用户名或密码不符合规则");
            return user == null ? 102 : 107;
        }
        if (!name.equals(user.get("name"))) {
            if (user(name) != null) {
                reply.put("ErrorMsg", "用户名已注册");
                return 106;
            }
            STATE.remove("user:" + user.get("name"));
            user.put("name", name);
            STATE.put("user:" + name, user);
            session.put("user", name);
        }
        user.put("password", password);
        out.put("SaveDcFlag", 1).put("UserDC", ShadowDesProxy.tripleDes(Cipher.ENCRYPT_MODE, user.get("dc"), key));
        return 0;
    }

    /** The SMS centre hands on a message that a phone sent to the service number ("<flag>#REG#<token>#<user id>"). */
    public static void smsReceived(String phone, String text) {
        String[] parts = text.split("#");
        if (parts.length > 2 && parts[1].equals("REG")) {
            STATE.put("mo:" + parts[2], phone);
        }
    }

    /**
     * 23: the session's account is registered to the phone that sent the registration SMS with this
     * session's token (113 while none came, 103 if that phone has an account already); the phone
     * becomes its login name, with the password given (sealed with the session key) if any.
     */
    private static int activateByPhone(JSONObject body, Map<String, String> session, JSONObject out, JSONObject reply)
            throws JSONException {
        String key = session.get("key");
        String phone = (String) STATE.get("mo:" + session.get("token"));
        if (phone == null) {
            reply.put("ErrorMsg", "未匹配到mo手机号码");
            return 113;
        }
        Map<String, String> user = user(session.get("user"));
        if (user(phone) != null && user(phone) != user) {
            reply.put("ErrorMsg", "用户手机号码已经存在");
            return 103;
        }
        if (user == null) {
            addUser(phone, "", phone);
            user = user(phone);
        }
        STATE.remove("user:" + user.get("name"));
        user.put("name", phone);
        user.put("phone", phone);
        STATE.put("user:" + phone, user);
        session.put("user", phone);
        // 001's one-step registration sends the password typed in its dialog as PhoneRecord's PhoneNumber
        JSONObject record = body.optJSONObject("PhoneRecord");
        String sealed = record != null ? record.optString("PhoneNumber") : field(body, "Password");
        String password = ShadowDesProxy.tripleDes(Cipher.DECRYPT_MODE, sealed, key);
        if (!password.isEmpty()) {
            user.put("password", password);
        }
        String dc = ShadowDesProxy.tripleDes(Cipher.ENCRYPT_MODE, user.get("dc"), key);
        out.put("ActiveFlag", 1).put("Type", 1).put("EncryptedDc", dc).put("UserDC", dc).put("PhoneNumber", phone)
                .put("LoginName", phone);
        return 0;
    }

    /** 6: register by user name and password (RegisterType 1), or silently (0: the terminal's own account). */
    private static int register(JSONObject body, Map<String, String> session, JSONObject out, JSONObject reply)
            throws JSONException {
        String key = session.get("key");
        String name = field(body, "UserName");
        if (body.optInt("RegisterType") == 1 || !name.isEmpty()) {
            if (user(name) != null) {
                reply.put("ErrorMsg", "用户名已注册");
                return 106;
            }
            String password = ShadowDesProxy.tripleDes(Cipher.DECRYPT_MODE, field(body, "Password"), key);
            if (name.length() < 6 || password.length() < 6) {
                reply.put("ErrorMsg", "用户名或密码不符合规则");
                return 107;
            }
            addUser(name, password, field(body, "Msisdn"));
        } else {
            name = "u" + nextId();
            addUser(name, "", "");
        }
        Map<String, String> user = user(name);
        session.put("user", name);
        String dc = ShadowDesProxy.tripleDes(Cipher.ENCRYPT_MODE, user.get("dc"), key);
        out.put("UserID", user.get("id")).put("ExAccountID", user.get("id")).put("RegisterId", user.get("id"))
                .put("UserDC", dc).put("EncryptedDc", dc).put("LoginName", name);
        return 0;
    }

    /**
     * 7: log in by user name and password, by certificate (the UserDC sealed with the session key),
     * by user name (mode 1: the account that the user logged in to on the account server, or just
     * registered in this session), or silently by the session's user id.
     */
    private static int login(JSONObject body, Map<String, String> session, JSONObject out, JSONObject reply)
            throws JSONException {
        String key = session.get("key");
        String account = field(body, "Account");
        if (account.isEmpty()) {
            account = field(body, "AuthName");
        }
        String sealedPassword = field(body, "Password");
        int mode = body.optInt("AuthType") != 0 ? body.optInt("AuthType") : body.optInt("LoginMode");
        Map<String, String> user = user(account);
        if (!sealedPassword.isEmpty()) {
            if (user == null) {
                reply.put("ErrorMsg", "用户名不存在");
                return 100;
            }
            if (!user.get("password").equals(ShadowDesProxy.tripleDes(Cipher.DECRYPT_MODE, sealedPassword, key))) {
                reply.put("ErrorMsg", "密码错误");
                return 101;
            }
        } else if (mode == 2 || account.equals(session.get("token"))) {
            user = user(session.get("user"));
            if (user == null) {
                addUser("u" + session.get("token"), "", "");
                user = user("u" + session.get("token"));
            }
        } else if (user == null || mode != 1 && !account.equals(session.get("user"))) {
            String dc = ShadowDesProxy.tripleDes(Cipher.DECRYPT_MODE, account, key);
            user = null;
            for (Object name : STATE.keySet().toArray()) {
                Map<String, String> candidate = String.valueOf(name).startsWith("user:") ? map((String) name) : null;
                if (candidate != null && !dc.isEmpty() && dc.equals(candidate.get("dc"))) {
                    user = candidate;
                }
            }
            if (user == null) {
                reply.put("ErrorMsg", "登录凭证已失效，请重新登录");
                return 102;
            }
        }
        session.put("user", user.get("name"));
        String dc = ShadowDesProxy.tripleDes(Cipher.ENCRYPT_MODE, user.get("dc"), key);
        out.put("AccountID", Long.parseLong(user.get("id"))).put("RetryCount", 0).put("UserName", user.get("name"))
                .put("LoginName", user.get("name")).put("UserDC", dc).put("EncryptedDc", dc).put("UserID", user.get("id"))
                .put("Balance", Integer.parseInt(user.getOrDefault("balance", "0"))).put("StatusCode", 0).put("IsActive", 1).put("IfActive", user.get("password").isEmpty() ? 0 : 1).put("UserNameFlag", 1).put("UserType", 1)
                .put("AccountInfo", "").put("EncryptedCert", "");
        return 0;
    }
}
