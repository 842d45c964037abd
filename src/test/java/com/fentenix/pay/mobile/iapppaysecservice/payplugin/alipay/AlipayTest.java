package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;

import example.AlipayHost;
import example.HostActivity;
import example.PayHubHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AlipayServer;
import stubs.GatewayServer;

/** Jobs 5 and 6: Alipay's client pay in the old cashier, Alipay's and Tenpay's WAP pay in PayHub, from the pay type's button to the host. */
@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @After
    public void end() throws Exception {
        PayHubHost.end();
    }

    @Test
    public void alipayClientPayPassesTheRiskCheckAndItsCancelLeavesTheCashier() throws Exception {
        AlipayHost.client(host);
        String screen = host.screenText();
        assertTrue(screen, AlipayServer.services().contains("alipay.security.risk.detect") && GatewayServer.commands().contains(547));
        assertTrue(screen, PayTask.order.startsWith("partner=\"" + AlipayServer.PARTNER + "\"") && PayTask.order.contains("&sign=\""));
        assertTrue(screen, screen.contains("onPayResult: 1003"));
    }

    @Test
    public void alipayWapPageReturnsToTheQueryAndTheUnpaidOrderLeavesTheCashier() throws Exception {
        AlipayHost.wap(host, "支付宝", AlipayServer.WAP_RETURN_URL);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("WAP page: http://wappaygw.alipay.com/service/rest.htm?") && screen.contains("partner=" + AlipayServer.PARTNER));
        assertTrue(screen, GatewayServer.commands().contains(547) && GatewayServer.commands().contains(520));
        assertTrue(screen, screen.contains("onPayResult: 1003"));
    }

    @Test
    public void tenpayWapPageReturnsToTheQueryAndTheUnpaidOrderLeavesTheCashier() throws Exception {
        AlipayHost.wap(host, "财付通", AlipayHost.TENPAY_RETURN_URL);
        String screen = host.screenText();
        assertTrue(screen, screen.matches("(?s).*WAP page: https://wap\\.gardatec\\.com/\\S+token_id=\\w.*"));
        assertTrue(screen, GatewayServer.commands().contains(547) && GatewayServer.commands().contains(520));
        assertTrue(screen, screen.contains("onPayResult: 1003"));
    }
}
