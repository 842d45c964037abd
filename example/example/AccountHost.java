package example;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentenix.account.AccountLoginManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.GatewayServer;

/** The host's part of the account jobs: it calls the account API, and the user types into its dialogs. */
public final class AccountHost {

    public static final String USER = "player01";
    public static final String PASSWORD = "secret01";

    private AccountHost() {
    }

    /** 003's login with its end of session: the example user types a wrong password, then the right one. */
    public static void login(HostActivity host) throws Exception {
        GatewayServer.start();
        GatewayServer.addUser(USER, PASSWORD, "13800000000");
        AccountLoginManager.getInstance().loginWithCallback(host, ExampleHost.APP_ID,
                (code, name, id) -> host.show("IAccountExCallback " + code + " " + name + " " + id), false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(dialog.getWindow().getDecorView()));
        type(dialog, "登录", USER, "wrong-password");
        ExampleHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        host.show("toast: " + ShadowToast.getTextOfLatestToast() + "; dialog showing: " + dialog.isShowing());
        type(dialog, "登录", USER, PASSWORD);
        ExampleHost.waitFor(() -> host.screenText().contains("IAccountExCallback") && GatewayServer.commands().contains(2));
        host.show("gateway commands: " + GatewayServer.commands());
    }

    /** The user types a name and a password into the dialog's two fields and taps the button. */
    public static void type(Dialog dialog, String button, String name, String password) {
        View screen = dialog.getWindow().getDecorView();
        List<EditText> edits = edits(screen, new ArrayList<>());
        edits.get(0).setText(name);
        edits.get(1).setText(password);
        ExampleHost.click(screen, button);
    }

    private static List<EditText> edits(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            edits(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
