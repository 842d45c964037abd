/*
 * Stand-in for the MM billing server (http://billing.example:80, mm.purchasesdk.device.DeviceInfo):
 * /taac answers copyright requests, /trust and /trusted3 the licence (authorisation), query,
 * SMS-code and unsubscribe requests. It speaks the SDK's XML (mm.purchasesdk.message.*) and, as a
 * licence server, always refuses: it issues no copyright declaration and no licence.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MmBillingServer {

    private MmBillingServer() {
    }

    public static void register() {
        StubServer.handle("/taac", MmBillingServer::refuse);
        StubServer.handle("/trust", MmBillingServer::refuse);
        StubServer.handle("/trusted3", MmBillingServer::refuse);
    }

    /** Answers a request "XxxReq" with "XxxResp": return code 1, result 0 and the reason. */
    private static void refuse(HttpExchange exchange) throws IOException {
        String request = new String(StubServer.body(exchange), StandardCharsets.UTF_8);
        String type = element(request, "MsgType");
        String reply = type.endsWith("Req") ? type.substring(0, type.length() - 3) + "Resp" : "Resp";
        String reason = "refused: " + type + " for app " + element(request, "AppID") + " paycode " + element(request, "PayCode");
        StubServer.reply(exchange, 200, "text/xml", "<?xml version='1.0' encoding='UTF-8' ?><" + reply + "><MsgType>" + reply
                + "</MsgType><ReturnCode>1</ReturnCode><Result>0</Result><ErrorMsg>" + reason + "</ErrorMsg></" + reply + ">");
    }

    private static String element(String xml, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return matcher.find() ? matcher.group(1) : "";
    }
}
