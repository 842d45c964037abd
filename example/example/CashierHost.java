package example;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.mpay.tools.PayRequest;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubs.AppKeys;
import stubs.GatewayServer;

/**
 * Jobs 1, 3, 4, 15, 16: the host inits the old generation's SDK (SDKApi), starts a pay with its
 * signed order string, and the cashier (PayManagerActivity → PayProxy → PayActivity) runs against
 * the gateway stand-in; the result reaches the host's IPayResultCallback.
 */
public final class CashierHost {

    private CashierHost() {
    }

    /** The CP's signed order string for the example order. */
    public static String order() {
        PayRequest request = new PayRequest();
        request.addParam("appid", ExampleHost.APP_ID);
        request.addParam("waresid", ExampleHost.WARES_ID);
        request.addParam("exorderno", ExampleHost.EXORDER_NO);
        request.addParam("price", ExampleHost.PRICE);
        request.addParam("quantity", 1);
        request.addParam("cpprivateinfo", "example");
        return request.genSignedUrlParamString(AppKeys.cpKey());
    }

    /**
     * SDKApi.init, then startPay with the example order: the cashier's login dialog (no account
     * cached), where the example user logs in (769, 1, 17, 7); the cashier's own session, pricing
     * (258) and its screen (AMainTab). Returns the cashier's Activity once its screen shows.
     */
    public static PayManagerActivity open(HostActivity host) throws Exception {
        GatewayServer.start();
        if (GatewayServer.user(AccountHost.USER) == null) {
            GatewayServer.addUser(AccountHost.USER, AccountHost.PASSWORD, "13800000000");
        }
        SDKApi.init(host, SDKApi.PORTRAIT, ExampleHost.APP_ID);
        SDKApi.startPay(host, order(), (code, sign, info) -> host.show("onPayResult: " + code + " " + sign + " " + info));
        PayManagerActivity cashier = ExampleHost.next(host, PayManagerActivity.class).get();
        Dialog login = ShadowDialog.getLatestDialog();
        host.show("login: " + ExampleHost.screen(login.getWindow().getDecorView()));
        AccountHost.type(login, "登录", AccountHost.USER, AccountHost.PASSWORD);
        ExampleHost.waitFor(() -> GatewayServer.commands().contains(258) && ExampleHost.screen(cashier.getWindow().getDecorView()).contains("更多"));
        host.show("cashier: " + ExampleHost.screen(cashier.getWindow().getDecorView()));
        return cashier;
    }

    /**
     * Job 1: the host inits with an empty app id: the SDK's error dialog; a pay started anyway shows
     * it again in the cashier and hands -1 back to the host.
     */
    public static void initError(HostActivity host) {
        SDKApi.init(host, SDKApi.PORTRAIT, "");
        Dialog init = ShadowDialog.getLatestDialog();
        host.show("init dialog: " + ExampleHost.screen(init.getWindow().getDecorView()));
        ExampleHost.click(init.getWindow().getDecorView(), "确定");
        SDKApi.startPay(host, order(), (code, sign, info) -> host.show("onPayResult: " + code + " " + sign + " " + info));
        ExampleHost.next(host, PayManagerActivity.class);
        Dialog error = ShadowDialog.getLatestDialog();
        host.show("cashier dialog: " + ExampleHost.screen(error.getWindow().getDecorView()));
    }

    /** The user leaves the cashier by the back key and confirms its exit dialog: the host gets 1003 (cancelled). */
    public static void leave(HostActivity host, PayManagerActivity cashier) {
        cashier.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(exit.getWindow().getDecorView()));
        ExampleHost.click(exit.getWindow().getDecorView(), "确定");
        ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
    }

    /**
     * Job 4: the example user, credited 5.00 on the platform, pays from the balance: the cashier's
     * balance button, its confirm dialog (the platform's config asks for it), confirmed → pay (513)
     * → the success notification and the result in the host's callback.
     */
    public static void balancePay(HostActivity host) throws Exception {
        GatewayServer.start();
        GatewayServer.addUser(AccountHost.USER, AccountHost.PASSWORD, "13800000000");
        GatewayServer.credit(AccountHost.USER, 500);
        PayManagerActivity cashier = open(host);
        ExampleHost.click(cashier.getWindow().getDecorView(), "余额支付");
        ExampleHost.waitFor(() -> false);
        Dialog confirm = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(confirm.getWindow().getDecorView()));
        ExampleHost.click(confirm.getWindow().getDecorView(), "确定");
        ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
        result(host);
        host.show("balance left: " + GatewayServer.user(AccountHost.USER).get("balance"));
    }

    /** What the host checks of the result, the notification the SDK posted, the commands the gateway received. */
    public static void result(HostActivity host) {
        String screen = host.screenText();
        String sign = screen.substring(screen.lastIndexOf("onPayResult: ")).split(" ")[2];
        host.show("result signature legal: " + PayRequest.isLegalSign(sign, AppKeys.cpKey()));
        for (Notification notification : Shadows.shadowOf(host.getSystemService(NotificationManager.class)).getAllNotifications()) {
            host.show("notification: " + notification.tickerText);
        }
        host.show("gateway commands: " + GatewayServer.commands());
    }

    /**
     * Job 15: a channel has placed the cashier's order and hands it to the result polling
     * (PayQueryController, as the card, Alipay and WeChat channels do): the gateway answers unpaid
     * (33), the cashier asks again every 5 s (query_pertime_period) three more times, then its
     * timeout dialog. If paidMeanwhile, the order is paid before the user asks to go on waiting:
     * the next query finds it paid and the host gets 1001; else the user stops waiting and leaves.
     */
    public static void queryResult(HostActivity host, boolean paidMeanwhile) throws Exception {
        PayManagerActivity cashier = open(host);
        PayActivity pay = PayActivity.getInstance();
        int sent = GatewayServer.commands().size();
        String order = pay.mPricingMessageResponse.getTransId();
        new PayQueryController(pay).queryPayResult2(2, order, null, 0);
        for (int i = 0; i < 400 && queries(sent) < 4; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        ExampleHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("取消"));
        Dialog timeout = ShadowDialog.getLatestDialog();
        host.show("queries: " + queries(sent) + "; dialog: " + ExampleHost.screen(timeout.getWindow().getDecorView()));
        if (paidMeanwhile) {
            GatewayServer.paid(order);
            ExampleHost.click(timeout.getWindow().getDecorView(), "确定");
            ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
            host.show("queries: " + queries(sent));
        } else {
            ExampleHost.click(timeout.getWindow().getDecorView(), "取消");
            leave(host, cashier);
        }
    }

    /** The pay-result queries (33) that the gateway received after the first sent commands. */
    private static int queries(int sent) {
        List<Integer> commands = GatewayServer.commands();
        return Collections.frequency(commands.subList(sent, commands.size()), 33);
    }
}
