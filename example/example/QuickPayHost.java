package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallanex.quickpay.BankBean;
import com.dallanex.quickpay.CardListAdapter;
import com.dallanex.quickpay.DallanexActivity;
import com.dallanex.quickpay.DallanexQuickPay;
import com.dallanex.quickpay.PayLauncher;
import com.dallanex.quickpay.UmpPayInfoBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubs.QuickPayServer;

/**
 * The host starts the quick-pay SDK for a result; its user picks a bank, types the example
 * card and asks for the SMS code; the SDK's result reaches the host's onActivityResult.
 */
public final class QuickPayHost {

    public static final int REQUEST_CODE = 888;
    public static final String CARD_NUMBER = "6225880000000001";

    private QuickPayHost() {
    }

    /** The payer the host already knows: name, ID number and phone, checked by DallanexActivity. */
    public static UmpPayInfoBean payer() {
        UmpPayInfoBean payer = new UmpPayInfoBean();
        payer.setCardHolder("张三");
        payer.setIdentityCode("11010119900101123X");
        payer.setMobileId("13800000000");
        return payer;
    }

    /** Pay the example order with a new credit card, bound on the way. */
    public static DallanexActivity payWithBind(HostActivity host) {
        QuickPayServer.register();
        DallanexQuickPay.requestPayWithBind(host, ExampleHost.EXORDER_NO, "player1", "", "", payer(), REQUEST_CODE);
        return useCard(host, "支");
    }

    /** Bind a new credit card only (no trade), under the merchant's sign info. */
    public static DallanexActivity sign(HostActivity host) {
        QuickPayServer.register();
        DallanexQuickPay.requestSign(host, "6001", "player1", "", "", "example-sign-info", payer(), REQUEST_CODE + 1);
        return useCard(host, "开");
    }

    /** The other generation's entry (002 PayLauncher): an anonymous pay with the merchant and amount. */
    public static DallanexActivity launcher(HostActivity host) {
        QuickPayServer.register();
        PayLauncher.startPay(host, ExampleHost.EXORDER_NO, "6001", String.valueOf(ExampleHost.PRICE), payer(), REQUEST_CODE);
        return useCard(host, "支");
    }

    /** What reached the stand-in servers: the trades' funCodes in order and the number of events. */
    public static void served(HostActivity host) {
        StringBuilder trades = new StringBuilder();
        int events = 0;
        for (String line : QuickPayServer.log()) {
            if (line.startsWith("event:")) {
                events++;
            } else {
                trades.append(' ').append(line);
            }
        }
        host.show("trades:" + trades + "; events: " + events);
    }

    /** The user's part: a bank, the card, the SMS code, then pay or bind, and back to the host. */
    static DallanexActivity useCard(HostActivity host, String submit) {
        DallanexActivity sdk = open(host);
        if (sdk.payFragment != null) {
            pickBank(host, sdk, "B001");
            menus(host, sdk);
            fillCard(host, sdk);
            smsCode(host, sdk);
            pay(host, sdk, submit);
            leave(host, sdk);
        }
        return sdk;
    }

    /** The user reads the more menu's questions and the service agreement, then goes back. */
    public static void menus(HostActivity host, DallanexActivity sdk) {
        View page = sdk.getWindow().getDecorView();
        page.findViewWithTag("more").performClick();
        idle();
        ((View) label(page, "常见问题").getParent()).performClick();
        host.show("more menu: " + screen(sdk));
        back(sdk);
        TextView agreement = label(page, "我同意悦付用户服务协议");
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        waitFor(() -> label(page, "悦付用户服务协议") != null);
        host.show("agreement: " + screen(sdk));
        back(sdk);
    }

    static void back(DallanexActivity sdk) {
        sdk.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Starts the SDK Activity that the host asked for and waits for its first screen. */
    public static DallanexActivity open(HostActivity host) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        DallanexActivity sdk = Robolectric.buildActivity(DallanexActivity.class, started.intent).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> sdk.isFinishing() || sdk.payFragment != null || ShadowDialog.getLatestDialog() != before);
        host.show("quick pay: " + screen(sdk));
        return sdk;
    }

    /** The user taps a bank in the shown list. */
    public static void pickBank(HostActivity host, DallanexActivity sdk, String binBankId) {
        ListView list = find(sdk.getWindow().getDecorView(), ListView.class);
        CardListAdapter adapter = (CardListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItemData(i);
            if (item instanceof BankBean && binBankId.equals(((BankBean) item).getBinBankId())) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                break;
            }
        }
        idle();
        host.show("card page: " + screen(sdk));
    }

    /** The user types the card number, picks the expiry, types the CVN2 on the SDK's own keyboard. */
    public static void fillCard(HostActivity host, DallanexActivity sdk) {
        View page = sdk.getWindow().getDecorView();
        field(page, "卡号").setText(CARD_NUMBER);
        pickDate(page, "月", 11);
        pickDate(page, "年", 2);
        EditText cvn2 = field(page, "安全码");
        touch(cvn2, MotionEvent.ACTION_UP);
        View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        host.show("keyboard: " + text(keyboard));
        for (char digit : "123".toCharArray()) {
            View key = button(keyboard, String.valueOf(digit));
            touch(key, MotionEvent.ACTION_DOWN);
            touch(key, MotionEvent.ACTION_UP);
        }
        touch(keyboard.findViewById(11), MotionEvent.ACTION_DOWN);
        idle();
        host.show("card page: " + screen(sdk));
    }

    /** The user asks for the SMS code and types the one the bank sent. */
    public static void smsCode(HostActivity host, DallanexActivity sdk) {
        View page = sdk.getWindow().getDecorView();
        button(page, "获").performClick();
        waitFor(() -> dialogText() != null && !dialogText().startsWith("正在"));
        host.show("sms: " + dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        field(page, "验证码").setText("123456");
    }

    /** The user taps pay and waits for the answer. */
    static void pay(HostActivity host, DallanexActivity sdk, String buttonText) {
        button(sdk.getWindow().getDecorView(), buttonText).performClick();
        waitFor(() -> dialogText() != null && !dialogText().startsWith("正在")
                || text(sdk.getWindow().getDecorView()).contains("成功"));
        host.show("pay: " + screen(sdk));
    }

    /** The user leaves the SDK with the back key, confirming where it asks. */
    static void leave(HostActivity host, DallanexActivity sdk) {
        for (int i = 0; i < 5 && !sdk.isFinishing(); i++) {
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown instanceof AlertDialog && shown.isShowing()) {
                Button yes = ((AlertDialog) shown).getButton(DialogInterface.BUTTON_NEGATIVE);
                if (yes != null && "是".contentEquals(yes.getText())) {
                    yes.performClick();
                } else {
                    shown.dismiss();
                }
                idle();
            } else {
                back(sdk);
            }
        }
    }

    /** The user taps the date button in front of the label ("月" or "年") and picks an item. */
    static void pickDate(View page, String label, int index) {
        TextView unit = label(page, label);
        ((ViewGroup) unit.getParent()).getChildAt(0).performClick();
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        idle();
    }

    static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        idle();
    }

    /** The input field whose hint holds the words. */
    static EditText field(View view, String hint) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE
                && String.valueOf(((EditText) view).getHint()).contains(hint)) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView label(View view, String text) {
        if (view instanceof TextView && !(view instanceof Button) && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = label(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The button whose text starts with the words. */
    static Button button(View view, String start) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE
                && ((Button) view).getText().toString().trim().startsWith(start)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The SDK finished: its result goes back to the host as Android would hand it. */
    public static void deliver(HostActivity host, DallanexActivity sdk) {
        ShadowActivity shadow = shadowOf(sdk);
        shadowOf(host).receiveResult(new Intent(host, DallanexActivity.class), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The text of the dialog on screen, or null. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return text(dialog.getWindow().getDecorView());
    }

    /** What the Activity shows, and the dialog above it. */
    public static String screen(Activity activity) {
        String dialog = dialogText();
        return text(activity.getWindow().getDecorView()) + (dialog == null ? "" : " [dialog: " + dialog + "]");
    }

    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText().toString().replace('\n', ' ')).append(" | ");
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
        }
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the SDK's HTTP runs on its own threads). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
        idle();
    }
}
