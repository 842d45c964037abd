/*
 * Stand-in for the one-click pay server (/one_click_pay on port 4888; stubs/hosts points its names
 * here). It speaks the SDK's envelope {"Header":{CommandID,MsgID,Version,TokenID,RetCode,ErrorMsg,
 * KeySeq},"Body":"<cipher>"}: begin session (1) opens the body with the key of its KeySeq and returns
 * its half of the session key; get order / query (3), card info (6), pay (4) and end session (2)
 * carry 3DES bodies under the session key, and a Body-Sign header (MD5 of the message and the order
 * id, or the session key for end session) both ways. The keys are those of ShadowFastPayDesProxy.
 * Orders are placed by the host (placeOrder); a pay is answered unpaid unless a test's own call
 * (paid) marks it paid.
 */
package stubs;

import com.fentenix.fastpay.util.DesProxy;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OneClickPayServer {

    /** The server's state, kept in the system properties so that every Robolectric sandbox shares it. */
    @SuppressWarnings("unchecked")
    private static final Map<String, Object> STATE =
            (Map<String, Object>) System.getProperties().computeIfAbsent("stubs.oneclickpay", k -> new ConcurrentHashMap<>());

    private OneClickPayServer() {
    }

    public static void start() throws IOException {
        StubServer.start();
        StubServer.handle("/one_click_pay", OneClickPayServer::serve);
    }

    /**
     * Places an order as the merchant's system would; a bound card is given by its number (or null);
     * the pay channel is 1 (pay command) or 2 (the card wallet, WalletServer).
     */
    public static void placeOrder(String orderId, int amount, String waresName, String boundCardNum, int payChannelType) {
        Map<String, String> order = new ConcurrentHashMap<>();
        order.put("channel", String.valueOf(payChannelType));
        order.put("amount", String.valueOf(amount));
        order.put("waresName", waresName);
        order.put("status", "W");
        if (boundCardNum != null) {
            order.put("cardNum", boundCardNum);
            order.put("bindId", "bind-" + orderId);
        }
        STATE.put("order:" + orderId, order);
    }

    /** A test's own call: the bank has paid this order. */
    public static void paid(String orderId) {
        STATE.put("paid:" + orderId, "true");
    }

    /** A test's own call: the bank is still charging this order, whatever the queries. */
    public static void processing(String orderId) {
        STATE.put("processing:" + orderId, "true");
    }

    /** The bank is asked to charge the order: in process (D) if a test marked it so, else paid (O) only if a test marked it so, else failed (F). */
    static boolean charge(String orderId) {
        boolean paid = STATE.containsKey("paid:" + orderId);
        order(orderId).put("status", STATE.containsKey("processing:" + orderId) ? "D" : paid ? "O" : "F");
        return paid;
    }

    /** The commands received, in order ("1", "3", "4", ...). */
    @SuppressWarnings("unchecked")
    public static List<String> commands() {
        return (List<String>) STATE.computeIfAbsent("commands", k -> new CopyOnWriteArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> order(String orderId) {
        return (Map<String, String>) STATE.get("order:" + orderId);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> session(String tokenId) {
        return tokenId == null ? null : (Map<String, String>) STATE.get("session:" + tokenId);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String text = new String(StubServer.body(exchange), StandardCharsets.UTF_8);
        try {
            JSONObject request = new JSONObject(text);
            JSONObject header = request.getJSONObject("Header");
            int command = header.getInt("CommandID");
            commands().add(String.valueOf(command));
            JSONObject reply = new JSONObject();
            reply.put("CommandID", 0x8000 | command);
            reply.put("MsgID", header.optInt("MsgID"));
            reply.put("Version", 1);
            if (command == 1) {
                beginSession(exchange, header, request.optString("Body"), reply);
                return;
            }
            Map<String, String> session = session(header.optString("TokenID", null));
            if (session == null) {
                answer(exchange, reply.put("RetCode", 101).put("ErrorMsg", "会话不存在"), null, "");
                return;
            }
            String key = session.get("key");
            String sign = exchange.getRequestHeaders().getFirst("Body-Sign");
            if (command == 2) {
                boolean good = DesProxy.md5Digest2(text + key).equalsIgnoreCase(sign);
                STATE.remove("session:" + header.getString("TokenID"));
                answer(exchange, reply.put("RetCode", good ? 0 : 102), null, key);
                return;
            }
            JSONObject body = new JSONObject(ShadowFastPayDesProxy.open(request.optString("Body"), key));
            String orderId = command == 3 ? body.getString("OrderID") : session.get("orderId");
            if (command == 3) {
                session.put("orderId", orderId);
            }
            if (orderId == null || !DesProxy.md5Digest2(text + orderId).equalsIgnoreCase(sign)) {
                answer(exchange, reply.put("RetCode", 102).put("ErrorMsg", "签名错误"), null, orderId);
                return;
            }
            Map<String, String> order = order(orderId);
            if (order == null) {
                answer(exchange, reply.put("RetCode", 103).put("ErrorMsg", "订单不存在"), null, orderId);
                return;
            }
            if (command == 6) {
                session.put("card", body.optString("CardNum"));
                cardInfo(exchange, reply, body.optString("CardNum"), key, orderId);
                return;
            }
            if (command == 4 && body.has("BankCard_CheckList")) {
                String refused = checkNewCard(session.get("card"), body.getJSONArray("BankCard_CheckList"));
                if (refused != null) {
                    answer(exchange, reply.put("RetCode", 106).put("ErrorMsg", refused), null, orderId);
                    return;
                }
                charge(orderId);
                answer(exchange, reply.put("RetCode", 0), null, orderId);
                return;
            }
            if (command == 4) {
                if (!body.optString("BindID").equals(order.get("bindId"))) {
                    answer(exchange, reply.put("RetCode", 104).put("ErrorMsg", "银行卡未绑定"), null, orderId);
                    return;
                }
                charge(orderId);
                answer(exchange, reply.put("RetCode", 0), null, orderId);
                return;
            }
            // Get order and query pay result share command 3: the order with its pay status.
            JSONObject info = new JSONObject();
            info.put("OrderID", orderId);
            info.put("OrderTime", "2026-12-15 01:30:00");
            info.put("WaresName", order.get("waresName"));
            info.put("Amount", Integer.parseInt(order.get("amount")));
            info.put("Status", order.get("status"));
            info.put("PayChannelType", Integer.parseInt(order.get("channel")));
            if (order.containsKey("bindId")) {
                info.put("BindID", order.get("bindId"));
                JSONArray known = new JSONArray();
                known.put(new JSONObject().put("CardNum", order.get("cardNum")).toString());
                known.put(new JSONObject().put("SecondConfirm", "true").toString());
                known.put(new JSONObject().put("CardType", "1").toString());
                known.put(new JSONObject().put("PhoneNum", WalletServer.PHONE).toString());
                info.put("Known_BankCard_CheckList", known);
                info.put("PayParams", walletParams(orderId));
            }
            answer(exchange, reply.put("RetCode", 0).put("TokenID", header.getString("TokenID")),
                    ShadowFastPayDesProxy.seal(info.toString(), key), orderId);
        } catch (JSONException e) {
            StubServer.reply(exchange, 400, "text/plain", "bad message: " + e.getMessage());
        }
    }

    /**
     * Cmd 6: what the pay channels know of a new card, by its number: a number failing the Luhn check
     * is refused; a credit card (BIN 6225) goes to channel 1, a debit card of BIN 6222 to the card
     * wallet (2), any other to channel 4 (the bank calls the phone to confirm); each names the fields
     * that the user must still fill in.
     */
    private static void cardInfo(HttpExchange exchange, JSONObject reply, String cardNum, String key, String orderId)
            throws JSONException, IOException {
        int sum = 0;
        for (int i = 0; i < cardNum.length(); i++) {
            int digit = cardNum.charAt(cardNum.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 - (digit >= 5 ? 9 : 0);
        }
        if (cardNum.length() < 15 || !cardNum.matches("[0-9]+") || sum % 10 != 0) {
            answer(exchange, reply.put("RetCode", 105).put("ErrorMsg", "银行卡号有误，请重新输入"), null, orderId);
            return;
        }
        boolean credit = cardNum.startsWith("6225");
        int channel = credit ? 1 : cardNum.startsWith("6222") ? 2 : 4;
        JSONArray known = new JSONArray();
        known.put(new JSONObject().put("BankName", credit ? "招商银行" : "工商银行").toString());
        known.put(new JSONObject().put("CardType", credit ? "2" : "1").toString());
        known.put(new JSONObject().put("CardNum", cardNum).toString());
        JSONArray required = new JSONArray().put("UserName").put("CDTNum").put("PhoneNum");
        JSONObject info = new JSONObject().put("PayChannelType", channel).put("OpenStatus", 0)
                .put("Known_BankCard_CheckList", known).put("Unknown_BankCard_CheckList", required);
        if (credit) {
            required.put("TimeAvailable").put("CVN2");
        }
        if (channel == 2) {
            required.put("SmsCheckCode");
            known.put(new JSONObject().put("BankCode", "01020000").toString());
            info.put("PayParams", walletParams(orderId));
        }
        answer(exchange, reply.put("RetCode", 0), ShadowFastPayDesProxy.seal(info.toString(), key), orderId);
    }

    /** The card wallet's parameters for an order: the merchant, its sign key, the notify URL. */
    private static JSONArray walletParams(String orderId) throws JSONException {
        JSONArray params = new JSONArray();
        params.put(new JSONObject().put("CPID", WalletServer.PARTNER).toString());
        params.put(new JSONObject().put("UserID", "player1").toString());
        params.put(new JSONObject().put("NotifyURL", "http://notify.demo.example/oneclick").toString());
        params.put(new JSONObject().put("AgreeNo", "agree-" + orderId).toString());
        params.put(new JSONObject().put("SignType", "MD5").toString());
        params.put(new JSONObject().put("SignKey", WalletServer.SIGN_KEY).toString());
        return params;
    }

    /** A new card's pay (4): the card of the session's card info, and the card holder's fields well formed. */
    private static String checkNewCard(String card, JSONArray checkList) throws JSONException {
        if (card == null) {
            return "请先输入银行卡号";
        }
        for (int i = 0; i < checkList.length(); i++) {
            JSONObject item = checkList.getJSONObject(i);
            String name = item.keys().hasNext() ? item.keys().next() : "";
            String value = item.optString(name);
            boolean good = "PhoneNum".equals(name) ? value.matches("1[0-9]{10}")
                    : "CVN2".equals(name) ? value.matches("[0-9]{3}")
                    : "TimeAvailable".equals(name) ? value.matches("[0-9]{2}(0[1-9]|1[0-2])")
                    : "CDTNum".equals(name) ? value.matches("[0-9]{17}[0-9Xx]")
                    : !value.isEmpty();
            if (!good) {
                return "银行卡信息有误: " + name;
            }
        }
        return null;
    }

    /** Cmd 1: opens the client's half of the key, makes the server's half and a token. */
    private static void beginSession(HttpExchange exchange, JSONObject header, String body, JSONObject reply)
            throws JSONException, IOException {
        int keySeq = header.getInt("KeySeq");
        String opened = ShadowFastPayDesProxy.openInit(body, keySeq);
        if (opened.isEmpty()) {
            answer(exchange, reply.put("RetCode", 100).put("ErrorMsg", "会话密钥错误"), null, null);
            return;
        }
        String tempKey = new JSONObject(opened).getString("TempKey");
        String serverHalf = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        String tokenId = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> session = new ConcurrentHashMap<>();
        session.put("key", tempKey + serverHalf);
        STATE.put("session:" + tokenId, session);
        reply.put("RetCode", 0).put("TokenID", tokenId).put("KeySeq", keySeq);
        answer(exchange, reply, ShadowFastPayDesProxy.sealInit(new JSONObject().put("TempKey", serverHalf).toString(), keySeq), null);
    }

    private static void answer(HttpExchange exchange, JSONObject header, String body, String signKey)
            throws JSONException, IOException {
        JSONObject message = new JSONObject().put("Header", header);
        if (body != null) {
            message.put("Body", body);
        }
        String text = message.toString();
        if (signKey != null) {
            exchange.getResponseHeaders().set("Body-Sign", DesProxy.md5Digest2(text + signKey));
        }
        StubServer.reply(exchange, 200, "application/json", text);
    }
}
