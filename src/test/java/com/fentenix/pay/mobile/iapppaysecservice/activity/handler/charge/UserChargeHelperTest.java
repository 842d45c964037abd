package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import static org.junit.Assert.assertTrue;

import com.fentenix.mpay.ifmgr.PayManagerActivity;

import example.ExampleHost;
import example.HostActivity;
import example.PayHubHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GatewayServer;

/** Job 14 on 001's cashier: from PayHub's account row, the top-up list (550) and a way to top up. */
@RunWith(RobolectricTestRunner.class)
public class UserChargeHelperTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @After
    public void end() throws Exception {
        PayHubHost.end();
    }

    @Test
    public void topUpListsTheWaysToTopUpAndOpensTheCardPage() throws Exception {
        PayHubHost.prefetch(host, true);
        PayManagerActivity cashier = PayHubHost.pay(host);
        PayHubHost.topUp(cashier);
        String list = ExampleHost.screen(cashier.getWindow().getDecorView());
        assertTrue(list, list.contains("请选择充值方式： | ※ 关于应用豆 | 支付宝充值 | 充值卡充值 | 游戏点卡充值"));
        assertTrue(GatewayServer.commands().contains(550));
        PayHubHost.choose(cashier, "充值卡充值");
        String page = ExampleHost.screen(cashier.getWindow().getDecorView());
        assertTrue(page, page.startsWith("充值卡充值"));
    }
}
