package com.fentenix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import example.ExampleHost;
import example.HostActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.GatewayServer;

/** Job 21 (003): AccountLoginManager's login dialog against the payment gateway's passport commands. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginManagerTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    static List<EditText> edits(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            edits(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    static void typeAndLogin(Dialog dialog, String name, String password) {
        View screen = dialog.getWindow().getDecorView();
        List<EditText> edits = edits(screen, new ArrayList<>());
        edits.get(0).setText(name);
        edits.get(1).setText(password);
        assertTrue(ExampleHost.click(screen, "登录"));
    }

    @Test
    public void typedPasswordLogsInAndAWrongOneIsRefused() throws Exception {
        GatewayServer.start();
        GatewayServer.addUser("player01", "secret01", "13800000000");
        AccountLoginManager.getInstance().login(host, ExampleHost.APP_ID,
                (code, name, id) -> host.show("login " + code + " " + name + " " + id));
        Dialog dialog = ShadowDialog.getLatestDialog();
        typeAndLogin(dialog, "player01", "wrong-password");
        ExampleHost.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        typeAndLogin(dialog, "player01", "secret01");
        ExampleHost.waitFor(() -> host.screenText().contains("login"));
        assertEquals("login 0 player01 " + GatewayServer.user("player01").get("id") + "\n", host.screenText());
        assertTrue(GatewayServer.commands().toString(), GatewayServer.commands().contains(769));
    }

    @Test
    public void registeredUserIsLoggedInAndLaterLogsInByItsCachedCertificate() throws Exception {
        GatewayServer.start();
        AccountLoginManager.getInstance().registerAndLogin(host, ExampleHost.APP_ID,
                (code, name) -> host.show("register " + code + " " + name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<EditText> edits = edits(dialog.getWindow().getDecorView(), new ArrayList<>());
        edits.get(0).setText("newplayer03");
        edits.get(1).setText("secret03");
        assertTrue(ExampleHost.click(dialog.getWindow().getDecorView(), "注册"));
        ExampleHost.waitFor(() -> host.screenText().contains("register"));
        assertEquals("register 0 newplayer03\n", host.screenText());
        assertEquals("secret03", GatewayServer.user("newplayer03").get("password"));

        AccountLoginManager.getInstance().autoLogin(host, ExampleHost.APP_ID,
                (code, name) -> host.show("auto " + code + " " + name));
        ExampleHost.waitFor(() -> host.screenText().contains("auto"));
        assertTrue(host.screenText(), host.screenText().endsWith("auto 0 newplayer03\n"));
    }
}
