package com.fentenix.openid.http;

import static org.junit.Assert.assertTrue;

import example.AccountHost;
import example.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GatewayServer;

/** The account API's notice and new-version query, bind phone and forgotten password, against the stand-ins. */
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
}
