package com.fentenix.mpay.ifmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fentenix.mpay.tools.PayRequest;
import com.fentenix.openid.AccountCacheHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;

import example.AccountHost;
import example.CashierHost;
import example.ExampleHost;
import example.HostActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AppKeys;
import stubs.GatewayServer;

/** The old generation's SDKApi entry and its cashier, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SDKApiTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @Test
    public void startPayOpensTheCashierWithTheOrderAndItsPayTypesThenBackCancels() throws Exception {
        CashierHost.leave(host, CashierHost.open(host));
        String screen = host.screenText();
        assertTrue(screen, screen.contains("player01 | 商品名称:  | 金币 | 资        费:  | 1 元 | 应付金额:  | 1 | 元"));
        assertTrue(screen, screen.contains("余额支付 | 更多"));
        assertTrue(screen, screen.endsWith("dialog: 提示 | 确定放弃本次支付？ | 确定 | 取消\nonPayResult: 1003  \n"));
    }

    @Test
    public void balancePayAfterItsConfirmReachesTheHostSignedAndNotified() throws Exception {
        CashierHost.balancePay(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("dialog: 提示 | 您将使用应用豆支付10个币 （1元=10币），请确认. | 确定 | 取消"));
        assertTrue(screen, screen.contains("onPayResult: 1001 "));
        assertTrue(screen, screen.contains(" 3000100001&1&order20261215001\nresult signature legal: true\n"
                + "notification: 你已成功购买商品，本次支付金额为1元，感谢您的支持！"));
        assertEquals("400", GatewayServer.user("player01").get("balance"));
    }

    @Test
    public void initWithoutAnAppIdShowsItsErrorAndAPayGivesMinusOne() throws Exception {
        CashierHost.initError(host);
        assertEquals("init dialog: 提示 | 未设置商品信息！ | 确定\nonPayResult: -1  \ncashier dialog: 提示 | 未设置商品信息！ | 确定\n",
                host.screenText());
    }

    @Test
    public void unpaidOrderIsQueriedFourTimesThenTheTimeoutDialogAndGoingOnFindsItPaid() throws Exception {
        CashierHost.queryResult(host, true);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("queries: 4; dialog: 提示 | 未查到支付结果，是否继续查询？ | 确定 | 取消\n"));
        assertTrue(screen, screen.contains("onPayResult: 1001 "));
        assertTrue(screen, screen.endsWith("queries: 5\n"));
    }

    @Test
    public void anOrderWhosePriceIsNoWholeNumberOfFenFailsThePay() throws Exception {
        GatewayServer.start();
        SDKApi.init(host, SDKApi.PORTRAIT, ExampleHost.APP_ID);
        PayRequest request = new PayRequest();
        request.addParam("appid", ExampleHost.APP_ID);
        request.addParam("waresid", ExampleHost.WARES_ID);
        request.addParam("exorderno", ExampleHost.EXORDER_NO);
        request.addParam("price", "1.00");
        request.addParam("quantity", 1);
        SDKApi.startPay(host, request.genSignedUrlParamString(AppKeys.cpKey()), (code, sign, info) -> host.show("onPayResult: " + code));
        ExampleHost.next(host, PayManagerActivity.class);
        ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
        assertEquals("onPayResult: 1002\n", host.screenText());
    }

    @Test
    public void balanceShortOfThePriceOffersATopUpAndSendsNoPay() throws Exception {
        GatewayServer.start();
        GatewayServer.addUser("player01", "secret01", "13800000000");
        GatewayServer.credit("player01", 50);
        PayManagerActivity cashier = CashierHost.open(host);
        int sent = GatewayServer.commands().size();
        ExampleHost.click(cashier.getWindow().getDecorView(), "余额支付");
        ExampleHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足"));
        assertFalse(GatewayServer.commands().subList(sent, GatewayServer.commands().size()).contains(513));
        CashierHost.leave(host, cashier);
    }

    @Test
    public void theAccountLinkOpensTheAccountPageWhereSwitchingAccountPricesTheOrderForTheOther() throws Exception {
        CashierHost.switchAccount(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("account page: 账户信息 | 修改密码 | 切换账户 | 确定"));
        assertTrue(screen, screen.contains("cashier: 收银台 | 账户名称： | player02 | 商品名称:  | 金币"));
        assertTrue(screen, screen.contains("gateway commands: [7, 258]\n"));
        assertTrue(screen, screen.endsWith("onPayResult: 1003  \n"));
    }

    @Test
    public void aFreeTrialIsPricedOnceThenTakenFromTheCacheUntilItsUsesRunOut() throws Exception {
        CashierHost.freeTrial(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("pay 1: pricing sent true\ndialog: 提示 | 您正在使用免费试用业务，本次消费无需支付。"));
        assertTrue(screen, screen.contains("onPayResult: 1001\npay 2: pricing sent false\ndialog: 提示 | 您正在使用免费试用业务"));
        assertTrue(screen, screen.contains("onPayResult: 1001\npay 3: pricing sent true\ncashier: 收银台 | 账户名称： | player01"));
        assertTrue(screen, screen.endsWith("onPayResult: 1003\n"));
    }

    @Test
    public void aCachedCertificateThatTheGatewayRenewedIsDroppedForTheLoginDialog() throws Exception {
        CashierHost.leave(host, CashierHost.open(host));
        GatewayServer.user("player01").put("dc", "renewed");
        SDKApi.startPay(host, CashierHost.order(), (code, sign, info) -> host.show("onPayResult: " + code));
        PayManagerActivity cashier = ExampleHost.next(host, PayManagerActivity.class).get();
        ExampleHost.waitFor(() -> ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("忘记密码"));
        assertEquals("登录失败,登录凭证已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        AccountHost.type(ShadowDialog.getLatestDialog(), "登录", AccountHost.USER, AccountHost.PASSWORD);
        ExampleHost.waitFor(() -> ExampleHost.screen(cashier.getWindow().getDecorView()).contains("更多"));
        assertEquals("renewed", AccountCacheHelper.getInstance().isValidLocalToken(cashier).getTokenid());
        CashierHost.leave(host, cashier);
    }

    @Test
    public void aSilentlyMadeAccountIsLedToRegisterAfterItsBalancePay() throws Exception {
        CashierHost.leadRegistration(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("您账户有剩余金额，为了您账户安全，建议您立即设置账户信息。 | 立即设置\n"
                + "register: 示例注册"));
        assertTrue(screen, screen.contains("dialog: 绑定手机号码"));
        assertTrue(screen, screen.contains("onPayResult: 1001 "));
        assertTrue(screen, screen.contains("result signature legal: true\nnotification: 你已成功购买商品，本次支付金额为1元"));
        List<Integer> commands = GatewayServer.commands();
        assertTrue(screen, commands.subList(commands.lastIndexOf(513), commands.size()).containsAll(Arrays.asList(6, 23)));
        assertEquals("newplayer06", GatewayServer.user("newplayer06").get("name"));
    }

    /** Such an account names itself on the cashier's account page instead (24): the device code that the gateway hands back is kept on the device. */
    @Test
    public void aSilentlyMadeAccountNamedOnTheAccountPageKeepsTheDeviceCodeHandedBack() throws Exception {
        GatewayServer.start();
        GatewayServer.addUser(CashierHost.SILENT_USER, "", "");
        Map<String, String> user = GatewayServer.user(CashierHost.SILENT_USER);
        Method cache = AccountCacheHelper.class.getDeclaredMethod("addOrUpdateAccount", Context.class, String.class, String.class, String.class);
        cache.setAccessible(true);
        cache.invoke(AccountCacheHelper.getInstance(), host, CashierHost.SILENT_USER, user.get("id"), user.get("dc"));
        SDKApi.init(host, SDKApi.PORTRAIT, ExampleHost.APP_ID);
        SDKApi.startPay(host, CashierHost.order(), (code, sign, info) -> host.show("onPayResult: " + code));
        PayManagerActivity cashier = ExampleHost.next(host, PayManagerActivity.class).get();
        View screen = cashier.getWindow().getDecorView();
        ExampleHost.waitFor(() -> ExampleHost.screen(screen).contains("更多"));
        ExampleHost.click(screen, "登录");
        List<EditText> edits = CashierHost.shown(screen, EditText.class, new ArrayList<>());
        edits.get(0).setText("newplayer07");
        edits.get(1).setText("secret07");
        CashierHost.shown(screen, Button.class, new ArrayList<>()).stream().filter(b -> b.getText().toString().equals("确定")).findFirst().get().performClick();
        ExampleHost.waitFor(() -> ExampleHost.screen(screen).contains("newplayer07") && ExampleHost.screen(screen).contains("更多"));
        assertEquals(user.get("dc"), CommonUtils.getDc(cashier));
        CashierHost.leave(host, cashier);
    }
}
