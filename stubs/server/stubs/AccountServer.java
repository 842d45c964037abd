/*
 * Stand-in for the account server (https://accounts.example, port 443) that the account API
 * (com.fentenix.openid.http.IAccountManager) calls: a UTF-8 form post (client_id, game_id, Aid,
 * client_secret and each call's fields), the call named by the query's c=, answered in JSON. Success
 * carries the user's uid (and access_token); a refusal carries error_code and error_msg with the
 * codes that the SDK's AccountHttpTask names (9 wrong password, 10 unknown user, 21 phone not bound,
 * 22 wrong code, 106 name taken, 107/108 name/password against the rules, 116 phone bound to another
 * user, 119 user already bound). It keeps the users of the payment gateway stand-in (GatewayServer),
 * their tokens and phones, and the SMS codes it "sends" (the reply carries the code too, as the SDK's
 * replies read it).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountServer {

    @SuppressWarnings("unchecked")
    private static final Map<String, Object> STATE =
            (Map<String, Object>) System.getProperties().computeIfAbsent("stubs.accounts", k -> new ConcurrentHashMap<>());

    private AccountServer() {
    }

    public static void start() throws IOException {
        GatewayServer.start();
        for (String path : new String[] {"/phone_client_login.xhtml", "/phone_client_reg.xhtml",
                "/bind_phone_verification.xhtml", "/phone_client_user_info.xhtml"}) {
            StubServer.handle(path, AccountServer::serve);
        }
    }

    /** A sign-in token of the user, as an earlier sign-in on the device got it. */
    public static String signIn(String name) throws JSONException {
        return success(GatewayServer.user(name)).getString("access_token");
    }

    /** The last SMS code sent to a phone, as the phone shows it. */
    public static String smsCode(String phone) {
        return (String) STATE.get("code:" + phone);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery() + "&" + new String(StubServer.body(exchange), StandardCharsets.UTF_8);
        for (String pair : query.split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        try {
            StubServer.reply(exchange, 200, "application/json", answer(form.getOrDefault("c", ""), form).toString());
        } catch (JSONException e) {
            StubServer.reply(exchange, 400, "text/plain", "bad request: " + e.getMessage());
        }
    }

    private static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("error_code", code).put("error_msg", message);
    }

    private static JSONObject success(Map<String, String> user) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        STATE.put("token:" + token, user.get("name"));
        return new JSONObject().put("uid", user.get("id")).put("access_token", token)
                .put("userType", 1).put("mobile", user.get("phone"));
    }

    private static JSONObject answer(String call, Map<String, String> form) throws JSONException {
        String token = (String) STATE.get("token:" + form.getOrDefault("access_token", ""));
        Map<String, String> user = GatewayServer.user(token != null ? token : form.get("userName"));
        String phone = form.getOrDefault("mobile", "");
        switch (call) {
        case "clientUserLogin":
            if (user == null) {
                return error("10", "用户名不存在");
            }
            return user.get("password").equals(form.get("userPwd")) ? success(user) : error("9", "密码错误");
        case "userRegister":
            String name = form.getOrDefault("userName", "");
            String password = form.getOrDefault("userPwd", "");
            if (user != null) {
                return error("106", "用户名已注册");
            }
            if (!name.matches("[A-Za-z0-9_]{6,20}")) {
                return error("107", "用户名不符合规则");
            }
            if (password.length() < 6 || !password.equals(form.get("userConfirmPwd"))) {
                return error("108", "密码不符合规则");
            }
            GatewayServer.addUser(name, password, "");
            return success(GatewayServer.user(name));
        case "refreshUserStatus":
            return user == null ? error("5", "无权限访问用户数据") : success(user);
        case "sendVcodeToPhone":
            if (user == null) {
                return error("5", "无权限访问用户数据");
            }
            if (!user.get("phone").isEmpty()) {
                return error("119", "您已经绑定过手机号");
            }
            if (STATE.containsKey("phone:" + phone)) {
                return error("116", "手机号码已绑定");
            }
            return sendCode(user, phone);
        case "checkPhoneVcode":
            if (user == null) {
                return error("5", "无权限访问用户数据");
            }
            if (!form.getOrDefault("vcode", "").equals(smsCode(phone))) {
                return error("22", "验证码错误");
            }
            user.put("phone", phone);
            STATE.put("phone:" + phone, user.get("name"));
            return success(user);
        case "getUserInfoByUserName":
            if (user == null) {
                return error("10", "用户名不存在");
            }
            return user.get("phone").isEmpty() ? error("21", "手机未绑定") : success(user);
        case "retrieveUserPwd":
            if (user == null) {
                return error("10", "用户名不存在");
            }
            return user.get("phone").isEmpty() ? error("21", "手机未绑定") : sendCode(user, user.get("phone"));
        case "confirmSetUserPwd":
            if (user == null) {
                return error("10", "用户名不存在");
            }
            if (user.get("phone").isEmpty() || !form.getOrDefault("vcode", "").equals(smsCode(user.get("phone")))) {
                return error("22", "验证码错误");
            }
            if (form.getOrDefault("newPwd", "").length() < 6) {
                return error("108", "密码不符合规则");
            }
            user.put("password", form.get("newPwd"));
            return success(user);
        default:
            return error("2", "服务器暂时不可用");
        }
    }

    private static JSONObject sendCode(Map<String, String> user, String phone) throws JSONException {
        STATE.put("code:" + phone, String.format("%06d", new SecureRandom().nextInt(1000000)));
        return new JSONObject().put("uid", user.get("id")).put("mobile", phone).put("vcode", smsCode(phone));
    }
}
