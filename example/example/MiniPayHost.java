package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.bramelio.plugin.b.a_2;
import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.mpay.main.SDKApi;
import com.fentenix.mpay.tools.PayRequest;
import com.fentenix.openid.AccountCacheHelper;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountStore;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayResultQuerier;
import com.fentenix.pay.mobile.ui.util.ResourceHelper;
import com.gardatec.android.service.TenpayServiceHelper;

import org.robolectric.Robolectric;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AccountServer;
import stubs.AppKeys;
import stubs.FenteNixServer;
import stubs.GatewayServer;

/** The host's part of the 3.3.5 entry (com.fentenix.mpay.main.SDKApi): it calls init and startPay or startCharge, the user logs in and uses the screens. */
public final class MiniPayHost {

    /** The signature of the last result that reached the host's callback. */
    private static String sign;

    private MiniPayHost() {
    }

    /**
     * SDKApi.init (the mini version or the full one), then startPay (or startCharge) with the example
     * order; the example user, whose balance is {@code balance}, logs in; returns the screen that the SDK opens.
     */
    public static Activity start(HostActivity host, boolean mini, boolean charge, int balance) throws Exception {
        GatewayServer.start();
        AccountServer.start();
        GatewayServer.addUser(AccountHost.USER, AccountHost.PASSWORD, "13800000000");
        GatewayServer.credit(AccountHost.USER, balance);
        AccountCacheHelper.getInstance().clearUserDc(host, AccountHost.USER);
        Activity manager = open(host, mini, charge);
        ExampleHost.waitFor(MiniPayHost::loginShowing);
        AccountHost.type(ShadowDialog.getLatestDialog(), "登录", AccountHost.USER, AccountHost.PASSWORD);
        return next(manager);
    }

    /** SDKApi.init and startPay (or startCharge) again in the same process: the account that the first pay cached logs in by its certificate, no password typed; returns the screen that the SDK opens. */
    public static Activity pay(HostActivity host, boolean mini, boolean charge) throws Exception {
        return next(open(host, mini, charge));
    }

    private static Activity open(HostActivity host, boolean mini, boolean charge) {
        SDKApi.init(host, mini, SDKApi.PORTRAIT, ExampleHost.WARES_ID);
        if (charge) {
            SDKApi.startCharge(host, CashierHost.order(), (code, sign, info) -> host.show("onPayResult " + code));
        } else {
            SDKApi.startPay(host, CashierHost.order(), (code, signValue, info) -> {
                sign = signValue;
                host.show("onPayResult " + code);
            });
        }
        return ExampleHost.next(host, PayManagerActivity.class).get();
    }

    /** Whether the login dialog shows (no account cached), not the auto-login's progress dialog. */
    private static boolean loginShowing() {
        Dialog login = ShadowDialog.getLatestDialog();
        return login != null && login.isShowing() && ExampleHost.screen(login.getWindow().getDecorView()).contains("忘记密码");
    }

    /** The SDK screen that from opened, started and shown on the host's screen. */
    public static Activity next(Activity from) throws Exception {
        Intent[] intent = new Intent[1];
        ExampleHost.waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent[0].getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, intent[0]).setup().get();
        ExampleHost.waitFor(() -> false);
        return screen;
    }

    /** Shows the screen's texts on the host's screen under its name. */
    public static void show(HostActivity host, Activity screen) {
        host.show(screen.getClass().getSimpleName() + ": " + ExampleHost.screen(screen.getWindow().getDecorView()));
    }

    /** The user taps the row of the screen's list (pay or charge types) that shows text. */
    public static void pick(Activity screen, String text) {
        ListView list = list(screen.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (ExampleHost.screen(row).contains(text)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
    }

    private static ListView list(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    /** The user leaves the cashier with its back button and confirms the exit dialog. */
    public static void leave(HostActivity host, Activity cashier) {
        ExampleHost.click(cashier.getWindow().getDecorView(), "返回");
        Dialog exit = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(exit.getWindow().getDecorView()));
        ExampleHost.click(exit.getWindow().getDecorView(), "确定");
        ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
    }

    /** The MiniPay entry: the mini version's cashier (PayHubActivity), left by the user. */
    public static void miniPay(HostActivity host) throws Exception {
        Activity cashier = start(host, true, false, 0);
        show(host, cashier);
        leave(host, cashier);
    }

    /** The MiniPayHub entry: the full version's one-tap cashier for a user whose balance covers the price, and its other pay types. */
    public static void miniPayHub(HostActivity host) throws Exception {
        Activity cashier = start(host, false, false, 500);
        show(host, cashier);
        ExampleHost.click(cashier.getWindow().getDecorView(), "更多支付方式");
        Activity list = next(cashier);
        show(host, list);
        ExampleHost.click(list.getWindow().getDecorView(), "返回");
        host.show("pay list closed: " + list.isFinishing());
        leave(host, cashier);
    }

    /**
     * The MiniPayBalance entry: the one-tap cashier of a user whose balance (5.00) covers the price:
     * 立即支付 → its confirm dialog, confirmed → pay → the success notification and the signed result in the host.
     */
    public static void balancePay(HostActivity host) throws Exception {
        Activity cashier = start(host, false, false, 500);
        show(host, cashier);
        ExampleHost.click(cashier.getWindow().getDecorView(), "立即支付");
        ExampleHost.waitFor(() -> false);
        Dialog confirm = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(confirm.getWindow().getDecorView()));
        ExampleHost.click(confirm.getWindow().getDecorView(), "确定");
        ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
        host.show("result signature legal: " + PayRequest.isLegalSign(sign, AppKeys.cpKey()));
        host.show("balance left: " + GatewayServer.user(AccountHost.USER).get("balance"));
    }

    /**
     * The MiniPayWeixin entry: the mini cashier's 微信支付 → its order (547) → the WeChat pay plug-in
     * (its stand-in: the user cancelled, or pays when paid, the caller's own call, which also has the
     * platform find the order paid) → the plug-in's answer back in the cashier → a cancel: the user
     * leaves the cashier; a pay: the cashier queries the order (520) and the result reaches the host.
     */
    public static void weixin(HostActivity host, boolean paid) throws Exception {
        a_2.paid = paid;
        Activity cashier = start(host, true, false, 0);
        show(host, cashier);
        pick(cashier, "微信支付");
        if (paid) {
            GatewayServer.paid(PayActivity.getInstance().mPricingMessageResponse.getTransId());
        }
        int sent = plugInAnswers(host, cashier);
        if (paid) {
            ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
            host.show("gateway commands since the plug-in's answer: " + GatewayServer.commands().subList(sent, GatewayServer.commands().size()));
            host.show("result signature legal: " + PayRequest.isLegalSign(sign, AppKeys.cpKey()));
            return;
        }
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
        leave(host, cashier);
    }

    /**
     * The WeChat pay plug-in that from started: its pay screen answers, and the answer comes back to from;
     * returns the number of commands that the gateway had received before the answer.
     */
    private static int plugInAnswers(HostActivity host, Activity from) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        ExampleHost.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent().getClassName().equals(a_2.PayScreen.class.getName()));
        host.show("plug-in: " + started[0].intent.getComponent().getShortClassName() + " " + started[0].intent.getStringExtra("payInfo"));
        Activity screen = Robolectric.buildActivity(a_2.PayScreen.class, started[0].intent).setup().get();
        int sent = GatewayServer.commands().size();
        shadowOf(from).receiveResult(started[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return sent;
    }

    /**
     * The MiniPayCard entry: the mini cashier's 充值卡 → the card page in pay mode (SelectCardAmountActivity):
     * the card's number and password → 支付 → the card order (533) → the result query (520); the operator has
     * taken the card meanwhile (the gateway stand-in's paid) → {@code onPayResult} 1001, signed.
     */
    public static void cardPay(HostActivity host) throws Exception {
        Activity cashier = start(host, true, false, 0);
        pick(cashier, "充值卡");
        Activity card = next(cashier);
        show(host, card);
        ((EditText) card.findViewById(ResourceHelper.getIdRes(card, "et_card_number"))).setText("1234567890123");
        ((EditText) card.findViewById(ResourceHelper.getIdRes(card, "et_card_password"))).setText("12345678");
        GatewayServer.paid(PayActivity.getInstance().mPricingMessageResponse.getTransId());
        ExampleHost.click(card.getWindow().getDecorView(), "支付");
        ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
        host.show("result signature legal: " + PayRequest.isLegalSign(sign, AppKeys.cpKey()));
        host.show("gateway commands: " + GatewayServer.commands());
    }

    /**
     * The MiniPayTenpay entry: on a device with the Tenpay service app, the mini cashier's 财付通 → its order
     * (547, the gateway answers its token) → the service app's pay with the token and the merchant (config 17),
     * where the user cancels (66200003): the cashier stays and keeps the cancelled order for the next → the user leaves it.
     */
    public static void tenpay(HostActivity host) throws Exception {
        ExampleHost.install(host, TenpayServiceHelper.SERVICE_PACKAGE);
        Activity cashier = start(host, true, false, 0);
        pick(cashier, "财付通");
        int[] idled = {0};
        ExampleHost.waitFor(() -> ++idled[0] > 50); // the order's answer, then the service app's
        host.show("gateway commands: " + GatewayServer.commands());
        host.show("cancelled order, named in the next: " + PayResultQuerier.errorMessage);
        leave(host, cashier);
    }

    /**
     * The MiniPayAlipay entry: the mini cashier's 支付宝 → its order (547) → the merchant-signed order (config 17's
     * merchant) handed to the Alipay client SDK, where the user cancels (its stand-in's 6001): the cashier says so
     * and keeps the cancelled order for the next → the user leaves it.
     */
    public static void alipay(HostActivity host) throws Exception {
        PayTask.order = null;
        Activity cashier = start(host, true, false, 0);
        pick(cashier, "支付宝");
        ExampleHost.waitFor(() -> PayTask.order != null);
        ExampleHost.waitFor(() -> false);
        host.show("Alipay order: " + PayTask.order);
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
        host.show("gateway commands: " + GatewayServer.commands());
        leave(host, cashier);
    }

    /**
     * The Charge entry: startCharge → the charge centre with the top-up types → Alipay's amount
     * page: an amount over the limit is refused, 12 yuan asks to confirm the fee; the user picks
     * another way, the top-up by PC (its address opens in the browser), and abandons the top-up.
     */
    public static void charge(HostActivity host) throws Exception {
        Activity centre = start(host, false, true, 0);
        show(host, centre);
        pick(centre, "支付宝");
        Activity amount = next(centre);
        show(host, amount);
        EditText input = amount.findViewById(ResourceHelper.getIdRes(amount, "et_input_amount"));
        input.setText("1001");
        host.show("dialog: " + ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ExampleHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        input.setText("12");
        show(host, amount);
        ExampleHost.click(amount.getWindow().getDecorView(), "确认充值");
        host.show("dialog: " + ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ExampleHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其他充值方式");
        host.show("amount page closed: " + amount.isFinishing());
        pick(centre, "通过电脑充值");
        Activity pc = next(centre);
        show(host, pc);
        ExampleHost.click(pc.getWindow().getDecorView(), "pay.example/pc");
        host.show("browser opens: " + shadowOf(pc).getNextStartedActivity().getData());
        ExampleHost.click(pc.getWindow().getDecorView(), "返回");
        ExampleHost.click(centre.getWindow().getDecorView(), "返回");
        host.show("dialog: " + ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ExampleHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
    }

    /**
     * The ChargeAlipay entry: startCharge → 支付宝 → SelectAmountActivity, the preset 10 yuan → 确认充值 →
     * its fee confirmed (继续充值) → the top-up order (547) → the merchant-signed order handed to the Alipay
     * client SDK. Cancelled (its stand-in's 6001): "取消充值", the amount page stays; the user goes back and
     * abandons the top-up (1003). Paid (the test's own PayTask.answer and GatewayServer.paid): the top-up
     * query (520) credits the balance, onPayResult 1001.
     */
    public static void chargeAlipay(HostActivity host, boolean paid) throws Exception {
        PayTask.order = null;
        Activity[] centreAndAmount = topUp(host, "支付宝", paid);
        Activity centre = centreAndAmount[0];
        Activity amount = centreAndAmount[1];
        ExampleHost.waitFor(() -> PayTask.order != null);
        for (int i = 0; i < 400 && !host.screenText().contains("onPayResult") && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        host.show("Alipay order: " + PayTask.order);
        host.show("gateway commands: " + GatewayServer.commands());
        if (paid) {
            host.show("balance: " + AccountStore.getInstance().getAmount() + " (" + ShadowToast.getTextOfLatestToast() + ")");
            return;
        }
        host.show("toast: " + ShadowToast.getTextOfLatestToast() + ", amount page open: " + !amount.isFinishing());
        ExampleHost.click(amount.getWindow().getDecorView(), "返回");
        leave(host, centre);
    }

    /**
     * The ChargeWeixin entry: startCharge → 微信支付 → SelectAmountActivity, the preset 10 yuan → 确认充值 → its
     * fee confirmed (继续充值) → the top-up order (547) → the WeChat pay plug-in, started from the amount page.
     * Cancelled (its stand-in's answer): the amount page stays; the user goes back and abandons the top-up
     * (1003). Paid (the caller's own a_2.paid and GatewayServer.paid): the top-up query (520) credits the
     * balance, onPayResult 1001.
     */
    public static void chargeWeixin(HostActivity host, boolean paid) throws Exception {
        a_2.paid = paid;
        Activity[] centreAndAmount = topUp(host, "微信支付", paid);
        Activity centre = centreAndAmount[0];
        Activity amount = centreAndAmount[1];
        int sent = plugInAnswers(host, amount);
        for (int i = 0; i < 400 && paid && !host.screenText().contains("onPayResult"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        host.show("gateway commands since the plug-in's answer: " + GatewayServer.commands().subList(sent, GatewayServer.commands().size()));
        if (paid) {
            host.show("balance: " + AccountStore.getInstance().getAmount() + " (" + ShadowToast.getTextOfLatestToast() + ")");
            return;
        }
        host.show("amount page open: " + !amount.isFinishing());
        ExampleHost.click(amount.getWindow().getDecorView(), "返回");
        leave(host, centre);
    }

    /**
     * The ChargeTenpay entry, on a device with the Tenpay service app: startCharge → 财付通 → SelectAmountActivity,
     * the preset 10 yuan → 确认充值 → its fee confirmed (继续充值) → TenPayHandler places the top-up order (547) →
     * the service app's pay with the order's token. Cancelled (its stand-in's 66200003): the amount page stays;
     * the user goes back and abandons the top-up (1003). Paid (the caller's own TenpayServiceHelper.paid and
     * GatewayServer.paid): the top-up query (520) credits the balance, onPayResult 1001.
     */
    public static void chargeTenpay(HostActivity host, boolean paid) throws Exception {
        ExampleHost.install(host, TenpayServiceHelper.SERVICE_PACKAGE);
        TenpayServiceHelper.paid = paid;
        Activity[] centreAndAmount = topUp(host, "财付通", paid);
        int[] idled = {0};
        ExampleHost.waitFor(() -> host.screenText().contains("onPayResult") || ++idled[0] > 50); // the order's answer, then the service app's
        host.show("gateway commands: " + GatewayServer.commands());
        if (paid) {
            host.show("balance: " + AccountStore.getInstance().getAmount() + " (" + ShadowToast.getTextOfLatestToast() + ")");
            return;
        }
        host.show("cancelled order, named in the next: " + PayResultQuerier.errorMessage + ", amount page open: " + !centreAndAmount[1].isFinishing());
        ExampleHost.click(centreAndAmount[1].getWindow().getDecorView(), "返回");
        leave(host, centreAndAmount[0]);
    }

    /**
     * The top-up centre's type → SelectAmountActivity, the preset 10 yuan → 确认充值 → its fee confirmed (继续充值);
     * paid: the test's own call has the gateway find the order paid. Returns the centre and the amount page.
     */
    private static Activity[] topUp(HostActivity host, String type, boolean paid) throws Exception {
        Activity centre = start(host, false, true, 0);
        pick(centre, type);
        Activity amount = next(centre);
        show(host, amount);
        if (paid) {
            GatewayServer.paid(PayActivity.getInstance().mPricingMessageResponse.getTransId());
        }
        ExampleHost.click(amount.getWindow().getDecorView(), "确认充值");
        host.show("dialog: " + ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ExampleHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续充值");
        return new Activity[] {centre, amount};
    }

    /**
     * The ChargeCard entry: startCharge → 充值卡 → SelectCardAmountActivity (移动卡, the config's first
     * denomination): a short card number, then a short password, are refused with the page's own
     * messages; a card that passes, its fee confirmed (继续充值) → the card order (533, the password
     * sealed with the session key) → the result query (520). Unpaid: asked four times, then "充值尚未到账",
     * 稍后查询, and the user abandons the top-up (1003). Paid (the test's own GatewayServer.paid): the
     * balance credited and shown by the query, onPayResult 1001.
     */
    public static void chargeCard(HostActivity host, boolean paid) throws Exception {
        Activity centre = start(host, false, true, 0);
        pick(centre, "充值卡");
        Activity card = next(centre);
        show(host, card);
        String[][] typed = {{"12345", "12345678"}, {"1234567890123", "1234"}, {"1234567890123", "12345678"}};
        for (String[] numberAndPassword : typed) {
            ((EditText) card.findViewById(ResourceHelper.getIdRes(card, "et_card_number"))).setText(numberAndPassword[0]);
            ((EditText) card.findViewById(ResourceHelper.getIdRes(card, "et_card_password"))).setText(numberAndPassword[1]);
            ShadowToast.reset();
            ExampleHost.click(card.getWindow().getDecorView(), "充值应用豆");
            host.show(ShadowToast.getTextOfLatestToast() != null ? "toast: " + ShadowToast.getTextOfLatestToast()
                    : "dialog: " + ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
        if (paid) {
            GatewayServer.paid(PayActivity.getInstance().mPricingMessageResponse.getTransId());
        }
        ExampleHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续充值");
        for (int i = 0; i < 400 && !host.screenText().contains("onPayResult") && !showing("稍后查询"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        List<Integer> commands = GatewayServer.commands();
        host.show("queries: " + Collections.frequency(commands.subList(commands.lastIndexOf(533), commands.size()), 520));
        if (paid) {
            host.show("balance: " + AccountStore.getInstance().getAmount() + " (" + ShadowToast.getTextOfLatestToast() + ")");
            return;
        }
        Dialog waiting = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(waiting.getWindow().getDecorView()));
        ExampleHost.click(waiting.getWindow().getDecorView(), "稍后查询");
        ExampleHost.click(card.getWindow().getDecorView(), "返回");
        leave(host, centre);
    }

    /**
     * The ChargeGameCard entry: the top-up centre, 游戏点卡 → SelectCardAmountActivity (the config's game cards
     * dianka_num/dianka_i, 骏网一卡通 first, the amount typed in yuan): no amount, no card number, no password, each
     * refused with the page's message; then 10 yuan on card 1234567890 with password 12345678 → the card order
     * (533) → the result query (520), unpaid → 稍后查询 → back, the top-up abandoned → 1003.
     */
    public static void chargeGameCard(HostActivity host) throws Exception {
        Activity centre = start(host, false, true, 0);
        pick(centre, "游戏点卡");
        Activity card = next(centre);
        show(host, card);
        String[][] typed = {{"", "", ""}, {"10", "", ""}, {"10", "1234567890", ""}, {"10", "1234567890", "12345678"}};
        for (String[] amountNumberAndPassword : typed) {
            String[] inputs = {"et_card_amount", "et_card_number", "et_card_password"};
            for (int i = 0; i < 3; i++) {
                ((EditText) card.findViewById(ResourceHelper.getIdRes(card, inputs[i]))).setText(amountNumberAndPassword[i]);
            }
            ShadowToast.reset();
            ExampleHost.click(card.getWindow().getDecorView(), "充值应用豆");
            if (ShadowToast.getTextOfLatestToast() != null) {
                host.show("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        for (int i = 0; i < 400 && !host.screenText().contains("onPayResult") && !showing("稍后查询"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        List<Integer> commands = GatewayServer.commands();
        host.show("queries: " + Collections.frequency(commands.subList(commands.lastIndexOf(533), commands.size()), 520));
        Dialog waiting = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(waiting.getWindow().getDecorView()));
        ExampleHost.click(waiting.getWindow().getDecorView(), "稍后查询");
        ExampleHost.click(card.getWindow().getDecorView(), "返回");
        leave(host, centre);
    }

    private static boolean showing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && ExampleHost.screen(dialog.getWindow().getDecorView()).contains(text);
    }

    /**
     * The ServiceCenter entry: the help pages of the 3.3.5 cashier (004, the app's help address from
     * the gateway's config) and of the FenteNix cashier (006), each left by its back button.
     */
    public static void serviceCenter(HostActivity host) throws Exception {
        Activity cashier = start(host, true, false, 0);
        cashier.findViewById(ResourceHelper.getIdRes(cashier, "ll_right_activity_btn")).performClick();
        help(host, next(cashier));
        leave(host, cashier);
        FenteNixServer.start();
        Activity fenteNix = ExampleHost.fenteNix(host);
        ExampleHost.click(fenteNix.getWindow().getDecorView(), "客服中心");
        help(host, next(fenteNix));
    }

    private static void help(HostActivity host, Activity help) {
        show(host, help);
        WebView page = help.findViewById(ResourceHelper.getIdRes(help, "aipay_service_view"));
        host.show("page: " + shadowOf(page).getLastLoadedUrl());
        View back = help.findViewById(ResourceHelper.getIdRes(help, "rl_left_activity"));
        if (!back.performClick()) { // a tap on the word that has no listener of its own reaches the back area around it
            ((View) back.getParent()).performClick();
        }
        host.show("help closed: " + help.isFinishing());
    }
}
