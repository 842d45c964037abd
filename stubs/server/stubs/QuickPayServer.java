/*
 * Stand-in for the quick-pay SDK's servers: the trade server (POST /wirelessbusi/commenurl, a form of
 * funCode, rpid, secretKey and secretData, answered in the XML that ResponseParser reads) and the event
 * server (POST /ums/log/insert.do/ums/postEvent, JSON events, answered with a JSON retCode).
 * secretKey is the request's AES key RSA-encrypted to the SDK's hard-coded public key, whose private half
 * no one here has: the parameters stay encrypted, and each answer is computed from the plain fields
 * (funCode, rpid). A pay (104004) is answered unpaid unless a test's own call to paid(true) says otherwise.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class QuickPayServer {

    /** The example banks: a bank's gate id is its bin bank id; the BIN check answers the first one. */
    static final String[][] CREDIT_BANKS = {{"B001", "示例信用银行"}, {"B002", "示例商业银行"}};
    static final String[][] DEBIT_BANKS = {{"B001", "示例信用银行"}};

    /** The state, kept in the system properties so that every Robolectric sandbox shares it. */
    @SuppressWarnings("unchecked")
    private static final List<String> LOG = (List<String>) System.getProperties()
            .computeIfAbsent("stubs.quickpay.log", k -> new CopyOnWriteArrayList<String>());

    private QuickPayServer() {
    }

    public static void register() {
        StubServer.handle("/wirelessbusi/commenurl", QuickPayServer::trade);
        StubServer.handle("/ums/log/insert.do/ums/postEvent", QuickPayServer::event);
    }

    /** A test's own call: later pay requests are answered paid (true) or unpaid (false). */
    public static void paid(boolean paid) {
        System.getProperties().put("stubs.quickpay.paid", String.valueOf(paid));
    }

    /** What reached the servers: "funCode" lines for trades, "event:" lines for events. */
    public static List<String> log() {
        return LOG;
    }

    private static void trade(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(StubServer.body(exchange), "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String funCode = form.get("funCode");
        String rpid = form.get("rpid");
        if (funCode == null || rpid == null || form.get("secretKey") == null || form.get("secretData") == null) {
            StubServer.reply(exchange, 400, "text/plain", "funCode, rpid, secretKey and secretData are required");
            return;
        }
        LOG.add(funCode);
        // no XML declaration: ResponseParser takes every space out before it parses
        StringBuilder xml = new StringBuilder("<response>");
        switch (funCode) {
            case "104001": // pay init
            case "104009": // sign init
                ok(xml, rpid);
                field(xml, "terminalId", String.format("10%010d", Math.floorMod(rpid.hashCode(), 1000000000L)));
                field(xml, "orderId", "Q" + rpid);
                field(xml, "merId", "6001");
                field(xml, "merName", "示例商户");
                field(xml, "goodsName", "示例商品");
                field(xml, "amount", "100"); // fen
                field(xml, "orderDate", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
                gates(xml, "creditGateList", CREDIT_BANKS);
                gates(xml, "debitGateList", DEBIT_BANKS);
                xml.append("<retList><retInfo><binBankId>B001</binBankId><binBankName>示例信用银行</binBankName>"
                        + "<bankAccType>1</bankAccType><bankAccountLast>0001</bankAccountLast><bankMobileId>138****0000</bankMobileId>"
                        + "<pProductId>P1</pProductId><pAgreementId>A" + rpid + "</pAgreementId></retInfo></retList>");
                break;
            case "100009": // card BIN check
                ok(xml, rpid);
                field(xml, "binBankId", CREDIT_BANKS[0][0]);
                field(xml, "bankName", CREDIT_BANKS[0][1]);
                field(xml, "cardType", "2");
                break;
            case "104002": // pay SMS code
            case "104007": // sign SMS code
                ok(xml, rpid);
                field(xml, "regTrace", "R" + rpid);
                break;
            case "104004": // pay
                if (Boolean.parseBoolean(System.getProperty("stubs.quickpay.paid"))) {
                    ok(xml, rpid);
                } else {
                    field(xml, "retCode", "00200014");
                    field(xml, "retMsg", "交易未支付");
                    field(xml, "rpid", rpid);
                }
                break;
            case "104008": // sign (bind the card)
                ok(xml, rpid);
                field(xml, "ubAgreementId", "U" + rpid);
                break;
            case "900001": // protocol and notices
                ok(xml, rpid);
                field(xml, "P400001_protocol", "示例快捷支付服务协议_n第一条：用户同意以银行卡付款。");
                field(xml, "P400001_notify_default", "#merName#支持以下银行卡快捷支付");
                break;
            default:
                field(xml, "retCode", "00000099");
                field(xml, "retMsg", "不支持的交易" + funCode);
                field(xml, "rpid", rpid);
        }
        StubServer.reply(exchange, 200, "text/xml", xml.append("</response>").toString());
    }

    private static void ok(StringBuilder xml, String rpid) {
        field(xml, "retCode", "0000");
        field(xml, "retMsg", "成功");
        field(xml, "rpid", rpid);
    }

    private static void field(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>').append(value).append("</").append(name).append('>');
    }

    private static void gates(StringBuilder xml, String list, String[][] banks) {
        xml.append('<').append(list).append('>');
        for (String[] bank : banks) {
            xml.append("<gateInfo><binBankId>").append(bank[0]).append("</binBankId><gateId>").append(bank[0])
                    .append("</gateId><bankName>").append(bank[1]).append("</bankName></gateInfo>");
        }
        xml.append("</").append(list).append('>');
    }

    private static void event(HttpExchange exchange) throws IOException {
        String body = new String(StubServer.body(exchange), "UTF-8").trim();
        if (!body.startsWith("{") && !body.startsWith("[")) {
            StubServer.reply(exchange, 200, "application/json", "{\"retCode\":\"0001\",\"retMsg\":\"not JSON\"}");
            return;
        }
        LOG.add("event:" + body);
        StubServer.reply(exchange, 200, "application/json", "{\"retCode\":\"0000\",\"retMsg\":\"ok\"}");
    }
}
