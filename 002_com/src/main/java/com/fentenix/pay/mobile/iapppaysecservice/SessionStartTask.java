/*
 * Opens a payment session for a PayActivity and loads the user's account state into it. init
 * either starts the session directly or, when KeyUtils reports the key sequence as not legal,
 * first swaps an RSA public key with the server, stores the returned server key and then calls
 * beginSession. beginSession sends an encrypted session-key request; on success it may show an
 * update prompt and then calls onBegSessionSuccess. That method records the token and user, may
 * refresh the configuration on a background thread, and then registers or authenticates the user.
 * Results reach the caller through a SessionCallback, while the state they produce is written to
 * fields of the PayActivity and to shared preference stores.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.api.android.PayUtil;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.task.DownloadTask;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayBalanceHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.RandomUtils;
import com.fentenix.pay.mobile.protocol.model.ClientInfo;
import com.fentenix.pay.mobile.request.AuthParamRequest;
import com.fentenix.pay.mobile.request.AuthRequest;
import com.fentenix.pay.mobile.protocol.request.ConfigRequest;
import com.fentenix.pay.mobile.protocol.request.EndSessionRequest;
import com.fentenix.pay.mobile.request.TerminalKeyRequest;
import com.fentenix.pay.mobile.request.UserTypeRequest;
import com.fentenix.pay.mobile.protocol.response.AccountIdResponse;
import com.fentenix.pay.mobile.protocol.response.BaseResponse2;
import com.fentenix.pay.mobile.protocol.response.ConfigResponse;
import com.fentenix.pay.mobile.protocol.response.LoginResponse;
import com.fentenix.pay.mobile.protocol.response.PassportBindResponse;
import com.fentenix.pay.mobile.protocol.response.PassportSecureResponse;
import com.fentenix.pay.statistics.EventStatistics;

import java.util.Map;

public final class SessionStartTask {
    private static final String TAG = "StartTask";

    /**
     * A SessionCallback that also shows a non-cancelable progress dialog while the session is
     * being set up, and hides it when either result overload is called.
     */
    public static class ProgressCallback implements SessionCallback {
        private Activity mAct;
        private ProgressDialog mDialog;

        /**
         * With a null activity nothing is built and both fields stay null, so dismiss then does
         * nothing. The dialog is shown only if the activity is not finishing, because showing a
         * dialog on a finishing activity can fail.
         */
        public ProgressCallback(Activity act, int resId) {
            if (act != null) {
                this.mAct = act;
                this.mDialog = new ProgressDialog(this.mAct);
                this.mDialog.setCancelable(false);
                this.mDialog.setMessage(act.getString(resId));
                if (!this.mAct.isFinishing()) {
                    this.mDialog.show();
                }
            }
        }

        /**
         * Same as the resource-id constructor, but it takes the message text directly.
         */
        public ProgressCallback(Activity act, String msg) {
            if (act != null) {
                this.mAct = act;
                this.mDialog = new ProgressDialog(this.mAct);
                this.mDialog.setCancelable(false);
                this.mDialog.setMessage(msg);
                if (!this.mAct.isFinishing()) {
                    this.mDialog.show();
                }
            }
        }

        /**
         * Checks isShowing so that calling dismiss twice, or after the dialog never appeared, is
         * harmless; init's failure path relies on this when it dismisses the dialog early.
         */
        public void dismiss() {
            if (this.mDialog != null && this.mDialog.isShowing()) {
                this.mDialog.dismiss();
            }
        }

        /**
         * Both overloads only hide the dialog, and only while the activity is still alive; they
         * ignore the result passed in.
         */
        public void onAfterBegSession(int result) {
            if (!this.mAct.isFinishing()) {
                dismiss();
            }
        }

        public void onAfterBegSession(BaseResponse2 response) {
            if (!this.mAct.isFinishing()) {
                dismiss();
            }
        }
    }

    /**
     * The caller's hook for the outcome of the whole session chain. Within this class only the
     * BaseResponse2 overload is called, and it receives the last response of whichever path
     * finished.
     */
    public interface SessionCallback {
        void onAfterBegSession(int i);

        void onAfterBegSession(BaseResponse2 baseResponse2);
    }

    /**
     * Starts true and is rewritten by beginSession from the host package name. It chooses between
     * the update download dialogs (true) and the "overdue" dialogs (false).
     */
    boolean serviceMode = true;
    PayActivity payActivity;
    /**
     * Three preference-backed stores: a default one holding CfgVersion and the server config,
     * "pay_feefile" for fee data and its local_cache_flag marker, and "pay_tmpkeyfile".
     */
    ConfigStore defaultStore;
    ConfigStore feeStore;
    ConfigStore keyStore;
    /**
     * Set from the stored CfgVersion in onBegSessionSuccess and overwritten on a background thread
     * with the server's version before getConfig reads it.
     */
    String configVersion;
    String tokenId;
    String userId;

    /**
     * All three stores are bound to the PayActivity's Android activity, so that activity must
     * already be set when this object is built.
     */
    public SessionStartTask(PayActivity payActivity) {
        if (this.payActivity == null) {
            this.payActivity = payActivity;
            this.defaultStore = new ConfigStore(this.payActivity.mActivity);
            this.feeStore = new ConfigStore(this.payActivity.mActivity, "pay_feefile");
            this.keyStore = new ConfigStore(this.payActivity.mActivity, "pay_tmpkeyfile");
        }
    }

    /**
     * Sends the session-start request. With ifAutoEnterApp true a successful start continues into
     * registration or authentication; with false the callback gets the bind response as soon as
     * any update prompt has been handled.
     */
    final void beginSession(final SessionCallback callback, final boolean ifAutoEnterApp) {
        Logger.log(TAG, "begSession()", "begSession start");
        // A fresh 24-character random key is made for every session and stored on the PayActivity.
        // It encrypts the IMSI below, and the server receives it only in encrypted form as the
        // temp key.
        this.payActivity.RANDOM_KEY = RandomUtils.randomString(24, 24);
        AuthParamRequest request = new AuthParamRequest();
        request.setClientName(CommonUtils.getClientName(this.payActivity.mActivity));
        String sPublicKey = ConfigHolder.getInstance().getEncryptKey();
        String sMouldKey = ConfigHolder.getInstance().getEncryptModulus();
        // The random key is encrypted with the public key and modulus held in ConfigHolder. init
        // writes those values after a key exchange, so that exchange must come first whenever it
        // is needed.
        request.setTempKey(DesProxy.encryptKey(this.payActivity.RANDOM_KEY, sPublicKey, sMouldKey));

        ClientInfo appParam = new ClientInfo();
        // Without an open user name the request carries the encrypted IMSI and declares 4
        // parameters; with a name it declares 3 and the IMSI is left out. An empty IMSI is sent as
        // the literal "NOIMSI", encrypted the same way.
        if (TextUtils.isEmpty(this.payActivity.mOpenUserName)) {
            if (TextUtils.isEmpty(CommonUtils.getImsi((Context) this.payActivity.mActivity))) {
                appParam.setImsi(DesProxy.encrypt("NOIMSI", this.payActivity.RANDOM_KEY));
            } else {
                appParam.setImsi(DesProxy.encrypt(CommonUtils.getImsi((Context) this.payActivity.mActivity), this.payActivity.RANDOM_KEY));
            }
            request.setParamNum(4);
        } else {
            request.setParamNum(3);
        }
        appParam.setClientType("2");
        appParam.setAuthWay("0");
        try {
            String version;
            // The version label and serviceMode depend on whether the running app's package is the
            // standalone service package ("AndroidService_3.3.0") or a host app that embeds the
            // plugin ("AndroidPlug_3.3.0").
            if ("com.fentenix.pay.mobile.iapppaysecservice".equals(this.payActivity.mActivity.getPackageManager().getPackageInfo(this.payActivity.mActivity.getPackageName(), 0).packageName)) {
                this.serviceMode = true;
                version = "AndroidService_3.3.0";
            } else {
                this.serviceMode = false;
                version = "AndroidPlug_3.3.0";
            }
            appParam.setVersion(version);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(TAG, "begSession()", "NameNotFoundException = " + e.toString());
        }
        request.setParamList(appParam);
        // Success needs all three: a non-null response, error code 0 and a non-empty token id.
        // Anything else takes the error path below.
        PayManager.getInstance().sendRequest(this.payActivity, request, new BegSessionCallback(this, callback) {
            public final void onPreExecute() {
            }

            public final void onPostExeute(BaseResponse2 respBase) {
                if (respBase != null && respBase.getErrorCode() == 0 && null != respBase.getTokenId() && !"".equals(respBase.getTokenId())) {
                    Logger.log(SessionStartTask.TAG, "begSession()", "begSession success");
                    PassportBindResponse response = (PassportBindResponse) respBase;
                    try {
                        String updateUrl = response.getUpdateUrl();
                        // With no update URL the session goes straight on. This is the same
                        // outcome as the fall-through at the end of this block.
                        if (updateUrl == null || "".equals(updateUrl)) {
                            if (ifAutoEnterApp) {
                                SessionStartTask.this.onBegSessionSuccess(response, callback);
                                return;
                            }
                            callback.onAfterBegSession(response);
                            return;
                        }
                        // Update state 0 with serviceMode shows an optional update that the user
                        // can decline. State 1 is a forced update in service mode and a blocking
                        // "overdue" notice in plugin mode. Any other state, or state 0 in plugin
                        // mode, continues as if there were no update.
                        int updateState = response.getUpdateState();
                        if (updateState == 0 && SessionStartTask.this.serviceMode) {
                            ResourceHelper.getInstance(SessionStartTask.this.payActivity.mActivity);
                            ResourceHelper.getString("pay_confirm_update", new Object[0]);
                            SessionStartTask.this.showUpdateDialog(updateUrl, false, callback, response, ifAutoEnterApp);
                            return;
                        }
                        if (updateState == 1) {
                            if (SessionStartTask.this.serviceMode) {
                                ResourceHelper.getInstance(SessionStartTask.this.payActivity.mActivity);
                                ResourceHelper.getString("pay_confirm_update", new Object[0]);
                                SessionStartTask.this.showUpdateDialog(updateUrl, true, callback, response, ifAutoEnterApp);
                                return;
                            }
                            // In plugin mode a forced update cannot be downloaded from here. Only
                            // a single-button notice is shown, and its listener gets the bind
                            // response.
                            SingleButtonDialogBuilder overdueDialog = new SingleButtonDialogBuilder(SessionStartTask.this.payActivity.mActivity);
                            ResourceHelper.getInstance(SessionStartTask.this.payActivity.mActivity);
                            overdueDialog.setMessage(ResourceHelper.getString("pay_is_overdue", new Object[0])).disableCancelable().setSureListener(new BegSessionDlgListener(this, response)).show();
                            return;
                        }
                        if (ifAutoEnterApp) {
                            SessionStartTask.this.onBegSessionSuccess(response, callback);
                            return;
                        }
                        callback.onAfterBegSession(response);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Failures are recorded as event 1103 with a "beginsession#" tag. Error code 7
                // gives "beginsession#7", and a null response gives "beginsession#error".
                String errnoStr = "error";
                if (respBase != null) {
                    errnoStr = new StringBuilder().append(respBase.getErrorCode()).toString();
                }
                EventStatistics.getInstance(SessionStartTask.this.payActivity.mActivity).recordEvent(1103, "beginsession#" + errnoStr);
                // When the server sent no message, a generic network message is used. It is also
                // written back into the response so that the dialog listener sees the same text.
                String errorMsg = respBase != null ? respBase.errorMsg : null;
                if (TextUtils.isEmpty(errorMsg)) {
                    ResourceHelper.getInstance(SessionStartTask.this.payActivity.mActivity);
                    errorMsg = ResourceHelper.getString("pay_network_unconnent", new Object[0]);
                    if (respBase != null) {
                        respBase.errorMsg = errorMsg;
                    }
                }
                // The dialog cannot be cancelled, so the user's only way forward is the button
                // handled by LoginDlgListener, which gets the failed response (possibly null).
                new SingleButtonDialogBuilder(SessionStartTask.this.payActivity.mActivity).setMessage(errorMsg).disableCancelable().setSureListener(new LoginDlgListener(this, respBase)).show();
            }
        });
    }

    /**
     * Entry point for a session. A fresh key exchange happens only when the stored key sequence is
     * not legal; otherwise it goes straight to beginSession with auto-enter.
     */
    public final void init(final SessionCallback sessionCallback) {
        Logger.log(TAG, "init()", "init start");
        Activity activity = this.payActivity.mActivity;
        boolean keySeqLegal = KeyUtils.isKeySeqLegal();
        Logger.log(TAG, "init()", "key seq is lelagal = " + keySeqLegal);
        new StringBuilder("init start key seq is lelagal = ").append(keySeqLegal).toString();
        if (!keySeqLegal) {
            int keyVersion = DesProxy.getKeyVersion();
            String name = CommonUtils.getClientName(this.payActivity.mActivity);
            // The key version, the begin/end key numbers and a newly generated RSA pair go to the
            // server. Only the public key and modulus are sent; the private key stays local until
            // it is saved on success.
            DesProxy.KeySeqPair keySeqPair = DesProxy.getKeySeqPair();
            int beginKeyNum = keySeqPair.getBegin();
            int endKeyNum = keySeqPair.getEnd();
            final DesProxy.RsaKeyPair publicKeyPair = DesProxy.generateKeyPair();
            String publicKey = publicKeyPair.getPublicKey();
            String modKey = publicKeyPair.getModulus();
            try {
                String version;
                if ("com.fentenix.pay.mobile.iapppaysecservice".equals(this.payActivity.mActivity.getPackageManager().getPackageInfo(this.payActivity.mActivity.getPackageName(), 0).packageName)) {
                    version = "AndroidService_3.3.0";
                } else {
                    // Unlike beginSession, this branch only ever sets serviceMode to false; the
                    // service-package case leaves the current value in place.
                    this.serviceMode = false;
                    version = "AndroidPlug_3.3.0";
                }
                TerminalKeyRequest keyRequest = new TerminalKeyRequest(name, keyVersion, beginKeyNum, endKeyNum, publicKey, modKey, version);
                PayManager.getInstance().sendRequest(this.payActivity, keyRequest, new ResponseCallback(this, sessionCallback) {
                    public final void onPreExecute() {
                    }

                    // A success with a non-empty update URL stops the session. Service mode shows
                    // a forced download dialog with a null bind response, and plugin mode shows
                    // the overdue notice. No keys are saved in either case.
                    public final void onPostExeute(BaseResponse2 baseResp) {
                        if (baseResp != null && baseResp.getErrorCode() == 0) {
                            Logger.log(SessionStartTask.TAG, "init()", "init SUCCESS");
                            PassportSecureResponse response = (PassportSecureResponse) baseResp;
                            String updateUrl = response.updateUrl;
                            if (!TextUtils.isEmpty(updateUrl)) {
                                if (SessionStartTask.this.serviceMode) {
                                    ResourceHelper.getInstance(SessionStartTask.this.payActivity.mActivity);
                                    ResourceHelper.getString("pay_important_update", new Object[0]);
                                    SessionStartTask.this.showUpdateDialog(updateUrl, true, sessionCallback, null, true);
                                    return;
                                }
                                SingleButtonDialogBuilder overdueDialog = new SingleButtonDialogBuilder(SessionStartTask.this.payActivity.mActivity);
                                ResourceHelper.getInstance(SessionStartTask.this.payActivity.mActivity);
                                overdueDialog.setMessage(ResourceHelper.getString("pay_is_overdue", new Object[0])).disableCancelable().setSureListener(new InitOverdueDlgListener(this, baseResp)).show();
                                return;
                            }
                            // The marker is written right after the fee store is cleared.
                            // onBegSessionSuccess looks for it, so the fee store is not cleared a
                            // second time in the same start-up.
                            SessionStartTask.this.feeStore.clear();
                            SessionStartTask.this.feeStore.putString("local_cache_flag", "local_cache_flag");
                            Context ctx = SessionStartTask.this.payActivity.mActivity;
                            // Cached configuration, the "pay_default", "pay_tmpkeyfile" and
                            // "HelpInfo" preferences are all wiped because they belong to the old
                            // key. commit makes each clear synchronous before the new keys are
                            // written.
                            ConfigHolder.getInstance().reset();
                            ConfigHolder.getInstance().clearStored(ctx);
                            SharedPreferences.Editor editor = ctx.getSharedPreferences("pay_default", 0).edit();
                            editor.clear();
                            editor.commit();
                            editor = ctx.getSharedPreferences("pay_tmpkeyfile", 0).edit();
                            editor.clear();
                            editor.commit();
                            editor = ctx.getSharedPreferences("HelpInfo", 0).edit();
                            editor.clear();
                            editor.commit();
                            // The new key index, the client private key and modulus, and the
                            // server's key and modulus are set after the wipes and saved last.
                            // beginSession, called next, reads ConfigHolder's key and modulus to
                            // encrypt the random key.
                            int keyIndex = DesProxy.getKeyIndex();
                            ConfigHolder.getInstance().setKeyIndex(keyIndex);
                            ConfigHolder.getInstance().setClientKey(publicKeyPair.getPrivateKey());
                            ConfigHolder.getInstance().setClientModulus(publicKeyPair.getModulus());
                            ConfigHolder.getInstance().setServerKey(response.serverKey);
                            ConfigHolder.getInstance().setServerModulus(response.serverModulus);
                            ConfigHolder.getInstance().save(SessionStartTask.this.payActivity.mActivity);
                            SessionStartTask.this.beginSession(sessionCallback, true);
                            return;
                        }
                        // On failure the progress dialog is hidden first so that it does not cover
                        // the error dialog. For callbacks of any other type this step is skipped.
                        if (sessionCallback != null && sessionCallback instanceof ProgressCallback) {
                            ((ProgressCallback) sessionCallback).dismiss();
                        }
                        String errnoStr = "error";
                        if (baseResp != null) {
                            errnoStr = new StringBuilder().append(baseResp.getErrorCode()).toString();
                        }
                        String errorMsg = baseResp != null ? baseResp.errorMsg : null;
                        if (TextUtils.isEmpty(errorMsg)) {
                            ResourceHelper.getInstance(SessionStartTask.this.payActivity.mActivity);
                            errorMsg = ResourceHelper.getString("pay_network_unconnent", new Object[0]);
                            if (baseResp != null) {
                                baseResp.errorMsg = errorMsg;
                            }
                        }
                        // Records the failure as event 1103 tagged "init#" plus the error code, or
                        // "init#error" for a null response. The dialog's only button goes through
                        // FinishDlgListener.
                        EventStatistics.getInstance(SessionStartTask.this.payActivity.mActivity).recordEvent(1103, "init#" + errnoStr);
                        new SingleButtonDialogBuilder(SessionStartTask.this.payActivity.mActivity).setMessage(errorMsg).disableCancelable().setSureListener(new FinishDlgListener(this)).show();
                    }
                });
                Logger.log(TAG, "init()", "init end");
                return;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.log(TAG, "init()", "NameNotFoundException" + toString());
                return;
            }
        }
        // With a legal key sequence, the key exchange is skipped and the stored keys are used.
        Logger.log(TAG, "init()", "init end");
        beginSession(sessionCallback, true);
    }

    /**
     * Tells the server that the session has ended. The response is ignored and no state in this
     * class changes.
     */
    public final void endSession() {
        Logger.log(TAG, "endSession()", "endSession...");
        EndSessionRequest request = new EndSessionRequest();
        PayManager.getInstance().sendRequest(this.payActivity, request, new PayCallback() {
            public final void onPreExecute() {
            }

            public final void onPostExeute(BaseResponse2 baseResp) {
            }
        });
    }

    /**
     * Runs after a good session start. The PayActivity's failure flag, token and user id are
     * updated before any further request is sent, so those requests go out under the new token.
     */
    private void onBegSessionSuccess(final PassportBindResponse response, final SessionCallback sessionCallback) {
        this.payActivity.isFail2Begsession = false;
        this.userId = response.getUserId();
        this.tokenId = response.getTokenId();
        new StringBuilder("建立会话成功  tokenid ").append(this.tokenId).append(" userid ").append(this.userId).toString();
        this.payActivity.TOKEN_ID = this.tokenId;
        // If the fee store lacks the "local_cache_flag" marker, for example when init skipped the
        // key exchange, the fee store is cleared and the PayActivity revalidates its local fee
        // user name. After a fresh key exchange the marker is present and this is skipped.
        boolean ifNeedInitFeeStore = !"local_cache_flag".equals(this.feeStore.getString("local_cache_flag", ""));
        new StringBuilder("检查本地计费策略是否发生变化  ").append(ifNeedInitFeeStore).toString();
        if (ifNeedInitFeeStore) {
            this.feeStore.clear();
            this.payActivity.isValidLocalFeeUserName();
        }
        // The stored version defaults to "1.0" when missing or unreadable, and to "0.0" if the
        // store returns null.
        String cacheversion = response.getConfigVersion();
        String version;
        try {
            version = this.defaultStore.getValue("CfgVersion", "1.0");
        } catch (Exception e) {
            version = "1.0";
        }
        if (version == null) {
            version = "0.0";
        }
        this.configVersion = version;
        // A refresh runs only when the server gives a non-empty version that differs from the
        // stored one. For example, stored "1.0" and server "1.2" start a thread that requests
        // config "1.2". On success getConfig stores "1.2", so the next start makes no request.
        if (!this.configVersion.equals(cacheversion) && !TextUtils.isEmpty(cacheversion)) {
            new Thread() {
                @Override
                public final void run() {
                    SessionStartTask.this.configVersion = response.getConfigVersion();
                    SessionStartTask.this.getConfig();
                }
            }.start();
        }
        // With no open user name and no user id from the server, a new account is registered.
        // Otherwise an existing user is authenticated.
        if (TextUtils.isEmpty(this.payActivity.mOpenUserName) && TextUtils.isEmpty(this.userId)) {
            Logger.log(TAG, "userRegisterByFenteNix()", "userRegister start");
            UserTypeRequest uRequest = new UserTypeRequest();
            uRequest.resetUserType();
            uRequest.resetParamNum();
            PayManager.getInstance().sendRequest(this.payActivity, uRequest, new PayCallback() {
                public final void onPreExecute() {
                }

                public final void onPostExeute(BaseResponse2 baseResp) {
                    // A failed registration records "userreg#" with the code and shows the
                    // server's description as a short toast; a null response shows nothing.
                    if (baseResp == null || baseResp.getErrorCode() != 0) {
                        String errnoStr = "error";
                        if (baseResp != null) {
                            errnoStr = new StringBuilder().append(baseResp.getErrorCode()).toString();
                        }
                        EventStatistics.getInstance(SessionStartTask.this.payActivity.mActivity).recordEvent(1103, "userreg#" + errnoStr);
                        if (baseResp != null) {
                            Toast.makeText(SessionStartTask.this.payActivity.mActivity, baseResp.getErrorDesc(), 0).show();
                        }
                    } else {
                        // A new account starts inactive with a zero balance and the server's user
                        // id as the stored user name. The PayActivity's login fields are cleared
                        // to match.
                        Logger.log(SessionStartTask.TAG, "userRegisterByFenteNix()", "userRegister SUCCESS");
                        AccountIdResponse accountResponse = (AccountIdResponse) baseResp;
                        PayBalanceHolder.getInstance().load(SessionStartTask.this.payActivity.mActivity);
                        PayBalanceHolder.getInstance().setActiveState(0);
                        PayBalanceHolder.getInstance().setBalance(0);
                        PayBalanceHolder.getInstance().setUserName(accountResponse.getUserId());
                        PayBalanceHolder.getInstance().save(SessionStartTask.this.payActivity.mActivity);
                        SessionStartTask.this.payActivity.LOGINNAME = "";
                        SessionStartTask.this.payActivity.IFACTIVE = false;
                        SessionStartTask.this.payActivity.mBalance = 0;
                    }
                    // The callback is called after registration whether it succeeded or not, even
                    // with a null response.
                    if (sessionCallback != null) {
                        sessionCallback.onAfterBegSession(baseResp);
                    }
                }
            });
            return;
        }
        // The auth name is the PayActivity's nameUid (type 1) when set, or otherwise the user id
        // from the bind response (type 2).
        Logger.log(TAG, "userAuth()", "userAuth start");
        AuthRequest request = new AuthRequest();
        if (!TextUtils.isEmpty(this.payActivity.nameUid)) {
            Log.e("---", "用户鉴权使用名：" + this.payActivity.nameUid);
            request.setAuthType(1);
            request.setAuthName(this.payActivity.nameUid);
        } else {
            request.setAuthType(2);
            request.setAuthName(this.userId);
        }
        PayManager.getInstance().sendRequest(this.payActivity, request, new RelogCallback(this, sessionCallback) {
            public final void onPreExecute() {
            }

            // mBalance stays 0 unless the server reports a balance that is not negative, so a
            // reported -1 stores 0 in the balance holder and leaves the PayActivity's balance
            // unchanged.
            public final void onPostExeute(BaseResponse2 baseResp) {
                int mBalance = 0;
                if (baseResp == null || baseResp.getErrorCode() != 0) {
                    String errnoStr = "error";
                    if (baseResp != null) {
                        errnoStr = new StringBuilder().append(baseResp.getErrorCode()).toString();
                    }
                    EventStatistics.getInstance(SessionStartTask.this.payActivity.mActivity).recordEvent(1103, "userauth#" + errnoStr);
                    String errorMsg = baseResp != null ? baseResp.errorMsg : null;
                    if (TextUtils.isEmpty(errorMsg)) {
                        ResourceHelper.getInstance(SessionStartTask.this.payActivity.mActivity);
                        errorMsg = ResourceHelper.getString("pay_network_unconnent", new Object[0]);
                        if (baseResp != null) {
                            baseResp.errorMsg = errorMsg;
                        }
                    }
                    // Failure records "userauth#" with the code, uses the same message fallback as
                    // beginSession, and shows a non-cancelable dialog handled by RelogDlgListener.
                    new SingleButtonDialogBuilder(SessionStartTask.this.payActivity.mActivity).setMessage(errorMsg).disableCancelable().setSureListener(new RelogDlgListener(this, baseResp)).show();
                } else {
                    Logger.log(SessionStartTask.TAG, "userAuth()", "userAuth SUCCESS");
                    LoginResponse loginResponse = (LoginResponse) baseResp;
                    if (loginResponse.balance >= 0) {
                        SessionStartTask.this.payActivity.setmBalance(loginResponse.balance);
                        mBalance = loginResponse.balance;
                    }
                    PayBalanceHolder.getInstance().load(SessionStartTask.this.payActivity.mActivity);
                    PayBalanceHolder.getInstance().setActiveState(loginResponse.ifActive);
                    PayBalanceHolder.getInstance().setBalance(mBalance);
                    new StringBuilder("用户鉴权成功 是否激活 ").append(loginResponse.ifActive == 1).append(" 用户名 ").append(loginResponse.loginName).append(" 金额 ").append(loginResponse.balance).toString();
                    // For an active account (ifActive == 1) the login name comes from the response
                    // but the stored user name is the open user name. For any other value both are
                    // cleared and the account is marked inactive.
                    if (loginResponse.ifActive == 1) {
                        String loginName = loginResponse.loginName;
                        SessionStartTask.this.payActivity.LOGINNAME = loginName;
                        PayBalanceHolder.getInstance().setUserName(SessionStartTask.this.payActivity.mOpenUserName);
                        SessionStartTask.this.payActivity.IFACTIVE = true;
                    } else {
                        SessionStartTask.this.payActivity.LOGINNAME = "";
                        PayBalanceHolder.getInstance().setUserName("");
                        SessionStartTask.this.payActivity.IFACTIVE = false;
                    }
                    PayBalanceHolder.getInstance().save(SessionStartTask.this.payActivity.mActivity);
                }
                // Unlike the registration path, the callback is skipped when the response is null.
                if (sessionCallback != null && baseResp != null) {
                    sessionCallback.onAfterBegSession(baseResp);
                }
            }
        });
    }

    /**
     * Shows the update prompt. response and ifAutoEnterApp matter only for the optional prompt,
     * where declining resumes the session exactly as the no-update path in beginSession would.
     */
    private void showUpdateDialog(final String updateUrl, boolean ifForce, final SessionCallback sessionCallback, final PassportBindResponse response, final boolean ifAutoEnterApp) {
        // The optional prompt has two buttons. Confirming starts a DownloadTask that reports to
        // the same callback, so the session does not continue here.
        if (!ifForce) {
            ConfirmDialogBuilder confirmDialog = new ConfirmDialogBuilder(this.payActivity.mActivity);
            ResourceHelper.getInstance(this.payActivity.mActivity);
            confirmDialog.setMessage(ResourceHelper.getString("pay_client_update", new Object[0])).disableCancelable().setSureListener(new DialogClickListener() {
                @Override
                public final void onDlgClick(View v) {
                    DownloadTask dlTask = new DownloadTask(SessionStartTask.this.payActivity.mActivity, updateUrl);
                    dlTask.setCallback(sessionCallback);
                    dlTask.execute(new Void[0]);
                }
            }).setCancelListener(new DialogClickListener() {
                @Override
                public final void onDlgClick(View v) {
                    // Declining resumes only when both a callback and a bind response exist.
                    // init's forced prompts pass a null response but never reach this listener.
                    if (sessionCallback != null && response != null) {
                        if (ifAutoEnterApp) {
                            SessionStartTask.this.onBegSessionSuccess(response, sessionCallback);
                            return;
                        }
                        sessionCallback.onAfterBegSession(response);
                    }
                }
            }).show();
            return;
        }
        // The forced prompt has only the download button and cannot be cancelled, so the session
        // cannot go on without the update.
        SingleButtonDialogBuilder forceDialog = new SingleButtonDialogBuilder(this.payActivity.mActivity);
        ResourceHelper.getInstance(this.payActivity.mActivity);
        forceDialog.setMessage(ResourceHelper.getString("pay_client_update", new Object[0])).disableCancelable().setSureListener(new DialogClickListener() {
            @Override
            public final void onDlgClick(View v) {
                DownloadTask dlTask = new DownloadTask(SessionStartTask.this.payActivity.mActivity, updateUrl);
                dlTask.setCallback(sessionCallback);
                dlTask.execute(new Void[0]);
            }
        }).show();
    }

    /**
     * Fetches the server configuration for the version in configVersion. It is called from the
     * background thread in onBegSessionSuccess once that thread has set the new version.
     */
    private void getConfig() {
        Logger.log(TAG, "getConfig()", "getConfig start");
        ConfigRequest configReq = new ConfigRequest();
        configReq.setCfgVersion(this.configVersion);
        PayManager.getInstance().sendRequest(this.payActivity, configReq, new PayCallback() {
            public final void onPreExecute() {
            }

            public final void onPostExeute(BaseResponse2 baseResp) {
                if (baseResp != null && baseResp.getErrorCode() == 0) {
                    Logger.log(SessionStartTask.TAG, "getConfig()", "getConfig success");
                    ConfigResponse configResponse = (ConfigResponse) baseResp;
                    // The new version is stored even if the map is empty. This stops the next
                    // start from fetching again.
                    SessionStartTask.this.defaultStore.putValue("CfgVersion", SessionStartTask.this.configVersion);
                    Map cfgMap = configResponse.getConfigMap();
                    // A non-empty map is merged into the default store and also published on
                    // PayUtil's static configMap, and the client version is recorded as "3.3.0".
                    if (cfgMap != null && cfgMap.size() > 0) {
                        SessionStartTask.this.defaultStore.putAll(cfgMap);
                        PayUtil.configMap = cfgMap;
                        SessionStartTask.this.defaultStore.putValue("client_version", "3.3.0");
                    }
                    return;
                }
                String errnoStr = "error";
                if (baseResp != null) {
                    errnoStr = new StringBuilder().append(baseResp.getErrorCode()).toString();
                }
                EventStatistics.getInstance(SessionStartTask.this.payActivity.mActivity).recordEvent(1103, "config#" + errnoStr);
                // A config failure records "config#" with the code and closes the PayActivity's
                // Android activity.
                SessionStartTask.this.payActivity.mActivity.finish();
            }
        });
    }
}
