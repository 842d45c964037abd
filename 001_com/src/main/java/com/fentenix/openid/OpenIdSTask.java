/*
 * Runs the client's account session with the payment server as one shared state machine. initSdk
 * exchanges keys when the stored key sequence is not legal, and begSession2 then opens a session
 * and stores its token. setAmountAndLogin then picks account registration, phone registration by
 * SMS, silent registration or login, based on loginMode and the stored credentials. loginUser and
 * registerUser report their outcome to an OnBegSessionListener. Each start* entry point sets
 * loginMode and the credential fields first, because the asynchronous callbacks read them later. A
 * reply code of 32768 clears hasBegSession and restarts from initSdk, and endSession2 drops the
 * singleton.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.iapppaysecservice.PayContext;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.PayMessageHandler;
import com.fentenix.pay.mobile.iapppaysecservice.dialog.DialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.dialog.LoadingDialogBase;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CancelSureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyInfoStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyTool;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.iapppaysecservice.utils.RandomCodeGenerator;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;
import com.fentenix.pay.mobile.protocol.data.PhoneRecord;
import com.fentenix.pay.mobile.protocol.data.TerminalInfo;
import com.fentenix.pay.mobile.data.UserParams;
import com.fentenix.pay.mobile.protocol.request.BeginSessionRequest;
import com.fentenix.pay.mobile.protocol.request.ConfigRequest;
import com.fentenix.pay.mobile.protocol.request.EndSessionRequest;
import com.fentenix.pay.mobile.protocol.request.PassportRequest;
import com.fentenix.pay.mobile.protocol.request.RegisterRequest;
import com.fentenix.pay.mobile.protocol.request.SignedRequest;
import com.fentenix.pay.mobile.protocol.request.UserAuthRequest;
import com.fentenix.pay.mobile.protocol.response.BodyParser;
import com.fentenix.pay.mobile.protocol.response.LoginResponse;
import com.fentenix.pay.mobile.protocol.response.OrderResponse;
import com.fentenix.pay.mobile.protocol.response.PassportResponse;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.QueryResponse;
import com.fentenix.pay.mobile.protocol.response.SmsResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton whose fields carry state between asynchronous server callbacks, so every entry point
 * must be called on the object returned by getInstance.
 */
public class OpenIdSTask {
    /**
     * endSession2 sets this to null, so the next getInstance builds a fresh object with every flag
     * reset; the static fields userId and smsRetryCount keep their values across that reset.
     */
    private static OpenIdSTask instance;

    private OpenIdSTask() {
    }

    /**
     * Lazy creation is synchronized; a caller still holding an object from before endSession2
     * keeps working on the old state.
     */
    public static synchronized OpenIdSTask getInstance() {
        if (instance == null) instance = new OpenIdSTask();
        return instance;
    }

    /**
     * The credentials are tested with TextUtils.isEmpty in begSession2 and setAmountAndLogin, so
     * null and "" count the same: with all three empty the session is opened as account type 4 and
     * carries the IMSI.
     */
    String userDc = "";
    String userName = "";
    String password = "";
    /**
     * Taken from the begin-session reply; when it is non-empty and no credentials are set,
     * setAmountAndLogin switches to silent login (mode 6), which sends this value as the account.
     */
    public static String userId = "";
    /**
     * Config version last saved, compared with the one in the begin-session reply; the background
     * thread in setAmountAndLogin overwrites it with the new version before calling getConfig.
     */
    String cfgVersion;
    private Activity activity;
    /**
     * Set true only by a successful begSession2, cleared by endSession2 and by a 32768 reply;
     * startSession also sets it from ifAutoLogin before any request, to choose between initSdk and
     * loginUser.
     */
    public boolean hasBegSession = false;
    /**
     * Set together with hasBegSession after begSession2 succeeds; startPayHubSession uses it to
     * skip init once a session has been opened.
     */
    public boolean payHubHasBegSession = false;
    /**
     * When true, loginUser and registerUser call endSession2 after certain outcomes, as noted at
     * each call.
     */
    public boolean isEndSession = false;
    /**
     * Mode values used below: 1 name and password login, 2 or 5 certificate login, 3 account
     * registration, 4 phone registration, 6 silent login by userId, 7 silent registration.
     */
    int loginMode = 0;

    /**
     * ifAutoLogin true clears hasBegSession and runs the full initSdk and begSession2 chain; false
     * sets the flag and calls loginUser at once, reusing whatever random key and token
     * OpenIdManager already holds.
     */
    final void startSession(Activity activity, OnBegSessionListener listener,
                      IAccountCallback callBack, int loginMode, boolean ifAutoLogin,
                      boolean isEndSession) {
        this.isEndSession = isEndSession;
        if (ifAutoLogin) {
            hasBegSession = false;
        } else {
            hasBegSession = true;
        }
        this.loginMode = loginMode;
        if (hasBegSession)
            loginUser(activity, listener, callBack);
        else
            initSdk(activity, listener, callBack);
    }

    /**
     * Goes through initSdk until a successful begSession2 has set payHubHasBegSession, then logs
     * in directly on later calls.
     */
    final void startPayHubSession(Activity activity, OnBegSessionListener listener,
                            IAccountCallback callBack, int loginMode,
                            boolean isEndSession) {
        this.isEndSession = isEndSession;
        this.loginMode = loginMode;
        if (!payHubHasBegSession)
            initSdk(activity, listener, callBack);
        else
            loginUser(activity, listener, callBack);
    }

    /**
     * Mode 3 makes setAmountAndLogin call registerUser once initSdk has opened a session.
     */
    final void startRegister(Activity activity, OnBegSessionListener listener,
                       IAccountCallback callBack) {
        this.loginMode = 3;
        if (!hasBegSession) {
            registerUser(activity, listener, callBack);
        } else
            initSdk(activity, listener, callBack);
    }

    // 证书登陆
    final void startCertLogin(Activity activity, String userDc,
                        OnBegSessionListener listener, IAccountCallback callBack) {
        // Always runs the full init chain; mode 5 makes loginUser send this userDc, DES-encrypted
        // with the new session key, as auth type 4.
        this.loginMode = 5;
        this.userDc = userDc;
        initSdk(activity, listener, callBack);
    }

    // 静默注册
    final void startSilentRegister(Activity activity, OnBegSessionListener listener,
                             IAccountCallback callBack) {

        LogUtil.e("静默注册, 登录");
        // Clearing all three credentials makes begSession2 send the IMSI; if the reply then
        // carries a userId, setAmountAndLogin turns this into mode 6 and logs in instead of
        // registering.
        this.loginMode = 7;
        this.userDc = null;
        this.userName = null;
        this.password = null;
        initSdk(activity, listener, callBack);
    }

    /**
     * Kept on the instance so setAmountAndLogin can call sendRegisterSms with it after the session
     * is open.
     */
    EditText inputEditText = null;

    /**
     * 手机注册
     **/
    final void startPhoneRegister(Activity activity, EditText inputEditText,
                            OnBegSessionListener listener, IAccountCallback callBack) {

        // tmpKeyStore is the preferences file whose "user_id" entry sendRegisterSms puts into the
        // SMS text, so it must be set before that call.
        this.loginMode = 4;
        this.activity = activity;
        tmpKeyStore = new PayPreferences(activity, "pay_tmpkeyfile");
        this.inputEditText = inputEditText;

        // With a session already open, the SMS is sent without another key exchange.
        if (hasBegSession) {
            sendRegisterSms(listener, activity, this.inputEditText);
        } else {
            initSdk(activity, listener, callBack);
        }
    }

    /**
     * Filled with the phone number from a successful passport reply.
     */
    public String userNamePhone = "";

    /**
     * 发送注册短信
     */
    private void sendRegisterSms(OnBegSessionListener listener,
                                 final Activity activity, final EditText inputEditText) {
        // The listener is told 34950 before the SMS goes out; a ProgessOnBegSessionListener
        // dismisses its progress dialog on any result, so the registration dialog below is what
        // the user sees next.
        listener.onAfterBegSession(34950, null, null);
        // Text layout is channel flag, "#REG#", session token, "#", stored user id; for example
        // flag "A", token "T1" and no stored id give "A#REG#T1#0", so the token must already be
        // set by begSession2.
        String sms_content = PayConfigHelper.getInstance(activity)
                .getChannelFlag2()
                + "#REG#"
                + OpenIdManager.getInstance().getTOKEN_ID() + "#"
                + tmpKeyStore.getString("user_id", "0");

        // 发送短信
        final String finalPhonenumber = inputEditText.getEditableText()
                .toString().trim();
        // The phone number is read and trimmed once when this method runs; onAfterHandler runs
        // when the SMS handler calls it and uses that captured value.
        sendSMSHandler = new SendSMSHandler(activity,
                PayConfigHelper.getInstance(activity).getSendSmsNumber(),
                sms_content) {
            @Override
            public final void onAfterHandler(String resultData, String phoneNumber) {
                // The number is DES-encrypted with the current session random key, which is valid
                // only after begSession2 has generated it.
                PassportRequest req = new PassportRequest();
                req.initHeader();
                PhoneRecord userRecord = new PhoneRecord();
                userRecord.setUserName("");
                userRecord.setPhoneNumber(DesProxy.desEncrypt(finalPhonenumber,
                        OpenIdManager.getInstance().getRANDOM_KEY()));
                req.setPhoneRecord(userRecord);

                String dialogMsg = ResourceLoader.getInstance(activity)
                        .getString("pay_active_reging");
                // This dialog receives the reply to the passport request sent through userActive.
                LoadingDialogBase dialog = new LoadingDialogBase(activity,
                        dialogMsg) {

                    @Override
                    public final void onResponse(BaseResponse response) {
                        int retCode = response.getResultCode();

                        // 0 means registration succeeded; the retry counter goes back to zero so a
                        // later attempt gets its full set of retries.
                        if (retCode == 0) {
                            LogUtil.e("手机注册成功");

                            smsRetryCount = 0;

                            dismissDialog();
                            PassportResponse result = (PassportResponse) response;

                            // Only an active flag of 1 makes the encrypted DC get decrypted and
                            // stored as the device DC.
                            boolean isActive = result.getActiveFlag() == 1;
                            if (isActive) {
                                // 将dc取出并保存
                                String userDC = DesProxy.desDecrypt(
                                        result.getEncryptedDc(),
                                        OpenIdManager.getInstance()
                                                .getRANDOM_KEY());

                                if (userDC == null) {
                                    LogUtil.e("UserActiveHelper",
                                            "userActive()",
                                            "dec userDC failed, in uaerActive resp");
                                }

                                // The stored value joins the device fingerprint, the IMSI when one
                                // exists, and the decrypted DC: with fingerprint "F", IMSI "I" and
                                // DC "D" it is "F|I|D", and "F|D" without an IMSI.
                                String dc = "";
                                if (TextUtils.isEmpty((ToolUtils2
                                        .getImsi(activity.getApplicationContext())))) {
                                    dc = ToolUtils2
                                            .getDeviceFingerprint(activity)
                                            + "|" + userDC;
                                } else {
                                    dc = ToolUtils2
                                            .getDeviceFingerprint(activity)
                                            + "|"
                                            + ToolUtils2.getImsi(activity)
                                            + "|" + userDC;
                                }
                                // save2 persists the KeyInfoStore after setDeviceDc; without it
                                // the value would stay only in memory.
                                KeyInfoStore.getInstance().setDeviceDc(dc);
                                KeyInfoStore.getInstance().save2(activity);
                                LogUtil.e("save dc");
                            }
                            // Set on every 0 reply, whether or not the active flag was 1.
                            OpenIdSTask.this.IFACTIVE = true;
                            userNamePhone = result.phoneNumber;
                            Toast.makeText(activity, "手机注册成功", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (retCode == 113) {
                            Toast.makeText(activity, "未匹配到mo手机号码",
                                    Toast.LENGTH_SHORT).show();
                            LogUtil.e("未匹配到mo手机号码");
                            // Each 113 reply re-posts message 1 after three seconds, resending the
                            // same request and dialog still held by the handler. The counter goes
                            // 1, 2, 3 on the first three replies. The fourth consecutive 113 makes
                            // it 4, which exceeds 3, so it is reset and a non-cancelable dialog
                            // offers to resend the SMS or clear the input.
                            if (++smsRetryCount > 3) {
                                smsRetryCount = 0;
                                String smsTpsStr = ResourceLoader
                                        .getInstance(activity).getString(
                                                "pay_sms_not_reach_50");
                                String smsReSendTpsStr = ResourceLoader
                                        .getInstance(activity).getString(
                                                "pay_sms_send_50");
                                String canselStr = ResourceLoader.getInstance(
                                        activity).getString("pay_sms_cancel_50");
                                new CancelSureDialog(activity).setMessage(smsTpsStr).setNotCancelable()
                                        .setSure(smsReSendTpsStr,
                                                new SendSmsClickListener(OpenIdSTask.this, activity))
                                        .setCancel(canselStr, new ClearInputListener(OpenIdSTask.this, this))
                                        .show();
                            } else
                                handler.sendEmptyMessageDelayed(1, 3000L);
                        } else if (retCode == 103) {
                            // 103 is reported to the listener unchanged after the dialog is
                            // closed; 103 carries a message that the phone number already exists.
                            Toast.makeText(activity, "用户手机号码已经存在",
                                    Toast.LENGTH_SHORT).show();
                            smsRetryCount = 0;
                            dismissDialog();
                            listener.onAfterBegSession(
                                    response.getResultCode(), null, null);
                            Toast.makeText(
                                    activity,
                                    ResourceLoader.getInstance(activity)
                                            .getString("pay_exist_phone_50"),
                                    Toast.LENGTH_SHORT).show();
                        } else {// 注册失败处理
                            // Any other code also resets the counter, closes the dialog and passes
                            // the server's code on to the listener.
                            Toast.makeText(activity, "手机注册失败！",
                                    Toast.LENGTH_SHORT).show();
                            LogUtil.e("手机注册失败！:retCode:" + retCode);
                            smsRetryCount = 0;

                            dismissDialog();
                            listener.onAfterBegSession(
                                    response.getResultCode(), null, null);
                            Toast.makeText(
                                    activity,
                                    ResourceLoader.getInstance(activity)
                                            .getString("pay_reg_fail_50"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                // The request and dialog ride on the handler's fields; message 1 makes
                // handleMessage hand them to userActive, and the 113 retry path reuses them.
                handler.setCallback(req);
                handler.setDialog(dialog);
                handler.sendEmptyMessage(1);
            }
        };

        sendSMSHandler.handler();

    }

    /**
     * Static, so consecutive 113 replies are counted across instances and across endSession2
     * resets.
     */
    static int smsRetryCount = 0;
    public SendSMSHandler sendSMSHandler;

    /**
     * Only message 1 is handled; it casts the handler's stored callback to PassportRequest, so
     * setCallback must be given that type before the message is sent.
     */
    final PayMessageHandler handler = new PayMessageHandler() {

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {// 注册
                    // Uses the activity field, which startPhoneRegister sets before any message
                    // can be posted.
                    userActive(OpenIdSTask.this.activity, (PassportRequest) callback, dialog);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Stores the activity before delegating so later handler messages use the same one.
     */
    private void userActive(Activity activity, PassportRequest request, LoadingDialogBase dialog) {
        this.activity = activity;
        OpenIdManager.getInstance().userActive(activity, request, dialog);
    }

    public boolean IFACTIVE = false;

    /**
     * When KeyTool reports a legal key sequence, no init request is sent and begSession2 runs at
     * once. Otherwise a SignedRequest carries the device fingerprint, the initial key sequence,
     * the key range and the client RSA exponent and modulus. Only a successful reply stores the
     * new keys and then chains into begSession2.
     */
    final void initSdk(Activity activity, final OnBegSessionListener listener,
                 final IAccountCallback callBack) {
        LogUtil.e("StartTask", "init()", "init start");
        boolean legalKeySeq = KeyTool.isLegalKeySeq();
        LogUtil.e("StartTask", "init()", "key seq is lelagal = " + legalKeySeq);
        LogUtil.e("init start key seq is lelagal = " + legalKeySeq);
        if (!legalKeySeq) {
            final int initKeySeq = DesProxy.getInitSeq();
            final String deviceFingerprint = ToolUtils2
                    .getDeviceFingerprint(activity);
            final DesProxy.KeyRange keyRange = DesProxy.getKeyRange();
            int lowRange = keyRange.getLow();
            int highRange = keyRange.getHigh();
            final DesProxy.ClientRsaKeys clientRsaKeys = DesProxy.getClientRsaKeys();
            String clientExp = clientRsaKeys.getSecond();
            String clientModulusKey = clientRsaKeys.getThird();
            // If building or sending the request throws, the exception is logged and the listener
            // is never called.
            try {
                SignedRequest initReq = new SignedRequest(deviceFingerprint,
                        initKeySeq, lowRange, highRange, clientExp,
                        clientModulusKey, "AndroidPlug_3.2.72");

                // The callback captures clientRsaKeys, so the private key saved on success belongs
                // to the same pair whose public parts were sent.
                DialogCallback callback = new DialogCallback() {

                    @Override
                    public void onResponse(BaseResponse response) {
                        int resultCode;
                        // Failure path: a progress listener is dismissed, and event 1103 is saved
                        // as "init#" plus the code, or "init#error" when there is no reply. A
                        // non-cancelable dialog then hands control to BegSessionFailListener, but
                        // nothing is shown once the activity is finishing.
                        if (response == null
                                || response.getResultCode() != 0) {
                            LogUtil.e("init 返回结果失败 退出");
                            if (listener instanceof ProgessOnBegSessionListener) {
                                ProgessOnBegSessionListener dialogListener = (ProgessOnBegSessionListener) listener;
                                dialogListener.dismiss();
                            }
                            String code = "error";
                            if (response != null) {
                                resultCode = response.getResultCode();
                                code = String.valueOf(resultCode);
                            }

                            // Falls back to the "network not connected" resource text so the
                            // dialog always has a message.
                            if (TextUtils.isEmpty(response.errorMessage)) {
                                ResourceLoader resourceLoader = ResourceLoader
                                        .getInstance(activity);
                                response.errorMessage = resourceLoader
                                        .getString("pay_network_unconnent");
                            }
                            EventManager em = EventManager
                                    .getInstance(activity);
                            em.saveEvent(1103, "init" + "#"
                                    + code);

                            if (activity.isFinishing())
                                return;
                            new SureDialog(activity)
                                    .setMessage(response.errorMessage)
                                    .setNotCancelable()
                                    .setSureListener(
                                            new BegSessionFailListener(listener))
                                    .show();
                            return;
                        }

                        LogUtil.e("StartTask", "init()", "init SUCCESS");
                        // A successful init reply is read as a BodyParser to get the server public
                        // key and modulus.
                        BodyParser bodyParser = (BodyParser) response;
                        // 存储key seq 和公钥
                        LogUtil.e("init resp " + "清空缓存并初始化");
                        // Old keys are cleared before the new sequence and key pair are stored,
                        // then save2 persists them all. begSession2 reads the server keys from
                        // this store to sign, so these steps must finish before it runs.
                        KeyTool.clearAllKeys(activity);
                        int keySeq = DesProxy.runInitKey();
                        KeyInfoStore.getInstance().setKeySeq(keySeq);
                        KeyInfoStore.getInstance().setClientPrivateKey(
                                clientRsaKeys.getFirst());
                        KeyInfoStore.getInstance().setClientModulusKey(
                                clientRsaKeys.getThird());
                        KeyInfoStore.getInstance().setServerPublicKey(
                                bodyParser.serverPublicKey);
                        KeyInfoStore.getInstance().setServerModulusKey(
                                bodyParser.serverModulusKey);
                        KeyInfoStore.getInstance().save2(activity);
                        begSession2(activity, listener, callBack);

                    }
                };
                OpenIdManager.getInstance().init(activity, initReq, callback);

                LogUtil.e("StartTask", "init()", "init end");
                return;
            } catch (Exception e) {
                LogUtil.e("StartTask", "init()", "NameNotFoundException"
                        + this.toString());

            }
        } else {
            LogUtil.e("StartTask", "init()", "init end");
            begSession2(activity, listener, callBack);
        }
    }

    final void begSession2(final Activity activity,
                     final OnBegSessionListener listener,
                     final IAccountCallback callBack) {
        LogUtil.e("StartTask", "begSession()", "begSession start");

        // A fresh random key is made for every session attempt; it signs the begin request and is
        // the DES key for every later credential in the session, so values encrypted under an
        // earlier key no longer match.
        OpenIdManager.getInstance().setRANDOM_KEY(RandomCodeGenerator.generate());

        BeginSessionRequest req = new BeginSessionRequest();
        req.setDeviceFingerprint(ToolUtils2.getDeviceFingerprint(activity));
        String serverPublicKey = KeyInfoStore.getInstance().getServerPublicKey();
        String serverModulusKey = KeyInfoStore.getInstance()
                .getServerModulusKey();
        // The signature binds the random key with the server public key and modulus that initSdk
        // saved.
        req.setSign(DesProxy.signBeginMsg(
                OpenIdManager.getInstance().getRANDOM_KEY(),
                serverPublicKey,
                serverModulusKey));
        TerminalInfo baseRequest = new TerminalInfo();

        // With no DC, name or password, the request is account type 4 and carries the encrypted
        // IMSI, or the literal "NOIMSI" when none is available; with any credential set, it is
        // type 3 with no IMSI.
        if (TextUtils.isEmpty(userDc) && TextUtils.isEmpty(userName)
                && TextUtils.isEmpty(password)) {
            LogUtil.e("begsession 无账户需传imsi");

            if (TextUtils.isEmpty(ToolUtils2.getImsi(activity))) {
                baseRequest.setImsi(DesProxy.desEncrypt("NOIMSI",
                        OpenIdManager.getInstance().getRANDOM_KEY()));
            } else {
                baseRequest
                        .setImsi(DesProxy.desEncrypt(ToolUtils2.getImsi(activity),
                                OpenIdManager.getInstance().getRANDOM_KEY()));
            }
            req.setAccountType(4);
        } else {
            LogUtil.e("begsession 有账户不用传imsi");
            req.setAccountType(3);
        }
        // OS type "2" and terminal type "0" are fixed values sent on every begin request.
        baseRequest.setOsType("2");
        baseRequest.setTerminalType("0");
        PackageManager manager;
        PackageInfo info = null;
        // The package lookup only guards the version line: if it throws NameNotFoundException, the
        // client version is left unset and the request is still sent.
        try {
            manager = activity.getPackageManager();
            info = manager.getPackageInfo(activity.getPackageName(), 0);
            String pkgName = info.packageName;
            baseRequest.setClientVersion("AndroidPlug_3.2.72");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("StartTask", "begSession()",
                    ("NameNotFoundException = " + e.toString()));
        }

        req.setTerminalInfo(baseRequest);
        DialogCallback callback = new DialogCallback() {

            @Override
            public void onResponse(BaseResponse response) {
                // Success needs code 0 and a non-empty token id; a reply with code 0 but no token
                // takes the error path.
                if (response == null
                        || response.getResultCode() != 0
                        || null == response.getTokenId()
                        || "".equals(response.getTokenId())) {
                    String code = "error";
                    if (response != null)
                        code = String.valueOf(response.getResultCode());

                    if (TextUtils.isEmpty(response.errorMessage)) {
                        ResourceLoader resourceLoader = ResourceLoader
                                .getInstance(activity);
                        response.errorMessage = resourceLoader
                                .getString("pay_network_unconnent");
                    }

                    // When the activity is finishing, the listener gets 2183 directly; otherwise a
                    // non-cancelable dialog passes the failed response to
                    // SessionErrorClickListener.
                    if (activity.isFinishing()) {
                        new BaseResponse().setRetCode(-1);
                        listener.onAfterBegSession(2183, null, null);
                    } else {
                        new SureDialog(activity)
                                .setMessage(response.errorMessage)
                                .setNotCancelable()
                                .setSureListener(
                                        new SessionErrorClickListener(OpenIdSTask.this,
                                                activity, listener, callBack, response)).show();
                    }

                    return;
                }

                // Both flags are set so later startSession and startPayHubSession calls can skip
                // init and begin-session.
                payHubHasBegSession = true;
                hasBegSession = true;
                LogUtil.e("StartTask", "begSession()",
                        "begSession success");

                LoginResponse beginSessionResp = (LoginResponse) response;


                setAmountAndLogin(activity, beginSessionResp, listener,
                        callBack, OpenIdSTask.this);

            }
        };
        OpenIdManager.getInstance().begSession(activity, req, callback);
    }

    /**
     * Called only from begSession2 with context1 being this instance. It stores the user id and
     * token, resets the local fee cache when needed, and starts a config refresh on a new version.
     * Then it routes to registration or login.
     */
    private void setAmountAndLogin(final Activity activity,
                                   final LoginResponse beginSessionResp,
                                   OnBegSessionListener listener, IAccountCallback callBack, OpenIdSTask context1) {
        final OpenIdSTask c = context1;
        PayPreferences global = new PayPreferences(activity);
        PayPreferences feefile = new PayPreferences(activity, "pay_feefile");

        // begSession成功处理
        userId = beginSessionResp.getUserId();
        String tokenId = beginSessionResp.getTokenId();
        OpenIdManager.getInstance().setTOKEN_ID(tokenId);
        LogUtil.e("建立会话成功  userid " + userId);

        // The fee file is reset unless it already holds the marker value. Example: first run with
        // no userName, so the key is "nul". The marker is missing, the file is cleared, and "nul"
        // reads back as "" and does not match. The marker and "nul"="nul" are then written, and
        // the next session finds the marker and skips all of this.
        PayPreferences localSFile = new PayPreferences(activity, "pay_feefile");
        String flag = localSFile.getString("local_cache_flag", "");
        boolean changed = !("local_cache_flag".equals(flag));
        LogUtil.e("检查本地计费策略是否发生变化  " + changed);
        if (changed) {
            LogUtil.e("清空本地计费策略 ");
            feefile.clear();
            localSFile = new PayPreferences(activity, "pay_feefile");
            LogUtil.e("检查本地计费策略");
            String currUserNameKey = TextUtils.isEmpty(c.userName) ? "nul"
                    : c.userName;
            LogUtil.e("本地计费策略用户key: " + currUserNameKey);
            String userNameVal = localSFile.getString(currUserNameKey, "");
            LogUtil.e("本地计费策略用户value: " + userNameVal);
            if (!currUserNameKey.equals(userNameVal)) {
                LogUtil.e("用户已经换了, 清空");
                localSFile.clear();
                localSFile.setString("local_cache_flag", "local_cache_flag");
                localSFile.setString(currUserNameKey, currUserNameKey);
                LogUtil.e("复位标志位,复位用户");
            }
        }


        // 取出保存的的计费规则版本号
        String newCfgVersion = beginSessionResp.getCfgVersion();
        // The saved version defaults to "1.0" when missing and also when reading throws; a null
        // result is replaced by "0.0".
        String oldVersion;
        try {
            oldVersion = global.getString("CfgVersion", "1.0");
        } catch (Exception e3) {
            oldVersion = "1.0";
        }
        if (oldVersion == null)
            oldVersion = "0.0";
        c.cfgVersion = oldVersion;
        // Example: saved "1.0", reply "1.2": a thread sets cfgVersion to "1.2" and calls
        // getConfig, which saves "1.2" only on success. An empty or equal reply version starts no
        // fetch, and the thread runs alongside the routing below.
        if (!c.cfgVersion.equals(newCfgVersion)
                && !TextUtils.isEmpty(newCfgVersion)) {
            Thread t = new Thread() {
                @Override
                public void run() {
                    c.cfgVersion = beginSessionResp.getCfgVersion();
                    getConfig(c, activity);
                }
            };
            t.start();
        }

        // Mode 3 registers and mode 4 sends the registration SMS. With no credentials and no
        // userId, any other mode registers silently. With no credentials but a userId, it becomes
        // mode 6 login. Every remaining case logs in with the current mode.
        if (c.loginMode == 3) {
            LogUtil.e("用户注册");
            c.registerUser(activity, listener, callBack);
        } else if (c.loginMode == 4) {
            LogUtil.e("手机注册");
            c.sendRegisterSms(listener, activity, c.inputEditText);
        } else if (TextUtils.isEmpty(c.userDc) && TextUtils.isEmpty(c.userName)
                && TextUtils.isEmpty(c.password) && TextUtils.isEmpty(userId)) {
            LogUtil.e("静默注册 ");
            c.registerUser(activity, listener, callBack);
        } else {
            if (TextUtils.isEmpty(c.userDc) && TextUtils.isEmpty(c.userName)
                    && TextUtils.isEmpty(c.password)
                    && !TextUtils.isEmpty(userId)) {
                LogUtil.e("静默登录");
                c.loginMode = 6;
            }
            LogUtil.e("用户登录     两种登录方式");
            c.loginUser(activity, listener, callBack);
        }
    }

    /**
     * Shows a non-cancelable progress dialog on construction unless the activity is finishing, and
     * dismisses it on any result code; with a null activity nothing is created and dismiss does
     * nothing.
     */
    public static class ProgessOnBegSessionListener implements OnBegSessionListener {
        private Activity activity;
        private ProgressDialog progressDialog;

        public void dismiss() {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        public ProgessOnBegSessionListener(Activity activity, int resId) {
            if (null == activity)
                return;

            this.activity = activity;
            progressDialog = new ProgressDialog(this.activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(activity.getString(resId));

            if (!this.activity.isFinishing()) {
                progressDialog.show();
            }
        }

        public ProgessOnBegSessionListener(Activity activity, String tipStr) {
            if (null == activity)
                return;

            this.activity = activity;
            progressDialog = new ProgressDialog(this.activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(tipStr);

            if (!this.activity.isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onAfterBegSession(int result, String value,
                                      String otherReturn) {

            // The dialog is dismissed only while the activity is still running.
            if (!activity.isFinishing())
                dismiss();

        }

    }

    /**
     * Single callback for every outcome: result is 34950 on the success paths here, or an error
     * code. value and otherReturn carry a login name and DC, or a register id, depending on the
     * path.
     */
    interface OnBegSessionListener {
        void onAfterBegSession(int result, String value, String otherReturn);
    }

    /**
     * Fetches config for c.cfgVersion. On success it saves that version as "CfgVersion" and copies
     * every returned entry into the global preferences as strings. On failure it only logs event
     * 1103, so the old version stays and the next session tries again.
     */
    private void getConfig(final OpenIdSTask c, final Activity activity) {
        final PayPreferences global = new PayPreferences(activity);
        LogUtil.e("StartTask", "getConfig()", "getConfig start");

        ConfigRequest req = new ConfigRequest();

        req.setCfgVersion(c.cfgVersion);
        DialogCallback callback = new DialogCallback() {

            @Override
            public void onResponse(BaseResponse response) {
                if (response == null
                        || response.getResultCode() != 0) {
                    String code = "error";
                    if (response != null)
                        code = String.valueOf(response.getResultCode());

                    EventManager em = EventManager.getInstance(activity);
                    em.saveEvent(1103, "config" + "#" + code);
                    return;
                }

                LogUtil.e("StartTask", "getConfig()", "getConfig success");
                QueryResponse getConfigResponseBean = (QueryResponse) response;
                // 保存配置文件版本号
                global.setString("CfgVersion", c.cfgVersion);

                Map configMap = getConfigResponseBean.getConfigMap();
                // An empty or missing map still saves the new version but does not write
                // client_version.
                if (configMap != null && configMap.size() > 0) {
                    Set<Map.Entry> set = configMap.entrySet();
                    Iterator<Map.Entry> it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = it.next();
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        global.setString(key, value);
                    }
                    // 保存版本号
                    global.setString("client_version", "3.2.72");
                }

            }
        };
        OpenIdManager.getInstance().getConfig(activity, req, callback);
    }

    /**
     * 用户登录
     */
    final void loginUser(final Activity activity, final OnBegSessionListener listener,
                   final IAccountCallback callBack) {
        // Mode 1 sends auth type 3 with the name and the DES-encrypted password, and mode 6 sends
        // type 2 with userId in plain text. Modes 2 and 5 send type 4 with the encrypted userDc,
        // and any other mode sets no auth type or account.
        LogUtil.e("StartTask", "userAuth()", "userAuth start");

        UserAuthRequest req = new UserAuthRequest();
        if (loginMode != 2 && loginMode != 5) {
            if (loginMode == 1) {
                req.setAuthType(3);
                req.setAccount(userName);
                req.setPassword(DesProxy.desEncrypt(password,
                        OpenIdManager.getInstance().getRANDOM_KEY()));
                LogUtil.e("用户名登陆userName: " + userName);
            } else if (loginMode == 6) {
                req.setAuthType(2);
                req.setAccount(userId);
                LogUtil.e("静默登陆 userId:" + userId);
            }
        } else {
            // 证书登陆
            req.setAuthType(4);
            req.setAccount(DesProxy.desEncrypt(userDc,
                    OpenIdManager.getInstance().getRANDOM_KEY()));
            LogUtil.e("证书登陆");
        }

        DialogCallback callback = new DialogCallback() {

            @Override
            public void onResponse(BaseResponse response) {
                // On code 0 the status code is copied and the balance entry appended. Mode 6 then
                // reports 34950 with no values. Other non-certificate modes decrypt the returned
                // DC and report login name and DC, ending the session only in mode 1 with
                // isEndSession. Certificate modes report the userDc given at start.
                if (response != null && response.getResultCode() == 0) {
                    LogUtil.e("StartTask", "userAuth()", "userAuth SUCCESS");
                    SmsResponse result = (SmsResponse) response;
                    PayContext.getInstance().statusCode = result.statusCode;
                    setAmount(activity, result);
                    if (loginMode == 6) {
                        listener.onAfterBegSession(34950, null, null);
                        return;
                    }
                    if (loginMode != 2 && loginMode != 5) {
                        String encryptedDc = result.encryptedDc;
                        String loginName = result.loginName;
                        String userDC = "";
                        if (!TextUtils.isEmpty(encryptedDc)) {
                            userDC = DesProxy.desDecrypt(encryptedDc,
                                    OpenIdManager.getInstance().getRANDOM_KEY());
                        }
                        if (loginMode == 1 && isEndSession)
                            endSession2(activity);
                        listener.onAfterBegSession(34950, loginName, userDC);
                        return;
                    }
                    String loginName = result.loginName;
                    if (isEndSession)
                        endSession2(activity);
                    listener.onAfterBegSession(34950, loginName, userDc);
                    return;
                }

                // 32768 discards the session flag and restarts from key init and begin-session
                // with the same listener.
                if (response.getResultCode() == 32768) {
                    hasBegSession = false;
                    initSdk(activity, listener, callBack);
                    return;
                }

                // Other failures save event "userauth#" plus the code, show a toast, and end the
                // session only for mode 5 with isEndSession; the listener then gets 2183.
                LogUtil.e("登陆失败：" + response.errorMessage);
                String code = "error";
                if (response != null)
                    code = String.valueOf(response.getResultCode());

                EventManager em = EventManager.getInstance(activity);
                em.saveEvent(1103, "userauth#" + code);

                if (TextUtils.isEmpty(response.errorMessage)) {
                    ResourceLoader resourceLoader = ResourceLoader
                            .getInstance(activity);
                    response.errorMessage = resourceLoader
                            .getString("pay_network_unconnent");
                }
                Toast.makeText(activity, "登录失败," + response.errorMessage,
                        Toast.LENGTH_SHORT).show();
                if (loginMode == 5 && isEndSession)
                    endSession2(activity);
                listener.onAfterBegSession(2183, null, null);
            }
        };
        OpenIdManager.getInstance().userAuth(activity, req, callback);
    }

    /**
     * 用户注册
     */
    final void registerUser(final Activity activity,
                      final OnBegSessionListener listener,
                      final IAccountCallback callBack) {
        // Mode 3 sends the name and DES-encrypted password with register type 1, and mode 7 sends
        // register type 0. Other modes, such as 0 reaching here through silent registration, set
        // neither.
        LogUtil.e("StartTask", "userRegisterByFenteNix()",
                "userRegister start");

        RegisterRequest req = new RegisterRequest();
        LogUtil.e("爱贝注册：" + req);
        req.initHeader();

        if (loginMode == 3) {
            UserParams userRecord = new UserParams();
            userRecord.userName = userName;
            userRecord.password = DesProxy.desEncrypt(password,
                    OpenIdManager.getInstance().getRANDOM_KEY());
            req.setUserParams(userRecord);
            req.setRegisterType(1);
        } else if (loginMode == 7) {
            req.setRegisterType(0);
        }

        DialogCallback callback = new DialogCallback() {

            @Override
            public void onResponse(BaseResponse response) {
                if (response == null
                        || response.getResultCode() != 0) {
                    // A 32768 reply restarts from initSdk, as in loginUser.
                    if (response.getResultCode() == 32768) {
                        hasBegSession = false;
                        initSdk(activity, listener, callBack);
                        return;
                    }
                    LogUtil.e(response.getResultMessage());
                    String code = "error";
                    if (response != null)
                        code = String.valueOf(response.getResultCode());

                    EventManager em = EventManager.getInstance(activity);
                    em.saveEvent(1103, "userreg" + "#" + code);

                    // Other failures save event "userreg#" plus the code and show a non-cancelable
                    // dialog whose confirm goes to EndSessionClickListener.
                    new SureDialog(activity).setMessage(response.errorMessage)
                            .setNotCancelable()
                            .setSureListener(new EndSessionClickListener(OpenIdSTask.this, activity, listener))
                            .show();
                    return;
                }

                LogUtil.e("StartTask", "userRegisterByFenteNix()",
                        "userRegister SUCCESS");

                OrderResponse userRegisterResp = (OrderResponse) response;

                // Earlier entries are removed, so after a successful registration the list holds
                // exactly the one entry added below.
                if (accountAmountList != null && accountAmountList.size() > 0)
                    accountAmountList.clear();

                if (!TextUtils.isEmpty(userRegisterResp.getRegisterId())) {
                    PayContext.getInstance().statusCode = Integer
                            .parseInt(userRegisterResp.getRegisterId());
                }

                // 静默注册成功
                if (loginMode == 7) {
                    // Silent registration: the register id serves as login name, the entry is
                    // inactive with balance 0, and the listener gets the register id as its third
                    // argument.
                    String userName = userRegisterResp.getRegisterId();
                    AccountAmountBean bean = new AccountAmountBean(activity);
                    bean.setBlance(0);
                    bean.setIsActive(0);
                    bean.setLoginName(userRegisterResp.getRegisterId());
                    accountAmountList.add(bean);
                    listener.onAfterBegSession(34950,
                            null, userName);

                } else {
                    // 注册成功
                    String userDC = DesProxy.desDecrypt(
                            userRegisterResp.getEncryptedDc(),
                            OpenIdManager.getInstance().getRANDOM_KEY());
                    // Named registration: the entry is active with balance 0, the session ends
                    // first if isEndSession is set, and the listener gets the name and the
                    // decrypted DC.
                    AccountAmountBean bean = new AccountAmountBean(activity);
                    bean.setBlance(0);
                    bean.setIsActive(1);
                    bean.setLoginName(userName);
                    accountAmountList.add(bean);
                    LogUtil.e("注册完成");
                    if (isEndSession)
                        endSession2(activity);// 注册成功销毁会话
                    listener.onAfterBegSession(34950,
                            userName, userDC);
                }
            }
        };
        OpenIdManager.getInstance().userRegister(activity, req, callback);
    }

    /**
     * Closes at most one session per call: hasBegSession is checked first, so payHubHasBegSession
     * stays set when both were true. Either branch drops the singleton, and the server reply is
     * ignored.
     */
    final void endSession2(final Activity activity) {
        LogUtil.e("StartTask", "endSession()", "endSession...");

        if (hasBegSession) {
            instance = null;
            hasBegSession = false;
            EndSessionRequest req = new EndSessionRequest();
            DialogCallback callback = new DialogCallback() {

                @Override
                public void onResponse(BaseResponse response) {
                }

            };
            OpenIdManager.getInstance().endSession(activity, req, callback);
            return;
        }

        if (payHubHasBegSession) {
            instance = null;
            payHubHasBegSession = false;
            EndSessionRequest req = new EndSessionRequest();
            DialogCallback callback = new DialogCallback() {

                @Override
                public void onResponse(BaseResponse response) {
                }

            };
            OpenIdManager.getInstance().endSession(activity, req, callback);
            return;
        }
    }

    /**
     * Raw list of AccountAmountBean entries: setAmount appends one per successful login,
     * registerUser clears it and appends one, and getAccountAmountList hands it out directly.
     */
    List accountAmountList = new ArrayList();
    public int balance = 0;
    public boolean isFactive = false;
    public String LoginName = "";
    PayPreferences tmpKeyStore;
    public static boolean isLoginForUser = false;
    public static int userID;

    final List getAccountAmountList() {
        Log.e("---", "accountAmountList.size():" + accountAmountList.size());
        return accountAmountList;
    }

    /**
     * A null reply adds nothing; a negative balance is not copied, so the entry keeps whatever
     * default AccountAmountBean has, while the active flag and login name are always copied.
     */
    public void setAmount(Context context, SmsResponse result) {

        if (result != null) {
            AccountAmountBean bean = new AccountAmountBean(context);

            int balance = result.balance;
            if (balance >= 0)
                bean.setBlance(balance);
            bean.setIsActive(result.isActive);
            bean.setLoginName(result.loginName);
            accountAmountList.add(bean);

            Log.e(
                    "---",
                    "登录界面账户余额：用户鉴权成功 是否激活 " + result.isActive + " 用户名 "
                            + result.loginName + " 金额 " + balance);
        }
    }
}
