package example;

import android.app.Dialog;

import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.mpay.tools.PayRequest;

import org.robolectric.shadows.ShadowDialog;

import stubs.AppKeys;
import stubs.GatewayServer;

/**
 * Jobs 1, 3, 4, 15, 16: the host inits the old generation's SDK (SDKApi), starts a pay with its
 * signed order string, and the cashier (PayManagerActivity → PayProxy → PayActivity) runs against
 * the gateway stand-in; the result reaches the host's IPayResultCallback.
 */
public final class CashierHost {

    private CashierHost() {
    }

    /** The CP's signed order string for the example order. */
    public static String order() {
        PayRequest request = new PayRequest();
        request.addParam("appid", ExampleHost.APP_ID);
        request.addParam("waresid", ExampleHost.WARES_ID);
        request.addParam("exorderno", ExampleHost.EXORDER_NO);
        request.addParam("price", ExampleHost.PRICE);
        request.addParam("quantity", 1);
        request.addParam("cpprivateinfo", "example");
        return request.genSignedUrlParamString(AppKeys.cpKey());
    }

    /**
     * SDKApi.init, then startPay with the example order: the cashier's login dialog (no account
     * cached), where the example user logs in (769, 1, 17, 7); the cashier's own session, pricing
     * (258) and its screen (AMainTab). Returns the cashier's Activity once its screen shows.
     */
    public static PayManagerActivity open(HostActivity host) throws Exception {
        GatewayServer.start();
        GatewayServer.addUser(AccountHost.USER, AccountHost.PASSWORD, "13800000000");
        SDKApi.init(host, SDKApi.PORTRAIT, ExampleHost.APP_ID);
        SDKApi.startPay(host, order(), (code, sign, info) -> host.show("onPayResult: " + code + " " + sign + " " + info));
        PayManagerActivity cashier = ExampleHost.next(host, PayManagerActivity.class).get();
        Dialog login = ShadowDialog.getLatestDialog();
        host.show("login: " + ExampleHost.screen(login.getWindow().getDecorView()));
        AccountHost.type(login, "登录", AccountHost.USER, AccountHost.PASSWORD);
        ExampleHost.waitFor(() -> GatewayServer.commands().contains(258) && ExampleHost.screen(cashier.getWindow().getDecorView()).contains("更多"));
        host.show("cashier: " + ExampleHost.screen(cashier.getWindow().getDecorView()));
        return cashier;
    }
}
