package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.fentenix.core.PayProxy;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.pay.mobile.model.PayChannel;
import com.fentenix.ui.res.ResourceUtil;

import org.robolectric.shadows.ShadowDialog;

import stubs.GatewayServer;

/** The host's part of 003's pay hub on a phone: the host pays through 003's PayProxy, as 003's SDKApi calls it. */
public final class HubHost {

    private HubHost() {
    }

    /** The example order on a phone: the hub dialog with the ware, its price and the pay types. */
    public static PayProxy hub(HostActivity host, String orderNo) throws Exception {
        GatewayServer.start();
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
        host.show("pay hub: " + ExampleHost.screen(hub.getWindow().getDecorView()).replaceAll(" \\| 余额.*", "")
                + "; pay types: " + payTypes);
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
