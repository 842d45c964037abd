/*
 * Drives the PayHub cashier through PayHubHost for each pay channel and checks the text the host
 * records for it. The channels are China Mobile SMS, MM, the UPOMP plug-in, balance, prepaid, game
 * and one-card cards, and Unicom and Telecom SMS. The recorded text covers the channel list,
 * dialogs, the SMS sent, toasts and the code passed to onPayResult: 1001 when paid, 1003 when
 * refused, failed or cancelled. Unpaid SMS and card paths run their result query until it times
 * out and the user cancels. The last test opens the game-card page itself and clicks pay with bad
 * input to check the form's checks in order.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

import example.HostActivity;
import example.PayHubHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 001's cashier PayHub on a China Mobile SIM: its channels (balance 7, cards 2 and 8; on a China Mobile SIM 16, 17, 12), each to the host's result. */
@RunWith(RobolectricTestRunner.class)
public class PayHubChannelsTest {

    /**
     * A new host per test, so recorded screen text never carries over between tests.
     */
    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @After
    public void end() throws Exception {
        // Runs after every test, whether it passed or failed, so whatever PayHubHost started is
        // ended before the next test builds its host.
        PayHubHost.end();
    }

    /**
     * Each text only has to appear somewhere in the recorded screen, in any order; the whole
     * screen is the failure message, so a miss shows what was actually recorded.
     */
    private void expect(String... texts) {
        for (String text : texts) {
            assertTrue(host.screenText(), host.screenText().contains(text));
        }
    }

    @Test
    public void canyouSmsSentAndPaidReachesTheHost() throws Exception {
        // The flag says whether the SMS order ends paid: true here reaches 1001, and false below
        // ends on the query timeout with 1003.
        PayHubHost.canyou(host, true);
        expect("移动短信 | 移动MM | 银联", "您将发送短信到：   1065800810", "SMS to 1065800810: CY100P", "onPayResult: 1001");
    }

    @Test
    public void canyouUnpaidEndsOnTheQueryTimeoutAndTheUsersCancel() throws Exception {
        PayHubHost.canyou(host, false);
        expect("未查到支付结果，是否继续查询?如果取消查询，可能导致支付失败。", "onPayResult: 1003");
    }

    @Test
    public void mmRefusedByTheSdkShowsPayHubsNoticeAndStartsNoPurchase() throws Exception {
        PayHubHost.mm(host);
        // "mm init: 1" is the MM SDK's init answer; the cashier then shows its own notice and
        // never starts a purchase.
        expect("mm init: 1", "dialog: 提示 | 移动话费初始化中，请稍候再试! | 确定", "onPayResult: 1003");
    }

    @Test
    public void upompPluginWithoutAResultIsAFailedPay() throws Exception {
        PayHubHost.upomp(host);
        // The order XML shows the 1 yuan price as 100, and with no plug-in result the pay counts
        // as failed.
        expect("plug-in: com.unionpay.upomp.bypay.activity.SplashActivity <?xml", "<merchantOrderAmt>100</merchantOrderAmt>",
                "toast: 支付失败", "onPayResult: 1003");
    }

    @Test
    public void balancePayConfirmedReachesTheHost() throws Exception {
        PayHubHost.balance(host);
        // Balance 10 coins covers the 1 yuan order, so a confirm dialog then a paid result follow.
        expect("余额：10币", "dialog: 提示 |", "onPayResult: 1001", "toast: 支付成功");
    }

    @Test
    public void prepaidCardPaidReachesTheHost() throws Exception {
        PayHubHost.cardPay(host, "充值卡", true, "1234567890", "12345678");
        expect("page: 充值卡支付 | 本次支付金额为1元 | 卡类型： | 移动卡 | 卡面额： | 1元", "onPayResult: 1001");
    }

    @Test
    public void gameCardUnpaidEndsOnTheQueryTimeoutAndTheUsersCancel() throws Exception {
        // The trailing "1" is the typed amount that a game card needs, unlike the prepaid and
        // one-card pays.
        PayHubHost.cardPay(host, "游戏点卡", false, "1234567890", "12345678", "1");
        expect("page: 游戏点卡支付", "未查到支付结果，是否继续查询?", "onPayResult: 1003");
    }

    @Test
    public void unicomSmsUnpaidEndsOnTheQueryTimeoutAndTheUsersCancel() throws Exception {
        // The subscriber id picks the operator: this one gives the Unicom code hjlt#01#P, and the
        // one in the next test gives the Telecom code hjdx#01#P, both sent to the same number.
        PayHubHost.huajian(host, "460010000000005", false);
        expect("联通短信 | 电信短信", "您将发送短信到：   1066000101", "SMS to 1066000101: hjlt#01#P", "未查到支付结果", "onPayResult: 1003");
    }

    @Test
    public void telecomSmsSentAndPaidReachesTheHost() throws Exception {
        PayHubHost.huajian(host, "460030000000005", true);
        expect("SMS to 1066000101: hjdx#01#P", "onPayResult: 1001");
    }

    @Test
    public void unicomSmsRefusedByTheOperatorsReplyInTheInboxIsAFailedPay() throws Exception {
        // The operator's refusal text, placed in the inbox, stops the query and leads to the limit
        // dialog and a failed pay.
        PayHubHost.huajianRefused(host, "您发送的短信订购失败，本次未扣费。");
        expect("SMS to 1066000101: hjlt#01#P", "dialog: 提示 | 超过短信支付次数上限，请选择其它支付方式. | 确定", "toast: 支付失败",
                "onPayResult: 1003");
    }

    @Test
    public void telCardPaidReachesTheHost() throws Exception {
        PayHubHost.cardPay(host, "一卡通", true, "1234567890", "12345678");
        expect("page: 一卡通支付", "onPayResult: 1001");
    }

    @Test
    public void gameCardPageChecksTheNumberThePasswordAndTheTypedAmount() throws Exception {
        PayHubHost.prefetch(host, false);
        PayManagerActivity cashier = PayHubHost.pay(host);
        PayHubHost.choose(cashier, "游戏点卡");
        View page = cashier.getWindow().getDecorView();
        // Number and password fields share the id "et", so each is found inside its own container
        // first.
        EditText number = (EditText) page.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("et"));
        EditText password = (EditText) page.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("et"));
        View warn = page.findViewById(ResUtils.getId("warn"));
        ViewGroup form = (ViewGroup) warn.getParent();
        // The amount field is found by position: it is the child just before the warn view in the
        // same form.
        EditText amount = (EditText) form.getChildAt(form.indexOfChild(warn) - 1);
        // An 8-digit number fails the 9-digit minimum first, so the password is not checked yet.
        number.setText("12345678");
        password.setText("12345678");
        page.findViewById(ResUtils.getId("pay_btn")).performClick();
        assertEquals(ResourceLoader.getString("pay_card_no_min_error", 9), ShadowToast.getTextOfLatestToast());
        number.setText("123456789");
        // Now the number has 9 digits and passes, and the 7-character password fails the 8
        // minimum.
        password.setText("1234567");
        page.findViewById(ResUtils.getId("pay_btn")).performClick();
        assertEquals(ResourceLoader.getString("pay_card_pwd_min_error", 8), ShadowToast.getTextOfLatestToast());
        password.setText("12345678");
        // With valid number and password, the empty amount is the next thing rejected.
        page.findViewById(ResUtils.getId("pay_btn")).performClick();
        assertEquals(ResourceLoader.getString("pay_input_amount_null_error"), ShadowToast.getTextOfLatestToast());
        // A typed 0 is rejected as not a valid denomination; each click stops at the first failing
        // check, so one toast appears per click.
        amount.setText("0");
        page.findViewById(ResUtils.getId("pay_btn")).performClick();
        assertEquals(ResourceLoader.getString("pay_input_correct_deno"), ShadowToast.getTextOfLatestToast());
    }
}
