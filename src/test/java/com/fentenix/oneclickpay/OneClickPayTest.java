package com.fentenix.oneclickpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import example.ExampleHost;
import example.HostActivity;
import example.OneClickPayHost;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.OneClickPayServer;

/** Job 25: one-click pay of an order with a bound card, from PayUtil.pay to the host's IPayCallBack. */
@RunWith(RobolectricTestRunner.class)
public class OneClickPayTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @Test
    public void boundCardPayIsAnsweredUnpaidFromTheExampleHost() throws Exception {
        ExampleHost.oneClickPay(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("确认使用尾号为1234的银行卡支付  1.00 元?"));
        assertTrue(screen, screen.contains("dialog: 一键支付提示 | 订单支付失败 | 确定"));
        assertTrue(screen, screen.contains("IPayCallBack.payfailed 0 订单支付失败"));
    }

    @Test
    public void paidOrderReachesPaysucessAndCancelReachesPaycancel() throws Exception {
        OneClickPayServer.start();
        OneClickPayServer.paid("ocp-paid");
        OneClickPayHost.boundCard(host, "ocp-paid", AlertDialog.BUTTON_NEUTRAL);
        ExampleHost.waitFor(() -> host.screenText().contains("IPayCallBack"));
        assertTrue(host.screenText(), host.screenText().endsWith("IPayCallBack.paysucess\n"));

        HostActivity other = Robolectric.buildActivity(HostActivity.class).setup().get();
        OneClickPayHost.boundCard(other, "ocp-cancel", AlertDialog.BUTTON_NEGATIVE);
        ExampleHost.waitFor(() -> other.screenText().contains("IPayCallBack"));
        assertTrue(other.screenText(), other.screenText().endsWith("IPayCallBack.paycancel\n"));
    }

    @Test
    public void backKeyAsksThenCancelsAndEndsTheSession() throws Exception {
        OneClickPayServer.start();
        OneClickPayServer.placeOrder("ocp-back", 100, "金币", null, 1);
        new PayUtil().pay(host, "ocp-back", OneClickPayHost.callback(host));
        SplashActivity splash = ExampleHost.next(host, SplashActivity.class).get();
        int ended = Collections.frequency(OneClickPayServer.commands(), "2");
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ExampleHost.dialog(host, AlertDialog.BUTTON_POSITIVE);
        assertTrue(host.screenText(), host.screenText().contains("dialog: 提示 | 支付未完成，是否退出?"));
        assertTrue(host.screenText(), host.screenText().endsWith("IPayCallBack.paycancel\n"));
        ExampleHost.waitFor(() -> Collections.frequency(OneClickPayServer.commands(), "2") > ended);
        assertEquals(ended + 1, Collections.frequency(OneClickPayServer.commands(), "2"));
    }

    @Test
    public void walletPayWithTheSmsCodeIsQueriedAndReachesPaysucessWhenPaid() throws Exception {
        OneClickPayServer.paid("ocp-wallet-paid");
        OneClickPayHost.wallet(host, "ocp-wallet-paid");
        ExampleHost.waitFor(() -> host.screenText().contains("IPayCallBack"));
        assertTrue(host.screenText(), host.screenText().contains("SMS dialog: 验证码已发送至手机 13800000000"));
        assertTrue(host.screenText(), host.screenText().endsWith("IPayCallBack.paysucess\n"));
    }

    @Test
    public void emptyOrderIdFailsAtOnce() {
        new PayUtil().pay(host, "", OneClickPayHost.callback(host));
        assertEquals("IPayCallBack.payfailed 1 orderID 不能为空\n", host.screenText());
    }
}
