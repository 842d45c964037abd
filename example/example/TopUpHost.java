package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.oneclickpay.PayUtil;
import com.fentenix.oneclickpay.SplashActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.alipay.sdk.app.PayTask;
import com.dallanex.quickpay.DallanexActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.weixin.WXPayCallbackActivity;
import com.gardatec.android.service.TenpayServiceHelper;
import com.mokredit.payment.MktPayment;
import com.mokredit.payment.MktPluginSetting;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import stubs.AlipayServer;
import stubs.GatewayServer;
import stubs.OneClickPayServer;
import stubs.QuickPayServer;

/** The host's part of topping up the balance in the old generation's cashier (002's AUserChargeHandler). */
public final class TopUpHost {

    private TopUpHost() {
    }

    /**
     * The CashierTopUp entry: the cashier, whose user holds nothing → 余额支付 → the balance-short
     * dialog's 前往 → the ways to top up (550) → 充值卡充值 (ASZFChargeHandler): the card's length checks
     * with the page's own messages, then the 10 yuan card → the card order (533) → the charge query
     * (520). Unpaid: asked until "充值尚未到账", 稍后查询, and the user leaves (1003). Paid (the test's
     * own GatewayServer.paid): the balance credited, back on the main page, 余额支付 pays (513) → 1001.
     * The CashierGameCardTopUp entry takes the way 游戏点卡充值 (type 8) to the same page and path.
     */
    public static void cashierTopUp(HostActivity host, String way, boolean paid) throws Exception {
        PayManagerActivity cashier = cashierTopUpWays(host);
        ChannelHost.tap(cashier, way);
        ChannelHost.cardType(cashier, "1元", 1);
        host.show("page: " + ChannelHost.screen(cashier));
        if (paid) {
            GatewayServer.paid(PayActivity.getInstance().mPricingMessageResponse.getTransId());
        }
        typeCards(host, cashier);
        if (!paid) {
            stopWaiting(host, cashier);
            CashierHost.leave(host, cashier);
            return;
        }
        host.show("balance: " + PayActivity.getInstance().mBalance + "; " + ChannelHost.screen(cashier));
        ExampleHost.click(cashier.getWindow().getDecorView(), "余额支付");
        ExampleHost.waitFor(() -> false);
        Dialog confirm = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(confirm.getWindow().getDecorView()));
        ExampleHost.click(confirm.getWindow().getDecorView(), "确定");
        ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
        host.show("balance left: " + GatewayServer.user(AccountHost.USER).get("balance"));
    }

    /** The cashier, whose user holds nothing → 余额支付 → the balance-short dialog's 前往 → the ways to top up (550). */
    private static PayManagerActivity cashierTopUpWays(HostActivity host) throws Exception {
        GatewayServer.start();
        GatewayServer.addUser(AccountHost.USER, AccountHost.PASSWORD, "13800000000");
        PayManagerActivity cashier = CashierHost.open(host);
        ExampleHost.click(cashier.getWindow().getDecorView(), "余额支付");
        ExampleHost.waitFor(() -> false);
        Dialog balanceShort = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(balanceShort.getWindow().getDecorView()));
        ExampleHost.click(balanceShort.getWindow().getDecorView(), "前往");
        ExampleHost.waitFor(() -> ChannelHost.screen(cashier).contains("充值卡充值"));
        host.show("top-up: " + ChannelHost.screen(cashier));
        return cashier;
    }

    /**
     * The CashierAlipayTopUp entry: the ways to top up as in CashierTopUp → 支付宝充值 (AInputChargeHandler: the config's
     * amounts, 10元 first, or one typed in yuan): none, 0 and 2000 typed, each refused with the page's message; 25 →
     * 充值应用豆 → Alipay's risk check → the order (547) → the merchant-signed order handed to the Alipay client SDK,
     * where the user cancels → the page stays → back twice, leave → 1003.
     */
    public static void cashierAlipayTopUp(HostActivity host) throws Exception {
        AlipayServer.start();
        PayTask.order = null;
        PayManagerActivity cashier = cashierTopUpWays(host);
        int sent = typeAmounts(host, cashier, "支付宝充值");
        ExampleHost.waitFor(() -> PayTask.order != null);
        ExampleHost.waitFor(() -> false);
        host.show("Alipay services asked: " + AlipayServer.services());
        host.show("gateway commands: " + GatewayServer.commands().subList(sent, GatewayServer.commands().size()));
        host.show("Alipay order: " + PayTask.order);
        left(host, cashier);
    }

    /**
     * The CashierTenpayTopUp entry: on a device with the Tenpay service app, the ways to top up as in CashierTopUp →
     * 财付通充值 (AInputChargeHandler) → 25 yuan typed → 充值应用豆 → the order (547) → the service app's pay with the
     * order's token and the merchant, which cancels → the page stays → back twice, leave → 1003. Paid (the test's own
     * TenpayServiceHelper.paid): the balance credited, back on the main page.
     */
    public static void cashierTenpayTopUp(HostActivity host, boolean paid) throws Exception {
        ExampleHost.install(host, TenpayServiceHelper.SERVICE_PACKAGE);
        TenpayServiceHelper.asked = null;
        PayManagerActivity cashier = cashierTopUpWays(host);
        TenpayServiceHelper.paid = paid;
        try {
            int sent = typeAmounts(host, cashier, "财付通充值");
            ExampleHost.waitFor(() -> GatewayServer.commands().lastIndexOf(547) >= sent);
            int[] idled = {0};
            ExampleHost.waitFor(() -> ++idled[0] > 50);
            host.show("gateway commands: " + GatewayServer.commands().subList(sent, GatewayServer.commands().size()));
            host.show("Tenpay service asked: " + new TreeMap<>(TenpayServiceHelper.asked));
        } finally {
            TenpayServiceHelper.paid = false;
        }
        if (paid) {
            host.show("balance: " + PayActivity.getInstance().mBalance + "; " + ChannelHost.screen(cashier));
            CashierHost.leave(host, cashier);
            return;
        }
        left(host, cashier);
    }

    /**
     * The CashierCreditCardTopUp entry: the platform switches the credit card top-up (16) on for the app, then the ways to top up as
     * in CashierTopUp list 信用卡充值 (AInputChargeHandler, 10元 first) → 充值应用豆 → DallanexPayTask: the order (547) → the quick-pay
     * SDK with its trade number, which the user leaves → its result back in the cashier (889) → the page stays → back twice, leave → 1003.
     * Paid (the test's own QuickPayServer.paid): the user pays there with the example card, his name, ID number and phone → the balance credited, back on the main page.
     */
    public static void cashierCreditCardTopUp(HostActivity host, boolean paid) throws Exception {
        QuickPayServer.register();
        PayManagerActivity cashier = offeredWay(host, 16, "信用卡");
        int sent = GatewayServer.commands().size();
        ChannelHost.tap(cashier, "充值应用豆");
        DallanexActivity sdk = (DallanexActivity) ChannelHost.plugin(host, cashier);
        ExampleHost.waitFor(() -> sdk.payFragment != null);
        host.show("gateway commands: " + GatewayServer.commands().subList(sent, GatewayServer.commands().size()));
        host.show("quick pay: " + QuickPayHost.screen(sdk));
        if (paid) {
            QuickPayServer.paid(true);
            try {
                QuickPayHost.pickBank(host, sdk, "B001");
                QuickPayHost.fillCard(host, sdk);
                View page = sdk.getWindow().getDecorView();
                QuickPayHost.field(page, "持卡人姓名").setText("张三");
                QuickPayHost.field(page, "持卡人身份证号码").setText("11010119900101123X");
                QuickPayHost.field(page, "银行预留手机号码").setText("13800000000");
                QuickPayHost.smsCode(host, sdk);
                QuickPayHost.pay(host, sdk, "支");
            } finally {
                QuickPayServer.paid(false);
            }
        }
        QuickPayHost.leave(host, sdk);
        ChannelHost.deliver(host, cashier, sdk);
        if (paid) {
            host.show("balance: " + PayActivity.getInstance().mBalance + "; " + ChannelHost.screen(cashier));
            CashierHost.leave(host, cashier);
            return;
        }
        left(host, cashier);
    }

    /**
     * The CashierWeixinTopUp entry: on a device with WeChat, the platform switches the WeChat top-up (29) on for the app, then the ways
     * to top up as in CashierTopUp list 微信充值 (AInputChargeHandler, 10元 first) → 充值应用豆 → WXPayTask: the order (547) → its prepay
     * fields to WeChat, where the user cancels → WeChat answers the app's callback screen (WXPayCallbackActivity): 取消支付 → the page
     * stays → back twice, leave → 1003.
     */
    public static void cashierWeixinTopUp(HostActivity host) throws Exception {
        com.b.a.b.g.a_2.installed = true;
        com.b.a.b.g.a_2.sent = null;
        try {
            PayManagerActivity cashier = offeredWay(host, 29, "微信");
            int sent = GatewayServer.commands().size();
            ChannelHost.tap(cashier, "充值应用豆");
            ExampleHost.waitFor(() -> com.b.a.b.g.a_2.sent != null);
            com.b.a.b.f.a_2 request = com.b.a.b.g.a_2.sent;
            host.show("gateway commands: " + GatewayServer.commands().subList(sent, GatewayServer.commands().size()));
            host.show("to WeChat: appid " + request.c + ", partnerid " + request.d + ", prepayid " + request.e + ", package " + request.h);
            ShadowToast.reset();
            Activity callback = Robolectric.buildActivity(WXPayCallbackActivity.class, com.b.a.b.g.a_2.answer).setup().get();
            host.show("callback screen closed: " + callback.isFinishing() + "; toast: " + ShadowToast.getTextOfLatestToast());
            left(host, cashier);
        } finally {
            com.b.a.b.g.a_2.installed = false;
        }
    }

    /** The platform switches the way (type, name) on for the app; the ways to top up as in CashierTopUp, then the way's amount page. */
    private static PayManagerActivity offeredWay(HostActivity host, int type, String name) throws Exception {
        GatewayServer.offerChargeType(type, name);
        PayManagerActivity cashier;
        try {
            cashier = cashierTopUpWays(host);
        } finally {
            GatewayServer.offerChargeType(type, null);
        }
        ChannelHost.tap(cashier, name + "充值");
        ExampleHost.waitFor(() -> ChannelHost.screen(cashier).contains("10元"));
        host.show("page: " + ChannelHost.screen(cashier));
        return cashier;
    }

    /**
     * The CashierUpompTopUp (13, 银联卡: the config's UPOMP amounts, charge_yinlian_deno_array, none typed), CashierMo9TopUp (25) and
     * CashierNowPayTopUp (26, 银联在线) entries: the platform switches the way on (offerChargeType), the cashier's ways to top up
     * as in CashierTopUp list it → its amount page (AInputChargeHandler, 10元 first) → 充值应用豆 → the way's order (547) → its
     * plug-in, which ends unpaid (UPPay's bank refuses the card typed) → the result back in the cashier: nothing credited, the
     * page stays → back twice, leave → 1003. Paid (the test's own MktPayment.paid): PayActivity's onActivityResult credits
     * the balance and calls the handler's stored callBack, which takes the cashier back to its main page.
     */
    public static void cashierPluginTopUp(HostActivity host, int type, String name) throws Exception {
        PayManagerActivity cashier = offeredWay(host, type, name);
        int sent = GatewayServer.commands().size();
        ChannelHost.tap(cashier, "充值应用豆");
        Activity plugin = ChannelHost.plugin(host, cashier);
        host.show("gateway commands: " + GatewayServer.commands().subList(sent, GatewayServer.commands().size()));
        if (plugin instanceof MktPayment) {
            host.show("mo9 pay URI: " + ((MktPluginSetting) plugin.getIntent().getSerializableExtra("mokredit_android")).getSignDataUri());
        }
        if (plugin instanceof com.unionpay.uppay.PayActivity) {
            ChannelHost.cardRefused(host, cashier, (com.unionpay.uppay.PayActivity) plugin);
        }
        host.show("balance: " + PayActivity.getInstance().mBalance + ", back to the top once paid: " + (PayActivity.getInstance().callBack != null));
        left(host, cashier);
    }

    /**
     * On the ways to top up: the way tapped; on its amount page the box gets the focus, and none, 0, 2000 and then 25
     * are typed, each sent by 充值应用豆 (the page's toasts shown). Returns the gateway's command count before the last.
     */
    private static int typeAmounts(HostActivity host, PayManagerActivity cashier, String way) {
        ChannelHost.tap(cashier, way);
        ExampleHost.waitFor(() -> ChannelHost.screen(cashier).contains("10元"));
        host.show("page: " + ChannelHost.screen(cashier));
        EditText amount = ChannelHost.inputs(cashier.getWindow().getDecorView(), new ArrayList<>()).get(0);
        amount.requestFocus();
        int sent = 0;
        for (String typed : new String[] {"", "0", "2000", "25"}) {
            amount.setText(typed);
            ShadowToast.reset();
            sent = GatewayServer.commands().size();
            ChannelHost.tap(cashier, "充值应用豆");
            if (ShadowToast.getTextOfLatestToast() != null) {
                host.show("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        return sent;
    }

    /** The page as it stays; the user goes back twice, to the cashier's main page, and leaves it. */
    private static void left(HostActivity host, PayManagerActivity cashier) {
        host.show("page: " + ChannelHost.screen(cashier));
        ChannelHost.back(cashier);
        ChannelHost.back(cashier);
        CashierHost.leave(host, cashier);
    }

    /**
     * The CashierSmsTopUp entry: the cashier on a Unicom SIM, its ways to top up (550 offers the operator's SMS, 4) →
     * 联通短信充值 (APhoneChargeHandler: the amounts of the operator's SMS channels) → 充值应用豆 → HuaJianPayHandler
     * places the order (547) → "您将发送短信到：..." confirmed → the SMS goes out and the system reports it sent → the
     * charge query (520), unpaid → 稍后查询 → back to the cashier, leave → 1003.
     */
    public static void cashierSmsTopUp(HostActivity host) throws Exception {
        ShadowTelephonyManager phone = shadowOf(host.getSystemService(TelephonyManager.class));
        phone.setSubscriberId("460010000000005");
        phone.setSimOperator("46001");
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        PayManagerActivity cashier = cashierTopUpWays(host);
        ChannelHost.tap(cashier, "联通短信充值");
        host.show("page: " + ChannelHost.screen(cashier));
        Dialog shown = ShadowDialog.getLatestDialog();
        ChannelHost.tap(cashier, "充值应用豆");
        PayHubHost.sendSms(host, shown, false);
        orderQueried(host, cashier, 547, true);
    }

    /**
     * The CashierTelCardTopUp entry: the platform switches the phone card top-up (18) on for the app, then the cashier's
     * ways to top up (550) list 手机充值卡充值 (AGaoYangChargeHandler: the config's cards gaoyang_cardtype_i and
     * denominations gaoyang_denomination, the first of each picked): a 9-digit card number, refused with the page's
     * message; card 1234567890, password 12345678 → the card order (533) → the charge query (520), unpaid → 稍后查询 →
     * back to the cashier, leave → 1003.
     */
    public static void cashierTelCardTopUp(HostActivity host) throws Exception {
        GatewayServer.offerChargeType(18, "手机充值卡");
        PayManagerActivity cashier;
        try {
            cashier = cashierTopUpWays(host);
        } finally {
            GatewayServer.offerChargeType(18, null);
        }
        ChannelHost.tap(cashier, "手机充值卡充值");
        host.show("page: " + ChannelHost.screen(cashier));
        typeAndSend(host, cashier, new String[][] {{"123456789", "12345678"}, {"1234567890", "12345678"}});
        orderQueried(host, cashier, 533, true);
    }

    /**
     * On a card top-up page: a 13-digit card number, a 4-digit password, a number and password that
     * do not pair, then card 1234567890 with password 12345678, each sent by 充值应用豆 (the page's
     * toasts shown); then the charge query, until it finds the top-up or the user is asked to wait.
     */
    static void typeCards(HostActivity host, Activity page) throws Exception {
        List<EditText> inputs = ChannelHost.inputs(page.getWindow().getDecorView(), new ArrayList<>());
        String[][] typed = {{"1234567890123", "12345678"}, {"1234567890", "1234"}, {"1234567890", "12345678901234567"}, {"1234567890", "12345678"}};
        for (String[] numberAndPassword : typed) {
            inputs.get(0).setText(numberAndPassword[0]);
            inputs.get(1).setText(numberAndPassword[1]);
            ShadowToast.reset();
            ChannelHost.tap(page, "充值应用豆");
            if (ShadowToast.getTextOfLatestToast() != null) {
                host.show("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        for (int i = 0; i < 400 && ChannelHost.screen(page).contains("充值应用豆 | FenteNix") && !waiting(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        List<Integer> commands = GatewayServer.commands();
        host.show("card order " + commands.contains(533) + ", queries: "
                + Collections.frequency(commands.subList(commands.lastIndexOf(533), commands.size()), 520));
    }

    /**
     * The top-up from 001's cashier PayHub (the PreGettingData start, the account row's top-up):
     * 充值卡充值 (001's CardChargeHandler), the same card checks → the card order (533) → the charge
     * query (520), unpaid → "充值尚未到账", 稍后查询 → back twice, leave → 1003.
     */
    public static void payHubTopUp(HostActivity host) throws Exception {
        PayHubHost.prefetch(host, true);
        PayManagerActivity cashier = PayHubHost.pay(host);
        PayHubHost.topUp(cashier);
        host.show("top-up: " + ChannelHost.screen(cashier));
        PayHubHost.choose(cashier, "充值卡充值");
        host.show("page: " + ChannelHost.screen(cashier));
        typeCards(host, cashier);
        stopWaiting(host, cashier);
        PayHubHost.cancel(host, cashier);
    }

    /**
     * The PayHubGameCardTopUp entry: 001's cashier PayHub, the account row's top-up (550) → 游戏点卡充值
     * (001's GameCardChargeHandler: the config's game cards, the amount typed in yuan): no amount, 2000 yuan,
     * no card number, each refused with the page's message; then 10 yuan on card 1234567890 with password
     * 12345678 → the card order (533) → the charge query (520), unpaid → 稍后查询 → back twice, leave → 1003.
     */
    public static void payHubGameCardTopUp(HostActivity host) throws Exception {
        PayHubHost.prefetch(host, true);
        PayManagerActivity cashier = PayHubHost.pay(host);
        PayHubHost.topUp(cashier);
        PayHubHost.choose(cashier, "游戏点卡充值");
        host.show("page: " + ChannelHost.screen(cashier));
        typeAndSend(host, cashier, new String[][] {{"", "", ""}, {"2000", "", ""}, {"10", "", ""}, {"10", "1234567890", "12345678"}});
        orderQueried(host, cashier, 533, true);
    }

    /** On a top-up page in PayHub: each row typed into the page's fields in turn and sent by 充值应用豆 (the page's toasts shown). */
    private static void typeAndSend(HostActivity host, PayManagerActivity cashier, String[][] typed) {
        List<EditText> inputs = ChannelHost.inputs(cashier.getWindow().getDecorView(), new ArrayList<>());
        for (String[] row : typed) {
            for (int i = 0; i < row.length; i++) {
                inputs.get(i).setText(row[i]);
            }
            ShadowToast.reset();
            ChannelHost.tap(cashier, "充值应用豆");
            if (ShadowToast.getTextOfLatestToast() != null) {
                host.show("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /**
     * The order (533: the card's, 547: the SMS's) is queried (520); unpaid, until the user is asked to wait (waits), and he
     * stops waiting; else the query has stopped. He goes back twice and leaves (1003).
     */
    private static void orderQueried(HostActivity host, PayManagerActivity cashier, int order, boolean waits) throws Exception {
        for (int i = 0; i < 400 && waits && !waiting(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        List<Integer> commands = GatewayServer.commands();
        host.show((order == 533 ? "card" : "SMS") + " order " + commands.contains(order) + ", queries: "
                + Collections.frequency(commands.subList(commands.lastIndexOf(order), commands.size()), 520));
        if (waits) {
            stopWaiting(host, cashier);
        } else {
            ChannelHost.back(cashier);
            ChannelHost.back(cashier);
        }
        PayHubHost.cancel(host, cashier);
    }

    /**
     * The PayHubSmsTopUp entry: 001's cashier PayHub on a Unicom SIM, the account row's top-up (550 offers the
     * operator's SMS, 4) → 联通短信充值 (CardChargeView: the amounts of the operator's SMS channels) → 充值应用豆 →
     * HuajianChargeCallback places the order (547) → "您将发送短信到：..." confirmed → the SMS goes out and the system
     * reports it sent → the charge query (520, ChargeStatusQuery), unpaid → 稍后查询 → back twice, leave → 1003.
     * With the operator's reply (not null): it reaches the inbox while the charge is queried; ChargeStatusQuery's
     * failure-SMS check finds it, stops querying and tells the user → back twice, leave → 1003.
     */
    public static void payHubSmsTopUp(HostActivity host, String reply) throws Exception {
        smsTopUp(host, "460010000000005", "联通短信充值", reply);
    }

    private static void smsTopUp(HostActivity host, String imsi, String way, String reply) throws Exception {
        ContentProvider inbox = reply == null ? null : PayHubHost.unicomFailureReply();
        PayManagerActivity cashier = PayHubHost.operatorPay(host, imsi);
        PayHubHost.topUp(cashier);
        host.show("top-up: " + ChannelHost.screen(cashier));
        PayHubHost.choose(cashier, way);
        host.show("page: " + ChannelHost.screen(cashier));
        Dialog shown = ShadowDialog.getLatestDialog();
        ChannelHost.tap(cashier, "充值应用豆");
        PayHubHost.sendSms(host, shown, false);
        if (reply != null) {
            PayHubHost.operatorReplies(host, inbox, "正在查询充值结果", reply);
        }
        orderQueried(host, cashier, 547, reply == null);
    }

    /**
     * The PayHubCanyouTopUp entry: 001's cashier PayHub on a China Mobile SIM, the account row's top-up (550 offers
     * China Mobile's SMS pay, 16, and MM billing, 17) → 移动短信充值 (CardChargeView: the pricing's denominations) →
     * 充值应用豆 → CanyouChargeTask places the order (547) → "您将发送短信到：..." confirmed → the SMS goes out and the
     * system reports it sent → the charge query (520, ChargeStatusQuery), unpaid → 稍后查询 → back twice, leave → 1003.
     */
    public static void payHubCanyouTopUp(HostActivity host) throws Exception {
        smsTopUp(host, PayHubHost.MOBILE_IMSI, "移动短信充值", null);
    }

    /**
     * The PayHubTelCardTopUp entry: 001's cashier PayHub, the account row's top-up (550) → 一卡通充值 (001's charge
     * CardPayHandler: the config's cards gaoyang_cardtype_i and denominations gaoyang_denomination, the first of each
     * picked): a 9-digit card number, refused with the page's message; card 1234567890, password 12345678 → the card
     * order (533) → DiankaChargeCallback's charge query (520), unpaid → 稍后查询 → back twice, leave → 1003.
     */
    public static void payHubTelCardTopUp(HostActivity host) throws Exception {
        PayHubHost.prefetch(host, false);
        GatewayServer.configure("gaoyang_denomination", "100:1000:3000");
        PayManagerActivity cashier = PayHubHost.pay(host);
        PayHubHost.topUp(cashier);
        PayHubHost.choose(cashier, "一卡通充值");
        host.show("page: " + ChannelHost.screen(cashier));
        typeAndSend(host, cashier, new String[][] {{"123456789", "12345678"}, {"1234567890", "12345678"}});
        orderQueried(host, cashier, 533, true);
    }

    /**
     * The PayHubTenpayTopUp entry: 001's cashier PayHub on a device with the Tenpay service app, the config naming the
     * Tenpay merchant (bargainor_id): the account row's top-up (550) → 财付通充值 (ChargeViewHandler) → 充值应用豆 → the
     * service pay (9): the order (547), the service app's pay with the order's token, which cancels → the page stays →
     * back twice, leave → 1003.
     */
    public static void payHubTenpayTopUp(HostActivity host) throws Exception {
        ExampleHost.install(host, TenpayServiceHelper.SERVICE_PACKAGE);
        PayHubHost.prefetch(host, true);
        GatewayServer.configure("bargainor_id", "1900000109");
        PayManagerActivity cashier = PayHubHost.pay(host);
        PayHubHost.topUp(cashier);
        host.show("top-up: " + ChannelHost.screen(cashier));
        PayHubHost.choose(cashier, "财付通充值");
        host.show("page: " + ChannelHost.screen(cashier));
        int sent = GatewayServer.commands().size();
        ShadowToast.reset();
        ChannelHost.tap(cashier, "充值应用豆");
        ExampleHost.waitFor(() -> GatewayServer.commands().lastIndexOf(547) >= sent);
        int[] idled = {0};
        ExampleHost.waitFor(() -> ++idled[0] > 50);
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
        host.show("gateway commands: " + GatewayServer.commands().subList(sent, GatewayServer.commands().size()));
        host.show("page: " + ChannelHost.screen(cashier));
        ChannelHost.back(cashier);
        ChannelHost.back(cashier);
        PayHubHost.cancel(host, cashier);
    }

    /**
     * The PayHubAlipayTopUp entry: 001's cashier PayHub on a device with the Alipay app, the account row's top-up (550) →
     * 支付宝充值 (ChargeViewHandler: the config's amounts, 10 元 first) → 充值应用豆 → AlipayPayment: the order (547) → the
     * merchant-signed order handed to the Alipay client SDK, where the user cancels → the page stays → back twice, leave → 1003.
     */
    public static void payHubAlipayTopUp(HostActivity host) throws Exception {
        ExampleHost.install(host, "com.alipay.android.app");
        AlipayServer.config().forEach(GatewayServer::configure);
        PayTask.order = null;
        PayHubHost.prefetch(host, true);
        PayManagerActivity cashier = PayHubHost.pay(host);
        PayHubHost.topUp(cashier);
        PayHubHost.choose(cashier, "支付宝充值");
        host.show("page: " + ChannelHost.screen(cashier));
        int sent = GatewayServer.commands().size();
        ChannelHost.tap(cashier, "充值应用豆");
        ExampleHost.waitFor(() -> GatewayServer.commands().lastIndexOf(547) >= sent);
        int[] idled = {0};
        ExampleHost.waitFor(() -> ++idled[0] > 50);
        host.show("gateway commands: " + GatewayServer.commands().subList(sent, GatewayServer.commands().size()));
        host.show("Alipay order: " + PayTask.order);
        host.show("page: " + ChannelHost.screen(cashier));
        ChannelHost.back(cashier);
        ChannelHost.back(cashier);
        PayHubHost.cancel(host, cashier);
    }

    /**
     * The PayHubUpompTopUp entry: 001's cashier PayHub (on wifi, no prefetch), the account row's top-up (550) → 银联充值
     * (001's ChargeViewHandler: the config's UPOMP amounts, charge_yinlian_deno_array) → 10元 → 充值应用豆 → the UPOMP order
     * (547, RequestType 12, PayData the plug-in's order XML) → the plug-in (a stand-in, closed with no pay result) → its
     * result back in PayHub (599): "充值失败" → back twice, leave → 1003.
     */
    public static void payHubUpompTopUp(HostActivity host) throws Exception {
        PayHubHost.prefetch(host, false);
        GatewayServer.configure("charge_yinlian_deno_array", "10:30:50");
        PayManagerActivity cashier = PayHubHost.pay(host);
        PayHubHost.topUp(cashier);
        PayHubHost.choose(cashier, "银联充值");
        PayHubHost.choose(cashier, "10元");
        host.show("page: " + ChannelHost.screen(cashier));
        ChannelHost.tap(cashier, "充值应用豆");
        PayHubHost.upompPlugin(host, cashier);
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
        ChannelHost.back(cashier);
        ChannelHost.back(cashier);
        PayHubHost.cancel(host, cashier);
    }

    /**
     * The PayHubOneKeyTopUp entry: 001's cashier PayHub (on wifi, no prefetch) for a user with a bound card, the account row's
     * top-up (550 offers one-key pay, 15) → 一键支付充值 (ChargeViewHandler, 10元 first) → 充值应用豆 → AliChargeTask: the one-key
     * order (547, RequestType 15, the account id as order) placed with one-click pay → its confirm dialog, confirmed → pay →
     * query, unpaid → the result dialog, confirmed → the page stays → back twice, leave → 1003. Paid (the test's own
     * OneClickPayServer.paid for the order handed on): the balance credited, back on PayHub's main page.
     */
    public static void payHubOneKeyTopUp(HostActivity host, boolean paid) throws Exception {
        OneClickPayServer.start();
        PayHubHost.prefetch(host, false);
        GatewayServer.bindCard(PayHubHost.USER, OneClickPayHost.BOUND_CARD, "13800000005", "招商银行");
        PayManagerActivity cashier = PayHubHost.pay(host);
        PayHubHost.topUp(cashier);
        host.show("top-up: " + ChannelHost.screen(cashier));
        PayHubHost.choose(cashier, "一键支付充值");
        host.show("page: " + ChannelHost.screen(cashier));
        ChannelHost.tap(cashier, "充值应用豆");
        ExampleHost.next(cashier, SplashActivity.class);
        host.show("to one-click pay: " + PayUtil.morderID);
        if (paid) {
            OneClickPayServer.paid(PayUtil.morderID);
        }
        ExampleHost.waitFor(OneClickPayHost::asking);
        ExampleHost.dialog(host, AlertDialog.BUTTON_NEUTRAL);
        if (paid) {
            ExampleHost.waitFor(() -> ChannelHost.screen(cashier).contains("余额"));
            host.show("page: " + ChannelHost.screen(cashier));
            PayHubHost.cancel(host, cashier);
            return;
        }
        OneClickPayHost.result(host);
        host.show("page: " + ChannelHost.screen(cashier));
        ChannelHost.back(cashier);
        ChannelHost.back(cashier);
        PayHubHost.cancel(host, cashier);
    }

    /** The user stops waiting for the top-up (稍后查询) and goes back twice, to the cashier's main page. */
    private static void stopWaiting(HostActivity host, PayManagerActivity cashier) {
        Dialog wait = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(wait.getWindow().getDecorView()));
        ExampleHost.click(wait.getWindow().getDecorView(), "稍后查询");
        ChannelHost.back(cashier);
        ChannelHost.back(cashier);
    }

    private static boolean waiting() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && ExampleHost.screen(dialog.getWindow().getDecorView()).contains("稍后查询");
    }
}
