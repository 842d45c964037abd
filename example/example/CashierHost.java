package example;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.mpay.tools.PayRequest;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubs.AccountServer;
import stubs.AppKeys;
import stubs.GatewayServer;

/**
 * The host inits the old generation's SDK (SDKApi), starts a pay with its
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
     * The host inits with an empty app id: the SDK's error dialog; a pay started anyway shows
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
     * The example user, credited 5.00 on the platform, pays from the balance: the cashier's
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
     * A channel has placed the cashier's order and hands it to the result polling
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

    /** A temporary account that the platform made silently for this device ("u" and its number), with no name or password of its own. */
    public static final String SILENT_USER = "u9000001";

    /**
     * Lead registration after pay: the account that an earlier sign-in cached on the device is one
     * that the platform made silently (no name or password of its own: the login (7) answers
     * IfActive 0), holding 5.00; the cashier logs it in by its certificate (7) and prices the order; after a
     * balance pay (513) the cashier leads the user to register properly: its dialog, 立即设置 → the
     * register dialog, where the user registers newplayer06 (6) → the account's activation (23) →
     * the bind-phone dialog, skipped → the success notification and 1001 in the host.
     */
    public static void leadRegistration(HostActivity host) throws Exception {
        GatewayServer.start();
        AccountServer.start();
        GatewayServer.addUser(SILENT_USER, "", "");
        GatewayServer.credit(SILENT_USER, 500);
        // the account that an earlier sign-in cached on the device, with its token
        java.lang.reflect.Method cache = com.fentenix.openid.AccountCacheHelper.class.getDeclaredMethod("addOrUpdateAccount",
                android.content.Context.class, String.class, String.class, String.class);
        cache.setAccessible(true);
        cache.invoke(com.fentenix.openid.AccountCacheHelper.getInstance(), host, SILENT_USER, GatewayServer.user(SILENT_USER).get("id"),
                GatewayServer.user(SILENT_USER).get("dc"));
        SDKApi.init(host, SDKApi.PORTRAIT, ExampleHost.APP_ID);
        SDKApi.startPay(host, order(), (code, sign, info) -> host.show("onPayResult: " + code + " " + sign + " " + info));
        PayManagerActivity cashier = ExampleHost.next(host, PayManagerActivity.class).get();
        ExampleHost.waitFor(() -> GatewayServer.commands().contains(258) && ExampleHost.screen(cashier.getWindow().getDecorView()).contains("更多"));
        host.show("cashier: " + ExampleHost.screen(cashier.getWindow().getDecorView()));
        ExampleHost.click(cashier.getWindow().getDecorView(), "余额支付");
        ExampleHost.waitFor(() -> false);
        ExampleHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Dialog lead = dialog("立即设置");
        host.show("dialog: " + ExampleHost.screen(lead.getWindow().getDecorView()));
        ExampleHost.click(lead.getWindow().getDecorView(), "立即设置");
        Dialog register = dialog("示例注册");
        host.show("register: " + ExampleHost.screen(register.getWindow().getDecorView()));
        AccountHost.type(register, "注册", "newplayer06", "secret06");
        Dialog bind = dialog("绑定手机号码");
        host.show("dialog: " + ExampleHost.screen(bind.getWindow().getDecorView()));
        ExampleHost.click(bind.getWindow().getDecorView(), "取\t         消");
        ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
        result(host);
    }

    /** The dialog that shows the text, once it shows. */
    private static Dialog dialog(String text) {
        ExampleHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Switching account after pay: on the cashier's main page the account's link opens the account
     * page (AAUserAccountHandler: 修改密码, 切换账户); 切换账户, player02 logs in with its password
     * (7, AuthType 3) → the cashier prices the order again for it (258) and shows it on its main
     * page; the user leaves → 1003.
     */
    public static void switchAccount(HostActivity host) throws Exception {
        GatewayServer.start();
        if (GatewayServer.user("player02") == null) {
            GatewayServer.addUser("player02", "secret02", "13900000002");
        }
        PayManagerActivity cashier = open(host);
        View screen = cashier.getWindow().getDecorView();
        ExampleHost.click(screen, AccountHost.USER);
        host.show("account page: " + ExampleHost.screen(screen));
        View tab = find(screen, "切换账户");
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        List<EditText> edits = shown(screen, EditText.class, new ArrayList<>());
        edits.get(0).setText("player02");
        edits.get(1).setText("secret02");
        int sent = GatewayServer.commands().size();
        shown(screen, Button.class, new ArrayList<>()).get(0).performClick();
        ExampleHost.waitFor(() -> GatewayServer.commands().subList(sent, GatewayServer.commands().size()).contains(258)
                && ExampleHost.screen(screen).contains("更多"));
        host.show("cashier: " + ExampleHost.screen(screen));
        host.show("gateway commands: " + GatewayServer.commands().subList(sent, GatewayServer.commands().size()));
        leave(host, cashier);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static <T extends View> List<T> shown(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /**
     * The pricing's free-trial cache: the operator gives the example ware a free trial of two uses.
     * The user logs in on the first pay, the others log in by the cached certificate. The first pay is priced (258) free: the cashier's dialog, 确定 → 1001, and the trial's entry
     * kept on the device; the second is free by that entry, with no pricing sent; on the third the
     * entry has no use left, so the cashier refuses it and prices again (258, with the uses the
     * cache made): the trial is over, the order is to be paid on the cashier's main page.
     */
    public static void freeTrial(HostActivity host) throws Exception {
        GatewayServer.start();
        GatewayServer.addUser(AccountHost.USER, AccountHost.PASSWORD, "13800000000");
        GatewayServer.freeTrial(ExampleHost.APP_ID, Integer.parseInt(ExampleHost.WARES_ID), 2);
        SDKApi.init(host, SDKApi.PORTRAIT, ExampleHost.APP_ID);
        try {
            for (int pay = 1; pay <= 3; pay++) {
                int sent = GatewayServer.commands().size();
                int results = host.screenText().split("onPayResult").length;
                SDKApi.startPay(host, order(), (code, sign, info) -> host.show("onPayResult: " + code));
                PayManagerActivity cashier = ExampleHost.next(host, PayManagerActivity.class).get();
                if (pay == 1) {
                    ExampleHost.waitFor(() -> ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录"));
                    AccountHost.type(ShadowDialog.getLatestDialog(), "登录", AccountHost.USER, AccountHost.PASSWORD);
                }
                ExampleHost.waitFor(() -> ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("无需支付")
                        || ExampleHost.screen(cashier.getWindow().getDecorView()).contains("更多"));
                List<Integer> commands = GatewayServer.commands();
                host.show("pay " + pay + ": pricing sent " + commands.subList(sent, commands.size()).contains(258));
                if (ExampleHost.screen(cashier.getWindow().getDecorView()).contains("更多")) {
                    host.show("cashier: " + ExampleHost.screen(cashier.getWindow().getDecorView()));
                    leave(host, cashier);
                } else {
                    Dialog free = ShadowDialog.getLatestDialog();
                    host.show("dialog: " + ExampleHost.screen(free.getWindow().getDecorView()));
                    ExampleHost.click(free.getWindow().getDecorView(), "确定");
                    ExampleHost.waitFor(() -> host.screenText().split("onPayResult").length > results);
                }
            }
        } finally {
            GatewayServer.freeTrial(ExampleHost.APP_ID, Integer.parseInt(ExampleHost.WARES_ID), 0);
        }
    }
}
