package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.mpay.tools.PayRequest;
import com.fentenix.openid.AccountCacheHelper;
import com.fentenix.openid.PGettingDataInitStatus;
import com.fentenix.openid.PGettingDataPayStatus;
import com.fentenix.openid.PreGettingDataTask;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.unionpay.upomp.bypay.activity.SplashActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import stubs.AppKeys;
import stubs.GatewayServer;
import stubs.MmBillingServer;

/**
 * The prefetch before pay and 001's cashier PayHub: on a 2G network, with the account that an earlier login cached,
 * the host prefetches (SDKApi.preGettingData), then starts the pay; PayHub shows the prefetched ware
 * and pay types while it prices the order in the background.
 */
public final class PayHubHost {

    public static final String USER = "player05";

    /** The IMSI of the China Mobile SIM in the device of the China Mobile channels' entries. */
    public static final String MOBILE_IMSI = "460000000000005";

    private static ActivityController<PayManagerActivity> cashier;

    private PayHubHost() {
    }

    /** SDKApi.init and preGettingData with a cached account, on a 2G network or wifi; waits for the prefetch. */
    public static void prefetch(HostActivity host, boolean on2G) throws Exception {
        GatewayServer.start();
        GatewayServer.addUser(USER, "secret05", "13800000005");
        // the prepaid phone cards' denominations (in fen) that the platform configures for its clients
        GatewayServer.configure("shenzhoufu_pay_szx", "1000#3000#5000#10000");
        GatewayServer.configure("shenzhoufu_pay_unicom", "2000#5000");
        // and the game cards ("type:code:name")
        GatewayServer.configure("gaoyang_cardnum", "2");
        GatewayServer.configure("gaoyang_cardtype_1", "1:JUNNET:骏网一卡通");
        GatewayServer.configure("gaoyang_cardtype_2", "2:SNDACARD:盛大卡");
        // the account that an earlier login cached, with its certificate
        java.lang.reflect.Method cache = AccountCacheHelper.class.getDeclaredMethod("addOrUpdateAccount",
                android.content.Context.class, String.class, String.class, String.class);
        cache.setAccessible(true);
        cache.invoke(AccountCacheHelper.getInstance(), host, USER, "", GatewayServer.user(USER).get("dc"));
        ConnectivityManager connectivity = host.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on2G ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        SDKApi.init(host, SDKApi.PORTRAIT, ExampleHost.APP_ID);
        SDKApi.preGettingData(host, ExampleHost.APP_ID);
        ExampleHost.waitFor(() -> PreGettingDataTask.pInitStatus != PGettingDataInitStatus.STATUS_READY_EXECUTE);
        host.show("prefetch: " + PreGettingDataTask.pInitStatus);
    }

    /** startPay with the example order: returns the cashier's Activity once PayHub's page shows. */
    public static PayManagerActivity pay(HostActivity host) {
        PayRequest request = new PayRequest();
        request.addParam("appid", ExampleHost.APP_ID);
        request.addParam("waresid", ExampleHost.WARES_ID);
        request.addParam("exorderno", ExampleHost.EXORDER_NO);
        request.addParam("price", ExampleHost.PRICE);
        request.addParam("quantity", 1);
        SDKApi.startPay(host, request.genSignedUrlParamString(AppKeys.cpKey()),
                (code, sign, info) -> host.show("onPayResult: " + code));
        cashier = ExampleHost.next(host, PayManagerActivity.class);
        PayManagerActivity cashier = PayHubHost.cashier.get();
        // the page shows, and the order is priced (behind the prefetched page, or before its own)
        ExampleHost.waitFor(() -> ExampleHost.screen(cashier.getWindow().getDecorView()).contains("请选择支付方式")
                && PreGettingDataTask.pPayStatus != PGettingDataPayStatus.STATUS_PAY_EXECUTE);
        host.show("cashier: " + ExampleHost.screen(cashier.getWindow().getDecorView()));
        return cashier;
    }

    /**
     * The cashier's Activity ends (its PayProxy is free for the next pay), and the prefetch is forgotten with
     * its date, as PreGettingDataTask forgets it (else the next prefetch that day is skipped).
     */
    public static void end() throws Exception {
        if (cashier != null) {
            cashier.destroy();
            cashier = null;
        }
        PreGettingDataTask.pInitStatus = PGettingDataInitStatus.STATUS_INIT;
        java.lang.reflect.Field date = PreGettingDataTask.class.getDeclaredField("cacheDate");
        date.setAccessible(true);
        date.set(PreGettingDataTask.getInstance(), null);
    }

    /** The user opens the top-up from the account row of PayHub's page: the list of ways to top up. */
    public static void topUp(PayManagerActivity cashier) {
        cashier.getWindow().getDecorView().findViewById(ResUtils.getId("chargeviewL")).performClick();
        ExampleHost.waitFor(() -> ExampleHost.screen(cashier.getWindow().getDecorView()).contains("请选择充值方式"));
    }

    /** The user taps the part of the cashier's page (a pay type, a button) that shows text. */
    public static void choose(PayManagerActivity cashier, String text) {
        for (View view = find(cashier.getWindow().getDecorView(), text); view != null && !view.performClick();
                view = view.getParent() instanceof View ? (View) view.getParent() : null) {
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
    }

    /** The entry's tour of PayHub's pages: the card page, back, the top-up list and its card page, back twice, leave. */
    public static void pages(HostActivity host, PayManagerActivity cashier) {
        choose(cashier, "充值卡支付");
        host.show("card page: " + ExampleHost.screen(cashier.getWindow().getDecorView()));
        back(cashier);
        topUp(cashier);
        host.show("top-up: " + ExampleHost.screen(cashier.getWindow().getDecorView()));
        choose(cashier, "充值卡充值");
        host.show("card top-up: " + ExampleHost.screen(cashier.getWindow().getDecorView()));
        back(cashier);
        back(cashier);
        cancel(host, cashier);
    }

    private static void back(PayManagerActivity cashier) {
        cashier.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user leaves the cashier by the back key and confirms: the host gets the cancel (1003). */
    public static void cancel(HostActivity host, PayManagerActivity cashier) {
        back(cashier);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        host.show("dialog: " + ExampleHost.screen(dialog));
        ExampleHost.click(dialog, "确定");
        ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
    }

    /**
     * China Mobile's SMS pay (16) from PayHub's pay-type button: the pay order (547) names the service number and the
     * SMS; the user confirms it, the SMS goes out and the system reports it sent to the SMS pay's receiver; PayHub
     * queries the result (520). Unpaid, the user stops waiting and leaves (1003); once the platform has the SMS
     * (paid), the host gets 1001.
     */
    public static void canyou(HostActivity host, boolean paid) throws Exception {
        PayManagerActivity cashier = mobilePay(host, "移动短信", "您将发送短信到");
        Dialog confirm = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(confirm.getWindow().getDecorView()));
        ExampleHost.click(confirm.getWindow().getDecorView(), "确定");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        host.show("SMS to " + sms.getDestinationAddress() + ": " + sms.getText());
        if (paid) {
            GatewayServer.paid(sms.getText().substring(sms.getText().indexOf('P')));
        }
        sms.getSentIntent().send(host, Activity.RESULT_OK, null);
        result(host, cashier, paid);
    }

    /**
     * MM billing (17) from PayHub's pay-type button: the host had MM initialised (SDKApi.mmPayInit), which the
     * MM SDK refused (its billing stand-in refuses the copyright), so PayHub shows its notice and starts no purchase;
     * the user leaves (1003).
     */
    public static void mm(HostActivity host) throws Exception {
        MmBillingServer.register();
        chinaMobile(host);
        SDKApi.mmPayInit("示例游戏", ExampleHost.MM_APP_ID, ExampleHost.MM_APP_KEY, host);
        for (int i = 0; i < 100 && SDKApi.mmInitResult != 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        host.show("mm init: " + SDKApi.mmInitResult);
        PayManagerActivity cashier = mobilePay(host, "移动MM", "确定");
        Dialog notice = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(notice.getWindow().getDecorView()));
        ExampleHost.click(notice.getWindow().getDecorView(), "确定");
        cancel(host, cashier);
    }

    /**
     * UnionPay's UPOMP plug-in (12) from PayHub's pay-type button: the pay order (547) hands over the plug-in's order
     * XML, PayHub starts the plug-in, which (a stand-in) ends cancelled with no pay result; Android hands its result
     * back to PayHub, which tells the user the pay failed; the user leaves (1003).
     */
    public static void upomp(HostActivity host) throws Exception {
        PayManagerActivity cashier = mobilePay(host, "银联", null);
        upompPlugin(host, cashier);
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
        cancel(host, cashier);
    }

    /** PayHub has started the UPOMP plug-in (a stand-in, closed with no pay result); Android hands its result back to PayHub. */
    static void upompPlugin(HostActivity host, PayManagerActivity cashier) {
        Intent[] plugin = new Intent[1];
        ExampleHost.waitFor(() -> {
            for (ShadowActivity.IntentForResult started; (started = shadowOf(cashier).getNextStartedActivityForResult()) != null;) {
                if (started.intent.getComponent() != null && SplashActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                    plugin[0] = started.intent;
                }
            }
            return plugin[0] != null;
        });
        host.show("plug-in: " + plugin[0].getComponent().getShortClassName() + " " + plugin[0].getStringExtra("xml"));
        Activity started = Robolectric.buildActivity(SplashActivity.class, plugin[0]).setup().get();
        shadowOf(cashier).receiveResult(plugin[0], shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A China Mobile SIM, no prefetch (wifi): PayHub prices the order itself; the user taps the pay type, and
     * PayHub asks (a dialog showing next; null: it starts a plug-in).
     */
    private static PayManagerActivity mobilePay(HostActivity host, String payType, String next) throws Exception {
        chinaMobile(host);
        prefetch(host, false);
        PayManagerActivity cashier = pay(host);
        Dialog shown = ShadowDialog.getLatestDialog();
        choose(cashier, payType);
        ExampleHost.waitFor(() -> next == null || ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing()
                && ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(next));
        return cashier;
    }

    /**
     * Balance pay (7) from PayHub's pay-type button: the user holds the price on the platform, so the pricing (258)
     * gives it as type 7's amount; the platform asks PayHub to confirm a balance pay (its config), the user confirms →
     * pay from balance (513) → "支付成功" → the host gets 1001.
     */
    public static void balance(HostActivity host) throws Exception {
        prefetch(host, false);
        GatewayServer.configure("is_aipay_show_confirm_dlg", "true");
        GatewayServer.credit(USER, ExampleHost.PRICE);
        PayManagerActivity cashier = pay(host);
        Dialog shown = ShadowDialog.getLatestDialog();
        choose(cashier, "余额：10币");
        ExampleHost.waitFor(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        host.show("dialog: " + ExampleHost.screen(confirm));
        ExampleHost.click(confirm, "确定");
        ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * A card pay from PayHub's pay-type button (充值卡 2, 游戏点卡 8): its page, the card's number and password typed
     * (and on the game-card page the amount in yuan), 支付 → the card order (533) → the result query (520). Unpaid,
     * four queries end on PayHub's dialog and the user stops waiting and leaves (1003); paid (the operator has
     * taken the card, a test's own GatewayServer.paid), the host gets 1001.
     */
    public static void cardPay(HostActivity host, String payType, boolean paid, String... typed) throws Exception {
        prefetch(host, false);
        // the platform sells 1 yuan mobile cards, and on its card channel (11) two cards of 1, 10 and 30 yuan
        GatewayServer.configure("shenzhoufu_pay_szx", "100#1000#3000#5000");
        GatewayServer.configure("gaoyang_denomination", "100:1000:3000");
        PayManagerActivity cashier = pay(host);
        choose(cashier, payType);
        View page = cashier.getWindow().getDecorView();
        host.show("page: " + ExampleHost.screen(page));
        java.util.List<android.widget.EditText> fields = new java.util.ArrayList<>();
        fields(page, fields);
        for (int i = 0; i < typed.length; i++) {
            fields.get(i).setText(typed[i]);
        }
        if (paid) {
            GatewayServer.paid(com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub.getInstance().payInfo.transId);
        }
        page.findViewById(ResUtils.getId("pay_btn")).performClick();
        if (!paid) {
            // the card page stays on PayHub's page stack: the user goes back to the pay types first
            ExampleHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(ResUtils.getId("dlg_cancel")) != null);
            back(cashier);
        }
        result(host, cashier, paid);
    }

    static void fields(View view, java.util.List<android.widget.EditText> found) {
        if (view instanceof android.widget.EditText && view.isShown()) {
            found.add((android.widget.EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            fields(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /**
     * HuaJian SMS pay from PayHub's pay-type button on a Unicom (4, 联通短信) or Telecom (5, 电信短信) SIM: the
     * operator's SMS channels (the config's huajian_unicom_pay / huajian_telecom_pay) sell the price, so PayHub offers
     * them; the pay order (547) → "您将发送短信到：..." confirmed → the SMS (channel#code#order) goes out, the system
     * reports it sent to the SMS pay's receiver → the result query (520, with the operator's failure SMS checker of
     * PayPluginManager). Unpaid, the user stops waiting and leaves (1003); once the platform has the SMS (paid), 1001.
     */
    public static void huajian(HostActivity host, String imsi, boolean paid) throws Exception {
        result(host, smsSent(host, imsi, paid), paid);
    }

    /**
     * HuaJian SMS pay on a Unicom SIM that the operator refuses: the config names the operator's failure reply
     * (huajian_unicom_fail_msg, from huajian_unicom_fail_addr); the SMS goes out as in huajian, and while PayHub
     * queries the result (520) the reply reaches the phone's SMS inbox. On a query's answer PayHub finds it there,
     * stops querying and tells the user; the user confirms ("支付失败") and leaves (1003).
     */
    public static void huajianRefused(HostActivity host, String reply) throws Exception {
        ContentProvider inbox = unicomFailureReply();
        PayManagerActivity cashier = smsSent(host, "460010000000005", false);
        operatorReplies(host, inbox, "正在查询支付结果", reply);
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
        cancel(host, cashier);
    }

    /** The config names the Unicom operator's failure reply and its sender; the phone's SMS inbox (returned) is empty. */
    public static ContentProvider unicomFailureReply() {
        GatewayServer.configure("huajian_unicom_fail_msg", "订购失败");
        GatewayServer.configure("huajian_unicom_fail_addr", "1066000101");
        return Robolectric.setupContentProvider(SmsInbox.class, "sms");
    }

    /** While the result is queried (the dialog saying querying shows), the operator's reply reaches the inbox; its notice is confirmed. */
    public static void operatorReplies(HostActivity host, ContentProvider inbox, String querying, String reply) throws Exception {
        for (int i = 0; i < 400 && !ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(querying); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ContentValues sms = new ContentValues();
        sms.put("address", "1066000101");
        sms.put("date", new java.util.Date().getTime());
        sms.put("body", reply);
        inbox.insert(Uri.parse("content://sms/inbox"), sms);
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog().findViewById(ResUtils.getId("dlg_sure")) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        View refused = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        host.show("dialog: " + ExampleHost.screen(refused));
        ExampleHost.click(refused, "确定");
    }

    /** The phone's SMS inbox, which the system's SMS provider keeps (its "sms" authority): the messages received. */
    public static final class SmsInbox extends ContentProvider {
        private SQLiteDatabase messages;

        @Override
        public boolean onCreate() {
            messages = SQLiteDatabase.create(null);
            messages.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, date INTEGER, body TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return messages.query("sms", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, messages.insert("sms", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** The HuaJian SMS pay up to the system's report that the SMS went out (paid: the platform has it). */
    private static PayManagerActivity smsSent(HostActivity host, String imsi, boolean paid) throws Exception {
        PayManagerActivity cashier = operatorPay(host, imsi);
        Dialog shown = ShadowDialog.getLatestDialog();
        choose(cashier, imsi.startsWith("46001") ? "联通短信" : "电信短信");
        sendSms(host, shown, paid);
        return cashier;
    }

    /** A ready Unicom (46001) or Telecom SIM, whose SMS channels the config names; no prefetch (wifi); PayHub's page. */
    public static PayManagerActivity operatorPay(HostActivity host, String imsi) throws Exception {
        ShadowTelephonyManager phone = shadowOf(host.getSystemService(TelephonyManager.class));
        phone.setSubscriberId(imsi);
        phone.setSimOperator(imsi.substring(0, 5));
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        boolean unicom = imsi.startsWith("46001");
        GatewayServer.configure(unicom ? "huajian_unicom_pay" : "huajian_telecom_pay",
                unicom ? GatewayServer.SMS_CHANNELS : GatewayServer.SMS_CHANNELS.replace("hjlt", "hjdx"));
        prefetch(host, false);
        return pay(host);
    }

    /**
     * After the tap that asks for the SMS (the dialog shown before it): "您将发送短信到：..." confirmed → the SMS
     * (channel#code#order) goes out (paid: the platform has it), the system reports it sent to the SMS receiver.
     */
    public static void sendSms(HostActivity host, Dialog shown, boolean paid) throws Exception {
        ExampleHost.waitFor(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing()
                && ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您将发送短信到"));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        host.show("dialog: " + ExampleHost.screen(confirm));
        ExampleHost.click(confirm, "确定");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        host.show("SMS to " + sms.getDestinationAddress() + ": " + sms.getText());
        if (paid) {
            GatewayServer.paid(sms.getText().substring(sms.getText().lastIndexOf('#') + 1));
        }
        sms.getSentIntent().send(host, Activity.RESULT_OK, null);
    }

    /** PayHub queries the result (520): paid, the host gets 1001; unpaid, the user stops waiting and leaves (1003). */
    private static void result(HostActivity host, PayManagerActivity cashier, boolean paid) throws Exception {
        for (int i = 0; i < 400 && !host.screenText().contains("onPayResult") && !(ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(ResUtils.getId("dlg_cancel")) != null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        if (!paid) {
            Dialog timeout = ShadowDialog.getLatestDialog();
            host.show("dialog: " + ExampleHost.screen(timeout.getWindow().getDecorView()));
            ExampleHost.click(timeout.getWindow().getDecorView(), "取消");
            cancel(host, cashier);
        }
    }

    /** The device holds a ready China Mobile SIM: the pricing offers China Mobile's SMS pay, MM billing and UPOMP. */
    public static void chinaMobile(HostActivity host) {
        ShadowTelephonyManager phone = shadowOf(host.getSystemService(TelephonyManager.class));
        phone.setSubscriberId(MOBILE_IMSI);
        phone.setSimOperator("46000");
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
    }
}
