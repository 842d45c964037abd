package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.telephony.SmsManager;

import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.pay.api.android.PayProxy;

import java.lang.reflect.Field;

import example.CashierHost;
import example.ChannelHost;
import example.HostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GatewayServer;
import stubs.OneClickPayServer;

/** The old cashier's Tenpay, card, SMS, UnionPay, WeChat, mo9, credit-card and one-key channels, from the pay type's button to the host. */
@RunWith(RobolectricTestRunner.class)
public class CashierChannelTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    /** A test that stops with the cashier open would leave the next one's cashier refused as a repeated start. */
    @After
    public void cashierClosed() throws Exception {
        Field paying = PayProxy.class.getDeclaredField("isPaying");
        paying.setAccessible(true);
        paying.set(null, false);
        com.b.a.b.g.a_2.installed = false;
        com.b.a.b.g.a_2.paid = false;
    }

    @Test
    public void prepaidCardPaidOnThePlatformReachesTheHost() throws Exception {
        ChannelHost.card(host, "充值卡", "1234567890", "12345678", true);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("pay: 1234 5678 90 / 1234 5678  (sent)") && screen.contains("toast: 支付成功"));
        assertTrue(screen, screen.contains("onPayResult: 1001 ") && GatewayServer.commands().contains(533) && GatewayServer.commands().contains(33));
    }

    /** Types 8 and 18 run through the game-card channel's own page and checks (ChannelPayHandler). */
    @Test
    public void gameCardPaidOnThePlatformReachesTheHost() throws Exception {
        ChannelHost.card(host, "游戏点卡", "12345678901", "123456789", true);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("page: 游戏点卡支付") && screen.contains("卡类型: | 骏网一卡通 | 卡面额: | 1元"));
        assertTrue(screen, screen.contains("pay: 1234 5678 901 / 1234 5678 9 (sent)") && screen.contains("toast: 支付成功"));
        assertTrue(screen, screen.contains("onPayResult: 1001 "));
    }

    @Test
    public void tenpayCancelledInItsServiceAppLeavesTheCashierAndTheHostGetsTheCancel() throws Exception {
        ChannelHost.tenpay(host);
        String screen = host.screenText();
        assertTrue(screen, GatewayServer.commands().contains(547));
        assertTrue(screen, screen.contains("onPayResult: 1003"));
    }

    @Test
    public void smsPaySendsTheChannelsSmsThenQueriesTheResult() throws Exception {
        ChannelHost.sms(host, "460010000000001", "联通短信", Activity.RESULT_OK);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("SMS to 1066000101: hjlt#01#T"));
        assertTrue(screen, GatewayServer.commands().contains(547) && screen.contains("gateway commands since the SMS: [33"));
        assertTrue(screen, screen.contains("onPayResult: 1003"));
    }

    /** Type 5 on a China Telecom SIM takes the Telecom channels; an SMS that the system could not send is not queried. */
    @Test
    public void telecomSmsNotSentSaysSoAndQueriesNothing() throws Exception {
        ChannelHost.sms(host, "460030000000001", "电信短信", SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("SMS to 1066000101: hjdx#01#T") && screen.contains("dialog: 提示 | 短信发送失败"));
        assertTrue(screen, screen.contains("gateway commands since the SMS: []") && screen.contains("onPayResult: 1003"));
    }

    @Test
    public void oneKeyPayWithTheBoundCardHandsOnToOneClickPayAndItsFailureLeavesTheCashier() throws Exception {
        ChannelHost.oneKey(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("**** **** **** 1234"));
        assertTrue(screen, screen.contains("订单支付失败") && OneClickPayServer.commands().contains("4"));
        assertTrue(screen, GatewayServer.commands().contains(547) && screen.contains("onPayResult: 1003"));
    }

    @Test
    public void unionPayPluginsEndUnpaidAndTheCashierSaysSo() throws Exception {
        ChannelHost.unionPay(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("to the plug-in com.unionpay.upomp.bypay.activity.SplashActivity: Bundle[{xml=<?xml") && screen.contains("toast: 支付失败"));
        assertTrue(screen, screen.contains("pay_result=fail") && screen.contains("onPayResult: 1003"));
    }

    @Test
    public void weixinCancelledInWeChatReachesTheCallbackScreen() throws Exception {
        com.b.a.b.g.a_2.installed = true;
        ChannelHost.weixinInWeChat(host, false);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("to WeChat: appid wxexample0000001, partnerid 1900000001, prepayid wxP") && screen.contains("package Sign=WXPay"));
        assertTrue(screen, screen.contains("callback screen closed: true; toast: 取消支付") && screen.contains("onPayResult: 1003"));
    }

    @Test
    public void weixinPaidInWeChatIsQueriedAndTheHostGetsThePay() throws Exception {
        com.b.a.b.g.a_2.installed = true;
        ChannelHost.weixinInWeChat(host, true);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("callback screen closed: true; toast: 支付成功") && screen.contains("since WeChat's answer: [33]"));
        assertTrue(screen, screen.contains("onPayResult: 1001 "));
    }

    @Test
    public void weixinWithoutTheAppIsRefusedBeforeAnOrder() throws Exception {
        ChannelHost.weixin(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("您还没有安装微信，无法使用微信支付业务 | 确定") && screen.contains("gateway commands since 微信: []\n")
                && screen.endsWith("onPayResult: 1003  \n"));
    }

    @Test
    public void mo9AndCreditCardEndUnpaid() throws Exception {
        ChannelHost.mo9AndCreditCard(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("toast: 取消支付\n") && screen.contains("umpResultCode=1001") && screen.endsWith("onPayResult: 1003  \n"));
    }

    @Test
    public void cardNumbersAreGroupedByFourAndCheckedPerCardType() throws Exception {
        PayManagerActivity cashier = ChannelHost.channel(host, "充值卡");
        // 移动卡: number and password of 10/8, 16/17, 16/21 or 17/18 characters
        assertEquals("1234 5678 901 / 1234 5678 : 卡号长度错误,请重新输入！", ChannelHost.payByCard(cashier, "12345678901", "12345678"));
        assertEquals("1234 5678 90 / 1234 5678 9: 密码长度错误,请重新输入！", ChannelHost.payByCard(cashier, "1234567890", "123456789"));
        assertEquals("1234 5678 9012 3456  / 1234 5678 : 卡号对应的密码错误，请重新输入！",
                ChannelHost.payByCard(cashier, "1234567890123456", "12345678"));
        // 联通卡: number 15, password 19
        ChannelHost.cardType(cashier, "移动卡", 1);
        String unicom = ChannelHost.payByCard(cashier, "12345678901234", "1234567890123456789");
        ChannelHost.cardType(cashier, "联通卡", 2);
        String telecom = ChannelHost.payByCard(cashier, "1234567890123456789", "12345678901234567");
        ChannelHost.back(cashier);
        ChannelHost.back(cashier);
        CashierHost.leave(host, cashier);
        assertEquals("1234 5678 9012 34 / 1234 5678 9012 3456 789: 卡号长度应为15位.", unicom);
        // 电信卡: 19 characters, password 18
        assertEquals("1234 5678 9012 3456 789 / 1234 5678 9012 3456 7: 卡密长度应为18位.", telecom);
    }
}
