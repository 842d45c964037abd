package com.fentenix.payhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentenix.mpay.ifmgr.SDKApi;

import com.fentenix.account.AccountLoginManager;
import com.fentenix.c.request.RequestManager;
import com.fentenix.pay.mobile.model.PayChannel;

import example.ExampleHost;
import example.HubHost;
import example.HostActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GatewayServer;

/** 003's pay hub on a phone: the hub dialog from 003's PayProxy and its pay types. */
@RunWith(RobolectricTestRunner.class)
public class PayHubViewTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    /** Each test is a new start of the host's process: no session of an earlier one. */
    @Before
    public void newProcess() {
        RequestManager.getInstance().setToken(null);
    }

    @After
    public void leaveTheEntry() {
        SDKApi.mEntryType = 0;
        SDKApi.mActSdkType = 0;
    }

    @Test
    public void hubShowsTheWareItsPriceAndPayTypesAndLeavingCancels() throws Exception {
        HubHost.entry(host);
        assertTrue(host.screenText(), host.screenText().matches("pay hub: 金币 \\| 购买 1 个，1.00 元 \\| 1.00 \\| "
                + "pay types: 余额, .*支付宝, 财付通.*\nonPayResult 1003 \n"));
    }

    @Test
    public void alipayChannelsListedWithChannel20FirstStillGiveOnePayType() {
        PayChannel channel20 = new PayChannel();
        channel20.payAccount = 20;
        PayChannel channel1 = new PayChannel();
        channel1.payAccount = 1;
        channel1.payAccountDesc = "支付宝";
        List<?> shown = PayChannel.filterPayAccounts(host, 100, new ArrayList<>(List.of(channel20, channel1)));
        assertEquals(1, shown.size());
    }

    @Test
    public void balancePayPaysTheOrderWhenTheBalanceCoversItAndFailsWhenItFallsShort() throws Exception {
        HubHost.balance(host);
        assertTrue(host.screenText(), host.screenText().endsWith("pay type: 余额\nonPayResult 1002 \n"));
        HubHost.hub(host, ExampleHost.EXORDER_NO);
        String user = GatewayServer.userName(AccountLoginManager.getInstance().accountId);
        GatewayServer.credit(user, 150);
        HubHost.choose(host, 7);
        HubHost.result(host);
        assertTrue(host.screenText(), host.screenText().endsWith("pay type: 余额\nonPayResult 1001 " + ExampleHost.EXORDER_NO + "\n"));
        assertEquals("50", GatewayServer.user(user).get("balance"));
    }

    @Test
    public void nowPayHandsTheOrdersTradeNumberToTheUnionPayPlugInWhoseFailureFailsThePay() throws Exception {
        HubHost.nowPay(host);
        assertTrue(host.screenText(), host.screenText().matches("(?s).*pay type: 银联手机支付\nto the plug-in: tn=2022\\d+, mode=01\n"
                + "plug-in: 银行卡支付 .*\ndialog: 支付失败 \\| 银行卡支付未成功 \\| 确定\npay_result: fail\nonPayResult 1002 \n"));
    }

    @Test
    public void alipayGetsTheOrderSignedWithTheWareAndItsCancelLeavesTheHubOpen() throws Exception {
        HubHost.alipay(host);
        assertTrue(host.screenText(), host.screenText().matches("(?s).*pay type: 支付宝\nAlipay order: partner=\"\\d+\".*"
                + "&out_trade_no=\"P\\d+\"&subject=\"3000100001-金币\"&body=\"金币\"&total_fee=\"1.00\".*&sign_type=\"RSA\"\n"
                + "Alipay: .*; pay hub showing: true\nonPayResult 1003 \n"));
    }

    @Test
    public void tenpayServiceGetsTheOrdersTokenAndItsCancelCancelsThePay() throws Exception {
        HubHost.tenpay(host);
        assertTrue(host.screenText(), host.screenText().endsWith("pay type: 财付通\nonPayResult 1003 \ngateway: [514]\n"));
    }

    @Test
    public void cardPayHandsTheCardToTheGatewayAndThePaidOrderReachesTheHost() throws Exception {
        HubHost.card(host, 2, true);
        assertTrue(host.screenText(), host.screenText().endsWith("pay type: 充值卡\ncard page: 充值卡 | 支持中国移动、联通和电信的充值卡\n"
                + "卡面额：1 元 | 移动卡 | 联通卡 | 电信卡 | 取消 | 确定\nonPayResult 1001 " + ExampleHost.EXORDER_NO + "\ngateway: [516, 520]\n"));
    }

    @Test
    public void gameCardPayLeftUnpaidEndsPendingWhenTheUserStopsWaiting() throws Exception {
        HubHost.card(host, 8, false);
        assertTrue(host.screenText(), host.screenText().endsWith("card page: 游戏点卡 | 支持盛大、久游、Q币等十余种卡\n卡面额：1 元 | 骏网一卡通 | 盛大卡 | 取消 | 确定\n"
                + "dialog: 未查到支付结果，是否继续查询？ | 取消 | 确定\nonPayResult 1004 \ngateway: [516, 520, 520, 520, 520]\n"));
    }

    @Test
    public void oneKeyPayHandsTheBoundCardsOrderToOneClickPayWhoseFailureFailsThePay() throws Exception {
        HubHost.oneKey(host, false);
        assertTrue(host.screenText(), host.screenText().matches("(?s)pay hub: .*pay types: 一键支付, .*\npay type: 一键支付\n"
                + "to one-click pay: P\\d+\ndialog: 一键支付确认提示 \\| 确认使用尾号为1234的银行卡支付  1.00 元\\? .*"
                + "订单支付失败.*\nonPayResult 1002 \n.*"));
    }

    @Test
    public void oneKeyPayPaidByTheBankIsQueriedAndReachesTheHostAsPaid() throws Exception {
        HubHost.oneKey(host, true);
        assertTrue(host.screenText(), host.screenText().endsWith("确认使用尾号为1234的银行卡支付  1.00 元? | 确定 | 取消\nonPayResult 1001 " + ExampleHost.EXORDER_NO + "\n"));
        List<Integer> commands = GatewayServer.commands();
        assertEquals(List.of(514, 520), commands.subList(commands.lastIndexOf(514), commands.size()));
    }
}
