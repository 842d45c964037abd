package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.fentenix.core.PayProxy;
import com.fentenix.fastpay.util.ResourceHelper;
import com.fentenix.mpay.tools.PayRequest;
import com.fentenix.pay.tv.FenteNixTVActivityGroup;
import com.fentenix.pay.tv.QueryOrderService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import stubs.AppKeys;
import stubs.GatewayServer;
import stubs.StatsCollector;

/** The host's part of TV pay: a television host pays through 003's PayProxy, as 003's SDKApi calls it. */
public final class TvHost {

    private TvHost() {
    }

    /** The example order on a television: the pay window's one-click tab, then its QR mobile-pay tab, which starts the order polling. */
    public static FenteNixTVActivityGroup window(HostActivity host, String orderNo) throws Exception {
        GatewayServer.start();
        StatsCollector.register();
        shadowOf((UiModeManager) host.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        startpay(host, orderNo);
        FenteNixTVActivityGroup group = ExampleHost.next(host, FenteNixTVActivityGroup.class).get();
        host.show("one-click pay: " + ExampleHost.screen(group.getWindow().getDecorView()));
        group.findViewById(ResourceHelper.getId(group, "mobile_pay")).performClick();
        host.show("mobile pay: " + ExampleHost.screen(group.getWindow().getDecorView()));
        return group;
    }

    /** The host pays the example order through 003's PayProxy, as 003's SDKApi calls it. */
    public static PayProxy startpay(HostActivity host, String orderNo) {
        PayProxy proxy = new PayProxy();
        proxy.init(host, ExampleHost.APP_ID, 0);
        PayRequest order = new PayRequest();
        order.addParam("appid", ExampleHost.APP_ID);
        order.addParam("waresid", ExampleHost.WARES_ID);
        order.addParam("exorderno", orderNo);
        order.addParam("price", ExampleHost.PRICE);
        order.addParam("quantity", 1);
        proxy.startpay(host, order.genSignedUrlParamString(AppKeys.cpKey()),
                (code, sign, info) -> host.show("onPayResult " + code + " " + info));
        return proxy;
    }

    /** The order queries (275) that the gateway has answered. */
    public static long queries() {
        return GatewayServer.commands().stream().filter(c -> c == 275).count();
    }

    /** The polling service that the mobile-pay tab started, run until the gateway has answered its first order query (275). */
    public static ServiceController<QueryOrderService> poll(FenteNixTVActivityGroup group) {
        long count = queries() + 1;
        Intent started = shadowOf(group).getNextStartedService();
        ServiceController<QueryOrderService> service = Robolectric.buildService(QueryOrderService.class, started).create()
                .startCommand(0, 1);
        ExampleHost.waitFor(() -> queries() >= count);
        return service;
    }

    /** The start: the order stays unpaid while the window polls; the user presses back and cancels. */
    public static void entry(HostActivity host) throws Exception {
        FenteNixTVActivityGroup group = window(host, ExampleHost.EXORDER_NO);
        ServiceController<QueryOrderService> service = poll(group);
        host.show("order query (275): unpaid");
        group.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ExampleHost.dialog(host, AlertDialog.BUTTON_POSITIVE);
        service.destroy(); // the host's process ends; the cancel itself leaves the polling running
        host.show("window closed: " + group.isFinishing());
        JSONObject report = new JSONObject(StatsCollector.await("stats.paysdk.example:4082", 1).get(0));
        host.show("transaction report (msgtype " + report.getInt("msgtype") + "): ware " + report.getString("waresid")
                + ", result " + report.getString("result") + ", begun " + report.getString("begtime"));
    }
}
