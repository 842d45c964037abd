package com.fentenix.openid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import example.AccountHost;
import example.ExampleHost;
import example.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.GatewayServer;

/** 001's accounts: SDKApi.loginUI's login, register and forgotten-password dialogs and the one-step registration by phone, through IpayAccountApi and OpenIdSTask. */
@RunWith(RobolectricTestRunner.class)
public class IpayAccountApiTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @Test
    public void wrongPasswordShowsTheServersErrorThenLoginEndsTheSessionAndTheCachedCertificateLogsIn() throws Exception {
        AccountHost.loginUI(host);
        assertEquals("dialog: 示例登录 | 用户名： | 密    码： | 忘记密码？ | 注册 | 登录 | 温馨提示：\n"
                + "toast: 登录失败,密码错误; dialog showing: true\n"
                + "IAccountExCallback 34950 player01 0\n"
                + "gateway commands: [1, 7, 1, 7, 2]\n"
                + "dialog: 示例登录 | player01 | 用户名： | <certificate> | 密    码： | 忘记密码？ | 注册 | 登录 | 温馨提示：\n"
                + "by certificate: IAccountExCallback 34950 player01\n"
                + "gateway commands: [1, 7, 2]\n"
                + "after removing the cached account: 示例登录 | 用户名： | 密    码： | 忘记密码？ | 注册 | 登录 | 温馨提示：\n"
                + "back key: IAccountExCallback 2184 null\n"
                + "toast: 取消登录\n", commands(host.screenText()));
    }

    @Test
    public void registerDialogRegistersByNameAndLogsIn() throws Exception {
        AccountHost.registerUI(host);
        String id = GatewayServer.user("newplayer04").get("id");
        assertTrue(host.screenText(), commands(host.screenText()).endsWith("agreement: 示例用户注册协议 | 用户注册协议\n"
                + "toast: 用户名太短\n"
                + "IAccountExCallback 34950 newplayer04 " + id + "\n"
                + "toast: newplayer04注册成功！; gateway commands: [1, 6]\n"));
        assertEquals("secret04", GatewayServer.user("newplayer04").get("password"));
    }

    @Test
    public void phoneRegistrationSendsItsSmsAndTheGatewayRegistersThatPhone() throws Exception {
        AccountHost.registerByPhone(host);
        String screen = commands(host.screenText());
        assertTrue(screen, screen.contains("toast: 账户密码长度不能小于6位\nSMS to 10086: #REG#"));
        // a session that an earlier pay or login left open is used as it is (no 1 then)
        assertTrue(screen, screen.matches("(?s).*toast: 手机注册成功; gateway commands: \\[(1, )?23\\]\n"));
        assertEquals("secret05", GatewayServer.user(AccountHost.PHONE).get("password"));
    }

    @Test
    public void forgottenPasswordIsSetAgainByTheCodeSentToTheBoundPhone() throws Exception {
        AccountHost.forgotPassword(host);
        assertTrue(host.screenText(), host.screenText().endsWith("dialog: 忘记密码 | player03绑定的手机号码为：13900000003 | 验证码: | 获取验证码 | 新密码: | 设置新密码\n"
                + "toast: 获取验证码成功！\ntoast: 恭喜您！设置新密码成功！\nIAccountExCallback 34950 player03\n"));
        assertEquals("newsecret03", GatewayServer.user("player03").get("password"));
    }

    @Test
    public void silentLoginAndCertificateLoginAsTheCashierStartsThem() throws Exception {
        GatewayServer.start();
        GatewayServer.addUser(AccountHost.USER, AccountHost.PASSWORD, "");
        IpayAccountApi api = IpayAccountApi.getInstance();
        api.beginLoginSession(host, (code, message) -> host.show("silent " + code));
        ExampleHost.waitFor(() -> host.screenText().contains("silent"));
        api.beginNamedLoginSession(GatewayServer.user(AccountHost.USER).get("dc"), host, (code, message) -> host.show("certificate " + code + " " + message));
        ExampleHost.waitFor(() -> host.screenText().contains("certificate"));
        api.beginNamedLoginSession("0123456789abcdef", host, (code, message) -> host.show("stale certificate " + code + " " + message));
        ExampleHost.waitFor(() -> host.screenText().contains("stale"));
        assertEquals("silent 34950\ncertificate 34950 player01\nstale certificate 2183 null\n", host.screenText());
        assertEquals("登录失败,登录凭证已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** The key exchange (769) goes once per terminal, whichever test comes first; the config (17) is fetched on its own thread beside the login. */
    private static String commands(String screen) {
        return screen.replaceAll("\\b(769|17)(, |(?=\\]))", "").replace(", ]", "]");
    }

    @Test
    public void registerDialogsCheckNamesAndPasswordsBeforeAnythingIsSent() throws Exception {
        GatewayServer.start();
        GatewayServer.commands().clear();
        IpayAccountApi.getInstance().RegisterUI(host, ExampleHost.APP_ID, (code, message) -> host.show("callback " + code), false, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[][] cases = {
            {"", "secret01", "请输入完整的用户名和密码"},
            {"player_01", "secret01", "用户名输入不合法"},
            {"player012345678901234", "secret01", "用户名太长"},
            {"player01", "12345", "密码太短"},
            {"player01", "secret01secret01secret", "密码太长"},
            {"player01", "secret-01", "密码输入不合法"},
        };
        for (String[] c : cases) {
            AccountHost.type(dialog, "注册", c[0], c[1]);
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        dialog.findViewById(30600).performClick();
        AccountHost.type(dialog, "注册", "player01", "secret01");
        assertEquals("你尚未接受服务协议", ShadowToast.getTextOfLatestToast());

        EditText field = new EditText(host);
        String[][] phoneCases = {{"", "账户密码不能为空"}, {"  12345  ", "账户密码长度不能小于6位"}, {"12345678901234567", "账户密码长度不能大于16位"}};
        for (String[] c : phoneCases) {
            field.setText(c[0]);
            assertFalse(c[0], RegisterForphoneDialog.checkAccountValid(host, field, false));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        field.setText("  abc123  ");
        assertTrue(RegisterForphoneDialog.checkAccountValid(host, field, true));
        assertEquals("", host.screenText());
        assertFalse(GatewayServer.commands().contains(6));
    }

    @Test
    public void phoneRegistrationAsksAgainUntilTheSmsCentreHasHandedTheSmsOn() throws Exception {
        GatewayServer.start();
        IpayAccountApi.getInstance().RegisterForPhoneUI(host, ExampleHost.APP_ID, (code, message) -> { });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(30498)).setText("secret07");
        dialog.findViewById(30600).performClick();
        org.robolectric.shadows.ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
        ExampleHost.waitFor(() -> sms.getLastSentTextMessageParams() != null);
        sms.getLastSentTextMessageParams().getSentIntent().send(android.app.Activity.RESULT_OK);
        ExampleHost.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return "未匹配到mo手机号码".equals(ShadowToast.getTextOfLatestToast());
        });
        GatewayServer.smsReceived("13800000007", sms.getLastSentTextMessageParams().getText());
        ExampleHost.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return "手机注册成功".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals("secret07", GatewayServer.user("13800000007").get("password"));
    }

    @Test
    public void aFailedRegistrationSmsShowsTheFailureAndSendsNoRegistration() throws Exception {
        GatewayServer.start();
        GatewayServer.commands().clear();
        IpayAccountApi.getInstance().RegisterForPhoneUI(host, ExampleHost.APP_ID, (code, message) -> { });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(30498)).setText("secret06");
        dialog.findViewById(30600).performClick();
        org.robolectric.shadows.ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
        ExampleHost.waitFor(() -> sms.getLastSentTextMessageParams() != null);
        sms.getLastSentTextMessageParams().getSentIntent().send(android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        ExampleHost.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("短信发送失败");
        });
        assertTrue(ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("短信发送失败，请检查"));
        assertFalse(GatewayServer.commands().contains(23));
    }

    @Test
    public void phoneRegistrationWaitsWhileTheAgreementIsUnticked() throws Exception {
        IpayAccountApi.getInstance().RegisterForPhoneUI(host, ExampleHost.APP_ID, (code, message) -> { });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(30498)).setText("secret08");
        dialog.findViewById(30566).performClick();
        dialog.findViewById(30600).performClick();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancellingTheRegistrationOfAReLoginOpensTheLoginDialogAgainWithoutACancel() throws Exception {
        IpayAccountApi.getInstance().loginUI4PayHub(host, ExampleHost.APP_ID, (code, message) -> host.show("callback " + code), true);
        ExampleHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "注册");
        ExampleHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertTrue(ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("示例登录"));
        assertEquals("", host.screenText());
    }
}
