package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.gardatec.android.service.TenpayServiceHelper;
import com.mokredit.payment.MktPayment;

import example.AccountHost;
import example.CashierHost;
import example.ChannelHost;
import example.ExampleHost;
import example.HostActivity;
import example.PayHubHost;
import example.TopUpHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.AlipayServer;
import stubs.GatewayServer;

/** Top-ups in the old generation's cashier: its balance-short dialog's top-up by prepaid, game and phone card, by Alipay, Tenpay, credit card and WeChat, and by the operator's SMS. */
@RunWith(RobolectricTestRunner.class)
public class AUserChargeHandlerTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    private static final String CARD_PAGE = "dialog: 提示 | 应用豆余额不足，请前往充值. | 前往 | 取消\n"
            + "top-up: 充值应用豆 | 请选择充值方式： | ※ 关于应用豆 | 支付宝充值 | 充值卡充值 | 游戏点卡充值 | 财付通充值 | 温馨提示: 充值到账户后，请使用应用豆进行支付. | FenteNix Pay\n"
            + "page: 充值卡充值 | 预计将到账99币,扣除0.1元手续费. | 卡类型： | 移动卡 | 卡面额： | 10元 | 卡号： | 卡密： | 温馨提示: 请确保所选面额与卡实际面额一致，否则将可能导致充值失败、意外销卡或资金损失。 | 充值应用豆 | FenteNix Pay\n"
            + "toast: 卡号长度错误，请重新输入！\n"
            + "toast: 密码长度错误，请重新输入！\n"
            + "toast: 卡号对应的密码错误，请重新输入！\n";

    /** The top-up's pay marks the old cashier's queries as a top-up's, and a test may have mo9 pay; a later cashier starts without either. */
    @After
    public void topUpQueryHandedBack() {
        PayQueryController.querying = false;
        MktPayment.paid = false;
    }

    @Test
    public void balanceShortTopUpByCardChecksTheCardThenQueriesUntilTheUserStopsWaiting() throws Exception {
        TopUpHost.cashierTopUp(host, "充值卡充值", false);
        String screen = host.screenText();
        assertTrue(screen, screen.endsWith(CARD_PAGE
                + "card order true, queries: 4\n"
                + "dialog: 提示 | 充值尚未到账，请稍候... | 立即查询 | 稍后查询\n"
                + "dialog: 提示 | 确定放弃本次支付？ | 确定 | 取消\n"
                + "onPayResult: 1003  \n"));
    }

    @Test
    public void paidTopUpCreditsTheBalanceWhichThenPaysTheOrder() throws Exception {
        TopUpHost.cashierTopUp(host, "充值卡充值", true);
        String screen = host.screenText();
        assertTrue(screen, screen.contains(CARD_PAGE + "card order true, queries: 1\nbalance: 990; 收银台"));
        assertTrue(screen, screen.contains("onPayResult: 1001 "));
        assertEquals("balance left: 890\n", screen.substring(screen.lastIndexOf("balance left")));
    }

    /** The amount page's checks, then Alipay's risk check, the order and its signed form to the Alipay SDK, which cancels. */
    @Test
    public void alipayTopUpChecksTheAmountThenHandsTheSignedOrderToAlipay() throws Exception {
        TopUpHost.cashierAlipayTopUp(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("page: 支付宝充值 | 请选择充值金额： | 预计将到账99币,扣除0.1元手续费. | 10元 | 30元 | 50元 | 100元 | 其它金额(元)： | 充值应用豆 | FenteNix Pay\n"
                + "toast: 输入的金额不能为空，请重新输入！\n"
                + "toast: 输入的最小金额为1元，请重新输入！\n"
                + "toast: 输入的金额不能超过1000元，请重新输入！\n"
                + "Alipay services asked: [alipay.security.risk.detect]\n"
                + "gateway commands: [547]\n"));
        assertTrue(screen, PayTask.order.contains("&subject=\"充值\"&body=\"账户充值\"&total_fee=\"25.00\"") && PayTask.order.contains("&sign=\""));
        assertTrue(screen, PayTask.order.matches(".*&out_trade_no=\"P\\d+\"&.*"));
        assertTrue(screen, screen.endsWith("预计将到账247.5币,扣除0.25元手续费. | 10元 | 30元 | 50元 | 100元 | 其它金额(元)： | 25 | 充值应用豆 | FenteNix Pay\n"
                + "dialog: 提示 | 确定放弃本次支付？ | 确定 | 取消\n"
                + "onPayResult: 1003  \n"));
    }

    /** The platform's amounts hold one that is no whole number: it gets no cell, and each cell charges its own amount. */
    @Test
    public void alipayTopUpOffersNoCellForAnAmountThatIsNoWholeNumber() throws Exception {
        String page = alipayTopUp("10:12.5:50", "50元");
        assertTrue(page, page.contains("| 10元 | 50元 | 其它金额(元)："));
        assertTrue(PayTask.order, PayTask.order.contains("&total_fee=\"50.00\""));
    }

    /** The platform configures no amounts, or none that is a whole number: the page offers the box alone, and the amount typed is charged. */
    @Test
    public void alipayTopUpWithNoAmountsConfiguredChargesTheAmountTyped() throws Exception {
        String page = alipayTopUp("", "25");
        assertTrue(page, page.contains("请选择充值金额： | 预计将到账247.5币,扣除0.25元手续费. | 其它金额(元)："));
        assertTrue(PayTask.order, PayTask.order.contains("&total_fee=\"25.00\""));
    }

    @Test
    public void alipayTopUpWithNoWholeAmountConfiguredChargesTheAmountTyped() throws Exception {
        String page = alipayTopUp("12.5", "25");
        assertTrue(page, page.contains("请选择充值金额： | 预计将到账247.5币,扣除0.25元手续费. | 其它金额(元)："));
        assertTrue(PayTask.order, PayTask.order.contains("&total_fee=\"25.00\""));
    }

    /** The cashier's Alipay top-up with the amounts that the platform's config (17) gave the device: the cell tapped or the amount typed; returns the page. */
    private String alipayTopUp(String amounts, String chosen) throws Exception {
        AlipayServer.start();
        GatewayServer.start();
        GatewayServer.addUser(AccountHost.USER, AccountHost.PASSWORD, "13800000000");
        PayManagerActivity cashier = CashierHost.open(host);
        cashier.getSharedPreferences("pay_default", 0).edit().putString("charge_input_deno_array", amounts).commit();
        ExampleHost.click(cashier.getWindow().getDecorView(), "余额支付");
        ExampleHost.waitFor(() -> false);
        ExampleHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前往");
        ExampleHost.waitFor(() -> ExampleHost.screen(cashier.getWindow().getDecorView()).contains("支付宝充值"));
        PayHubHost.choose(cashier, "支付宝充值");
        try {
            return UserChargeHelperTest.charge(cashier, chosen);
        } finally {
            AlipayServer.services().clear();
            ChannelHost.back(cashier);
            ChannelHost.back(cashier);
            CashierHost.leave(host, cashier);
        }
    }

    @Test
    public void gameCardTopUpOpensTheCardPageWithoutAFee() throws Exception {
        TopUpHost.cashierTopUp(host, "游戏点卡充值", false);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("page: 游戏点卡充值 | 预计将到账100币 | 卡类型： | 移动卡 | 卡面额： | 10元 | 卡号："));
    }

    @Test
    public void smsTopUpOnAUnicomSimSendsTheOperatorsSmsThenQueriesUntilTheUserStopsWaiting() throws Exception {
        TopUpHost.cashierSmsTopUp(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("财付通充值 | 联通短信充值 | 温馨提示"));
        assertTrue(screen, screen.contains("page: 联通短信充值 | 请选择联通话费面额： | 预计将到账10币 | 充值应用豆 |"));
        assertTrue(screen, screen.contains("SMS to 1066000101: hjlt#01#T"));
        assertTrue(screen, screen.endsWith("SMS order true, queries: 4\n"
                + "dialog: 提示 | 充值尚未到账，请稍候... | 立即查询 | 稍后查询\n"
                + "dialog: 提示 | 确定放弃本次支付？ | 确定 | 取消\n"
                + "onPayResult: 1003  \n"));
    }

    /** The order, then the Tenpay service app asked with the merchant; it cancels, so nothing is credited and the page stays. */
    @Test
    public void tenpayTopUpHandsTheOrderToTheServiceAppWhichCancels() throws Exception {
        TopUpHost.cashierTenpayTopUp(host, false);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("gateway commands: [547]\n"));
        assertEquals("1900000109", TenpayServiceHelper.asked.get("bargainor_id"));
        assertTrue(screen, screen.endsWith("page: 财付通充值 | 请选择充值金额： | 预计将到账247.5币,扣除0.25元手续费. | 10元 | 30元 | 50元 | 100元 | 其它金额(元)： | 25 | 充值应用豆 | FenteNix Pay\n"
                + "dialog: 提示 | 确定放弃本次支付？ | 确定 | 取消\n"
                + "onPayResult: 1003  \n"));
    }

    @Test
    public void paidTenpayTopUpCreditsTheBalanceAndGoesBackToTheTop() throws Exception {
        TopUpHost.cashierTenpayTopUp(host, true);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("}\nbalance: 2475; 收银台 | "));
    }

    @Test
    public void phoneCardTopUpSwitchedOnChecksTheCardThenQueriesUntilTheUserStopsWaiting() throws Exception {
        TopUpHost.cashierTelCardTopUp(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("财付通充值 | 手机充值卡充值 | 温馨提示"));
        assertTrue(screen, screen.contains("page: 手机充值卡充值 | 预计将到账9.9币,扣除0.01元手续费. | 卡类型： | 骏网一卡通 | 卡面额： | 1元 |"));
        assertTrue(screen, screen.endsWith("toast: 卡号长度应最小为10位.\n"
                + "card order true, queries: 4\n"
                + "dialog: 提示 | 充值尚未到账，请稍候... | 立即查询 | 稍后查询\n"
                + "dialog: 提示 | 确定放弃本次支付？ | 确定 | 取消\n"
                + "onPayResult: 1003  \n"));
    }

    /** The way switched on; the order's trade number to the quick-pay SDK, paid there: its result (889) credits the balance and goes back to the main page. */
    @Test
    public void creditCardTopUpPaidInTheQuickPaySdkCreditsTheBalance() throws Exception {
        TopUpHost.cashierCreditCardTopUp(host, true);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("财付通充值 | 信用卡充值 | 温馨提示"));
        assertTrue(screen, screen.contains("gateway commands: [547]\n"));
        assertTrue(screen, screen.contains("to the plug-in com.dallanex.quickpay.DallanexActivity"));
        assertTrue(screen, screen.contains("umpResultCode=0000"));
        assertTrue(screen, screen.contains("balance: 990; 收银台"));
    }

    /** WeChat installed, the way switched on; the order's prepay fields to WeChat, where the user cancels: its answer to the callback screen, the page stays. */
    @Test
    public void weixinTopUpHandsThePrepayFieldsToWeChatWhichCancels() throws Exception {
        TopUpHost.cashierWeixinTopUp(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("财付通充值 | 微信充值 | 温馨提示"));
        assertTrue(screen, screen.contains("gateway commands: [547]\nto WeChat: appid wxexample0000001, partnerid 1900000001, prepayid wxP"));
        assertTrue(screen, screen.endsWith("callback screen closed: true; toast: 取消支付\n"
                + "page: 微信充值 | 请选择充值金额： | 预计将到账99币,扣除0.1元手续费. | 10元 | 30元 | 50元 | 100元 | 其它金额(元)： | 充值应用豆 | FenteNix Pay\n"
                + "dialog: 提示 | 确定放弃本次支付？ | 确定 | 取消\n"
                + "onPayResult: 1003  \n"));
    }

    /** UPOMP (13) switched on: the config's amounts only; the 10 yuan order's XML to the plug-in, which stores no result: the charge failed, nothing credited. */
    @Test
    public void upompTopUpHandsTheOrderXmlToThePlugInWhichEndsUnpaid() throws Exception {
        String screen = pluginTopUp(13, "银联卡");
        assertTrue(screen, screen.contains("page: 银联卡充值 | 请选择充值金额： | 预计将到账99币,扣除0.1元手续费. | 10元 | 30元 | 50元 | 充值应用豆 | FenteNix Pay\n"
                + "to the plug-in com.unionpay.upomp.bypay.activity.SplashActivity: ") && screen.contains("<merchantOrderAmt>1000</merchantOrderAmt>"));
        assertTrue(screen, screen.contains("toast: 充值失败\n") && screen.contains("balance: 0, back to the top once paid: true\npage: 银联卡充值 |"));
    }

    /** mo9 (25) switched on, its plug-in paying (the test's own call): the 10 yuan order's pay URI to it; its result credits the balance and the stored callback takes the cashier back to the top. */
    @Test
    public void paidMo9TopUpCreditsTheBalanceAndGoesBackToTheTop() throws Exception {
        MktPayment.paid = true;
        String screen = pluginTopUp(25, "mo9先玩后付");
        assertTrue(screen, screen.matches("(?s).*plug-in result 10: null\n.*mo9 pay URI: \\S+order=P\\d+&amount=1000\n"
                + "balance: 990, back to the top once paid: true\npage: 收银台 \\|.*"));
    }

    /** NowPay (26) switched on: the order's trade number to the UPPay plug-in, whose bank refuses the card: the charge failed, nothing credited. */
    @Test
    public void nowPayTopUpHandsTheTradeNumberToUPPayWhoseBankRefusesTheCard() throws Exception {
        String screen = pluginTopUp(26, "银联在线");
        assertTrue(screen, screen.contains("to the plug-in com.unionpay.uppay.PayActivity: Bundle[{tn=2026") && screen.contains("pay_result=fail}]\ntoast: 充值失败\n"
                + "balance: 0, back to the top once paid: true\npage: 银联在线充值 |"));
    }

    /** The way's top-up: its order (547) placed, the callback that goes back to the top stored; the user leaves. */
    private String pluginTopUp(int type, String name) throws Exception {
        TopUpHost.cashierPluginTopUp(host, type, name);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("gateway commands: [547]\n") && screen.contains(", back to the top once paid: true\npage: "));
        assertTrue(screen, screen.endsWith("onPayResult: 1003  \n"));
        return screen;
    }
}
