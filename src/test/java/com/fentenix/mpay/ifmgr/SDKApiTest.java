package com.fentenix.mpay.ifmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import example.CashierHost;
import example.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GatewayServer;

/** Jobs 1, 3, 4, 15, 16: the old generation's SDKApi entry and its cashier, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SDKApiTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @Test
    public void startPayOpensTheCashierWithTheOrdersPriceAndPayTypes() throws Exception {
        CashierHost.open(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("player01 | 商品名称:  | 金币 | 资        费:  | 1 元 | 应付金额:  | 1 | 元"));
        assertTrue(screen, screen.contains("余额支付支付 | 更多"));
        assertEquals(258, (int) GatewayServer.commands().get(GatewayServer.commands().size() - 1));
    }
}
