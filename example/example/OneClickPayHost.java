package example;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.fentenix.oneclickpay.IPayCallBack;
import com.fentenix.oneclickpay.PayUtil;
import com.fentenix.oneclickpay.SplashActivity;

import org.robolectric.shadows.ShadowDialog;

import stubs.OneClickPayServer;

/**
 * Jobs 25-26: the host starts the one-click bank-card pay for an order of its server; the SDK's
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
     * Job 25: the order has a bound card; the SDK opens its session, reads the order, asks to confirm
     * the card's last digits; the user presses button, 确定 (neutral) to pay (cmd 4) and query the
     * result. Returns the SDK's screen.
     */
    public static SplashActivity boundCard(HostActivity host, String orderId, int button) throws Exception {
        OneClickPayServer.start();
        OneClickPayServer.placeOrder(orderId, ExampleHost.PRICE, "金币", BOUND_CARD);
        new PayUtil().pay(host, orderId, callback(host));
        SplashActivity splash = ExampleHost.next(host, SplashActivity.class).get();
        ExampleHost.waitFor(OneClickPayHost::asking);
        ExampleHost.dialog(host, button);
        return splash;
    }

    /** The SDK shows a question (not its progress dialog). */
    static boolean asking() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    /** The SDK's result dialog is confirmed, once it shows; then what the server received. */
    public static void result(HostActivity host) {
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 3 && (ShadowDialog.getLatestDialog() == confirm || !asking()); i++) {
            ExampleHost.waitFor(() -> ShadowDialog.getLatestDialog() != confirm && asking());
        }
        ExampleHost.dialog(host, AlertDialog.BUTTON_POSITIVE);
        ExampleHost.waitFor(() -> OneClickPayServer.commands().contains("2"));
        host.show("server received commands " + OneClickPayServer.commands());
    }
}
