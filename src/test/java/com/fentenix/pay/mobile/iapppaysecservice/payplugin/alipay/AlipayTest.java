package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.gardatec.android.service.TenpayServiceHelper;

import java.time.Duration;

import example.AlipayHost;
import example.CashierHost;
import example.ChannelHost;
import example.ExampleHost;
import example.HostActivity;
import example.PayHubHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.AlipayServer;
import stubs.GatewayServer;
import stubs.StubServer;

/** Alipay's client pay in the old cashier, Alipay's and Tenpay's WAP pay in PayHub, from the pay type's button to the host. */
@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @After
    public void end() throws Exception {
        PayHubHost.end();
        PayResultQuerier.pendingOrderId = null;
        PayTask.answer = "resultStatus={6001};memo={用户取消};result={}";
    }

    @Test
    public void alipayClientPayPassesTheRiskCheckAndItsCancelLeavesTheCashier() throws Exception {
        AlipayHost.client(host);
        String screen = host.screenText();
        assertTrue(screen, AlipayServer.services().contains("alipay.security.risk.detect") && GatewayServer.commands().contains(547));
        assertTrue(screen, PayTask.order.startsWith("partner=\"" + AlipayServer.PARTNER + "\"") && PayTask.order.contains("&sign=\""));
        assertTrue(screen, screen.contains("onPayResult: 1003"));
    }

    /** Alipay's demo screen opens on its catalog: its list shows the products. */
    @Test
    public void alixDemoOpensOnItsProductList() {
        AlixDemo demo = Robolectric.buildActivity(AlixDemo.class).setup().get();
        assertEquals(20, demo.listView.getAdapter().getCount());
    }

    /** The risk check's answer cannot be read: the cashier says the check failed, not that the pay is high-risk. */
    @Test
    public void anUnreadableRiskCheckAnswerIsNoHighRiskVerdict() throws Exception {
        AlipayServer.start();
        StubServer.handle("/gateway.do", exchange -> StubServer.reply(exchange, 200, "text/plain", "busy"));
        try {
            PayManagerActivity cashier = ChannelHost.channel(host, "支付宝");
            ExampleHost.waitFor(() -> ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提示"));
            String dialog = ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(dialog, dialog.contains("安全检测失败") && !dialog.contains("高风险"));
            ShadowDialog.getLatestDialog().dismiss();
            ChannelHost.back(cashier);
            CashierHost.leave(host, cashier);
        } finally {
            AlipayServer.start();
        }
    }

    /** Alipay answers paid (9000): the cashier asks the platform (33), which finds the order paid. */
    @Test
    public void alipayClientPaidIsConfirmedByThePlatformsQuery() throws Exception {
        AlipayServer.start();
        PayTask.answer = "resultStatus={9000};memo={};result={}";
        ChannelHost.channel(host, "支付宝");
        GatewayServer.paid(PayActivity.getInstance().mPricingMessageResponse.getTransId());
        for (int i = 0; i < 400 && !host.screenText().contains("onPayResult"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        String screen = host.screenText();
        assertTrue(screen, screen.contains("onPayResult: 1001") && GatewayServer.commands().contains(33));
    }

    @Test
    public void payHubWithTheAlipayAppHandsTheSignedOrderToItAndKeepsTheCancelledOrder() throws Exception {
        AlipayHost.payHubClient(host, "支付宝", "com.alipay.android.app");
        String screen = host.screenText();
        assertTrue(screen, screen.contains(" 547]\nAlipay order: partner=\"" + AlipayServer.PARTNER + "\"&seller=\"" + AlipayServer.SELLER + "\"&out_trade_no=\"P"));
        assertTrue(screen, screen.contains("&sign_type=\"RSA\"\norder kept for the next: P"));
        assertTrue(screen, screen.endsWith("onPayResult: 1003\n"));
    }

    @Test
    public void payHubWithTheTenpayServiceAppOrdersWithoutAskingAndKeepsTheCancelledOrder() throws Exception {
        AlipayHost.payHubClient(host, "财付通", TenpayServiceHelper.SERVICE_PACKAGE);
        String screen = host.screenText();
        assertTrue(screen, screen.contains(" 547]\nAlipay order: null\norder kept for the next: P") && !screen.contains("网页支付"));
        assertTrue(screen, screen.endsWith("onPayResult: 1003\n"));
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
