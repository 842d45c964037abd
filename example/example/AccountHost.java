/*
 * Drives the account SDK's user flows under Robolectric by acting as the user. Each public job
 * seeds GatewayServer (and AccountServer where needed) with accounts and calls an SDK entry point.
 * It then takes the newest dialog from ShadowDialog, types into it or clicks it, and waits with
 * ExampleHost.waitFor until the host's screen text or the gateway's recorded commands show the
 * outcome. Every step is reported through host.show, so the host's screen text is both the output
 * and what many waits poll. accountManager instead makes the listener-based API blocking through
 * reply and bind.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fentenix.account.AccountLoginManager;
import com.fentenix.openid.http.IAccountManager;
import com.fentenix.openid.http.event.BindActListner;
import com.fentenix.openid.http.event.iActListener;
import com.fentenix.openid.http.protocol.request.BindVcodeRequest;
import com.fentenix.openid.http.protocol.request.GetPwdVcodeRequest;
import com.fentenix.openid.http.protocol.request.GetVcodeRequest;
import com.fentenix.openid.http.protocol.request.LoginMsgRequest;
import com.fentenix.openid.http.protocol.request.SetNewPwdRequest;
import com.fentenix.openid.http.protocol.resp.BaseResponse;
import com.fentenix.openid.http.protocol.resp.BindBaseResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AccountServer;
import stubs.GatewayServer;

/** The host's part of the account jobs: it calls the account API, and the user types into its dialogs. */
public final class AccountHost {

    /**
     * The example account that login adds to the gateway and then types; CashierHost reuses both
     * constants for its own logins.
     */
    public static final String USER = "player01";
    public static final String PASSWORD = "secret01";

    /**
     * Not instantiable; every job is a static method taking the HostActivity.
     */
    private AccountHost() {
    }

    /** 003's login with its end of session: the example user types a wrong password, then the right one. */
    public static void login(HostActivity host) throws Exception {
        // The gateway is started before the user is added. The third argument is the phone number
        // that forgotPassword later reads SMS codes for.
        GatewayServer.start();
        GatewayServer.addUser(USER, PASSWORD, "13800000000");
        // The callback prints all three arguments; wrongThenRightPassword waits for the
        // "IAccountExCallback" text this produces.
        AccountLoginManager.getInstance().loginWithCallback(host, ExampleHost.APP_ID,
                (code, name, id) -> host.show("IAccountExCallback " + code + " " + name + " " + id), false);
        wrongThenRightPassword(host);
    }

    /** In the login dialog shown, the example user types a wrong password, then the right one. */
    private static void wrongThenRightPassword(HostActivity host) {
        // The login call is expected to have shown its dialog already, so the newest dialog is
        // taken to be the login dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(dialog.getWindow().getDecorView()));
        // type fills the dialog's first two EditTexts with name and password, then clicks the view
        // whose text is 登录.
        type(dialog, "登录", USER, "wrong-password");
        ExampleHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Prints whether the dialog is still showing, because the second attempt below types into
        // this same dialog object.
        host.show("toast: " + ShadowToast.getTextOfLatestToast() + "; dialog showing: " + dialog.isShowing());
        type(dialog, "登录", USER, PASSWORD);
        // Both conditions are needed: the callback text alone could appear before the gateway has
        // recorded command 2.
        ExampleHost.waitFor(() -> host.screenText().contains("IAccountExCallback") && GatewayServer.commands().contains(2));
        host.show("gateway commands: " + GatewayServer.commands());
    }

    /**
     * 001's login through the host entry SDKApi.loginUI: the login dialog, a wrong password (the
     * server's error shown), then the right one, with the end of the session; the login dialog
     * then offers the cached account.
     */
    public static void loginUI(HostActivity host) throws Exception {
        GatewayServer.start();
        // Clearing drops commands from earlier jobs, so the contains(2) wait in
        // wrongThenRightPassword can only be met by this login.
        GatewayServer.commands().clear();
        GatewayServer.addUser(USER, PASSWORD, "13800000000");
        // init must come before loginUI, which is called here with the same APP_ID.
        com.fentenix.mpay.ifmgr.SDKApi.init(host, com.fentenix.mpay.ifmgr.SDKApi.PORTRAIT, ExampleHost.APP_ID);
        com.fentenix.mpay.ifmgr.SDKApi.loginUI(host, ExampleHost.APP_ID,
                (code, name, status) -> host.show("IAccountExCallback " + code + " " + name + " " + status), false);
        wrongThenRightPassword(host);
        // Cleared again so the next wait needs a fresh command 2, not the one left by the password
        // login.
        GatewayServer.commands().clear();
        com.fentenix.mpay.ifmgr.SDKApi.loginUI(host, ExampleHost.APP_ID,
                (code, name, status) -> host.show("by certificate: IAccountExCallback " + code + " " + name), false);
        Dialog cached = ShadowDialog.getLatestDialog();
        // Every run of 32 lowercase hex digits in the dialog text is printed as <certificate>.
        host.show("dialog: " + ExampleHost.screen(cached.getWindow().getDecorView()).replaceAll("[0-9a-f]{32}", "<certificate>"));
        // Clicking 登录 without typing anything logs in with what the dialog already offers for the
        // cached account.
        ExampleHost.click(cached.getWindow().getDecorView(), "登录");
        ExampleHost.waitFor(() -> host.screenText().contains("by certificate") && GatewayServer.commands().contains(2));
        host.show("gateway commands: " + GatewayServer.commands());
        com.fentenix.mpay.ifmgr.SDKApi.loginUI(host, ExampleHost.APP_ID,
                (code, name, status) -> host.show("back key: IAccountExCallback " + code + " " + name), false);
        Dialog login = ShadowDialog.getLatestDialog();
        // Clicking view 26197 opens a popup window; its content view is read back from the
        // application's shadow as a ListView.
        login.findViewById(26197).performClick();
        ListView list = (ListView) shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
        // Row 0's view is built straight from the adapter, and its view 0x9911 is clicked to fire
        // that row's listener.
        list.getAdapter().getView(0, null, list).findViewById(0x9911).performClick();
        // Runs the main looper's pending work, so the dialog reflects the removal before its
        // screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        host.show("after removing the cached account: " + ExampleHost.screen(login.getWindow().getDecorView()));
        // A back-key down event goes to the dialog itself; the toast it leads to is printed next.
        login.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * 001's registration by user name from the login dialog of SDKApi.loginUI: the agreement read,
     * a name that the dialog refuses, then a good one, registered (6) and logged in.
     */
    public static void registerUI(HostActivity host) throws Exception {
        GatewayServer.start();
        // Cleared so the commands printed at the end are only this job's.
        GatewayServer.commands().clear();
        com.fentenix.mpay.ifmgr.SDKApi.init(host, com.fentenix.mpay.ifmgr.SDKApi.PORTRAIT, ExampleHost.APP_ID);
        com.fentenix.mpay.ifmgr.SDKApi.loginUI(host, ExampleHost.APP_ID,
                (code, name, status) -> host.show("IAccountExCallback " + code + " " + name + " " + status), false);
        // The newest dialog after clicking 注册 is the registration dialog, kept in dialog for the
        // typing below.
        ExampleHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "注册");
        Dialog dialog = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(dialog.getWindow().getDecorView()));
        // View 30617 opens another dialog; only the first line of its screen text is printed.
        dialog.findViewById(30617).performClick();
        host.show("agreement: " + ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).split("\n")[0]);
        // The toast is read right after typing with no wait, so the refusal of "new04" must show
        // synchronously.
        type(dialog, "注册", "new04", "secret04");
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
        type(dialog, "注册", "newplayer04", "secret04");
        // Waits only for the callback text; the gateway commands are printed afterwards as they
        // stand.
        ExampleHost.waitFor(() -> host.screenText().contains("IAccountExCallback"));
        host.show("toast: " + ShadowToast.getTextOfLatestToast() + "; gateway commands: " + GatewayServer.commands());
    }

    /**
     * 001's one-step registration by phone (IpayAccountApi.RegisterForPhoneUI): a password that the
     * dialog refuses, then a good one; the SDK sends its registration SMS, the phone reports it sent
     * and the SMS centre hands it on to the gateway, which registers the account to that phone (23).
     */
    public static void registerByPhone(HostActivity host) throws Exception {
        GatewayServer.start();
        GatewayServer.commands().clear();
        com.fentenix.mpay.ifmgr.SDKApi.init(host, com.fentenix.mpay.ifmgr.SDKApi.PORTRAIT, ExampleHost.APP_ID);
        com.fentenix.openid.IpayAccountApi.getInstance().RegisterForPhoneUI(host, ExampleHost.APP_ID,
                (code, message) -> host.show("IAccountCallback " + code + " " + message));
        Dialog dialog = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(dialog.getWindow().getDecorView()));
        // The password field is found by its view id; "12345" is set first and refused before
        // "secret05" is tried.
        EditText password = dialog.findViewById(30498);
        password.setText("12345");
        dialog.findViewById(30600).performClick();
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
        password.setText("secret05");
        dialog.findViewById(30600).performClick();
        // Robolectric's ShadowSmsManager records the last text sent, which is how the SDK's SMS is
        // observed.
        org.robolectric.shadows.ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
        ExampleHost.waitFor(() -> sms.getLastSentTextMessageParams() != null);
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        host.show("SMS to " + sent.getDestinationAddress() + ": " + sent.getText());
        // The gateway learns of the SMS from PHONE before the SDK's sent PendingIntent is fired
        // with RESULT_OK.
        GatewayServer.smsReceived(PHONE, sent.getText());
        sent.getSentIntent().send(android.app.Activity.RESULT_OK);
        // Each poll advances the main looper by 500 ms, so delayed work runs between checks.
        ExampleHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            // Both conditions must hold: the gateway got command 23 and the latest toast is
            // exactly 手机注册成功.
            return GatewayServer.commands().contains(23) && "手机注册成功".equals(ShadowToast.getTextOfLatestToast());
        });
        host.show("toast: " + ShadowToast.getTextOfLatestToast() + "; gateway commands: " + GatewayServer.commands());
    }

    /**
     * 001's login dialog's 忘记密码？ (004's dialogs): the account's bound phone is looked up on the
     * account server, a code is sent to it, the user types the code and a new password, then logs in
     * with the new password.
     */
    public static void forgotPassword(HostActivity host) throws Exception {
        GatewayServer.start();
        // AccountServer is started as well, because the reset code is read from it by the
        // account's phone number.
        AccountServer.start();
        GatewayServer.addUser("player03", "secret03", "13900000003");
        com.fentenix.mpay.ifmgr.SDKApi.init(host, com.fentenix.mpay.ifmgr.SDKApi.PORTRAIT, ExampleHost.APP_ID);
        com.fentenix.mpay.ifmgr.SDKApi.loginUI(host, ExampleHost.APP_ID,
                (code, name, status) -> host.show("IAccountExCallback " + code + " " + name), false);
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(26112)).setText("player03");
        // The name is set in view 26112 of the login dialog before 忘记密码？ is clicked.
        ExampleHost.click(login.getWindow().getDecorView(), "忘记密码？");
        Dialog confirm = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(confirm.getWindow().getDecorView()));
        confirm.findViewById(21778).performClick();
        // The reset dialog is recognised by having view 1906, which later receives the new
        // password.
        ExampleHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(1906) != null);
        Dialog reset = ShadowDialog.getLatestDialog();
        host.show("dialog: " + ExampleHost.screen(reset.getWindow().getDecorView()));
        reset.findViewById(1923).performClick();
        // String.valueOf turns a missing toast into "null", so startsWith cannot throw while
        // waiting.
        ExampleHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取验证码"));
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(1922)).setText(AccountServer.smsCode("13900000003"));
        ((EditText) reset.findViewById(1906)).setText("newsecret03");
        // View 1907 submits the code read from AccountServer for 13900000003, together with
        // "newsecret03".
        reset.findViewById(1907).performClick();
        ExampleHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("新密码"));
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
        // Counts earlier command 2 entries, so the final wait needs a new one. For example, if one
        // is already recorded, it waits for a second.
        int ended = Collections.frequency(GatewayServer.commands(), 2);
        // Types into the original login dialog, still held in login, with the new password.
        type(login, "登录", "player03", "newsecret03");
        ExampleHost.waitFor(() -> host.screenText().contains("IAccountExCallback")
                && Collections.frequency(GatewayServer.commands(), 2) > ended);
    }

    /** The phone that registers by SMS. */
    public static final String PHONE = "13800000005";

    /**
     * 003's registration by user name (the agreement read first), then its auto login by the cached
     * certificate, then the login dialog with the cached account, removed from its drop-down.
     */
    public static void register(HostActivity host) throws Exception {
        GatewayServer.start();
        // registerAndLogin's callback takes two arguments and prefixes its output with
        // "register:", which the wait below polls for.
        AccountLoginManager.getInstance().registerAndLogin(host, ExampleHost.APP_ID,
                (code, name) -> host.show("register: IAccountCallback " + code + " " + name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking 同意服务协议 opens the agreement dialog; the typing afterwards goes to the
        // registration dialog held in dialog.
        ExampleHost.click(dialog.getWindow().getDecorView(), "同意服务协议");
        host.show("agreement: " + ExampleHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).split("\n")[0]);
        type(dialog, "注册", "newplayer03", "secret03");
        ExampleHost.waitFor(() -> host.screenText().contains("register:"));
        // autoLogin is called only after registration has reported, so it runs against the account
        // the registration left.
        AccountLoginManager.getInstance().autoLogin(host, ExampleHost.APP_ID,
                (code, name) -> host.show("auto login: IAccountCallback " + code + " " + name));
        ExampleHost.waitFor(() -> host.screenText().contains("auto login:"));
        AccountLoginManager.getInstance().login(host, ExampleHost.APP_ID, (code, name, id) -> host.show("login " + code));
        Dialog login = ShadowDialog.getLatestDialog();
        host.show("login dialog: " + ExampleHost.screen(login.getWindow().getDecorView()).replaceAll("[0-9a-f]{32}", "<certificate>"));
        login.findViewById(26197).performClick();
        ListView cached = (ListView) shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
        cached.getAdapter().getView(0, null, cached).findViewById(0x9911).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Besides the dialog text, prints how many accounts AccountLoginManager.getAccountList
        // still holds after the removal.
        host.show("after removing the cached account: " + ExampleHost.screen(login.getWindow().getDecorView())
                + "; cached accounts: " + AccountLoginManager.getAccountList(host).size());
    }

    /**
     * The account API (IAccountManager): the app's notice and new version, then the user logs in to
     * the account server, binds a phone by its SMS code, forgets the password and sets a new one by
     * the code sent to that phone, and logs in with the old and the new password.
     */
    public static void accountManager(HostActivity host) throws Exception {
        AccountServer.start();
        // player02 starts with an empty phone; the phone is bound later by SMS code.
        GatewayServer.addUser("player02", "secret02", "");
        // Publishes the notice, version and download address that queryAffiche and queryNewVersion
        // then report.
        GatewayServer.publishApp(ExampleHost.APP_ID, "新春活动开始了", "2.0", "http://res.example/app-2.0.apk");
        IAccountManager manager = IAccountManager.getInstance();
        manager.queryAffiche(host, ExampleHost.APP_ID, (code, affiche) -> host.show("notice " + code + " " + affiche));
        ExampleHost.waitFor(() -> host.screenText().contains("notice"));
        manager.queryNewVersion(host, ExampleHost.APP_ID, (code, info) -> host.show("version " + code + " " + info.getAppVersion() + " " + info.getDLUrl()));
        ExampleHost.waitFor(() -> host.screenText().contains("version"));

        // The access token from the password login authorises the two phone-binding requests.
        String token = login(host, "player02", "secret02").getAccess_token();
        GetVcodeRequest send = new GetVcodeRequest();
        send.setAccessToken(token);
        send.setMobile("13900000002");
        // getVcode reports through BindActListner, so it goes through bind rather than reply.
        show(host, "code sent to 13900000002", bind(r -> manager.getVcode(host, send, r)));
        BindVcodeRequest bind = new BindVcodeRequest();
        bind.setAccessToken(token);
        bind.setMobile("13900000002");
        bind.setVcode(AccountServer.smsCode("13900000002"));
        show(host, "phone bound", bind(r -> manager.bindPhoneNumber(host, bind, r)));

        GetPwdVcodeRequest forgot = new GetPwdVcodeRequest();
        forgot.setUserName("player02");
        // Only the user name is sent; the code goes to the phone bound above, which is why smsCode
        // reads 13900000002.
        show(host, "password code sent", reply(r -> manager.getPwdVcode(host, forgot, r)));
        SetNewPwdRequest reset = new SetNewPwdRequest();
        reset.setUserName("player02");
        reset.setNewPwd("newsecret02");
        reset.setVcode(AccountServer.smsCode("13900000002"));
        show(host, "new password set", reply(r -> manager.setNewPwd(host, reset, r)));
        show(host, "login with the old password", login(host, "player02", "secret02"));
        // Prints the latest toast after the old-password attempt, just before the new-password
        // login.
        host.show("toast: " + ShadowToast.getTextOfLatestToast());
        show(host, "login with the new password", login(host, "player02", "newsecret02"));
    }

    private static void show(HostActivity host, String step, Object reply) {
        // reply must be a BaseResponse or a BindBaseResp; any other object fails the cast.
        String code = reply instanceof BaseResponse ? ((BaseResponse) reply).getError_code() : ((BindBaseResp) reply).getError_code();
        String uid = reply instanceof BaseResponse ? ((BaseResponse) reply).getUid() : String.valueOf(((BindBaseResp) reply).getUid());
        // A null error_code counts as success and prints the uid; otherwise the error code is
        // printed.
        host.show(step + ": " + (code == null ? "uid " + uid : "error_code " + code));
    }

    /**
     * Builds the login request and blocks through reply until userLogin's listener delivers a
     * response.
     */
    private static BaseResponse login(HostActivity host, String name, String password) {
        LoginMsgRequest request = new LoginMsgRequest();
        request.setUserName(name);
        request.setUserPwd(password);
        return reply(r -> IAccountManager.getInstance().userLogin(host, request, r));
    }

    /**
     * Turns a listener-based call into a blocking one: call receives a listener, and only
     * onPostExeute's response is kept.
     */
    private static BaseResponse reply(java.util.function.Consumer<iActListener> call) {
        // An AtomicReference holds the response set inside the listener and is read by the polling
        // below.
        AtomicReference<BaseResponse> reply = new AtomicReference<>();
        call.accept(new iActListener() {
            public void onPreExecute() {
            }

            public void onPostExeute(BaseResponse resp) {
                reply.set(resp);
            }

            public void dismissPD() {
            }
        });
        // Waits until a non-null response arrives; a null response never ends this wait.
        ExampleHost.waitFor(() -> reply.get() != null);
        return reply.get();
    }

    /**
     * Same as reply, for calls that report through BindActListner with a BindBaseResp.
     */
    private static BindBaseResp bind(java.util.function.Consumer<BindActListner> call) {
        AtomicReference<BindBaseResp> reply = new AtomicReference<>();
        call.accept(new BindActListner() {
            public void onPreExecute() {
            }

            public void onPostExeute(BindBaseResp resp) {
                reply.set(resp);
            }

            public void dismissPD() {
            }
        });
        ExampleHost.waitFor(() -> reply.get() != null);
        return reply.get();
    }

    /** The user types a name and a password into the dialog's two fields and taps the button. */
    public static void type(Dialog dialog, String button, String name, String password) {
        View screen = dialog.getWindow().getDecorView();
        List<EditText> edits = edits(screen, new ArrayList<>());
        edits.get(0).setText(name);
        edits.get(1).setText(password);
        ExampleHost.click(screen, button);
    }

    /**
     * Pre-order depth-first walk: a view is added before its children, and all are collected into
     * found, which is returned.
     */
    private static List<EditText> edits(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        }
        // The instanceof check sits in the loop condition, so a leaf view simply ends the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            edits(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
