/*
 * Stand-in for the FenteNix order server (005/006: http://m.payservice.example/payapi/<cmd>). It speaks
 * the JSON that SDKMain, OnOrder and the response classes write and decode: requests
 * {"Header":{CmdID,AppID,...},"Body":{...}}, replies with RetCode and ErrMsg (ErrorMsg for orders) at the
 * top level. cashier checks the CP's signed order string with the example app's public key and opens a
 * transaction with the cashier's channels; order places an order for a channel; query answers unpaid
 * (Status 0) until a test's own call marks the order paid, then Status 1 with the result signed by the
 * platform's key (a key pair made for this project); bind and unbind link the pay account to apps.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FenteNixServer {

    /** The example app's key pair (AppKeys' numbers) as Base64 PKCS#8 / X.509: the CP signs its orders with it. */
    static final String CP_PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBANnV685Uw3SV75dUZ3mL91zCS2+f4btDkb9ni97BuWhQetSovhp20P78lUm+o6qX8610TO1S+t9xGk8Mg2/S7xF+SJu+LN2HZH5ovDYjHsfB/bben4SoLmcClrGtbLOuWFAmzaVpuAr9Z10FQszxaDcka4XuSbstAAaQO5fmcrFFAgMBAAECgYAd/D+voQTfr0Tx/o0Y0t67vsYOCULUGXa+U3VSNjX8qTljPRAgCfN2ahPtuQeD89M38O6m63l7mPDPaVBNbAp6y4gQuGuBLX7M+U50RXC768M0DPB68MkLpB7nSe/VIdqe8FoP4YqaFoFH3OhN0YS5yioUK4nv1Bp2TA4GjVdmYQJBAP4ynjyKtNS1ALymeAA6dM0ADdFeby/BzZQeM84G6w0Nj+mL7cPL9LxFju9n5lB1tWctUdTwp6lrbrbBdYf9LeUCQQDbYU3O0E4V1G6fPTTZZrjq0GOzSi6nqnxMICfAa5BLp+fgUhAybwCpyrJ2MRdJb+XhFmFmd7wWy1t7rjQt+j/hAkEA8sZlWm0fSAeXLJXRBmbOJvxmNhB7IKF4Nn6h+6Of2leZmvSJoPaqRyYn3X7d+PpyxpgCD93IQ4bXtrQODFNCAQJAFGcNRHGtAWy7SQX5N0rNYdE1pIP+qMs7Oh03dTbLua2I7BzVsssOBbx7MnDIWKUWfQOG1W/HR1tsS6lc4vXGIQJAT4qYYEu1FMEHSJASNpdD88ff2HeefEN1qNqV454cuC1OkEvyBsNLXUEa1csdMwGaIVY2qaeXkD5m/Xy4tIx0QQ==";
    static final String CP_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZ1evOVMN0le+XVGd5i/dcwktvn+G7Q5G/Z4vewbloUHrUqL4adtD+/JVJvqOql/OtdEztUvrfcRpPDINv0u8Rfkibvizdh2R+aLw2Ix7Hwf223p+EqC5nApaxrWyzrlhQJs2labgK/WddBULM8Wg3JGuF7km7LQAGkDuX5nKxRQIDAQAB";
    /** The platform's key pair, made for this project: it signs pay results (SHA1withRSA). */
    static final String PLATFORM_PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAM//zLgwmnpK5T27Vq/Xveh8E+zdg1yuWG+sQms3xcZ6z48XNwJISqLAQlAlaPXItW6qH4IUZLvOG5DLnjsRkBCeawpb6S9vDou8j7mkazoGyzo/FISHrVViSibtwlpzmPyV0KFy7XNypDF8C0cmiW5roMBGorV/J1KTnEYz6K4pAgMBAAECgYAByW3Fy00YbdpITHqzKgRMofw91a1SN4E0/GLZrvH5AYcU8JsdXuedPE+Vhqy/J8k/OSDqKiivYFbmSImEcmMtbWOe5eYKY9CJqlWam2GD6LpM9QtWlxfJMcu7X7WVH29buQXIpILZo/WwWK+m0nBmWD+WAtU7jS+Mq3T73SVyDQJBAP07LaQzfS2tbN9ANCjsBBkM/Mga73fMN7qEMLeJkL7JzIDr442xOmi0o/A/rGytHMG9h51pA0tKAJdY0v2XxHMCQQDSRgMhrzMA2AkYwTmNoS6K+fMw0NMpLAMEkSN7W2wHWORtVMB9VobhUSz6SjyPeNYksKGCAoBzBdrZaJcTKbfzAkEAi3kMqmOxjnb2f//cuq1DlIiSsaQkQNc52oD0VCJwlqSO/nLt4hy7DvBvWuO3FCREsnCxQQGVzuHzcWh6zTHKAQJAE68YJfQXqzGOEHIuKBL5n2rsmBpEWitTkP7hOnABeeKZZ56ycklCUR9fPYLrjma6bS7Xv6rqSVo39Xg0BEg4fwJBAN5fR/ADXd1OUViRxVbuf0T5Ju56mVcPiD+3FPjXNz5NTKqckLt3QPQzbBr337t2MULyLzIQg+SfppLNa/wbjE4=";
    static final String PLATFORM_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDP/8y4MJp6SuU9u1av173ofBPs3YNcrlhvrEJrN8XGes+PFzcCSEqiwEJQJWj1yLVuqh+CFGS7zhuQy547EZAQnmsKW+kvbw6LvI+5pGs6Bss6PxSEh61VYkom7cJac5j8ldChcu1zcqQxfAtHJolua6DARqK1fydSk5xGM+iuKQIDAQAB";
    /** The one app registered here: the example app, whose key pair is AppKeys'. */
    static final String APP_ID = "3000100001";

    /** The cashier's channels: PayType, name, pay plug-in class. */
    static final String[][] CHANNELS = {
        {"403", "微信支付", "com.fentenix.pay.channel.weixinpay.WeixinPayHandler"},
        {"404", "微信H5支付", "com.fentenix.pay.channel.weixinpay.WeixinPayHandler"},
        {"401", "支付宝", "com.fentenix.pay.channel.alipay.AliPayHandler"},
        {"5", "银联支付", "com.fentenix.pay.channel.uppay.UpPayHandler"},
        {"1", "充值卡", "com.fentenix.pay.channel.gamepay.GamePayHandler"},
        {"2", "游戏卡", "com.fentenix.pay.channel.gamepay.GamePayHandler"},
    };

    private static final Map<String, JSONObject> TRANSACTIONS = new HashMap<>();
    private static final Map<String, JSONObject> ORDERS = new HashMap<>();
    /** Per pay account, the apps it is bound to. */
    private static final Map<String, List<JSONObject>> BINDINGS = new HashMap<>();
    private static int serial;

    private FenteNixServer() {
    }

    /** Starts the stand-in server and registers the commands. */
    public static void start() throws Exception {
        StubServer.start();
        for (String cmd : new String[] {"cashier", "order", "query", "bind", "unbind"}) {
            StubServer.handle("/payapi/" + cmd, exchange -> serve(cmd, exchange));
        }
        StubServer.handle("/payapi/wxh5", FenteNixServer::weixinPage);
    }

    /** A test's own call: the user has paid this order. */
    public static synchronized void markPaid(String orderID) {
        try {
            ORDERS.get(orderID).put("paid", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The example app's private key as the CP gets it. */
    public static String cpPrivateKey() {
        return CP_PRIVATE_KEY;
    }

    /** The platform's public key as the CP gets it. */
    public static String platformPublicKey() {
        return PLATFORM_PUBLIC_KEY;
    }

    /** A pay result as the platform signs it: transdata=...&sign=...&signtype=RSA. */
    public static String signResult(String transdata) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PLATFORM_PRIVATE_KEY))));
        signature.update(transdata.getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(signature.sign());
        return "transdata=" + enc(transdata) + "&sign=" + enc(sign) + "&signtype=RSA";
    }

    private static void serve(String cmd, HttpExchange exchange) throws java.io.IOException {
        try {
            JSONObject request = new JSONObject(new String(StubServer.body(exchange), StandardCharsets.UTF_8));
            JSONObject header = request.getJSONObject("Header");
            JSONObject body = request.getJSONObject("Body");
            JSONObject reply;
            synchronized (FenteNixServer.class) {
                switch (cmd) {
                    case "cashier": reply = cashier(header, body); break;
                    case "order": reply = order(body); break;
                    case "query": reply = query(body); break;
                    default: reply = binding(cmd, header, body); break;
                }
            }
            StubServer.reply(exchange, 200, "application/json", reply.toString());
        } catch (Exception e) {
            StubServer.reply(exchange, 400, "text/plain", String.valueOf(e));
        }
    }

    private static JSONObject cashier(JSONObject header, JSONObject body) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.getString("Params").split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        JSONObject trans = new JSONObject(params.get("transdata"));
        if (!trans.optString("appid").equals(header.optString("AppID")) || !trans.optString("appid").equals(APP_ID)) {
            return fail(1001, "应用未注册");
        }
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(CP_PUBLIC_KEY))));
        signature.update(params.get("transdata").getBytes(StandardCharsets.UTF_8));
        if (!"RSA".equals(params.get("signtype")) || !signature.verify(Base64.getDecoder().decode(params.get("sign")))) {
            return fail(1002, "订单签名验证失败");
        }
        String transID = "T" + (++serial);
        String loginName = trans.getString("appuserid");
        trans.put("LoginName", loginName);
        TRANSACTIONS.put(transID, trans);
        JSONArray channels = new JSONArray();
        for (String[] c : CHANNELS) {
            channels.put(new JSONObject().put("PayType", Integer.parseInt(c[0])).put("Name", c[1]).put("ClassPath", c[2]));
        }
        return accounts(ok(), loginName, header.getString("AppID")).put("TransID", transID)
                .put("FeeID", String.valueOf(trans.getInt("waresid")))
                .put("WaresName", trans.optString("waresname", "道具" + trans.getInt("waresid")))
                .put("Price", String.format("%.2f", trans.optDouble("price", 0))).put("LoginName", loginName)
                .put("UserStatus", "R").put("PayChannels", channels);
    }

    private static JSONObject order(JSONObject body) throws Exception {
        JSONObject trans = TRANSACTIONS.get(body.optString("TransID"));
        if (trans == null) {
            return new JSONObject().put("RetCode", 6101).put("ErrorMsg", "交易不存在");
        }
        int payType = body.getInt("PayType");
        if ((payType == 1 || payType == 2)
                && (!body.optString("CardNo").matches("\\d{10,19}") || !body.optString("CardPwd").matches("\\d{6,21}"))) {
            return new JSONObject().put("RetCode", 6120).put("ErrorMsg", "卡号或密码不正确，请核对后重新输入");
        }
        String orderID = "O" + (++serial);
        ORDERS.put(orderID, new JSONObject().put("TransID", body.getString("TransID")).put("PayType", payType).put("paid", false));
        JSONObject reply = new JSONObject().put("RetCode", 0).put("ErrorMsg", "").put("OrderID", orderID);
        switch (payType) {
            case 403: return reply.put("PayParam", new JSONObject().put("url", "weixin://wap/pay?prepayid=" + orderID).toString());
            case 404: return reply.put("PayParam", new JSONObject().put("url", "http://m.payservice.example/payapi/wxh5?OrderID=" + orderID).toString());
            case 401: return reply.put("PayParam", "partner=\"fentenix\"&out_trade_no=\"" + orderID + "\"&total_fee=\"" + trans.optDouble("price", 0) + "\"");
            case 5: return reply.put("PayParam", orderID.substring(1)).put("PayChannel_child", 107);
            default: return reply;
        }
    }

    private static JSONObject query(JSONObject body) throws Exception {
        JSONObject order = ORDERS.get(body.optString("OrderID"));
        if (order == null) {
            return fail(6103, "订单不存在");
        }
        if (!order.getBoolean("paid")) {
            return ok().put("Status", 0);
        }
        JSONObject trans = TRANSACTIONS.get(order.getString("TransID"));
        JSONObject result = new JSONObject().put("appid", trans.getString("appid")).put("cporderid", trans.getString("cporderid"))
                .put("transid", body.getString("OrderID")).put("appuserid", trans.getString("appuserid"))
                .put("waresid", trans.getInt("waresid")).put("money", trans.optDouble("price", 0)).put("currency", "RMB")
                .put("paytype", order.getInt("PayType")).put("result", 0);
        return ok().put("Status", 1).put("SignValue", signResult(result.toString()));
    }

    private static JSONObject binding(String cmd, JSONObject header, JSONObject body) throws Exception {
        String loginName = body.optString("LoginName");
        String appID = header.getString("AppID");
        if (loginName.isEmpty()) {
            return fail(3100, "请先登录支付账号");
        }
        List<JSONObject> bound = BINDINGS.computeIfAbsent(loginName, k -> new ArrayList<>());
        JSONObject existing = null;
        for (JSONObject b : bound) {
            if (cmd.equals("bind") ? b.getString("AppID").equals(appID) : b.getString("ID").equals(body.optString("ID"))) {
                existing = b;
            }
        }
        if (cmd.equals("bind")) {
            if (existing != null) {
                return accounts(fail(3110, "该账号已绑定"), loginName, appID);
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            bound.add(new JSONObject().put("ID", "B" + (++serial)).put("LName", loginName).put("BTime", time)
                    .put("AName", "应用" + appID).put("AppID", appID));
            return accounts(ok(), loginName, appID);
        }
        if (existing == null) {
            return accounts(fail(3111, "绑定关系不存在"), loginName, appID);
        }
        bound.remove(existing);
        return accounts(ok(), loginName, appID);
    }

    /** Adds the account's bind state for this app (Open.Bind 1 bound, 0 not) and its bound apps (OInfs). */
    private static JSONObject accounts(JSONObject reply, String loginName, String appID) throws JSONException {
        JSONArray infos = new JSONArray();
        int bind = 0;
        for (JSONObject b : BINDINGS.getOrDefault(loginName, new ArrayList<>())) {
            infos.put(b);
            bind = b.getString("AppID").equals(appID) ? 1 : bind;
        }
        return reply.put("Open", new JSONObject().put("Bind", bind)).put("OInfs", infos);
    }

    /** The WeChat H5 page: it sends the browser on to WeChat with the order. */
    private static void weixinPage(HttpExchange exchange) throws java.io.IOException {
        String orderID = String.valueOf(exchange.getRequestURI().getQuery()).replace("OrderID=", "");
        StubServer.reply(exchange, 200, "text/html", "<html><script>location.href='weixin://wap/pay?prepayid=" + orderID + "'</script></html>");
    }

    private static JSONObject ok() throws JSONException {
        return fail(0, "");
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("RetCode", code).put("ErrMsg", msg);
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
