package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentenix.mpay.tools.PayRequest;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mm.purchasesdk.PurchaseListener;
import mm.purchasesdk.PurchaseManager;

import stubs.AppKeys;
import stubs.MmBillingServer;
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
            case "MM":
                mmPurchase(host);
                break;
            default:
                throw new IllegalArgumentException("unknown entry " + entry + "; entries: PayRequest, QuickPay, QuickPaySign, QuickPayLauncher, MM");
        }
        System.out.print(host.screenText());
    }

    /** Job 2: the CP builds the signed order string, then checks the signature of a pay result. */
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

    /** Jobs 28-29: the quick-pay SDK pays the example order with a new card; its result reaches the host. */
    public static void quickPay(HostActivity host) {
        com.dallanex.quickpay.DallanexActivity sdk = QuickPayHost.payWithBind(host);
        QuickPayHost.deliver(host, sdk);
        QuickPayHost.served(host);
    }

    public static final String MM_APP_ID = "300000000001";
    public static final String MM_APP_KEY = "EXAMPLEAPPKEY0001";
    public static final String MM_PAYCODE = "30000000000101";

    /**
     * Job 27: the MM purchase SDK. init, then purchase (the SDK's init for orders), purchase by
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
