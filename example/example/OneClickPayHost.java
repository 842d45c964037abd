package example;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fentenix.fastpay.ui.FullWidthDialog;
import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.fastpay.util.ResourceHelper;
import com.fentenix.oneclickpay.AgreementActivity;
import com.fentenix.oneclickpay.CallWaitingActivity;
import com.fentenix.oneclickpay.CommUnbindCardActivity;
import com.fentenix.oneclickpay.IPayCallBack;
import com.fentenix.oneclickpay.InputCardActivity;
import com.fentenix.oneclickpay.LLUnbindCardActivity;
import com.fentenix.oneclickpay.PayUtil;
import com.fentenix.oneclickpay.SplashActivity;
import com.fentenix.oneclickpay.YPUnbindCardActivity;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.GatewayServer;
import stubs.OneClickPayServer;
import stubs.WalletServer;

/**
 * The host starts the one-click bank-card pay for an order of its server; the SDK's
 * result reaches the host's IPayCallBack.
 */
public final class OneClickPayHost {

    public static final String ORDER_ID = "ocp20261215001";
    public static final String BOUND_CARD = "6222020000001234";

    private OneClickPayHost() {
    }

    /** The host's IPayCallBack: shows what reaches it. */
    public static IPayCallBack callback(HostActivity host) {
        return new IPayCallBack() {
            @Override
            public void paysucess() {
                host.show("IPayCallBack.paysucess");
            }

            @Override
            public void payfailed(int code, String message) {
                host.show("IPayCallBack.payfailed " + code + " " + message);
            }

            @Override
            public void paycancel() {
                host.show("IPayCallBack.paycancel");
            }
        };
    }

    /**
     * The order has a bound card; the SDK opens its session, reads the order, asks to confirm
     * the card's last digits; the user presses button, 确定 (neutral) to pay (cmd 4) and query the
     * result. Returns the SDK's screen.
     */
    public static SplashActivity boundCard(HostActivity host, String orderId, int button) throws Exception {
        OneClickPayServer.start();
        OneClickPayServer.placeOrder(orderId, ExampleHost.PRICE, "金币", BOUND_CARD, 1);
        new PayUtil().pay(host, orderId, callback(host));
        SplashActivity splash = ExampleHost.next(host, SplashActivity.class).get();
        ExampleHost.waitFor(OneClickPayHost::asking);
        ExampleHost.dialog(host, button);
        return splash;
    }

    /**
     * The card wallet's way (pay channel 2): after the confirm, the wallet SDK inits the order
     * and sends an SMS code to the card's phone; the user types it in the SDK's SMS dialog and pays.
     */
    public static void wallet(HostActivity host, String orderId) throws Exception {
        wallet(host, orderId, null);
    }

    /** The same, the user typing code (null: the code that the phone received). */
    public static void wallet(HostActivity host, String orderId, String typed) throws Exception {
        WalletServer.start();
        OneClickPayServer.placeOrder(orderId, ExampleHost.PRICE, "金币", BOUND_CARD, 2);
        String before = WalletServer.lastSmsCode();
        new PayUtil().pay(host, orderId, callback(host));
        ExampleHost.next(host, SplashActivity.class);
        ExampleHost.waitFor(OneClickPayHost::asking);
        ExampleHost.dialog(host, AlertDialog.BUTTON_NEUTRAL);
        ExampleHost.waitFor(() -> WalletServer.lastSmsCode() != before && ShadowDialog.getLatestDialog() instanceof FullWidthDialog);
        View sms = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        host.show("SMS dialog: " + ExampleHost.screen(sms));
        EditText code = sms.findViewById(ResourceHelper.getId(host, "smsCode"));
        code.setText(typed == null ? WalletServer.lastSmsCode() : typed);
        ExampleHost.click(sms, "支付");
    }

    public static final String NEW_CARD = "6225880000000001";
    public static final String NEW_DEBIT_CARD = "6212260000000001";
    public static final String NEW_WALLET_CARD = "6222020000000007";

    /**
     * An order with no bound card. The user types a new credit card's number on the SDK's
     * secure keyboard; card info (cmd 6) picks the card screen (here YPUnbindCardActivity), where the
     * user fills in expiry, CVV2 and phone on the same keyboard, reads and ticks the agreement and
     * pays (4);
     * the result is queried. Returns the card screen.
     */
    public static Activity newCard(HostActivity host, String orderId, String cardNumber, Class<? extends Activity> screen)
            throws Exception {
        WalletServer.start();
        OneClickPayServer.placeOrder(orderId, ExampleHost.PRICE, "金币", null, 1);
        new PayUtil().pay(host, orderId, callback(host));
        SplashActivity splash = ExampleHost.next(host, SplashActivity.class).get();
        InputCardActivity input = ExampleHost.next(splash, InputCardActivity.class).get();
        host.show("card entry: " + ExampleHost.screen(input.getWindow().getDecorView()));
        type(input, "input_card_edit", cardNumber);
        ExampleHost.click(input.getWindow().getDecorView(), "下一步");
        Activity card = ExampleHost.next(input, screen).get();
        if (shown(card, "gp_card_holder_name")) {
            ((EditText) card.findViewById(ResourceHelper.getId(card, "tv_edit"))).setText("张三");
        }
        if (shown(card, "gp_card_holder_identify")) {
            type(card, "identifyInput", "11010119900101123X");
        }
        if (shown(card, "gp_credit_card_info")) {
            type(card, "validateInput", "1228");
            type(card, "cvv2Input", "123");
        }
        type(card, "phoneNumberInput", WalletServer.PHONE);
        if (shown(card, "gp_card_holder_phone_valid")) {
            String before = WalletServer.lastSmsCode();
            card.findViewById(ResourceHelper.getId(card, "getSmsCodeButton")).performClick();
            ExampleHost.waitFor(() -> WalletServer.lastSmsCode() != before);
            type(card, "smsCodeInput", WalletServer.lastSmsCode());
        }
        ExampleHost.click(card.getWindow().getDecorView(), "一键支付服务协议");
        AgreementActivity agreement = ExampleHost.next(card, AgreementActivity.class).get();
        host.show("agreement: " + Shadows.shadowOf((WebView) agreement.findViewById(ResourceHelper.getId(agreement, "wv"))).getLastLoadedUrl());
        agreement.findViewById(ResourceHelper.getId(agreement, "close_protel")).performClick();
        ((CheckBox) card.findViewById(ResourceHelper.getId(card, "protocolCheckBox"))).setChecked(true);
        host.show("card screen: " + ExampleHost.screen(card.getWindow().getDecorView()));
        ExampleHost.click(card.getWindow().getDecorView(), "支付");
        return card;
    }

    /** Entry OneClickPayNewCard: a new credit card, answered unpaid. */
    public static void newCardEntry(HostActivity host) throws Exception {
        newCard(host, ORDER_ID + "n", NEW_CARD, YPUnbindCardActivity.class);
        result(host);
    }

    /** Entry OneClickPayWalletNewCard: a new debit card through the card wallet, answered unpaid. */
    public static void walletNewCardEntry(HostActivity host) throws Exception {
        newCard(host, ORDER_ID + "l", NEW_WALLET_CARD, LLUnbindCardActivity.class);
        result(host);
    }

    /** Entry OneClickPayCall: a new debit card on channel 4, the call-waiting screen, answered unpaid. */
    public static void callEntry(HostActivity host) throws Exception {
        callWaiting(host, newCard(host, ORDER_ID + "c", NEW_DEBIT_CARD, CommUnbindCardActivity.class));
    }

    private static boolean shown(Activity activity, String row) {
        return activity.findViewById(ResourceHelper.getId(activity, row)).getVisibility() == View.VISIBLE;
    }

    /**
     * A new card on channel 4: after the pay (4) the bank calls the card's phone; CallWaitingActivity
     * waits, and the user presses 已支付 to have the order's status queried.
     */
    public static void callWaiting(HostActivity host, Activity card) {
        CallWaitingActivity waiting = ExampleHost.next(card, CallWaitingActivity.class).get();
        host.show("waiting: " + ExampleHost.screen(waiting.getWindow().getDecorView()));
        ExampleHost.click(waiting.getWindow().getDecorView(), "已支付");
        ExampleHost.waitFor(() -> host.screenText().contains("IPayCallBack"));
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** The user taps the field and types the digits on the SDK's secure keyboard. */
    public static void type(Activity activity, String field, String digits) {
        View input = activity.findViewById(ResourceHelper.getId(activity, field));
        input.findViewById(ResourceHelper.getId(activity, "tv_keyboard")).performClick();
        View keyboard = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        for (char digit : digits.toCharArray()) {
            keyboard.findViewById(ResourceHelper.getId(activity, "btn" + digit)).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * One-key pay (type 15) from 001's cashier PayHub: player05 has bound the card ending 1234, so the
     * pricing lists it; the user taps it, PayHub orders it (547) and hands the order to one-click pay,
     * whose confirm dialog is confirmed. Unpaid, the SDK's failure goes back to PayHub, which the user
     * leaves (1003); paid (a test's own call for the order that PayHub handed on), PayHub ends with 1001.
     */
    public static void payHub(HostActivity host, boolean paid) throws Exception {
        OneClickPayServer.start();
        PayHubHost.prefetch(host, false);
        GatewayServer.bindCard(PayHubHost.USER, BOUND_CARD, "13800000005", "招商银行");
        PayManagerActivity cashier = PayHubHost.pay(host);
        PayHubHost.choose(cashier, "一键支付");
        ExampleHost.next(cashier, SplashActivity.class);
        if (paid) {
            OneClickPayServer.paid(PayUtil.morderID);
        }
        ExampleHost.waitFor(OneClickPayHost::asking);
        ExampleHost.dialog(host, AlertDialog.BUTTON_NEUTRAL);
        if (paid) {
            ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
            return;
        }
        result(host);
        host.show("gateway commands: " + GatewayServer.commands());
        PayHubHost.cancel(host, cashier);
    }

    /** The SDK shows a question (not its progress dialog). */
    public static boolean asking() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    /** The SDK's result dialog is confirmed, once it shows; then what the server received. */
    public static void result(HostActivity host) {
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 3 && (ShadowDialog.getLatestDialog() == before || !asking()); i++) {
            ExampleHost.waitFor(() -> ShadowDialog.getLatestDialog() != before && asking());
        }
        ExampleHost.dialog(host, AlertDialog.BUTTON_POSITIVE);
        ExampleHost.waitFor(() -> OneClickPayServer.commands().contains("2"));
        host.show("server received commands " + OneClickPayServer.commands());
    }
}
