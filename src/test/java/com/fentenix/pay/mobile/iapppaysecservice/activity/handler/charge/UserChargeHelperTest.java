package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.fentenix.mpay.ifmgr.PayManagerActivity;

import example.CashierHost;
import example.ChannelHost;
import example.ExampleHost;
import example.HostActivity;
import example.PayHubHost;
import example.TopUpHost;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import stubs.AlipayServer;
import stubs.GatewayServer;

/** Top-ups in 001's cashier: from PayHub's account row, the top-up list (550) and the card, game-card, card-channel (11), SMS, China Mobile SMS (16), UPOMP (12), Tenpay, Alipay and one-key (15) top-ups to their query. */
@RunWith(RobolectricTestRunner.class)
public class UserChargeHelperTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @After
    public void end() throws Exception {
        PayHubHost.end();
    }

    @Test
    public void cardTopUpFromTheAccountRowChecksTheCardThenQueriesUntilTheUserStopsWaiting() throws Exception {
        TopUpHost.payHubTopUp(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains(" | 请选择充值方式： | ※ 关于应用豆 | 支付宝充值 | 充值卡充值 | 游戏点卡充值"));
        assertTrue(screen, screen.contains("卡密： | 温馨提示: 请确保所选面额与卡实际面额一致，否则将可能导致充值失败、意外销卡或资金损失。 | 充值应用豆 | FenteNix Pay\n"
                + "toast: 卡号长度错误，请重新输入！\n"
                + "toast: 密码长度错误，请重新输入！\n"
                + "toast: 卡号对应的密码错误，请重新输入！\n"
                + "card order true, queries: 4\n"
                + "dialog: 提示 | 充值尚未到账，请稍候... | 稍后查询 | 立即查询\n"
                + "dialog: 提示 | 确定放弃本次支付？ | 取消 | 确定\n"
                + "onPayResult: 1003"));
    }

    @Test
    public void gameCardTopUpChecksTheAmountAndCardThenQueriesUntilTheUserStopsWaiting() throws Exception {
        TopUpHost.payHubGameCardTopUp(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("page: 游戏点卡充值 | 卡类型： | 骏网一卡通 | 卡面额： | 卡号： | 卡密： | 温馨提示: 请确保所选面额与卡实际面额一致，否则将可能导致充值失败、意外销卡或资金损失。 | 充值应用豆 | FenteNix Pay\n"
                + "toast: 请输入卡面额\n"
                + "toast: 输入面额范围应为1~1000元\n"
                + "toast: 请输入卡号\n"
                + "card order true, queries: 4\n"
                + "dialog: 提示 | 充值尚未到账，请稍候... | 稍后查询 | 立即查询\n"
                + "dialog: 提示 | 确定放弃本次支付？ | 取消 | 确定\n"
                + "onPayResult: 1003"));
    }

    @Test
    public void telCardTopUpChecksTheCardThenQueriesUntilTheUserStopsWaiting() throws Exception {
        TopUpHost.payHubTelCardTopUp(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("page: 一卡通充值 | 预计将到账9.9币,扣除0.01元手续费. | 卡类型： | 骏网一卡通 | 卡面额： | 1元 |"));
        assertTrue(screen, screen.contains("toast: 卡号长度应最小为10位.\n"
                + "card order true, queries: 4\n"
                + "dialog: 提示 | 充值尚未到账，请稍候... | 稍后查询 | 立即查询\n"
                + "dialog: 提示 | 确定放弃本次支付？ | 取消 | 确定\n"
                + "onPayResult: 1003"));
    }

    @Test
    public void upompTopUpWithoutAPluginResultShowsTheChargeFailed() throws Exception {
        TopUpHost.payHubUpompTopUp(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("page: 银联充值 | 请选择充值金额： | 预计将到账99币,扣除0.1元手续费. | 10元 | 30元 | 50元 | 充值应用豆"));
        assertTrue(screen, screen.contains("<merchantOrderAmt>1000</merchantOrderAmt></upomp>\n"
                + "toast: 充值失败\n"
                + "dialog: 提示 | 确定放弃本次支付？ | 取消 | 确定\n"
                + "onPayResult: 1003"));
    }

    @Test
    public void tenpayTopUpOrdersAndHandsTheTokenToTheServiceWhichCancelsAndThePageStays() throws Exception {
        TopUpHost.payHubTenpayTopUp(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("page: 财付通充值 | 请选择充值金额： | 预计将到账99币,扣除0.1元手续费. | 10元 | 30元 | 50元 | 100元 | 其它金额(元)： | 充值应用豆 | FenteNix Pay\n"
                + "toast: null\n"
                + "gateway commands: [547]\n"
                + "page: 财付通充值 |"));
        assertTrue(screen, screen.contains("dialog: 提示 | 确定放弃本次支付？ | 取消 | 确定\n"
                + "onPayResult: 1003"));
    }

    @Test
    public void unicomSmsTopUpSendsTheSmsThenQueriesUntilTheUserStopsWaiting() throws Exception {
        TopUpHost.payHubSmsTopUp(host, null);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("游戏点卡充值 | 财付通充值 | 银联充值 | 一卡通充值 | 联通短信充值 | 温馨提示"));
        assertTrue(screen, screen.contains("page: 联通短信充值 | 请选择联通话费面额： | 预计将到账10币 | 1 元 | 2 元 | 5 元 | 充值应用豆"));
        assertTrue(screen, screen.contains("SMS to 1066000101: hjlt#01#P"));
        assertTrue(screen, screen.contains("SMS order true, queries: 4\n"
                + "dialog: 提示 | 充值尚未到账，请稍候... | 稍后查询 | 立即查询\n"
                + "dialog: 提示 | 确定放弃本次支付？ | 取消 | 确定\n"
                + "onPayResult: 1003"));
    }

    @Test
    public void unicomSmsTopUpWithNoChannelsConfiguredOpensItsPageWithoutAmounts() throws Exception {
        ShadowTelephonyManager phone = shadowOf(host.getSystemService(TelephonyManager.class));
        phone.setSubscriberId("460010000000005");
        phone.setSimOperator("46001");
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        GatewayServer.configure("huajian_unicom_pay", "");
        try {
            PayHubHost.prefetch(host, false);
            PayManagerActivity cashier = PayHubHost.pay(host);
            PayHubHost.topUp(cashier);
            PayHubHost.choose(cashier, "联通短信充值");
            String page = ExampleHost.screen(cashier.getWindow().getDecorView());
            assertTrue(page, page.contains("请选择联通话费面额： | 预计将到账 | 充值应用豆"));
        } finally {
            GatewayServer.configure("huajian_unicom_pay", GatewayServer.SMS_CHANNELS);
        }
    }

    @Test
    public void chinaMobileSmsTopUpSendsTheSmsThenQueriesUntilTheUserStopsWaiting() throws Exception {
        TopUpHost.payHubCanyouTopUp(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("财付通充值 | 移动MM充值 | 银联充值 | 一卡通充值 | 移动短信充值 | 温馨提示"));
        assertTrue(screen, screen.contains("page: 移动短信充值 | 请选择移动话费面额： | 预计将到账10币 | 1 元 | 2 元 | 5 元 | 10 元 | 20 元 | 30 元 | 充值应用豆"));
        assertTrue(screen, screen.contains("SMS to 1065800810: CY100P"));
        assertTrue(screen, screen.contains("SMS order true, queries: 4\n"
                + "dialog: 提示 | 充值尚未到账，请稍候... | 稍后查询 | 立即查询\n"
                + "dialog: 提示 | 确定放弃本次支付？ | 取消 | 确定\n"
                + "onPayResult: 1003"));
    }

    @Test
    public void unicomSmsTopUpRefusedByTheOperatorsReplyInTheInboxStopsTheQuery() throws Exception {
        TopUpHost.payHubSmsTopUp(host, "您发送的短信订购失败，本次未扣费。");
        assertTrue(host.screenText(), host.screenText().contains("dialog: 提示 | 超过短信充值次数上限，请选择其它充值方式. | 确定\n"
                + "SMS order true, queries: 1\n"
                + "dialog: 提示 | 确定放弃本次支付？ | 取消 | 确定\n"
                + "onPayResult: 1003"));
    }

    @Test
    public void alipayTopUpHandsTheSignedOrderToTheAlipayClientAndItsCancelKeepsThePage() throws Exception {
        TopUpHost.payHubAlipayTopUp(host);
        String screen = host.screenText();
        String page = "page: 支付宝充值 | 请选择充值金额： | 预计将到账99币,扣除0.1元手续费. | 10元 | 30元 | 50元 | 100元 | 其它金额(元)： | 充值应用豆 | FenteNix Pay\n";
        assertTrue(screen, screen.contains(page + "gateway commands: [547]\nAlipay order: partner=\"" + AlipayServer.PARTNER + "\"&seller=\"" + AlipayServer.SELLER + "\"&out_trade_no=\"P"));
        assertTrue(screen, screen.contains("&subject=\"充值应用豆\"&body=\"星点账户充值\"&total_fee=\"10.00\"&notify_url=") && screen.contains("&sign_type=\"RSA\"\n" + page));
        assertTrue(screen, screen.endsWith("onPayResult: 1003\n"));
    }

    /** The platform's amounts hold one that is no whole number: it gets no cell, and each cell charges its own amount. */
    @Test
    public void alipayTopUpOffersNoCellForAnAmountThatIsNoWholeNumber() throws Exception {
        String page = payHubAlipayTopUp("10:12.5:50", "50元");
        assertTrue(page, page.contains("| 10元 | 50元 | 其它金额(元)："));
        assertTrue(PayTask.order, PayTask.order.contains("&total_fee=\"50.00\""));
    }

    /** The platform configures no amounts, or none that is a whole number: the page offers the box alone, and the amount typed is charged. */
    @Test
    public void alipayTopUpWithNoAmountsConfiguredChargesTheAmountTyped() throws Exception {
        String page = payHubAlipayTopUp("", "25");
        assertTrue(page, page.contains("请选择充值金额： | 预计将到账247.5币,扣除0.25元手续费. | 其它金额(元)："));
        assertTrue(PayTask.order, PayTask.order.contains("&total_fee=\"25.00\""));
    }

    @Test
    public void alipayTopUpWithNoWholeAmountConfiguredChargesTheAmountTyped() throws Exception {
        String page = payHubAlipayTopUp("12.5", "25");
        assertTrue(page, page.contains("请选择充值金额： | 预计将到账247.5币,扣除0.25元手续费. | 其它金额(元)："));
        assertTrue(PayTask.order, PayTask.order.contains("&total_fee=\"25.00\""));
    }

    private String payHubAlipayTopUp(String amounts, String chosen) throws Exception {
        GatewayServer.configure("charge_input_deno_array", amounts);
        try {
            ExampleHost.install(host, "com.alipay.android.app");
            AlipayServer.config().forEach(GatewayServer::configure);
            PayHubHost.prefetch(host, true);
            PayManagerActivity cashier = PayHubHost.pay(host);
            PayHubHost.topUp(cashier);
            PayHubHost.choose(cashier, "支付宝充值");
            String page = charge(cashier, chosen);
            ChannelHost.back(cashier);
            ChannelHost.back(cashier);
            PayHubHost.cancel(host, cashier);
            return page;
        } finally {
            GatewayServer.configure("charge_input_deno_array", "10:30:50:100");
        }
    }

    /** On a top-up's amount page the user taps the amount's cell, or types it (yuan) if no cell shows it, then 充值应用豆; returns the page as the order goes to Alipay. */
    static String charge(PayManagerActivity cashier, String chosen) {
        PayTask.order = null;
        View page = cashier.getWindow().getDecorView();
        GridView grid = CashierHost.shown(page, GridView.class, new ArrayList<>()).get(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (ExampleHost.screen(grid.getChildAt(i)).equals(chosen)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        if (!ExampleHost.screen(grid).contains(chosen)) {
            CashierHost.shown(page, EditText.class, new ArrayList<>()).get(0).setText(chosen);
        }
        String shown = ExampleHost.screen(page);
        PayHubHost.choose(cashier, "充值应用豆");
        ExampleHost.waitFor(() -> PayTask.order != null);
        return shown;
    }

    @Test
    public void oneKeyTopUpHandsTheAccountsOrderToOneClickPayWhoseFailureKeepsThePage() throws Exception {
        TopUpHost.payHubOneKeyTopUp(host, false);
        String screen = host.screenText();
        String page = "page: 一键支付充值 | 请选择充值金额： | 预计将到账99币,扣除0.1元手续费. | 10元 | 30元 | 50元 | 100元 | 其它金额(元)： | 充值应用豆 | FenteNix Pay\n";
        assertTrue(screen, screen.contains("一卡通充值 | 一键支付充值 | 温馨提示"));
        assertTrue(screen, screen.contains(page + "to one-click pay: P") && screen.contains("\ndialog: 一键支付确认提示 | 确认使用尾号为1234的银行卡支付  10.00 元? | 确定 | 取消\n"
                + "dialog: 一键支付提示 | 订单支付失败 | 确定\n"));
        assertTrue(screen, screen.endsWith(page + "dialog: 提示 | 确定放弃本次支付？ | 取消 | 确定\nonPayResult: 1003\n"));
    }

    @Test
    public void paidOneKeyTopUpCreditsTheBalanceBackOnTheMainPage() throws Exception {
        TopUpHost.payHubOneKeyTopUp(host, true);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("确认使用尾号为1234的银行卡支付  10.00 元? | 确定 | 取消\npage: 收银台 | ") && screen.contains(" | 余额：99币 | "));
    }
}
