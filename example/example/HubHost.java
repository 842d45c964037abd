package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.account.AccountStore;
import com.fentenix.core.PayProxy;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.oneclickpay.PayUtil;
import com.fentenix.oneclickpay.SplashActivity;
import com.fentenix.pay.mobile.model.PayChannel;
import com.fentenix.payhub.PayViewContainer;
import com.fentenix.ui.res.ResourceUtil;
import com.unionpay.uppay.PayActivityEx;

import com.alipay.sdk.app.PayTask;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.GatewayServer;
import stubs.OneClickPayServer;

/** The host's part of 003's pay hub on a phone: the host pays through 003's PayProxy, as 003's SDKApi calls it. */
public final class HubHost {

    private HubHost() {
    }

    /** The example order on a landscape phone (003's SDKApi.init(activity, appid)): the hub dialog with the ware, its price and the pay types. */
    public static PayProxy hub(HostActivity host, String orderNo) throws Exception {
        GatewayServer.start();
        SDKApi.mActSdkType = SDKApi.LANDSCAPE;
        SDKApi.mEntryType = SDKApi.ENTRY_PAYHUB;
        PayProxy proxy = TvHost.startpay(host, orderNo);
        ExampleHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(host, "ll_paytype_aipay")) != null);
        Dialog hub = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = hub.findViewById(ResourceUtil.getId(host, "ll_paytype_aipay"));
        StringBuilder payTypes = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            payTypes.append(i > 0 ? ", " : "").append(((PayChannel) list.getAdapter().getItem(i)).payAccountDesc);
        }
        StringBuilder order = new StringBuilder();
        for (String id : new String[] {"tv_wares_name_aipay", "tv_feetype_aipay", "tv_price_aipay"}) {
            order.append(((TextView) hub.findViewById(ResourceUtil.getId(host, id))).getText()).append(" | ");
        }
        host.show("pay hub: " + order + "pay types: " + payTypes);
        return proxy;
    }

    /** The user taps the pay type payAccount in the hub's list. */
    public static void choose(HostActivity host, int payAccount) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(host, "ll_paytype_aipay"));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            PayChannel channel = (PayChannel) list.getAdapter().getItem(i);
            if (channel.payAccount == payAccount) {
                host.show("pay type: " + channel.payAccountDesc);
                list.getAdapter().getView(i, null, list).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new IllegalStateException("no pay type " + payAccount);
    }

    /** Balance pay (7): the hub pays the order from the user's balance (515). */
    public static void balance(HostActivity host) throws Exception {
        hub(host, ExampleHost.EXORDER_NO);
        choose(host, 7);
        result(host);
    }

    /**
     * NowPay (22): the hub orders the pay (514) and hands the trade number to the UnionPay plug-in,
     * where the user pays with a card that the bank refuses; the plug-in's "pay_result" comes back to
     * the pay activity, which hands it to PayProxy (as 003's PayManagerActivity does).
     */
    public static void nowPay(HostActivity host) throws Exception {
        PayProxy proxy = hub(host, ExampleHost.EXORDER_NO);
        choose(host, 22);
        ShadowActivity.IntentForResult[] start = new ShadowActivity.IntentForResult[1];
        ExampleHost.waitFor(() -> (start[0] = shadowOf(host).getNextStartedActivityForResult()) != null);
        host.show("to the plug-in: tn=" + start[0].intent.getStringExtra("tn") + ", mode=" + start[0].intent.getStringExtra("mode"));
        PayActivityEx plugin = Robolectric.buildActivity(PayActivityEx.class, start[0].intent).setup().get();
        ExampleHost.waitFor(() -> UnionPayHost.cardNumber(plugin) != null);
        host.show("plug-in: " + ExampleHost.screen(plugin.getWindow().getDecorView()));
        UnionPayHost.cardNumber(plugin).setText("6222020000000007");
        ExampleHost.click(plugin.getWindow().getDecorView(), "下一步");
        ExampleHost.waitFor(UnionPayHost::alertShowing);
        ExampleHost.dialog(host, AlertDialog.BUTTON_POSITIVE);
        Intent result = shadowOf(plugin).getResultIntent();
        host.show("pay_result: " + result.getStringExtra("pay_result"));
        proxy.onActivityResult(start[0].requestCode, shadowOf(plugin).getResultCode(), result);
        result(host);
    }

    /**
     * Alipay's client pay (1): the hub orders the pay (514) and hands the signed order to the Alipay
     * client SDK, where the user cancels; the hub stays, and the user leaves it.
     */
    public static void alipay(HostActivity host) throws Exception {
        PayProxy proxy = hub(host, ExampleHost.EXORDER_NO);
        PayTask.order = null;
        choose(host, 1);
        ExampleHost.waitFor(() -> PayTask.order != null);
        host.show("Alipay order: " + PayTask.order);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        host.show("Alipay: " + PayTask.answer + "; pay hub showing: " + PayViewContainer.getInstance().getContentView().isShown());
        proxy.onDestroy();
    }

    /**
     * Tenpay's service pay (9), the platform's config naming the merchant (bargainor_id): the hub
     * orders the pay (514) and hands its token to the Tenpay service, where the user cancels.
     */
    public static void tenpay(HostActivity host) throws Exception {
        GatewayServer.configure("bargainor_id", "1900000109");
        hub(host, ExampleHost.EXORDER_NO);
        int sent = GatewayServer.commands().size();
        choose(host, 9);
        result(host);
        host.show("gateway: " + GatewayServer.commands().subList(sent, GatewayServer.commands().size()));
    }

    /**
     * Card pay (充值卡 2, 游戏点卡 8): the hub hands the pay type to PayProcess (message 5), whose card page
     * (CardPayDialog) takes card 1234567890, password 12345678 → 确定 → PluginLauncher's card pay (516) → the
     * result query (520). Paid (the operator has taken the card, a test's own GatewayServer.paid), the host gets
     * 1001; unpaid, the query asks four times, then its dialog, where the user stops waiting → 1004.
     */
    public static void card(HostActivity host, int payType, boolean paid) throws Exception {
        hub(host, ExampleHost.EXORDER_NO);
        int sent = GatewayServer.commands().size();
        choose(host, payType);
        Dialog page = ShadowDialog.getLatestDialog();
        host.show("card page: " + ExampleHost.screen(page.getWindow().getDecorView()));
        java.util.List<android.widget.EditText> fields = new java.util.ArrayList<>();
        PayHubHost.fields(page.getWindow().getDecorView(), fields);
        fields.get(0).setText("1234567890");
        fields.get(1).setText("12345678");
        if (paid) {
            GatewayServer.paid(GatewayServer.pricedOrder(com.fentenix.c.request.RequestManager.getInstance().getToken()));
        }
        ExampleHost.click(page.getWindow().getDecorView(), "确定");
        if (!paid) {
            for (int i = 0; i < 400 && !ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未查到"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(10);
            }
            View query = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            host.show("dialog: " + ExampleHost.screen(query));
            ExampleHost.click(query, "取消");
        }
        result(host);
        host.show("gateway: " + GatewayServer.commands().subList(sent, GatewayServer.commands().size()));
    }

    /** The user of the one-key entry, whose account an earlier login cached. */
    public static final String USER = "player06";

    /**
     * One-key pay (15): the user has bound a card (the gateway's bindCard) and logged in earlier, so
     * the hub logs in by the cached certificate and the pricing lists the card with its code; the hub
     * orders the pay (514) for that card and hands the order to one-click pay, whose confirm dialog is
     * confirmed and whose pay the bank refuses; paid (a test's own call: the bank and the gateway find the
     * order paid), one-click pay's success is queried (520) and reaches the host.
     */
    public static void oneKey(HostActivity host, boolean paid) throws Exception {
        GatewayServer.start();
        OneClickPayServer.start();
        GatewayServer.addUser(USER, "secret06", "13800000006");
        GatewayServer.bindCard(USER, OneClickPayHost.BOUND_CARD, "13800000006", "招商银行");
        // the account that an earlier login cached, with its certificate
        AccountStore.getInstance().saveUserDc(host, USER, GatewayServer.user(USER).get("dc"));
        hub(host, ExampleHost.EXORDER_NO);
        choose(host, 15);
        ExampleHost.next(host, SplashActivity.class);
        host.show("to one-click pay: " + PayUtil.morderID);
        if (paid) {
            OneClickPayServer.paid(PayUtil.morderID);
            GatewayServer.paid(PayUtil.morderID);
        }
        ExampleHost.waitFor(OneClickPayHost::asking);
        ExampleHost.dialog(host, AlertDialog.BUTTON_NEUTRAL);
        if (!paid) {
            OneClickPayHost.result(host);
        }
        ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
    }

    /** Waits until the host's callback has one more result. */
    public static void result(HostActivity host) {
        int results = host.screenText().split("onPayResult", -1).length;
        ExampleHost.waitFor(() -> host.screenText().split("onPayResult", -1).length > results);
    }

    /** The start: the hub shows the order; the user leaves it (the pay activity ends, as 003's PayManagerActivity tells PayProxy). */
    public static void entry(HostActivity host) throws Exception {
        PayProxy proxy = hub(host, ExampleHost.EXORDER_NO);
        proxy.onDestroy();
    }
}
