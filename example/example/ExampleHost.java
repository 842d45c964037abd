package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.core.PayConfig;
import com.fentenix.event.TerminalReporter;
import com.fentenix.mpay.tools.LogUtil;
import com.fentenix.mpay.tools.PayRequest;
import com.fentenix.pay.api.android.PayConnect;
import com.fentenix.pay.api.android.StatictiscManager;
import com.fentenix.pay.channel.weixinpay.WeixinWapPayActivity;
import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.statistics.EventStatistics;
import com.fentenix.pay.statistics.ForegroundMonitor;
import com.fentenix.provider.AccountContract;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.sdk.main.FenteNixOrderUtils;
import com.fentenix.ui.activity.AccountBindActivity;
import com.fentenix.ui.activity.CashierActivity;
import com.gardatec.android.service.TenpayServiceHelper;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mm.purchasesdk.PurchaseListener;
import mm.purchasesdk.PurchaseManager;

import stubs.AlipayServer;
import stubs.AppKeys;
import stubs.FenteNixServer;
import stubs.MmBillingServer;
import stubs.StatsCollector;
import stubs.StubServer;

/**
 * The example host: runs one SDK entry under Robolectric with the README's example values, against the
 * stand-in servers, and prints what the host's screen shows.
 * Start: mvn -q test-compile exec:java -Dexec.args=ENTRY (README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    public static final String APP_ID = "3000100001";
    public static final String WARES_ID = "1";
    public static final String EXORDER_NO = "order20261215001";
    public static final int PRICE = 100;

    public static void main(String[] args) {
        System.setProperty("example.entry", args.length > 0 ? args[0] : "PayRequest");
        int failures = 0;
        for (Failure failure : JUnitCore.runClasses(ExampleHost.class).getFailures()) {
            System.out.println(failure.getTrace());
            failures++;
        }
        System.exit(failures == 0 ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer.start();
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        String entry = System.getProperty("example.entry");
        switch (entry) {
            case "PayRequest":
                payRequest(host);
                break;
            case "QuickPay":
                quickPay(host);
                break;
            case "QuickPaySign":
                QuickPayHost.deliver(host, QuickPayHost.sign(host));
                QuickPayHost.served(host);
                break;
            case "QuickPayLauncher":
                QuickPayHost.deliver(host, QuickPayHost.launcher(host));
                QuickPayHost.served(host);
                break;
            case "FenteNix":
                FenteNixServer.start();
                fenteNixWeixin(host, fenteNix(host), "微信支付", orderID -> { });
                dialog(host, AlertDialog.BUTTON_NEGATIVE);
                break;
            case "FenteNixOrder":
                fenteNixOrder(host);
                break;
            case "FenteNixBind":
                FenteNixServer.start();
                fenteNixBind(host, fenteNix(host));
                break;
            case "FenteNixUPPay":
                UnionPayHost.entry(host);
                break;
            case "MM":
                mmPurchase(host);
                break;
            case "Statistics":
                statistics(host);
                break;
            case "PayProvider":
                payProvider(host);
                break;
            case "OneClickPay":
                oneClickPay(host);
                break;
            case "OneClickPayNewCard":
                OneClickPayHost.newCardEntry(host);
                break;
            case "OneClickPayWalletNewCard":
                OneClickPayHost.walletNewCardEntry(host);
                break;
            case "OneClickPayCall":
                OneClickPayHost.callEntry(host);
                break;
            case "AccountLogin":
                AccountHost.login(host);
                break;
            case "AccountRegister":
                AccountHost.register(host);
                break;
            case "LoginUI":
                AccountHost.loginUI(host);
                break;
            case "RegisterUI":
                AccountHost.registerUI(host);
                break;
            case "RegisterByPhone":
                AccountHost.registerByPhone(host);
                break;
            case "ForgotPassword":
                AccountHost.forgotPassword(host);
                break;
            case "AccountManager":
                AccountHost.accountManager(host);
                break;
            case "OneClickPayWallet":
                OneClickPayHost.wallet(host, OneClickPayHost.ORDER_ID + "w");
                OneClickPayHost.result(host);
                break;
            case "PreGettingData":
                PayHubHost.prefetch(host, true);
                PayHubHost.pages(host, PayHubHost.pay(host));
                break;
            case "PayHubCanyou":
                PayHubHost.canyou(host, false);
                break;
            case "PayHubMM":
                PayHubHost.mm(host);
                break;
            case "PayHubUpomp":
                PayHubHost.upomp(host);
                break;
            case "PayHubBalance":
                PayHubHost.balance(host);
                break;
            case "PayHubCard":
                PayHubHost.cardPay(host, "充值卡", false, "1234567890", "12345678");
                break;
            case "PayHubGameCard":
                PayHubHost.cardPay(host, "游戏点卡", false, "1234567890", "12345678", "1");
                break;
            case "PayHubTelCard":
                PayHubHost.cardPay(host, "一卡通", false, "1234567890", "12345678");
                break;
            case "PayHubSms":
                PayHubHost.huajian(host, "460010000000005", false);
                break;
            case "CashierInit":
                CashierHost.initError(host);
                break;
            case "CashierQuery":
                CashierHost.queryResult(host, false);
                break;
            case "CashierSwitch":
                CashierHost.switchAccount(host);
                break;
            case "CashierEntitled":
                CashierHost.freeTrial(host);
                break;
            case "CashierLead":
                CashierHost.leadRegistration(host);
                break;
            case "Cashier":
                CashierHost.balancePay(host);
                break;
            case "HubPay":
                HubHost.entry(host);
                break;
            case "HubBalance":
                HubHost.balance(host);
                break;
            case "HubNowPay":
                HubHost.nowPay(host);
                break;
            case "HubAlipay":
                HubHost.alipay(host);
                break;
            case "HubTenpay":
                HubHost.tenpay(host);
                break;
            case "HubCard":
                HubHost.card(host, 2, false);
                break;
            case "HubGameCard":
                HubHost.card(host, 8, false);
                break;
            case "HubOneKey":
                HubHost.oneKey(host, false);
                break;
            case "TVPay":
                TvHost.entry(host);
                break;
            case "CashierCard":
                ChannelHost.card(host, "充值卡", "1234567890", "12345678", false);
                break;
            case "CashierGameCard":
                ChannelHost.card(host, "游戏点卡", "12345678901", "123456789", false);
                break;
            case "CashierTenpay":
                ChannelHost.tenpay(host);
                break;
            case "CashierSms":
                ChannelHost.sms(host, "460010000000001", "联通短信", Activity.RESULT_OK);
                break;
            case "CashierUnionPay":
                ChannelHost.unionPay(host);
                break;
            case "CashierWeixin":
                ChannelHost.weixin(host);
                break;
            case "CashierMo9CreditCard":
                ChannelHost.mo9AndCreditCard(host);
                break;
            case "PayHubOneKey":
                OneClickPayHost.payHub(host, false);
                break;
            case "CashierOneKey":
                ChannelHost.oneKey(host);
                break;
            case "CashierAlipay":
                AlipayHost.client(host);
                break;
            case "PayHubAlipayWap":
                AlipayHost.wap(host, "支付宝", AlipayServer.WAP_RETURN_URL);
                break;
            case "PayHubTenpayWap":
                AlipayHost.wap(host, "财付通", AlipayHost.TENPAY_RETURN_URL);
                break;
            case "MiniPay":
                MiniPayHost.miniPay(host);
                break;
            case "MiniPayHub":
                MiniPayHost.miniPayHub(host);
                break;
            case "MiniPayBalance":
                MiniPayHost.balancePay(host);
                break;
            case "MiniPayWeixin":
                MiniPayHost.weixin(host, false);
                break;
            case "MiniPayCard":
                MiniPayHost.cardPay(host);
                break;
            case "MiniPayTenpay":
                MiniPayHost.tenpay(host);
                break;
            case "Charge":
                MiniPayHost.charge(host);
                break;
            case "ChargeCard":
                MiniPayHost.chargeCard(host, false);
                break;
            case "ChargeGameCard":
                MiniPayHost.chargeGameCard(host);
                break;
            case "CashierTopUp":
                TopUpHost.cashierTopUp(host, "充值卡充值", false);
                break;
            case "CashierGameCardTopUp":
                TopUpHost.cashierTopUp(host, "游戏点卡充值", false);
                break;
            case "CashierTelCardTopUp":
                TopUpHost.cashierTelCardTopUp(host);
                break;
            case "CashierSmsTopUp":
                TopUpHost.cashierSmsTopUp(host);
                break;
            case "CashierAlipayTopUp":
                TopUpHost.cashierAlipayTopUp(host);
                break;
            case "CashierTenpayTopUp":
                TopUpHost.cashierTenpayTopUp(host, false);
                break;
            case "CashierCreditCardTopUp":
                TopUpHost.cashierCreditCardTopUp(host, false);
                break;
            case "CashierWeixinTopUp":
                TopUpHost.cashierWeixinTopUp(host);
                break;
            case "PayHubTopUp":
                TopUpHost.payHubTopUp(host);
                break;
            case "PayHubGameCardTopUp":
                TopUpHost.payHubGameCardTopUp(host);
                break;
            case "PayHubTelCardTopUp":
                TopUpHost.payHubTelCardTopUp(host);
                break;
            case "PayHubSmsTopUp":
                TopUpHost.payHubSmsTopUp(host, null);
                break;
            case "PayHubTenpayTopUp":
                TopUpHost.payHubTenpayTopUp(host);
                break;
            case "PayHubCanyouTopUp":
                TopUpHost.payHubCanyouTopUp(host);
                break;
            case "PayHubAlipayTopUp":
                TopUpHost.payHubAlipayTopUp(host);
                break;
            case "PayHubUpompTopUp":
                TopUpHost.payHubUpompTopUp(host);
                break;
            case "CashierUpompTopUp":
                TopUpHost.cashierPluginTopUp(host, 13, "银联卡");
                break;
            case "CashierMo9TopUp":
                TopUpHost.cashierPluginTopUp(host, 25, "mo9先玩后付");
                break;
            case "CashierNowPayTopUp":
                TopUpHost.cashierPluginTopUp(host, 26, "银联在线");
                break;
            case "PayHubOneKeyTopUp":
                TopUpHost.payHubOneKeyTopUp(host, false);
                break;
            case "ServiceCenter":
                MiniPayHost.serviceCenter(host);
                break;
            case "MiniPayAlipay":
                MiniPayHost.alipay(host);
                break;
            case "ChargeAlipay":
                MiniPayHost.chargeAlipay(host, false);
                break;
            case "ChargeWeixin":
                MiniPayHost.chargeWeixin(host, false);
                break;
            case "ChargeTenpay":
                MiniPayHost.chargeTenpay(host, false);
                break;
            case "PayHubAlipay":
                AlipayHost.payHubClient(host, "支付宝", "com.alipay.android.app");
                break;
            case "PayHubTenpay":
                AlipayHost.payHubClient(host, "财付通", TenpayServiceHelper.SERVICE_PACKAGE);
                break;
            default:
                throw new IllegalArgumentException("unknown entry " + entry + "; entries: PayRequest, QuickPay, QuickPaySign, QuickPayLauncher, FenteNix, FenteNixOrder, FenteNixBind, FenteNixUPPay, MM, Statistics, PayProvider, OneClickPay, OneClickPayWallet, OneClickPayNewCard, OneClickPayWalletNewCard, OneClickPayCall, AccountLogin, AccountRegister, AccountManager, PreGettingData, CashierInit, Cashier, CashierQuery, TVPay, LoginUI, RegisterUI, RegisterByPhone, ForgotPassword, CashierCard, CashierGameCard, CashierTenpay, CashierSms, CashierOneKey, PayHubOneKey, MiniPay, MiniPayHub, Charge, ServiceCenter, CashierUnionPay, CashierWeixin, CashierMo9CreditCard, PayHubCanyou, PayHubMM, PayHubUpomp, CashierSwitch, CashierEntitled, CashierLead, ChargeCard, CashierTopUp, PayHubTopUp, MiniPayBalance, MiniPayWeixin, MiniPayCard, MiniPayTenpay, CashierAlipay, PayHubAlipayWap, PayHubTenpayWap, PayHubGameCardTopUp, ChargeGameCard, MiniPayAlipay, ChargeAlipay, PayHubAlipay, PayHubTenpay, PayHubBalance, PayHubCard, PayHubGameCard, PayHubTelCard, PayHubSms, HubPay, HubBalance, HubNowPay, HubAlipay, HubTenpay, HubOneKey, HubCard, HubGameCard, PayHubTelCardTopUp, PayHubSmsTopUp, ChargeWeixin, PayHubTenpayTopUp, PayHubCanyouTopUp, PayHubAlipayTopUp, PayHubUpompTopUp, CashierAlipayTopUp, CashierTenpayTopUp, ChargeTenpay, CashierGameCardTopUp, CashierTelCardTopUp, CashierSmsTopUp, PayHubOneKeyTopUp, CashierCreditCardTopUp, CashierWeixinTopUp, CashierUpompTopUp, CashierMo9TopUp, CashierNowPayTopUp");
        }
        System.out.print(host.screenText());
    }

    /** The CP builds the signed order string, then checks the signature of a pay result. */
    public static void payRequest(HostActivity host) {
        PayRequest request = new PayRequest();
        request.addParam("appid", APP_ID);
        request.addParam("waresid", WARES_ID);
        request.addParam("exorderno", EXORDER_NO);
        request.addParam("price", PRICE);
        request.addParam("quantity", 1);
        request.addParam("cpprivateinfo", "example");
        request.addParam("appuserid", "player1");
        host.show("order: " + request.genSignedUrlParamString(AppKeys.cpKey()));
        String resultSign = AppKeys.signResult(EXORDER_NO, 1001);
        host.show("result signature legal: " + PayRequest.isLegalSign(resultSign, AppKeys.cpKey()));
    }

    /** The quick-pay SDK pays the example order with a new card; its result reaches the host. */
    public static void quickPay(HostActivity host) {
        com.dallanex.quickpay.DallanexActivity sdk = QuickPayHost.payWithBind(host);
        QuickPayHost.deliver(host, sdk);
        QuickPayHost.served(host);
    }

    /** The CP's order string for FenteNix, signed with the example app's private key. */
    public static String fenteNixParams() {
        FenteNixOrderUtils order = new FenteNixOrderUtils();
        order.setAppid(APP_ID);
        order.setWaresid(Integer.valueOf(WARES_ID));
        order.setCporderid(EXORDER_NO);
        order.setAppuserid("player1");
        order.setPrice(PRICE / 100f);
        order.setWaresname("金币");
        return order.getTransdata(FenteNixServer.cpPrivateKey());
    }

    /** The CP builds transdata&sign&signtype, then checks a pay result's signature with the platform's key. */
    public static void fenteNixOrder(HostActivity host) throws Exception {
        host.show("order: " + fenteNixParams());
        String result = FenteNixServer.signResult("{\"cporderid\":\"" + EXORDER_NO + "\",\"result\":0}");
        host.show("result: " + result);
        host.show("result signature legal: " + FenteNixOrderUtils.checkPayResult(result, FenteNixServer.platformPublicKey()));
    }

    /** FenteNix.init, then startPay with the CP's order string; returns the cashier that it opens. */
    public static CashierActivity fenteNix(HostActivity host) {
        FenteNix.init(host, FenteNix.PORTRAIT, APP_ID);
        String params = fenteNixParams();
        host.show("order: " + params);
        FenteNix.startPay(host, params, "fx001", (code, signvalue, msg) -> {
            host.show("onPayResult: " + code + " " + msg);
            if (!signvalue.isEmpty()) {
                host.show("result signature legal: " + FenteNixOrderUtils.checkPayResult(signvalue, FenteNixServer.platformPublicKey()));
            }
        });
        host.show("acid: " + FenteNix.getAcid());
        CashierActivity cashier = next(host, CashierActivity.class).get();
        host.show("cashier: " + screen(cashier.getWindow().getDecorView()));
        return cashier;
    }

    /**
     * FenteNix's WeChat channel: the user picks the channel; the deep link (or the H5 page's redirect, which the
     * page's own callback receives) opens WeChat; inWeixin gets the order while the user is in WeChat;
     * then the user comes back.
     */
    public static void fenteNixWeixin(HostActivity host, CashierActivity cashier, String channel, Consumer<String> inWeixin) {
        click(cashier.getWindow().getDecorView(), channel);
        ActivityController<WeixinWapPayActivity> wx = next(cashier, WeixinWapPayActivity.class);
        WebView webView = wx.get().findViewById(wx.get().getResources().getIdentifier("webView", "id", wx.get().getPackageName()));
        waitFor(() -> toWeixin(wx.get()) || wx.get().isFinishing() || shadowOf(webView).getLastLoadedUrl() != null);
        String page = shadowOf(webView).getLastLoadedUrl();
        if (page != null) {
            host.show("H5 page: " + page);
            String redirect = "weixin://wap/pay?prepayid=" + page.substring(page.indexOf("OrderID=") + 8);
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
        }
        if (!toWeixin(wx.get())) {
            host.show("WeChat not opened");
            return;
        }
        Intent weixin = shadowOf(wx.get()).getNextStartedActivityForResult().intent;
        String url = weixin.getDataString();
        host.show("to WeChat: " + url);
        inWeixin.accept(url.substring(url.indexOf("prepayid=") + 9));
        shadowOf(wx.get()).receiveResult(weixin, Activity.RESULT_OK, null);
        wx.pause().resume();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Whether the latest Activity asked for is WeChat's (a VIEW of the order's weixin: link). */
    private static boolean toWeixin(Activity activity) {
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
        return next != null && next.intent.getDataString() != null && next.intent.getDataString().startsWith("weixin");
    }

    /** The user opens account binding from the cashier, binds this account, then unbinds it. */
    public static void fenteNixBind(HostActivity host, CashierActivity cashier) {
        click(cashier.getWindow().getDecorView(), "账号绑定");
        AccountBindActivity bind = next(cashier, AccountBindActivity.class).get();
        host.show("bind: " + screen(bind.getWindow().getDecorView()));
        click(bind.getWindow().getDecorView(), "绑定账号");
        dialog(host, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
        ListView list = bind.findViewById(bind.getResources().getIdentifier("listview_account_bind", "id", bind.getPackageName()));
        shadowOf(list).populateItems();
        host.show("bound: " + screen(list));
        ShadowToast.reset();
        click(list, "解绑");
        dialog(host, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** One-click pay of an order with a bound card, answered unpaid. */
    public static void oneClickPay(HostActivity host) throws Exception {
        OneClickPayHost.boundCard(host, OneClickPayHost.ORDER_ID, AlertDialog.BUTTON_NEUTRAL);
        OneClickPayHost.result(host);
    }

    /** The host's screen shows the latest dialog; the user presses one of its buttons. */
    public static void dialog(HostActivity host, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        host.show("dialog: " + screen(dialog.getWindow().getDecorView()));
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android's part under Robolectric: starts the Activity that from asked for, once it has. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(cls, intent[0]).setup();
    }

    /** The app (packageName) installed on the device, as a pay channel looks it up. */
    public static void install(HostActivity host, String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(host.getPackageManager()).installPackage(app);
    }

    /** Runs the main looper until done holds (background requests answer meanwhile), at most 10 s. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts of a view tree, " | " between them. */
    public static String screen(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof ViewGroup) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = screen(((ViewGroup) view).getChildAt(i));
                text.append(text.length() > 0 && !child.isEmpty() ? " | " : "").append(child);
            }
            return text.toString();
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    /** The user taps the view showing text. */
    public static boolean click(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
            return false;
        }
        return view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.performClick();
    }

    public static final String MM_APP_ID = "300000000001";
    public static final String MM_APP_KEY = "EXAMPLEAPPKEY0001";
    public static final String MM_PAYCODE = "30000000000101";

    /**
     * The MM purchase SDK: init, then purchase (the SDK's init for orders), purchase by
     * paycode (its result dialog is confirmed as a user would), query and unsubscribe, against the
     * MM billing stand-in, which refuses every copyright and licence request.
     */
    public static void mmPurchase(HostActivity host) throws Exception {
        MmBillingServer.register();
        // The device holds a China Mobile SIM, the operator that the MM SDK serves.
        shadowOf(host.getSystemService(TelephonyManager.class)).setSimOperator("46000");
        PurchaseManager.init(MM_APP_ID, MM_APP_KEY);
        PurchaseManager manager = PurchaseManager.getInstance();
        int[] calls = {0};
        PurchaseListener listener = new PurchaseListener() {
            public void onInitFinish(int code) {
                report("onInitFinish", code, null);
            }

            public void onBillingFinish(int code, HashMap info) {
                report("onBillingFinish", code, info);
            }

            public void onUnsubscribeFinish(int code) {
                report("onUnsubscribeFinish", code, null);
            }

            public void onQueryFinish(int code, HashMap info) {
                report("onQueryFinish", code, info);
            }

            public void onBeforeApply() {
            }

            public void onAfterApply() {
            }

            private void report(String callback, int code, HashMap info) {
                host.runOnUiThread(() -> {
                    host.show(callback + ": " + code + " " + PurchaseManager.getMessage(code) + (info == null ? "" : " " + info));
                    calls[0]++;
                });
            }
        };
        manager.purchase(host, listener);
        awaitCalls(calls, 1);
        host.show("order id: " + manager.purchaseByPaycode(host, MM_PAYCODE, listener));
        Dialog dialog = resultDialog();
        host.show("dialog: " + dialogText(dialog.getWindow().getDecorView(), new StringBuilder()));
        findButton(dialog.getWindow().getDecorView()).performClick();
        awaitCalls(calls, 2);
        manager.query(host, MM_PAYCODE, listener);
        awaitCalls(calls, 3);
        manager.unsubscribe(host, MM_PAYCODE, listener);
        awaitCalls(calls, 4);
    }

    /**
     * The statistics that the SDK sends beside the other jobs, called as the SDK calls them:
     * the terminal and app-use reports of 001's and 003's init; each generation's two events, uploaded
     * when its cashier closes (001 EventManager, 002 EventStatistics, 003 EventReporter, 004
     * pay.report.EventReporter); the foreground monitors' end time while the app is in front; 005's
     * init report; the error log. The collector stand-in shows what reached it.
     */
    public static void statistics(HostActivity host) throws Exception {
        StatsCollector.register();
        // The host's task is in front while the SDK runs: the foreground monitors stamp its end time.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = host.getComponentName();
        task.baseActivity = host.getComponentName();
        shadowOf(host.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        // 001: PayProxy.init → PayConnect: terminal hardware and software, then the app-use record. The
        // record of one start is sent at the next start, which then stamps the app's end time.
        PayConnect.getInstance().init(host, APP_ID);
        showReports(host, "stats.example:8082", 0, 2);
        PayConnect.getInstance().init(host, APP_ID);
        showReports(host, "stats.example:8082", 2, 3);
        showEndTime(host, host.getSharedPreferences(StatictiscManager.APP_FLAG, 0), "001 StatictiscManager");
        EventManager.loadSwitches(host);
        EventManager events001 = EventManager.getInstance(host);
        events001.setTerminalId(WARES_ID);
        events001.saveEvent(1103, "userauth#0");
        Thread.sleep(2);
        events001.saveEvent(1201);
        events001.reportStoredEvents();
        showReports(host, "data.stats.example:8082", 0, 1);

        EventStatistics.loadSwitches(host);
        EventStatistics events002 = EventStatistics.getInstance(host);
        events002.setWaresId(WARES_ID);
        events002.recordEvent(1203, "1");
        Thread.sleep(2);
        events002.recordEvent(1301);
        events002.uploadStoredEvents();
        showReports(host, "stats.example:6690", 0, 1);

        com.fentenix.event.EventReporter.init(host);
        com.fentenix.event.EventReporter events003 = com.fentenix.event.EventReporter.getInstance(host);
        events003.setWareId(WARES_ID);
        events003.addEventWithInfo(2101, "9");
        Thread.sleep(2);
        events003.addEvent(1301);
        events003.sendEvents();
        showReports(host, "events.example:4082", 0, 1);

        com.fentenix.pay.report.EventReporter.checkSendLimit(host);
        com.fentenix.pay.report.EventReporter events004 = com.fentenix.pay.report.EventReporter.getInstance(host);
        events004.setUserId("player1");
        events004.recordEvent(1204, "token-1");
        Thread.sleep(2);
        events004.recordEvent(1302, "1");
        events004.sendSavedEvents();
        showReports(host, "report.example:6690", 0, 1);

        SharedPreferences appFlag = host.getSharedPreferences("app_flag", 0);
        appFlag.edit().clear().commit();
        ForegroundMonitor.getInstance().startMonitoring(host);
        showEndTime(host, appFlag, "002 ForegroundMonitor");
        com.fentenix.pay.report.ForegroundMonitor.getInstance().startMonitoring(host);
        showEndTime(host, appFlag, "004 ForegroundMonitor");
        // 003: PayProxy.init keeps the context and app id, then TerminalReporter reports this start's
        // app use and starts the session heartbeat. The terminal's hardware and software go once a
        // device (once a week), under the flag files that 001 wrote above, so here they are not sent again.
        PayConfig.getInstance().setContext(host.getApplicationContext());
        PayConfig.getInstance().appId = APP_ID;
        new TerminalReporter().reportTerminalInfo(host, "");
        showReports(host, "stats.paygateway.example:4082", 0, 1);
        showEndTime(host, appFlag, "003 SessionHeartbeat");
        shadowOf(host.getSystemService(ActivityManager.class)).setTasks(List.of());

        // 005/006: FenteNix.init reports the app, its package and the device with the "init" event.
        FenteNix.init(host, FenteNix.PORTRAIT, APP_ID);
        showReports(host, "data.payservice.example", 0, 1);

        LogUtil.initEnv(host, 1, APP_ID, "jar load error");
        LogUtil.e("########jar包加载异常", "########jar load error");
        LogUtil.sendLog();
        showReports(host, "127.0.0.1:8082", 0, 1);
    }

    /** Shows the reports that reached {@code server} after the first {@code seen}, once there are {@code count}. */
    private static void showReports(HostActivity host, String server, int seen, int count) throws InterruptedException {
        List<String> reports = StatsCollector.await(server, count);
        for (String report : reports.subList(Math.min(seen, reports.size()), reports.size())) {
            host.show(server + ": " + report.trim().replace("\n", " | "));
        }
        // All generations keep their events in one preferences file: wait until the sent ones are cleared.
        SharedPreferences stored = host.getSharedPreferences("event_flag_35", 0);
        for (int i = 0; i < 250 && stored.getAll().size() > (stored.contains("event_send_times") ? 1 : 0); i++) {
            Thread.sleep(20);
        }
    }

    /** Shows the end time that a monitor stamped, then clears it for the next one. */
    private static void showEndTime(HostActivity host, SharedPreferences appFlag, String monitor) throws InterruptedException {
        for (int i = 0; i < 250 && !appFlag.contains("end_time"); i++) {
            Thread.sleep(20);
        }
        host.show(monitor + " end_time: " + appFlag.getString("end_time", ""));
        appFlag.edit().clear().commit();
    }

    /**
     * The accounts content provider, through its content:// URI as another app would use it:
     * insert an account, read it back, renew its token, delete it.
     */
    public static void payProvider(HostActivity host) {
        ContentResolver resolver = host.getContentResolver();
        Uri accounts = AccountContract.AccountColumns.contentUri;
        ContentValues values = new ContentValues();
        values.put(AccountContract.AccountColumns.USERNAME, "player1");
        values.put(AccountContract.AccountColumns.APP_ID, APP_ID);
        values.put(AccountContract.AccountColumns.ACCESS_TOKEN, "token-1");
        values.put(AccountContract.AccountColumns.EXPIRE_DATE, "2026-12-22 00:00:00");
        Uri account = resolver.insert(accounts, values);
        host.show("inserted: " + account);
        showAccount(host, resolver, account);
        ContentValues renewed = new ContentValues();
        renewed.put(AccountContract.AccountColumns.ACCESS_TOKEN, "token-2");
        host.show("updated: " + resolver.update(account, renewed, null, null));
        showAccount(host, resolver, account);
        host.show("deleted: " + resolver.delete(accounts, AccountContract.AccountColumns.APP_ID + "=?", new String[] {APP_ID}));
        try (Cursor left = resolver.query(accounts, null, null, null, null)) {
            host.show("accounts left: " + left.getCount());
        }
    }

    private static void showAccount(HostActivity host, ContentResolver resolver, Uri account) {
        String[] columns = {AccountContract.AccountColumns.USERNAME, AccountContract.AccountColumns.APP_ID,
            AccountContract.AccountColumns.ACCESS_TOKEN, AccountContract.AccountColumns.EXPIRE_DATE};
        try (Cursor cursor = resolver.query(account, columns, null, null, null)) {
            while (cursor.moveToNext()) {
                host.show("account: " + cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3));
            }
        }
    }

    /** Runs the main looper until the host's listener has been called {@code count} times. */
    private static void awaitCalls(int[] calls, int count) throws InterruptedException {
        for (int i = 0; i < 500 && calls[0] < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Waits for the SDK's result dialog: the latest dialog, showing, with a button. */
    private static Dialog resultDialog() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && findButton(dialog.getWindow().getDecorView()) != null) {
                return dialog;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        throw new IllegalStateException("no result dialog");
    }

    private static StringBuilder dialogText(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            text.append(text.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dialogText(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return text;
    }

    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button button = findButton(((ViewGroup) view).getChildAt(i));
            if (button != null) {
                return button;
            }
        }
        return null;
    }
}
