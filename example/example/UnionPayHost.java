package example;

import static example.ExampleHost.click;
import static example.ExampleHost.dialog;
import static example.ExampleHost.fenteNix;
import static example.ExampleHost.next;
import static example.ExampleHost.screen;
import static example.ExampleHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.pay.channel.unionpay.UpPayResultActivity;
import com.fentenix.ui.activity.CashierActivity;
import com.unionpay.uppay.PayActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.FenteNixServer;

/** The host's part in the FenteNix cashier's UnionPay channel (its UPPay plug-in, and the old cashier's). */
public final class UnionPayHost {

    private static UpPayResultActivity channel;
    private static ShadowActivity.IntentForResult start;

    /**
     * The FenteNixUPPay entry: the FenteNix cashier's 银联支付 with a card that the bank refuses; the user
     * reads the cashier's message and leaves the cashier.
     */
    public static void entry(HostActivity host) throws Exception {
        FenteNixServer.start();
        CashierActivity cashier = fenteNix(host);
        pay(host, open(host, cashier), "6222020000000007");
        dialog(host, AlertDialog.BUTTON_POSITIVE);
        cashier.onBackPressed();
    }

    /** The user picks 银联支付: the channel starts the UnionPay plug-in, which shows its no-card page. */
    public static PayActivity open(HostActivity host, CashierActivity cashier) {
        click(cashier.getWindow().getDecorView(), "银联支付");
        channel = next(cashier, UpPayResultActivity.class).get();
        start = shadowOf(channel).getNextStartedActivityForResult();
        host.show("to the plug-in: tn=" + start.intent.getStringExtra("tn") + ", mode=" + start.intent.getStringExtra("mode"));
        PayActivity plugin = Robolectric.buildActivity(PayActivity.class, start.intent).setup().get();
        waitFor(() -> cardNumber(plugin) != null);
        host.show("plug-in: " + screen(plugin.getWindow().getDecorView()));
        return plugin;
    }

    /**
     * The user types the card number and confirms, then confirms the bank's answer; the plug-in's
     * "pay_result" goes back to the channel, and the cashier shows the result.
     */
    public static void pay(HostActivity host, PayActivity plugin, String cardNo) {
        cardNumber(plugin).setText(cardNo);
        click(plugin.getWindow().getDecorView(), "下一步");
        waitFor(() -> alertShowing());
        dialog(host, AlertDialog.BUTTON_POSITIVE);
        deliver(host, plugin);
    }

    /** The plug-in has ended: its result goes back to the channel's Activity, which tells the cashier. */
    public static void deliver(HostActivity host, PayActivity plugin) {
        host.show("pay_result: " + shadowOf(plugin).getResultIntent().getStringExtra("pay_result"));
        shadowOf(channel).receiveResult(start.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        waitFor(() -> alertShowing());
    }

    public static EditText cardNumber(PayActivity plugin) {
        return findEdit(plugin.getWindow().getDecorView());
    }

    /** An alert with buttons shows (not the plug-in's loading note). */
    static boolean alertShowing() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof AlertDialog && latest.isShowing()
                && ((AlertDialog) latest).getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE;
    }

    /** The first input box in view's tree. */
    public static EditText findEdit(View view) {
        return (EditText) find(view, null);
    }

    /** The first view in view's tree showing text, or the first input box when text is null. */
    public static TextView find(View view, String text) {
        if (text == null ? view instanceof EditText
                : view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
