package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.oneclickpay.SplashActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.gardatec.android.service.TenpayServiceHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import stubs.GatewayServer;
import stubs.OneClickPayServer;

/**
 * Jobs 6, 7, 8: the pay channels of the old cashier (PayActivity's AMainTab, "更多支付"), each from its
 * pay type's button to the result that reaches the host: prepaid phone card (2), phone card
 * through the game-card channel (18), Tenpay through its service app (9), SMS (4, 5).
 */
public final class ChannelHost {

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
     * Job 7: a card pay (533) and its result query (33). If paid (the test's own call), the platform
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

    private static boolean waitingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && ExampleHost.screen(dialog.getWindow().getDecorView()).contains("取消");
    }

    /**
     * Job 6: Tenpay with its service app installed: the order (547), the service app's pay with the
     * order's token and the merchant; the user cancels it there, so the cashier stays, and the user
     * leaves it: the host gets the cancel.
     */
    public static void tenpay(HostActivity host) throws Exception {
        PackageInfo service = new PackageInfo();
        service.packageName = TenpayServiceHelper.SERVICE_PACKAGE;
        shadowOf(host.getPackageManager()).installPackage(service);
        PayManagerActivity cashier = channel(host, "财付通");
        int[] idled = {0};
        ExampleHost.waitFor(() -> ++idled[0] > 50); // the order's answer, then the service app's
        host.show("gateway commands: " + GatewayServer.commands());
        back(cashier);
        CashierHost.leave(host, cashier);
    }

    /**
     * Job 13: the user has bound a bank card; the cashier lists it under 一键 (its last digits); its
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
     * Job 8: SMS pay on a device whose SIM's IMSI is imsi: the pay order (547), the cashier's SMS
     * dialog, confirmed, sends the pay SMS; the system reports it sent (as Robolectric's SmsManager
     * records it, the sent intent is fired with RESULT_OK); the cashier then queries the result
     * (33), and the user leaves it: the host gets the cancel.
     */
    public static void sms(HostActivity host, String imsi, String payType) throws Exception {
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
        sms.getSentIntent().send(host, Activity.RESULT_OK, null);
        for (int i = 0; i < 100 && !GatewayServer.commands().contains(33); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        host.show("gateway commands: " + GatewayServer.commands());
        back(cashier);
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
