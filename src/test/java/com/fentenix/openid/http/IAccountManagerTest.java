package com.fentenix.openid.http;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;

import com.fentenix.openid.UpdateManager;
import com.fentenix.pay.api.android.statistics.AppVersionInfo;

import example.AccountHost;
import example.ExampleHost;
import example.HostActivity;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.GatewayServer;

/**
 * The account API's notice and new-version query, bind phone and forgotten password, against the stand-ins;
 * the new version's forced update.
 */
@RunWith(RobolectricTestRunner.class)
public class IAccountManagerTest {

    @Test
    public void noticeVersionBindPhoneAndAForgottenPasswordResetBySmsCode() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        AccountHost.accountManager(host);
        String id = GatewayServer.user("player02").get("id");
        assertTrue(host.screenText(), host.screenText().equals("notice 34950 新春活动开始了\n"
                + "version 34950 2.0 http://res.example/app-2.0.apk\n"
                + "code sent to 13900000002: uid " + id + "\n"
                + "phone bound: uid " + id + "\n"
                + "password code sent: uid " + id + "\n"
                + "new password set: uid " + id + "\n"
                + "login with the old password: error_code 9\n"
                + "toast: 密码错误\n"
                + "login with the new password: uid " + id + "\n"));
    }

    /** The app ends, as the forced update's cancel ends it, when its download fails (nothing listens at the address). */
    @Test
    public void forcedUpdateWhoseDownloadFailsEndsTheApp() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppVersionInfo info = new AppVersionInfo();
        info.setIfMust(1);
        info.setDLUrl("http://127.0.0.1:1/app-2.0.apk");
        CountDownLatch exited = new CountDownLatch(1);
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exited.countDown();
                throw new SecurityException("exit " + status);
            }
        });
        try {
            new UpdateManager(host).showNoticeDialog("2.0", host, info);
            ExampleHost.dialog(host, AlertDialog.BUTTON_POSITIVE);
            assertTrue(exited.await(10, TimeUnit.SECONDS));
        } finally {
            System.setSecurityManager(null);
        }
    }
}
