package com.fentenix.mpay.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.pay.api.android.PayProxy;
import com.fentenix.pay.mobile.ui.activity.PayHubActivity;
import com.fentenix.pay.mobile.ui.util.ResourceHelper;
import com.fentenix.statistics.api.StatisticsAgent;
import com.gardatec.android.service.TenpayServiceHelper;

import example.CashierHost;
import example.ExampleHost;
import example.HostActivity;
import example.MiniPayHost;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.GatewayServer;

/** Init and pay through the 3.3.5 entry com.fentenix.mpay.main.SDKApi: init, startPay and its cashier screens. */
@RunWith(RobolectricTestRunner.class)
public class SDKApiTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    /** The tests share one JVM: a cashier that another test left open would refuse this one as a repeated start. */
    @Before
    public void noCashierOpen() throws Exception {
        Field paying = PayProxy.class.getDeclaredField("isPaying");
        paying.setAccessible(true);
        paying.set(null, false);
    }

    /** The next class's host calls the other entry (001's SDKApi), in the same process. */
    @After
    public void otherEntryNext() {
        SdkMain.isMainEntry = false;
        com.bramelio.plugin.b.a_2.paid = false;
    }

    @Test
    public void miniVersionOpensTheListCashierWithoutChargeAndItsExitCancels() throws Exception {
        MiniPayHost.miniPay(host);
        assertEquals("PayHubActivity: 返回 | 示例商城收银台 | 用户帮助 | 商品： | 金币 | 购买 1 个，1.00 元 | 1.00元 | 请选择支付方式 | 余额 | 0 | 充值卡 | 支付宝 | 财付通 | 手机充值卡 | 游戏点卡 | 银联卡 | 信用卡 | mo9先玩后付 | 银联在线 | 微信 | 微信支付 | FenteNix Pay\n"
                + "dialog: 提示 | 确定放弃本次支付？ | 确定 | 取消\n"
                + "onPayResult 1003\n", host.screenText());
    }

    @Test
    public void fullVersionWhoseBalanceCoversThePriceOpensTheOneTapCashier() throws Exception {
        MiniPayHost.miniPayHub(host);
        String screen = host.screenText();
        assertTrue(screen, screen.startsWith("MiniPayHubActivity: 返回 | 应用汇收银台 | 用户帮助 | 账号： | player01 | 金币 | 购买 1 个，1.00 元 | 10币 | (1.00元) | 50豆 | 充值 | 立即支付 | 更多支付方式"));
        assertTrue(screen, screen.contains("PayListActivity: 返回 | 支付方式") && screen.contains("pay list closed: true"));
        assertTrue(screen, screen.endsWith("onPayResult 1003\n"));
    }

    @Test
    public void balancePayReachesTheHostSignedAndASecondPayLogsInByTheCachedCertificate() throws Exception {
        MiniPayHost.balancePay(host);
        assertEquals("MiniPayHubActivity: 返回 | 应用汇收银台 | 用户帮助 | 账号： | player01 | 金币 | 购买 1 个，1.00 元 | 10币 | (1.00元) | 50豆 | 充值 | 立即支付 | 更多支付方式 | FenteNix Pay\n"
                + "dialog: 提示 | 您将使用应用豆支付10个币 （1元=10币），请确认. | 确定 | 取消\n"
                + "onPayResult 1001\n"
                + "result signature legal: true\n"
                + "balance left: 400\n", host.screenText());
        // the account cached by the first pay logs in by its certificate (7): the cashier opens with no password typed
        Activity again = MiniPayHost.pay(host, false, false);
        assertTrue(ExampleHost.screen(again.getWindow().getDecorView()), ExampleHost.screen(again.getWindow().getDecorView()).contains("40豆 | 充值 | 立即支付"));
        MiniPayHost.leave(host, again);
    }

    @Test
    public void weixinPayHandsTheOrderToThePlugInAndItsCancelComesBackToTheCashier() throws Exception {
        MiniPayHost.weixin(host, false);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("| 微信支付 | FenteNix Pay\nplug-in: com.bramelio.plugin.b.a_2$PayScreen mhtOrderNo=P"));
        assertTrue(screen, screen.contains("&mhtOrderAmt=100&mhtOrderName=金币 游戏金币\n"));
        assertTrue(screen, screen.endsWith("toast: 支付取消\ndialog: 提示 | 确定放弃本次支付？ | 确定 | 取消\nonPayResult 1003\n"));
    }

    @Test
    public void weixinPaidInThePlugInIsQueriedAndReachesTheHostSigned() throws Exception {
        MiniPayHost.weixin(host, true);
        String screen = host.screenText();
        assertTrue(screen, screen.endsWith("onPayResult 1001\ngateway commands since the plug-in's answer: [520]\nresult signature legal: true\n"));
    }

    @Test
    public void cardPayFromTheMiniCashierIsQueriedAndReachesTheHostSigned() throws Exception {
        MiniPayHost.cardPay(host);
        String screen = host.screenText();
        assertTrue(screen, screen.startsWith("SelectCardAmountActivity: 移动卡 | 1元 | 10 | 支付 | FenteNix Pay\n"
                + "onPayResult 1001\nresult signature legal: true\n"));
        assertTrue(screen, screen.contains("258, 533, 520]"));
    }

    @Test
    public void tenpayOrdersThePayAndTheServiceAppsCancelLeavesTheCashierOpen() throws Exception {
        MiniPayHost.tenpay(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("258, 547]\ncancelled order, named in the next: P"));
        assertTrue(screen, screen.endsWith("dialog: 提示 | 确定放弃本次支付？ | 确定 | 取消\nonPayResult 1003\n"));
    }

    @Test
    public void alipayHandsTheSignedOrderToTheSdkAndItsCancelLeavesTheCashierOpen() throws Exception {
        MiniPayHost.alipay(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("Alipay order: partner=\"2088000000000001\"") && screen.contains("&sign=\""));
        assertTrue(screen, screen.contains("toast: 取消支付\ngateway commands: ") && screen.contains("258, 547]\n"));
        assertTrue(screen, screen.endsWith("dialog: 提示 | 确定放弃本次支付？ | 确定 | 取消\nonPayResult 1003\n"));
    }

    @Test
    public void fullVersionWhoseBalanceIsShortOpensTheFullList() throws Exception {
        Activity cashier = MiniPayHost.start(host, false, false, 90);
        assertTrue(cashier instanceof PayHubActivity);
        assertTrue(ExampleHost.screen(cashier.getWindow().getDecorView()).contains("充值"));
        MiniPayHost.leave(host, cashier);
    }

    @Test
    public void initWithoutAnAppIdShowsTheInitErrorAndFails() throws Exception {
        SDKApi.init(host, true, SDKApi.PORTRAIT, "");
        SDKApi.startPay(host, CashierHost.order(), (code, sign, info) -> host.show("onPayResult " + code));
        ExampleHost.next(host, PayManagerActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示 | 未设置商品信息！ | 确定", ExampleHost.screen(dialog.getWindow().getDecorView()));
        assertEquals("onPayResult -1\n", host.screenText());
    }

    @Test
    public void chargeCentreListsTheTopUpTypesAndTheAmountPageChecksTheLimitAndTheFee() throws Exception {
        MiniPayHost.charge(host);
        assertEquals("ChargeActivity: 返回 | 充值应用豆 | 关于应用豆 | 支付宝 | 充值卡 | 游戏点卡 | 财付通 | 微信支付 | 通过电脑充值 | FenteNix Pay\n"
                + "SelectAmountActivity: 返回 | 支付宝 | 99 | 确认充值 | FenteNix Pay\n"
                + "dialog: 提示 | 为您的账户安全，输入的金额不能超过1000元 | 确定\n"
                + "SelectAmountActivity: 返回 | 支付宝 | 12 | 118 | 确认充值 | FenteNix Pay\n"
                + "dialog: 提示 | 您共充值12元，其中0.12元为商家手续费，其余11.88元（118豆）充入应用豆 | 继续充值 | 其他充值方式\n"
                + "amount page closed: true\n"
                + "PcPayActivity: 返回 | 通过电脑充值 | pay.example/pc | FenteNix Pay\n"
                + "browser opens: http://pay.example/pc\n"
                + "dialog: 提示 | 是否确定放弃本次充值？ | 确定 | 取消\n"
                + "onPayResult 1003\n", host.screenText());
        Map<String, Object> abandoned = StatisticsAgent.events.get(StatisticsAgent.events.size() - 1);
        assertEquals("recharge_click_canncel", abandoned.get("EVENT"));
        assertEquals("player01_0_27_1", abandoned.get("USER"));
    }

    @Test
    public void alipayTopUpCancelledByTheSdkStaysOnTheAmountPage() throws Exception {
        ShadowToast.reset();
        MiniPayHost.chargeAlipay(host, false);
        String screen = host.screenText();
        assertTrue(screen, screen.startsWith("SelectAmountActivity: 返回 | 支付宝 | 99 | 确认充值 | FenteNix Pay\n"
                + "dialog: 提示 | 您共充值10元，其中0.10元为商家手续费，其余9.90元（99豆）充入应用豆 | 继续充值 | 其他充值方式\n"
                + "Alipay order: partner=\"2088000000000001\"&seller_id=\"pay@merchant.example\"&out_trade_no=\"P"));
        assertTrue(screen, screen.contains("&total_fee=\"10.00\"") && screen.contains("258, 550, 547]\n"));
        assertTrue(screen, screen.endsWith("toast: 取消充值, amount page open: true\ndialog: 提示 | 是否确定放弃本次充值？ | 确定 | 取消\nonPayResult 1003\n"));
    }

    @Test
    public void alipayTopUpPaidIsCreditedLessTheFeeByTheQuery() throws Exception {
        ShadowToast.reset();
        PayTask.answer = "resultStatus={9000};memo={};result={}";
        try {
            MiniPayHost.chargeAlipay(host, true);
        } finally {
            PayTask.answer = "resultStatus={6001};memo={用户取消};result={}";
        }
        String screen = host.screenText();
        assertTrue(screen, screen.contains("onPayResult 1001\n") && screen.contains("547, 520]\nbalance: 990 (支付成功)\n"));
        assertEquals("990", GatewayServer.user("player01").get("balance"));
    }

    @Test
    public void weixinTopUpPaidInThePlugInIsQueriedAndCreditedLessTheFee() throws Exception {
        ShadowToast.reset();
        MiniPayHost.chargeWeixin(host, true);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("plug-in: com.bramelio.plugin.b.a_2$PayScreen mhtOrderNo=P") && screen.contains("&mhtOrderAmt=1000&"));
        assertTrue(screen, screen.contains("onPayResult 1001\n") && screen.endsWith("answer: [520]\nbalance: 990 (支付成功)\n"));
        assertEquals("990", GatewayServer.user("player01").get("balance"));
    }

    @Test
    public void tenpayTopUpPaidInTheServiceAppIsQueriedAndCreditedLessTheFee() throws Exception {
        ShadowToast.reset();
        try {
            MiniPayHost.chargeTenpay(host, true);
        } finally {
            TenpayServiceHelper.paid = false;
        }
        String screen = host.screenText();
        assertTrue(screen, screen.contains("onPayResult 1001\n") && screen.endsWith("547, 520]\nbalance: 990 (支付成功)\n"));
        assertEquals("990", GatewayServer.user("player01").get("balance"));
    }

    @Test
    public void bothHelpPagesShowTheirTitleAndPageAndCloseByTheirBackButton() throws Exception {
        MiniPayHost.serviceCenter(host);
        String screen = host.screenText();
        assertTrue(screen, screen.startsWith("ServiceCenterActivity: 返回 | 用户帮助 | FenteNix Pay\n"
                + "page: http://pay-gateway.example:6868/help\nhelp closed: true\n"));
        assertTrue(screen, screen.endsWith("ServiceCenterActivity: 返回 | 神州行充值卡服务章程 | FenteNix Pay\n"
                + "page: https://qrc.payservice.example/payservice/agpage/douM/payAgreement.html\nhelp closed: true\n"));
    }

    @Test
    public void cardTopUpChecksTheCardNumberAndPasswordLengthsThenConfirmsTheFee() throws Exception {
        Activity centre = MiniPayHost.start(host, false, true, 0);
        // the prepaid card denominations (fen) that the server's config names
        host.getSharedPreferences("pay_default", 0).edit().putString("shenzhoufu_pay_szx", "1000#3000#5000").commit();
        MiniPayHost.pick(centre, "充值卡");
        Activity card = MiniPayHost.next(centre);
        MiniPayHost.show(host, card);
        String[][] typed = {{"12345", "12345678"}, {"1234567890123", "1234"}, {"1234567890123", "12345678"}};
        for (String[] numberAndPassword : typed) {
            ((EditText) card.findViewById(ResourceHelper.getIdRes(card, "et_card_number"))).setText(numberAndPassword[0]);
            ((EditText) card.findViewById(ResourceHelper.getIdRes(card, "et_card_password"))).setText(numberAndPassword[1]);
            ExampleHost.click(card.getWindow().getDecorView(), "充值应用豆");
            host.show("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog fee = ShadowDialog.getLatestDialog();
        assertEquals("SelectCardAmountActivity: 移动卡 | 10元 | 99 | 充值应用豆 | FenteNix Pay\n"
                + "toast: 卡号不能为空,且位数不能小于 10\n"
                + "toast: 密码不能为空,且位数不能小于 8\n"
                + "toast: 密码不能为空,且位数不能小于 8\n", host.screenText());
        assertEquals("提示 | 您共充值10元，其中0.10元为商家手续费，其余9.90元（99豆)充入应用豆 | 继续充值 | 其他充值方式",
                ExampleHost.screen(fee.getWindow().getDecorView()));
        ExampleHost.click(fee.getWindow().getDecorView(), "其他充值方式");
        assertTrue(card.isFinishing());
        MiniPayHost.leave(host, centre);
    }
}
