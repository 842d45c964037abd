package com.fentenix.openid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyTool;

import example.HostActivity;
import example.PayHubHost;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GatewayServer;
import stubs.StubServer;

/** The prefetch before pay, and 001's cashier PayHub that shows what it fetched. */
@RunWith(RobolectricTestRunner.class)
public class PreGettingDataTaskTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
    private int seen;

    @Before
    public void notYetPrefetched() throws Exception {
        GatewayServer.start();
        seen = GatewayServer.commands().size();
    }

    @After
    public void end() throws Exception {
        PayHubHost.end();
    }

    private java.util.List<Integer> commands() {
        return GatewayServer.commands().subList(seen, GatewayServer.commands().size());
    }

    @Test
    public void prefetchedWareShowsInPayHubWhileTheOrderIsPricedBehindIt() throws Exception {
        PayHubHost.prefetch(host, true);
        assertEquals(PGettingDataInitStatus.STATUS_READY_SUCCESS, PreGettingDataTask.pInitStatus);
        assertEquals(Arrays.asList(769, 17, 273), commands());
        PayHubHost.cancel(host, PayHubHost.pay(host));
        String screen = host.screenText();
        assertTrue(screen, screen.contains("cashier: 收银台 | 账户名称： | " + PayHubHost.USER + " | 商品名称:  | 金币"));
        assertTrue(screen, screen.contains("充值卡支付"));
        assertTrue(screen, screen.contains("onPayResult: 1003"));
        assertEquals(PGettingDataPayStatus.STATUS_PAY_SUCCESS, PreGettingDataTask.pPayStatus);
        assertTrue(PayHub.getInstance().payInfo.payToken.startsWith("PT"));
    }

    @Test
    public void withoutA2GNetworkNothingIsPrefetchedAndPayHubPricesTheOrderItself() throws Exception {
        PayHubHost.prefetch(host, false);
        assertEquals(PGettingDataInitStatus.STATUS_READY_FAIL, PreGettingDataTask.pInitStatus);
        assertTrue(commands().isEmpty());
        PayHubHost.cancel(host, PayHubHost.pay(host));
        assertTrue(host.screenText(), host.screenText().contains("onPayResult: 1003"));
        assertTrue(host.screenText(), host.screenText().contains("cashier: 收银台 | 账户名称： | " + PayHubHost.USER));
        assertTrue(commands().toString(), commands().containsAll(Arrays.asList(769, 1, 7, 258)) && !commands().contains(273));
        assertEquals(PGettingDataPayStatus.STATUS_PAY_INIT, PreGettingDataTask.pPayStatus);
    }

    @Test
    public void keysClearedAfterAPrefetchAreExchangedAgainAtTheNext() throws Exception {
        PayHubHost.prefetch(host, true);
        KeyTool.clearAllKeys(host);
        PayHubHost.end();
        seen = GatewayServer.commands().size();
        PayHubHost.prefetch(host, true);
        assertEquals(Arrays.asList(769, 17, 273), commands());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsAtThePrefetchedPayIsBegunAgainAfterANewKeyExchange() throws Exception {
        PayHubHost.prefetch(host, true);
        seen = GatewayServer.commands().size();
        // the begin session of the pay: the server has dropped the terminal's keys (then answers as before)
        StubServer.handle("/passport", exchange -> {
            GatewayServer.start();
            StubServer.reply(exchange, 200, "application/json", "{\"CommandID\":32768,\"RetCode\":32768,\"ErrorMsg\":\"会话已失效\"}");
        });
        com.fentenix.mpay.ifmgr.PayManagerActivity cashier = PayHubHost.pay(host);
        assertEquals(PGettingDataPayStatus.STATUS_PAY_SUCCESS, PreGettingDataTask.pPayStatus);
        assertTrue(commands().toString(), commands().containsAll(Arrays.asList(769, 1, 7, 258)));
        PayHubHost.cancel(host, cashier);
    }
}
