package com.fentenix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import example.AccountHost;
import example.ExampleHost;
import example.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.GatewayServer;

/** Jobs 21, 22, 24 (003): AccountLoginManager's login and register dialogs, auto login and end session, against the gateway's passport commands. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginManagerTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneLogsInAndEndsTheSession() throws Exception {
        AccountHost.login(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("toast: 密码错误; dialog showing: true"));
        assertTrue(screen, screen.contains("IAccountExCallback 0 player01 " + GatewayServer.user("player01").get("id")));
        assertEquals(2, (int) GatewayServer.commands().get(GatewayServer.commands().size() - 1));
    }

    @Test
    public void registeredUserLogsInByItsCachedCertificateUntilTheCachedAccountIsRemoved() throws Exception {
        GatewayServer.start();
        AccountLoginManager.getInstance().registerAndLogin(host, ExampleHost.APP_ID,
                (code, name) -> host.show("register " + code + " " + name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(ExampleHost.click(dialog.getWindow().getDecorView(), "同意服务协议"));
        String agreement = ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(agreement, agreement.contains("星付用户注册协议") && agreement.contains("一、注册本服务账户"));
        AccountHost.type(dialog, "注册", "newplayer03", "secret03");
        ExampleHost.waitFor(() -> host.screenText().contains("register"));
        assertEquals("register 0 newplayer03\n", host.screenText());
        assertEquals("secret03", GatewayServer.user("newplayer03").get("password"));

        AccountLoginManager.getInstance().autoLogin(host, ExampleHost.APP_ID,
                (code, name) -> host.show("auto " + code + " " + name));
        ExampleHost.waitFor(() -> host.screenText().contains("auto"));
        assertTrue(host.screenText(), host.screenText().endsWith("auto 0 newplayer03\n"));

        AccountLoginManager.getInstance().login(host, ExampleHost.APP_ID, (code, name, id) -> host.show("login " + code));
        Dialog login = ShadowDialog.getLatestDialog();
        EditText userName = (EditText) login.findViewById(26112);
        assertEquals("newplayer03", userName.getText().toString());
        login.findViewById(26197).performClick();
        ListView cached = (ListView) shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
        cached.getAdapter().getView(0, null, cached).findViewById(0x9911).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", userName.getText().toString());
        assertEquals(0, AccountLoginManager.getAccountList(host).size());
    }

    @Test
    public void autoLoginWithoutACachedAccountRegistersSilently() throws Exception {
        GatewayServer.start();
        AccountLoginManager.getInstance().autoLogin(host, ExampleHost.APP_ID,
                (code, name) -> host.show("silent " + code + " " + name));
        ExampleHost.waitFor(() -> host.screenText().contains("silent"));
        assertEquals("silent 0 null\n", host.screenText());
        assertTrue(GatewayServer.commands().contains(6) && AccountLoginManager.getInstance().accountId > 0);
    }
}
