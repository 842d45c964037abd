package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;

import example.AlipayHost;
import example.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AlipayServer;
import stubs.GatewayServer;

/** Job 5: Alipay's client pay in the old cashier, from the pay type's button to the host. */
@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @Test
    public void alipayClientPayPassesTheRiskCheckAndItsCancelLeavesTheCashier() throws Exception {
        AlipayHost.client(host);
        String screen = host.screenText();
        assertTrue(screen, AlipayServer.services().contains("alipay.security.risk.detect") && GatewayServer.commands().contains(547));
        assertTrue(screen, PayTask.order.startsWith("partner=\"" + AlipayServer.PARTNER + "\"") && PayTask.order.contains("&sign=\""));
        assertTrue(screen, screen.contains("onPayResult: 1003"));
    }
}
