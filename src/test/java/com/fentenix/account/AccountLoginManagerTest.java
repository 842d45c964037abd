package com.fentenix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import example.AccountHost;
import example.ExampleHost;
import example.HostActivity;

import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GatewayServer;

/** 003's AccountLoginManager: login and register dialogs, auto login and end session, against the gateway's passport commands. */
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
        AccountHost.register(host);
        assertEquals("agreement: 星付用户注册协议 | 用户注册协议\n"
                + "register: IAccountCallback 0 newplayer03\n"
                + "auto login: IAccountCallback 0 newplayer03\n"
                + "login dialog: newplayer03 | 用户名： | <certificate> | 密    码： | 注册 | 登录\n"
                + "after removing the cached account: 用户名： | 密    码： | 注册 | 登录; cached accounts: 0\n", host.screenText());
        assertEquals("secret03", GatewayServer.user("newplayer03").get("password"));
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

    @Test
    public void autoLoginWithoutANetworkAnswersOnceAndSendsNothing() throws Exception {
        GatewayServer.start();
        shadowOf(host.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int sent = GatewayServer.commands().size();
        AccountLoginManager.getInstance().autoLogin(host, ExampleHost.APP_ID,
                (code, name) -> host.show("silent " + code + " " + name));
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        ExampleHost.waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("silent 1 \n", host.screenText());
        assertEquals(sent, GatewayServer.commands().size());
    }
}
