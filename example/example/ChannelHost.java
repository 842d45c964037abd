package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallanex.quickpay.DallanexActivity;
import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.oneclickpay.SplashActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.weixin.WXPayCallbackActivity;
import com.gardatec.android.service.TenpayServiceHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import stubs.GatewayServer;
import stubs.OneClickPayServer;
import stubs.QuickPayServer;

/**
 * The pay channels of the old cashier (PayActivity's AMainTab, "更多支付"), each from its
 * pay type's button to the result that reaches the host: prepaid phone card (2), phone card
 * through the game-card channel (18), Tenpay through its service app (9), SMS (4, 5), UnionPay
 * (13, 26), WeChat (29), mo9 (25), credit card (16).
 */
public final class ChannelHost {

    /** The plug-in that the cashier started last. */
    private static ShadowActivity.IntentForResult start;

    private ChannelHost() {
    }

    /** Opens the cashier and its list of pay types, then the channel's own page. */
    public static PayManagerActivity channel(HostActivity host, String payType) throws Exception {
        PayManagerActivity cashier = CashierHost.open(host);
        tap(cashier, "更多\n支付");
        ExampleHost.waitFor(() -> screen(cashier).contains(payType));
        host.show("pay types: " + screen(cashier));
        int sent = GatewayServer.commands().size();
        tap(cashier, payType);
        ExampleHost.waitFor(() -> screen(cashier).contains("卡号") || GatewayServer.commands().size() > sent);
        host.show("page: " + screen(cashier));
        return cashier;
    }

    /** The user types the card's number and password and taps 支付; returns what the page says (its toast), if anything. */
    public static String payByCard(PayManagerActivity cashier, String number, String password) {
        ShadowToast.reset();
        List<EditText> inputs = inputs(cashier.getWindow().getDecorView(), new ArrayList<>());
        inputs.get(0).setText(number);
        inputs.get(1).setText(password);
        String typed = inputs.get(0).getText() + " / " + inputs.get(1).getText();
        int sent = GatewayServer.commands().size();
        tap(cashier, "支付");
        ExampleHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || GatewayServer.commands().size() > sent);
        return typed + (ShadowToast.getTextOfLatestToast() == null ? " (sent)" : ": " + ShadowToast.getTextOfLatestToast());
    }

    /** The user picks another card type on the card page (its list dialog). */
    public static void cardType(PayManagerActivity cashier, String shown, int index) {
        tap(cashier, shown);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A card pay (533) and its result query (33). If paid (the test's own call), the platform
     * finds the order paid and the host gets 1001; else the cashier asks again until its timeout
     * dialog, where the user stops waiting, goes back to the cashier's main page and leaves it (1003).
     */
    public static void card(HostActivity host, String payType, String number, String password, boolean paid) throws Exception {
        PayManagerActivity cashier = channel(host, payType);
        if (paid) {
            GatewayServer.paid(PayActivity.getInstance().mPricingMessageResponse.getTransId());
        }
        host.show("pay: " + payByCard(cashier, number, password));
        for (int i = 0; i < 400 && !host.screenText().contains("onPayResult") && !waitingDialog(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
        if (!paid) {
            Dialog timeout = ShadowDialog.getLatestDialog();
            host.show("dialog: " + ExampleHost.screen(timeout.getWindow().getDecorView()));
            ExampleHost.click(timeout.getWindow().getDecorView(), "取消");
            back(cashier);
            back(cashier);
            CashierHost.leave(host, cashier);
        }
        host.show("gateway commands: " + GatewayServer.commands());
    }

    private static boolean sendFailed() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() && ExampleHost.screen(dialog.getWindow().getDecorView()).contains("短信发送失败");
    }

    private static boolean waitingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && ExampleHost.screen(dialog.getWindow().getDecorView()).contains("取消");
    }

    /**
     * Tenpay with its service app installed: the order (547), the service app's pay with the
     * order's token and the merchant; the user cancels it there, so the cashier stays, and the user
     * leaves it: the host gets the cancel.
     */
    public static void tenpay(HostActivity host) throws Exception {
        ExampleHost.install(host, TenpayServiceHelper.SERVICE_PACKAGE);
        PayManagerActivity cashier = channel(host, "财付通");
        int[] idled = {0};
        ExampleHost.waitFor(() -> ++idled[0] > 50); // the order's answer, then the service app's
        host.show("gateway commands: " + GatewayServer.commands());
        back(cashier);
        CashierHost.leave(host, cashier);
    }

    /**
     * The user has bound a bank card; the cashier lists it under 一键 (its last digits); its
     * pay orders one-key pay (547, type 21 with the card's bind id), which the gateway hands to
     * one-click pay: its confirm dialog, confirmed → pay (4) → query, answered unpaid → its failure
     * dialog; back in the cashier the user leaves it: the host gets the cancel.
     */
    public static void oneKey(HostActivity host) throws Exception {
        GatewayServer.start();
        OneClickPayServer.start();
        if (GatewayServer.user(AccountHost.USER) == null) {
            GatewayServer.addUser(AccountHost.USER, AccountHost.PASSWORD, "13800000000");
        }
        GatewayServer.bindCard(AccountHost.USER, OneClickPayHost.BOUND_CARD, "13800000000", "招商银行");
        PayManagerActivity cashier = CashierHost.open(host);
        tap(cashier, "更多\n支付");
        ExampleHost.waitFor(() -> screen(cashier).contains("1234"));
        host.show("pay types: " + screen(cashier));
        tap(cashier, "**** **** **** 1234");
        SplashActivity splash = ExampleHost.next(cashier, SplashActivity.class).get();
        ExampleHost.waitFor(OneClickPayHost::asking);
        ExampleHost.dialog(host, AlertDialog.BUTTON_NEUTRAL);
        OneClickPayHost.result(host);
        host.show("gateway commands: " + GatewayServer.commands());
        back(cashier);
        CashierHost.leave(host, cashier);
    }

    /**
     * SMS pay on a device whose SIM's IMSI is imsi: the pay order (547), the cashier's SMS
     * dialog, confirmed, sends the pay SMS; the system reports it sent or not (sendResult: as
     * Robolectric's SmsManager records it, the sent intent is fired with it). Sent, the cashier
     * queries the result (33); not sent, it says so. The user leaves it: the host gets the cancel.
     */
    public static void sms(HostActivity host, String imsi, String payType, int sendResult) throws Exception {
        ShadowTelephonyManager phone = shadowOf(host.getSystemService(TelephonyManager.class));
        phone.setSubscriberId(imsi);
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        PayManagerActivity cashier = channel(host, payType);
        ExampleHost.waitFor(ChannelHost::waitingDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(confirm.getWindow().getDecorView()));
        ExampleHost.click(confirm.getWindow().getDecorView(), "确定");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        host.show("SMS to " + sms.getDestinationAddress() + ": " + sms.getText());
        int sent = GatewayServer.commands().size();
        sms.getSentIntent().send(host, sendResult, null);
        for (int i = 0; i < 100 && !GatewayServer.commands().subList(sent, GatewayServer.commands().size()).contains(33)
                && !sendFailed(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        if (sendFailed()) {
            Dialog failed = ShadowDialog.getLatestDialog();
            host.show("dialog: " + ExampleHost.screen(failed.getWindow().getDecorView()));
            ExampleHost.click(failed.getWindow().getDecorView(), "确定");
        }
        host.show("gateway commands since the SMS: " + GatewayServer.commands().subList(sent, GatewayServer.commands().size()));
        back(cashier);
        back(cashier);
        CashierHost.leave(host, cashier);
    }

    /**
     * The channel has started its plug-in for a result (Robolectric lists every start, the cashier's
     * own with request code -1, last first): the plug-in runs (an SDK's or app's
     * stand-in ends at once), and its result goes back to the cashier, as Android hands it on.
     */
    public static Activity plugin(HostActivity host, PayManagerActivity cashier) throws Exception {
        ExampleHost.waitFor(() -> (start = shadowOf(cashier).peekNextStartedActivityForResult()) != null && start.requestCode >= 0);
        if (start == null || start.requestCode < 0) {
            host.show("no plug-in started");
            return null;
        }
        shadowOf(cashier).getNextStartedActivityForResult();
        host.show("to the plug-in " + start.intent.getComponent().getShortClassName() + ": " + start.intent.getExtras());
        Activity plugin = Robolectric.buildActivity(Class.forName(start.intent.getComponent().getClassName())
                .asSubclass(Activity.class), start.intent).setup().get();
        if (plugin.isFinishing()) {
            deliver(host, cashier, plugin);
        }
        return plugin;
    }

    /** The plug-in has ended: its result goes back to the cashier. */
    public static void deliver(HostActivity host, PayManagerActivity cashier, Activity plugin) {
        host.show("plug-in result " + shadowOf(plugin).getResultCode() + ": "
                + (shadowOf(plugin).getResultIntent() == null ? null : shadowOf(plugin).getResultIntent().getExtras()));
        ShadowToast.reset();
        shadowOf(cashier).receiveResult(start.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * UnionPay: the UPOMP plug-in (银联卡), which ends without a pay; then the UPPay plug-in
     * (银联在线), where the bank refuses the card typed on its no-card page. The user leaves the cashier.
     */
    public static void unionPay(HostActivity host) throws Exception {
        PayManagerActivity cashier = channel(host, "银联卡");
        plugin(host, cashier);
        int sent = GatewayServer.commands().size();
        tap(cashier, "银联在线");
        ExampleHost.waitFor(() -> GatewayServer.commands().size() > sent);
        cardRefused(host, cashier, (com.unionpay.uppay.PayActivity) plugin(host, cashier));
        back(cashier);
        CashierHost.leave(host, cashier);
    }

    /** On the UPPay plug-in's no-card page: a card that the bank refuses, its answer confirmed; the result goes back to the cashier. */
    static void cardRefused(HostActivity host, PayManagerActivity cashier, com.unionpay.uppay.PayActivity plugin) {
        ExampleHost.waitFor(() -> UnionPayHost.cardNumber(plugin) != null);
        host.show("plug-in: " + ExampleHost.screen(plugin.getWindow().getDecorView()));
        UnionPayHost.cardNumber(plugin).setText("6222020000000007");
        ExampleHost.click(plugin.getWindow().getDecorView(), "下一步");
        ExampleHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
        ExampleHost.dialog(host, AlertDialog.BUTTON_POSITIVE);
        deliver(host, cashier, plugin);
    }

    /** WeChat, which this device does not have: the cashier says so before any order; the user leaves. */
    public static void weixin(HostActivity host) throws Exception {
        PayManagerActivity cashier = CashierHost.open(host);
        tap(cashier, "更多\n支付");
        ExampleHost.waitFor(() -> screen(cashier).contains("微信"));
        int sent = GatewayServer.commands().size();
        tap(cashier, "微信");
        ExampleHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(dialog.getWindow().getDecorView()));
        ExampleHost.click(dialog.getWindow().getDecorView(), "确定");
        host.show("gateway commands since 微信: " + GatewayServer.commands().subList(sent, GatewayServer.commands().size()));
        back(cashier);
        CashierHost.leave(host, cashier);
    }

    /**
     * WeChat installed (the caller's own call on its stand-in): the pay order (547) with
     * WeChat's prepay fields (WXPayTask) goes to WeChat, where the user cancels, or pays (paid, which
     * also has the platform find the order paid); WeChat answers the app's callback screen
     * (WXPayCallbackActivity): a cancel it says, and the user leaves the cashier; a pay it has the
     * cashier query (33), whose result reaches the host.
     */
    public static void weixinInWeChat(HostActivity host, boolean paid) throws Exception {
        com.b.a.b.g.a_2.sent = null;
        com.b.a.b.g.a_2.paid = paid;
        PayManagerActivity cashier = channel(host, "微信");
        if (paid) {
            GatewayServer.paid(PayActivity.getInstance().mPricingMessageResponse.getTransId());
        }
        ExampleHost.waitFor(() -> com.b.a.b.g.a_2.sent != null);
        com.b.a.b.f.a_2 request = com.b.a.b.g.a_2.sent;
        host.show("to WeChat: appid " + request.c + ", partnerid " + request.d + ", prepayid " + request.e + ", package " + request.h);
        ShadowToast.reset();
        int sent = GatewayServer.commands().size();
        Activity callback = Robolectric.buildActivity(WXPayCallbackActivity.class, com.b.a.b.g.a_2.answer).setup().get();
        if (paid) {
            ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
        }
        host.show("callback screen closed: " + callback.isFinishing() + "; toast: " + ShadowToast.getTextOfLatestToast());
        if (paid) {
            host.show("gateway commands since WeChat's answer: " + GatewayServer.commands().subList(sent, GatewayServer.commands().size()));
            return;
        }
        back(cashier);
        CashierHost.leave(host, cashier);
    }

    /** Mo9, whose plug-in ends without a pay; then the credit card (the quick-pay SDK), which the user leaves. */
    public static void mo9AndCreditCard(HostActivity host) throws Exception {
        QuickPayServer.register();
        PayManagerActivity cashier = channel(host, "mo9先玩后付");
        plugin(host, cashier);
        int sent = GatewayServer.commands().size();
        tap(cashier, "信用卡");
        ExampleHost.waitFor(() -> GatewayServer.commands().size() > sent);
        DallanexActivity sdk = (DallanexActivity) plugin(host, cashier);
        ExampleHost.waitFor(() -> QuickPayServer.log().toString().contains("104001"));
        host.show("quick pay: " + QuickPayHost.screen(sdk));
        QuickPayHost.leave(host, sdk);
        deliver(host, cashier, sdk);
        back(cashier);
        CashierHost.leave(host, cashier);
    }

    /** The user goes back one page of the cashier (the back key). */
    public static void back(PayManagerActivity cashier) {
        cashier.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user taps the control that shows text: the view with it, or its clickable parent. */
    static boolean tap(Activity activity, String text) {
        return tap(activity.getWindow().getDecorView(), text);
    }

    private static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        if (!(view instanceof TextView) || !text.equals(((TextView) view).getText().toString())) {
            return false;
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        return target.performClick();
    }

    static List<EditText> inputs(View view, List<EditText> found) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            found.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            inputs(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    static String screen(Activity activity) {
        return ExampleHost.screen(activity.getWindow().getDecorView());
    }
}
