package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;

import org.robolectric.shadows.ShadowDialog;

import stubs.AlipayServer;
import stubs.GatewayServer;

/**
 * Alipay in the old cashier (PayActivity's AMainTab, "更多支付" → 支付宝, type 1): the risk
 * check at Alipay's gateway (signed with the merchant's key of config 17), the pay order (547),
 * the merchant-signed order handed to the Alipay client SDK, where the user cancels (the stand-in's
 * 6001); the cashier stays, the user leaves it: the host gets the cancel.
 */
public final class AlipayHost {

    /** Where Tenpay's WAP page returns to when done: PayHub's default (no config names another). */
    public static final String TENPAY_RETURN_URL = "http://www.payvendor.example/";

    private AlipayHost() {
    }

    public static void client(HostActivity host) throws Exception {
        AlipayServer.start();
        PayTask.order = null;
        PayManagerActivity cashier = ChannelHost.channel(host, "支付宝");
        ExampleHost.waitFor(() -> PayTask.order != null);
        ExampleHost.waitFor(() -> false);
        host.show("Alipay services asked: " + AlipayServer.services());
        host.show("Alipay order: " + PayTask.order);
        host.show("gateway commands: " + GatewayServer.commands());
        ChannelHost.back(cashier);
        CashierHost.leave(host, cashier);
    }

    /**
     * Alipay's and Tenpay's WAP paths, in 001's cashier PayHub (entry PreGettingData's pay): the platform offers
     * Alipay's client (1) and WAP (20) pay, so PayHub shows one 支付宝 button; without the Alipay app
     * it asks which, and the user picks 支付宝网页支付, or for payType "财付通" the same with Tenpay's
     * service (9) and WAP (21). The pay order (547) → the WAP page, which Robolectric cannot load:
     * the page's own callback is handed the address it returns to when done → the result query,
     * answered unpaid → the user leaves PayHub: the host gets the cancel.
     */
    public static void wap(HostActivity host, String payType, String returnUrl) throws Exception {
        AlipayServer.start();
        AlipayServer.config().forEach(GatewayServer::configure);
        GatewayServer.configure("bargainor_id", "1900000109");
        PayHubHost.prefetch(host, true);
        PayManagerActivity cashier = PayHubHost.pay(host);
        PayHubHost.choose(cashier, payType);
        ExampleHost.waitFor(() -> ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("网页支付"));
        Dialog choice = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(choice.getWindow().getDecorView()));
        int sent = GatewayServer.commands().size();
        find(choice.getWindow().getDecorView(), payType + "网页支付").performClick();
        ExampleHost.waitFor(() -> GatewayServer.commands().size() > sent && webView(ShadowDialog.getLatestDialog()) != null);
        WebView page = webView(ShadowDialog.getLatestDialog());
        host.show("WAP page: " + page.getUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, returnUrl);
        ExampleHost.waitFor(() -> GatewayServer.commands().lastIndexOf(33) > sent);
        ExampleHost.waitFor(() -> false);
        host.show("gateway commands: " + GatewayServer.commands());
        host.show("dialog: " + ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        PayHubHost.cancel(host, cashier);
    }

    /**
     * Alipay's and Tenpay's client paths, in 001's cashier PayHub: on a device with the Alipay app (or, for payType
     * "财付通", the Tenpay service app) PayHub's 支付宝 button takes the client pay (1, or 9) without asking:
     * the pay order (547) → the merchant-signed order handed to the Alipay client SDK (or the order's token to
     * the service app), where the user cancels: PayHub keeps the order for the next → the user leaves PayHub.
     */
    public static void payHubClient(HostActivity host, String payType, String app) throws Exception {
        ExampleHost.install(host, app);
        AlipayServer.config().forEach(GatewayServer::configure);
        GatewayServer.configure("bargainor_id", "1900000109");
        PayTask.order = null;
        PayHubHost.prefetch(host, true);
        PayManagerActivity cashier = PayHubHost.pay(host);
        int sent = GatewayServer.commands().size();
        PayHubHost.choose(cashier, payType);
        ExampleHost.waitFor(() -> GatewayServer.commands().lastIndexOf(547) >= sent);
        int[] idled = {0};
        ExampleHost.waitFor(() -> ++idled[0] > 50); // the order's answer, then the client's
        host.show("gateway commands: " + GatewayServer.commands());
        host.show("Alipay order: " + PayTask.order);
        host.show("order kept for the next: " + PayResultQuerier.pendingOrderId);
        PayHubHost.cancel(host, cashier);
    }

    private static WebView webView(Dialog dialog) {
        return dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView());
    }

    private static View find(View view, String start) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), start);
            if (found != null) {
                return found;
            }
        }
        return view instanceof TextView && ((TextView) view).getText().toString().startsWith(start) ? view : null;
    }

    private static WebView find(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }
}
