package com.fentenix.oneclickpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.fentenix.fastpay.http.AsyncHttpClient;
import com.fentenix.fastpay.http.HttpHelper;

import example.ExampleHost;
import example.HostActivity;
import example.OneClickPayHost;
import example.PayHubHost;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.GatewayServer;
import stubs.OneClickPayServer;
import stubs.WalletServer;

/** One-click pay with a bound card and with a new card, from PayUtil.pay to the host's IPayCallBack. */
@RunWith(RobolectricTestRunner.class)
public class OneClickPayTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    /**
     * Before the next pay, the SDK's requests are answered and their replies handled, as they are when a
     * user pays again: a reply still on its way (the session begun behind the screen that the back key
     * closed) would run into the next pay's session, which the SDK keeps in FastPayConfig's static fields.
     */
    @After
    public void settle() throws Exception {
        Field client = HttpHelper.class.getDeclaredField("client");
        Field executor = AsyncHttpClient.class.getDeclaredField("executor");
        client.setAccessible(true);
        executor.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(client.get(null));
        ExampleHost.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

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
        assertEquals("the user login that the wallet's init gave", WalletServer.PHONE, WalletServer.lastUserLogin());
    }

    @Test
    public void walletRefusesAWrongSmsCodeWithItsMessage() throws Exception {
        OneClickPayHost.wallet(host, "ocp-wallet-wrong", "000000");
        OneClickPayHost.result(host);
        assertTrue(host.screenText(), host.screenText().contains("dialog: 一键支付提示 | 短信验证码错误 | 确定"));
        assertTrue(host.screenText(), host.screenText().contains("IPayCallBack.payfailed 0 短信验证码错误"));
    }

    @Test
    public void newCardPayIsAnsweredUnpaidFromTheExampleHost() throws Exception {
        OneClickPayHost.newCard(host, "ocp-new-card", OneClickPayHost.NEW_CARD, YPUnbindCardActivity.class);
        OneClickPayHost.result(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("card entry: 金币 | 1.00 元 | 下一步"));
        assertTrue(screen, screen.contains("agreement: file:///android_asset/oneclickpay_agreement.html"));
        assertTrue(screen, screen.contains("card screen: 1.00 元 | 招商银行信用卡 | 6225  ****  ****  0001 | 12/28 | 123 | 13800000000"));
        assertTrue(screen, screen.contains("IPayCallBack.payfailed 4 订单支付失败"));
        assertTrue(screen, screen.contains("6, 4, 3"));
    }

    @Test
    public void newCardPayStillInProcessWhoseQueriesAreCancelledSaysSo() throws Exception {
        OneClickPayServer.processing("ocp-in-process");
        OneClickPayHost.newCard(host, "ocp-in-process", OneClickPayHost.NEW_CARD, YPUnbindCardActivity.class);
        cancelTheQueriesOnceAsked();
        assertTrue(host.screenText(), host.screenText().endsWith("是否继续查询支付结果? | 取消 | 确定\nIPayCallBack.payfailed 5 结果查询失败\n"));
        assertEquals("取消查询请求", ShadowToast.getTextOfLatestToast());
    }

    /** The queries of a pay still in process go on for a minute, then ask whether to go on: 取消. */
    private void cancelTheQueriesOnceAsked() throws InterruptedException {
        for (int i = 0; i < 1000 && !OneClickPayHost.asking(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        ExampleHost.dialog(host, AlertDialog.BUTTON_NEUTRAL);
    }

    @Test
    public void cardScreenRecreatedAfterARotationStillShowsTheOrder() throws Exception {
        WalletServer.start();
        OneClickPayServer.placeOrder("ocp-rotate", ExampleHost.PRICE, "金币", null, 1);
        new PayUtil().pay(host, "ocp-rotate", OneClickPayHost.callback(host));
        InputCardActivity input = ExampleHost.next(ExampleHost.next(host, SplashActivity.class).get(), InputCardActivity.class).get();
        OneClickPayHost.type(input, "input_card_edit", OneClickPayHost.NEW_CARD);
        ExampleHost.click(input.getWindow().getDecorView(), "下一步");
        YPUnbindCardActivity card = ExampleHost.next(input, YPUnbindCardActivity.class).recreate().get();
        String screen = ExampleHost.screen(card.getWindow().getDecorView());
        assertTrue(screen, screen.startsWith("1.00 元 | 招商银行信用卡 | 6225  ****  ****  0001"));
    }

    @Test
    public void debitCardOnChannelFourWaitsForTheCallThenQueries() throws Exception {
        OneClickPayServer.paid("ocp-call");
        OneClickPayHost.callWaiting(host, OneClickPayHost.newCard(host, "ocp-call", OneClickPayHost.NEW_DEBIT_CARD, CommUnbindCardActivity.class));
        String screen = host.screenText();
        assertTrue(screen, screen.contains("工商银行储蓄卡 | 6212  ****  ****  0001 | 张三 | 11010119900101123x | 13800000000"));
        assertTrue(screen, screen.contains("waiting: 查询支付结果 | 已支付"));
        assertTrue(screen, screen.contains("IPayCallBack.paysucess"));
    }

    @Test
    public void newCardThroughTheWalletSendsTheSmsCodeAndReachesPaysucessWhenPaid() throws Exception {
        OneClickPayServer.paid("ocp-wallet-new");
        OneClickPayHost.newCard(host, "ocp-wallet-new", OneClickPayHost.NEW_WALLET_CARD, LLUnbindCardActivity.class);
        ExampleHost.waitFor(() -> host.screenText().contains("IPayCallBack"));
        String screen = host.screenText();
        assertTrue(screen, screen.contains("工商银行储蓄卡 | 6222  ****  ****  0007 | 11010119900101123x | 13800000000 | "
                + WalletServer.lastSmsCode()));
        assertTrue(screen, screen.endsWith("IPayCallBack.paysucess\n"));
    }

    @Test
    public void newWalletCardPayStillInProcessWhoseQueriesAreCancelledSaysSo() throws Exception {
        OneClickPayServer.paid("ocp-wallet-in-process");
        OneClickPayServer.processing("ocp-wallet-in-process");
        OneClickPayHost.newCard(host, "ocp-wallet-in-process", OneClickPayHost.NEW_WALLET_CARD, LLUnbindCardActivity.class);
        cancelTheQueriesOnceAsked();
        assertTrue(host.screenText(), host.screenText().endsWith("IPayCallBack.payfailed 5 结果查询失败\n"));
        assertEquals("取消查询请求", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boundCardOnChannelFourWaitsForTheCallWithItsOrder() throws Exception {
        OneClickPayServer.start();
        OneClickPayServer.placeOrder("ocp-bound-call", 100, "金币", OneClickPayHost.BOUND_CARD, 4);
        OneClickPayServer.paid("ocp-bound-call");
        new PayUtil().pay(host, "ocp-bound-call", OneClickPayHost.callback(host));
        SplashActivity splash = ExampleHost.next(host, SplashActivity.class).get();
        ExampleHost.waitFor(OneClickPayHost::asking);
        ExampleHost.dialog(host, AlertDialog.BUTTON_NEUTRAL);
        OneClickPayHost.callWaiting(host, splash);
        assertTrue(host.screenText(), host.screenText().contains("IPayCallBack.paysucess"));
    }

    @Test
    public void cardNumberFailingTheCheckShowsTheServersMessage() throws Exception {
        OneClickPayServer.start();
        OneClickPayServer.placeOrder("ocp-bad-card", 100, "金币", null, 1);
        new PayUtil().pay(host, "ocp-bad-card", OneClickPayHost.callback(host));
        InputCardActivity input = ExampleHost.next(ExampleHost.next(host, SplashActivity.class).get(), InputCardActivity.class).get();
        OneClickPayHost.type(input, "input_card_edit", "6225880000000002");
        ExampleHost.click(input.getWindow().getDecorView(), "下一步");
        ExampleHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("银行卡号有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void oneKeyPayFromPayHubGoesThroughOneClickPayAndEndsPaid() throws Exception {
        try {
            OneClickPayHost.payHub(host, true);
        } finally {
            PayHubHost.end();
        }
        String screen = host.screenText();
        assertTrue(screen, screen.contains("一键支付 | 没有最新公告"));
        assertTrue(screen, screen.contains("确认使用尾号为1234的银行卡支付  1.00 元?"));
        assertTrue(GatewayServer.commands().toString(), GatewayServer.commands().contains(547));
        assertTrue(screen, screen.endsWith("onPayResult: 1001\n"));
    }

    @Test
    public void emptyOrderIdFailsAtOnce() {
        new PayUtil().pay(host, "", OneClickPayHost.callback(host));
        assertEquals("IPayCallBack.payfailed 1 orderID 不能为空\n", host.screenText());
    }
}
