package com.fentenix.openid.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fentenix.openid.http.event.BindActListner;
import com.fentenix.openid.http.event.iActListener;
import com.fentenix.openid.http.protocol.request.BindVcodeRequest;
import com.fentenix.openid.http.protocol.request.GetPwdVcodeRequest;
import com.fentenix.openid.http.protocol.request.GetVcodeRequest;
import com.fentenix.openid.http.protocol.request.LoginMsgRequest;
import com.fentenix.openid.http.protocol.request.SetNewPwdRequest;
import com.fentenix.openid.http.protocol.resp.BaseResponse;
import com.fentenix.openid.http.protocol.resp.BindBaseResp;

import example.ExampleHost;
import example.HostActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AccountServer;
import stubs.GatewayServer;

/** Job 23: the account API's bind phone, forgotten password, notice and new-version query against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class IAccountManagerTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
    private final IAccountManager manager = IAccountManager.getInstance();

    private static <T> T await(AtomicReference<T> reply) {
        ExampleHost.waitFor(() -> reply.get() != null);
        return reply.get();
    }

    private iActListener listener(AtomicReference<BaseResponse> reply) {
        return new iActListener() {
            public void onPreExecute() {
            }

            public void onPostExeute(BaseResponse resp) {
                reply.set(resp);
            }

            public void dismissPD() {
            }
        };
    }

    private BindActListner bindListener(AtomicReference<BindBaseResp> reply) {
        return new BindActListner() {
            public void onPreExecute() {
            }

            public void onPostExeute(BindBaseResp resp) {
                reply.set(resp);
            }

            public void dismissPD() {
            }
        };
    }

    private BaseResponse login(String name, String password) {
        LoginMsgRequest request = new LoginMsgRequest();
        request.setUserName(name);
        request.setUserPwd(password);
        AtomicReference<BaseResponse> reply = new AtomicReference<>();
        manager.userLogin(host, request, listener(reply));
        return await(reply);
    }

    @Test
    public void bindPhoneThenResetTheForgottenPasswordWithTheSmsCode() throws Exception {
        AccountServer.start();
        GatewayServer.addUser("player02", "secret02", "");
        String token = login("player02", "secret02").getAccess_token();

        GetVcodeRequest send = new GetVcodeRequest();
        send.setAccessToken(token);
        send.setMobile("13900000002");
        AtomicReference<BindBaseResp> sent = new AtomicReference<>();
        manager.getVcode(host, send, bindListener(sent));
        await(sent);
        BindVcodeRequest bind = new BindVcodeRequest();
        bind.setAccessToken(token);
        bind.setMobile("13900000002");
        bind.setVcode(AccountServer.smsCode("13900000002"));
        AtomicReference<BindBaseResp> bound = new AtomicReference<>();
        manager.bindPhoneNumber(host, bind, bindListener(bound));
        assertNull(await(bound).getError_code());

        GetPwdVcodeRequest forgot = new GetPwdVcodeRequest();
        forgot.setUserName("player02");
        AtomicReference<BaseResponse> coded = new AtomicReference<>();
        manager.getPwdVcode(host, forgot, listener(coded));
        await(coded);
        SetNewPwdRequest reset = new SetNewPwdRequest();
        reset.setUserName("player02");
        reset.setNewPwd("newsecret02");
        reset.setVcode(AccountServer.smsCode("13900000002"));
        AtomicReference<BaseResponse> done = new AtomicReference<>();
        manager.setNewPwd(host, reset, listener(done));
        assertNull(await(done).getError_code());

        assertEquals("9", login("player02", "secret02").getError_code());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(GatewayServer.user("player02").get("id"), login("player02", "newsecret02").getUid());
    }

    @Test
    public void noticeAndNewVersionOfThePublishedApp() throws Exception {
        GatewayServer.start();
        GatewayServer.publishApp(ExampleHost.APP_ID, "新春活动开始了", "2.0", "http://res.example/app-2.0.apk");
        AtomicReference<String> notice = new AtomicReference<>();
        manager.queryAffiche(host, ExampleHost.APP_ID, (code, affiche) -> notice.set(code + " " + affiche));
        assertEquals("34950 新春活动开始了", await(notice));
        AtomicReference<String> version = new AtomicReference<>();
        manager.queryNewVersion(host, ExampleHost.APP_ID, (code, info) -> version.set(code + " " + info.getDLUrl()));
        assertEquals("34950 http://res.example/app-2.0.apk", await(version));
    }
}
