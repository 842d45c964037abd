/*
 * Drives an account login for the payment SDK as a chain of asynchronous server calls, with each
 * response callback starting the next step. When RequestManager holds no token, initSdk first sets
 * up the key material if the stored key sequence is not legal, then beginSession sends a fresh
 * random session key and stores the returned user id as the token, optionally fetching config,
 * then authenticate binds the account or hands off to registerUser. A response code of 32768 at
 * any later step restarts the chain from initSdk. Callers set the public credential fields and
 * loginType on the shared singleton before calling login, and every outcome ends in one
 * ResultCallback.onResult call.
 */
package com.fentenix.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.c.request.RequestManager;
import com.fentenix.event.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.handler.ResponseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfoUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyInfoStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyTool;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.iapppaysecservice.utils.RandomCodeGenerator;
import com.fentenix.pay.mobile.model.DeviceInfo;
import com.fentenix.pay.mobile.model.RegisterInfo;
import com.fentenix.pay.mobile.protocol.request.UserAuthRequest;
import com.fentenix.pay.mobile.protocol.request.SignedRequest;
import com.fentenix.pay.mobile.protocol.request.IdRequest;
import com.fentenix.pay.mobile.protocol.request.RegisterRequest;
import com.fentenix.pay.mobile.protocol.request.ConfigRequest;
import com.fentenix.pay.mobile.protocol.request.EndSessionRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.BindResponse;
import com.fentenix.pay.mobile.protocol.response.IdResponse;
import com.fentenix.pay.mobile.protocol.response.LoginResponse;
import com.fentenix.pay.mobile.protocol.response.BodyParser;
import com.fentenix.pay.mobile.protocol.response.ConfigResponse;

import java.util.Map;

/**
 * Lazily created singleton whose public fields carry the credentials between the asynchronous
 * steps, so concurrent logins through it would share loginType, userName, password and userDc.
 */
public class SessionManager {
    private static final String TAG = SessionManager.class.getSimpleName(); // 打印Log的tag
    private static SessionManager instance = null;

    /**
     * Selects the flow in authenticate: 1 sends userName and encrypted password, 2 sends encrypted
     * userDc, 3 and 4 go to registerUser, 5 sends userName only; other values only log.
     */
    public int loginType = 0;
    /**
     * Read by authenticate for loginType 2, DES-encrypted with the current session key, and
     * returned unchanged in that branch's success callback.
     */
    public String userDc = "";

    public String userName = "";
    /**
     * Kept as plain text here and DES-encrypted with the session key only when a request is built.
     */
    public String password = "";
    public boolean loggedIn = false; // 已经登陆
    public int state = 0;

    /**
     * Written in beginSession with the local or server version and then read by getConfig, so
     * getConfig relies on beginSession having set it first.
     */
    private String configVersion;

    private SessionManager() {
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized SessionManager getInstance() {
        if (null == instance) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * 显示一个dialog对话框
     */
    public static class ProgressCallback implements ResultCallback {
        /**
         * Both stay null when the constructor is given a null activity, since it returns before
         * assigning them.
         */
        private Activity activity;
        private ProgressDialog progressDialog;

        /**
         * Shows a non-cancelable dialog at once unless the activity is already finishing; the
         * dialog stays until onResult or dismissDialog runs.
         */
        public ProgressCallback(final Activity activity, String message) {
            if (activity == null) {
                return;
            }

            this.activity = activity;
            progressDialog = new ProgressDialog(this.activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
            if (!this.activity.isFinishing()) {
                progressDialog.show();
            }
        }

        /**
         * Skips dismissing when the activity is finishing, because the window the dialog belongs
         * to is being torn down.
         */
        @Override
        public void onResult(int resultCode, String userName, String userDc) {
            if (!activity.isFinishing()) {
                dismissDialog();
            }
        }

        /**
         * Checks isShowing so it can be called more than once, as initSdk does before also calling
         * onResult.
         */
        public final void dismissDialog() {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * 流程：1、初始化秘钥 2、建立session 3、登录
     */
    public final void login(Activity activity, final ResultCallback callback) {
        // 登录之前如果token不为空，则直接进行登陆授权
        if (RequestManager.getInstance().hasToken()) {
            // With a token from an earlier session, the key setup and session steps are skipped
            // and the session key already held by RequestManager is reused for encryption.
            authenticate(activity, callback);
        } else {
            initSdk(activity, callback);
        }
    }

    // ---------注册后登录------------------------
    public final void loginAfterRegister(Activity activity, final ResultCallback callback) {
        // Forces the registration path; the value stays 3 for later login calls on the singleton
        // until a caller changes it.
        loginType = 3; // 用户注册登录
        if (RequestManager.getInstance().hasToken()) {
            authenticate(activity, callback);
        } else {
            initSdk(activity, callback);
        }
    }

    /**
     * 第三步：用户登录授权
     */
    private void authenticate(final Activity activity, final ResultCallback callback) {
        // Needs the session key set by beginSession, since every branch that encrypts uses
        // RequestManager's current session key.
        LogUtil.trace(TAG, "_userLogin", "userAuth start");

        UserAuthRequest bindReq = new UserAuthRequest();

        // Types 3 and 4 never send the bind request; registerUser makes its own call and invokes
        // the callback itself.
        if (this.loginType == 3) {
            LogUtil.log("用户注册");
            registerUser(activity, callback);
            return;
        }
        if (this.loginType == 4) {
            LogUtil.log("静默注册 ");
            registerUser(activity, callback);
            return;
        }
        // Mode numbers sent to the server differ from loginType values, for example loginType 1
        // maps to mode 3 and loginType 5 to mode 1.
        if (this.loginType == 2) {
            bindReq.setLoginMode(4); // LoginType = 4 证书登录
            bindReq.setAccount(DesProxy.desEncrypt(userDc, RequestManager.getInstance().getSessionKey()));
            LogUtil.log("证书登陆");
        } else if (this.loginType == 1) {
            bindReq.setLoginMode(3);// LoginType = 3 用户名密码登陆
            bindReq.setAccount(userName);
            bindReq.setPassword(DesProxy.desEncrypt(password, RequestManager.getInstance().getSessionKey()));
            LogUtil.log("用户名密码登陆userName: " + userName);

        } else if (this.loginType == 5) {
            bindReq.setLoginMode(1);// LoginType = 1 用户名登陆
            bindReq.setAccount(userName);
            LogUtil.log("用户名登陆userName: " + userName);
        } else {
            LogUtil.log("不支持的登录方式");
        }

        // Errors other than 32768 are reported as event 1103 with a tag, shown as a long Toast,
        // and passed on as the response code or -1.
        RequestManager.getInstance().sendBindRequest(activity, bindReq, new ResponseCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response == null || response.getCode() != 0) {
                    // Code 32768 starts over from key setup instead of reporting failure, so the
                    // user callback runs only after the new chain ends.
                    if (response != null && response.getCode() == 32768) {
                        initSdk(activity, callback);
                    } else {
                        String errorMessage = (response != null) ? response.errorMessage : null;
                        LogUtil.log("登陆失败：" + errorMessage);
                        // Builds the event tag, for example a null response gives userauth#error
                        // and code 5 gives userauth#5.
                        final String errorCode = (response != null) ? response.getCode() + "" : "error";
                        EventReporter.getInstance(activity).addEventWithInfo(1103, "userauth#" + errorCode);

                        if (TextUtils.isEmpty(errorMessage)) {
                            DrawableLoader.getInstance(activity);
                            errorMessage = DrawableLoader.getString("pay_network_unconnent", new Object[0]);
                        }
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                        // On a null response the result code is -1 and both user name and userDc
                        // are null.
                        callback.onResult((response != null) ? response.getCode() : -1, null, null);
                    }
                } else {
                    LogUtil.trace(TAG, "_userLogin", "userAuth SUCCESS");
                    BindResponse bindResp = (BindResponse) response;
                    // Type 4 is handled by registerUser before any bind request, so this branch
                    // runs only if loginType changed while the request was pending.
                    if (loginType == 4) {
                        AccountLoginManager.getInstance().loggedIn = false;
                        AccountLoginManager.getInstance().accountId = bindResp.accountId;
                        AccountLoginManager.getInstance().retryCount = bindResp.retryCount;
                        callback.onResult(0, null, null);
                        return;
                    }
                    // Certificate login does not decrypt a returned userDc; it reports the userDc
                    // field it sent along with the server's user name.
                    if (loginType == 2) {
                        final String uname = bindResp.userName;
                        AccountLoginManager.getInstance().loggedIn = true;
                        AccountLoginManager.getInstance().accountId = bindResp.accountId;
                        AccountLoginManager.getInstance().retryCount = bindResp.retryCount;
                        AccountLoginManager.getInstance().userName = uname;
                        callback.onResult(0, uname, userDc);
                        return;
                    }

                    // The server returns the user credential encrypted with the session key that
                    // beginSession sent.
                    final String userDCEncrypt = bindResp.encryptedUserDc;
                    final String uname = bindResp.userName;
                    // Shadows the field of the same name, so the decrypted value is saved and
                    // returned but the userDc field is left unchanged.
                    String userDc = "";
                    if (!TextUtils.isEmpty(userDCEncrypt)) {
                        userDc = DesProxy.desDecrypt(userDCEncrypt,
                                RequestManager.getInstance().getSessionKey());
                    }
                    // The decrypted value is stored under this.userName, the name the caller set,
                    // not the name returned by the server.
                    if (!TextUtils.isEmpty(userDc)) {
                        // 登陆成功
                        LogUtil.log("注册成功，更新数据：userDC");
                        AccountStore.getInstance().saveUserDc(activity, userName, userDc);
                    }

                    // Login state is published through AccountLoginManager, not through this
                    // class's own loggedIn field.
                    AccountLoginManager.getInstance().loggedIn = true;
                    AccountLoginManager.getInstance().accountId = bindResp.accountId;
                    AccountLoginManager.getInstance().retryCount = bindResp.retryCount;
                    AccountLoginManager.getInstance().userName = uname;
                    callback.onResult(0, uname, userDc);
                }
            }
        });

    }

    /**
     * 第一步：初始化秘钥
     */
    private void initSdk(final Activity activity, final ResultCallback callback) {
        // Step one of the chain; on success it always continues into beginSession, passing the
        // same callback along.
        LogUtil.log("init start");

        //判断秘钥是否合法
        final boolean isLegal = KeyTool.isLegalKeySeq();
        LogUtil.log("key seq is lelagal = " + isLegal);
        LogUtil.log("init start key seq is lelagal = " + isLegal);
        // A legal key sequence skips the server round trip and goes straight to beginSession.
        if (!isLegal) {
            // The RSA key set is read once here and captured by the callback, so the keys saved
            // later are the ones whose public half and modulus were sent.
            final int initIndex = DesProxy.getInitSeq();
            final String deviceId = DeviceInfoUtils.getDeviceCode(activity);
            final DesProxy.KeyRange keySeqRange = DesProxy.getKeyRange();
            final int minKeySeq = keySeqRange.getLow();
            final int maxKeySeq = keySeqRange.getHigh();
            final DesProxy.ClientRsaKeys rsaKeys = DesProxy.getClientRsaKeys();
            final String modulusKey = rsaKeys.getThird();
            final String publicKey = rsaKeys.getSecond();

            try {
                // Exceptions while building or sending the request are caught below and only
                // logged, so the callback is not invoked on that path.
                SignedRequest cardReq = new SignedRequest(deviceId, initIndex, minKeySeq, maxKeySeq, publicKey, modulusKey,
                        "AndroidPlug_3.2.73");

                RequestManager.getInstance().sendQueryRequest(activity, cardReq, new ResponseCallback() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        // On failure a ProgressCallback's dialog is dismissed before onResult, and
                        // a null response is reported as -1.
                        if (response == null || response.getCode() != 0) {
                            LogUtil.log("init 返回结果失败 退出");
                            if (callback != null) {
                                if (callback instanceof ProgressCallback) {
                                    ((ProgressCallback) callback).dismissDialog();
                                }
                            }

                            // A response with an empty error message gets the localized string
                            // stored under the pay_network_unconnent resource key.
                            final String errorCode = (response != null) ? response.getCode() + "" : "error";
                            if (response != null && TextUtils.isEmpty(response.errorMessage)) {
                                DrawableLoader.getInstance(activity);
                                response.errorMessage = DrawableLoader.getString("pay_network_unconnent", new Object[0]);
                            }
                            callback.onResult((response != null) ? response.getCode() : -1, null, null);
                        } else {

                            LogUtil.trace("StartTask", "init()", "init SUCCESS");
                            // The success response carries the server public key and modulus that
                            // beginSession later uses to encrypt the session key.
                            BodyParser orderResp = (BodyParser) response;
                            LogUtil.log("init resp 清空缓存并初始化");
                            //清空缓存
                            Context context = activity;
                            // The stored key data and the pay_default and HelpInfo preferences are
                            // cleared before the new values are written; clearing afterwards would
                            // erase the fresh keys.
                            KeyInfoStore.getInstance().clear();
                            KeyInfoStore.getInstance().deleteKeyFile(context);

                            // 清除pay_default sharepreference
                            SharedPreferences prefPayDefault = context.getSharedPreferences("pay_default", Context.MODE_PRIVATE);
                            // commit writes synchronously, so the preferences are empty before the
                            // key setup below runs.
                            SharedPreferences.Editor payDefEditor = prefPayDefault.edit();
                            payDefEditor.clear();
                            payDefEditor.commit();


                            // 清除HelpInfo sharepreference
                            SharedPreferences prefHelpInfo = context.getSharedPreferences("HelpInfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor helpInfoEditor = prefHelpInfo.edit();
                            helpInfoEditor.clear();
                            helpInfoEditor.commit();

                            // 初始化
                            int keyLength = DesProxy.runInitKey();
                            // The int returned by runInitKey is stored as the key sequence, which
                            // is what isLegalKeySeq is checked against on later calls.
                            KeyInfoStore.getInstance().setKeySeq(keyLength);
                            KeyInfoStore.getInstance().setClientPrivateKey(rsaKeys.getFirst());
                            KeyInfoStore.getInstance().setClientModulusKey(rsaKeys.getThird());
                            KeyInfoStore.getInstance().setServerPublicKey(orderResp.serverPublicKey);
                            KeyInfoStore.getInstance().setServerModulusKey(orderResp.serverModulusKey);
                            // Persists the in-memory key info so a later launch can pass the
                            // legality check without repeating this request.
                            KeyInfoStore.getInstance().save2(activity);
                            // 建立会话
                            beginSession(activity, callback);
                        }
                    }
                });
                LogUtil.trace("StartTask", "init()", "init end");
            } catch (Exception e) {
                // The only exit on this path; no result reaches the callback or a progress dialog.
                LogUtil.trace("StartTask", "init()", "NameNotFoundException" + this.toString());
            }
        } else {
            // Taken when the stored key sequence is already legal.
            LogUtil.trace("StartTask", "init()", "init end");
            // 建立会话
            beginSession(activity, callback);
        }
    }

    /**
     * 第二步建立会话
     */
    private void beginSession(final Activity activity, final ResultCallback callback) {
        // Each call makes a new random session key, replacing the one used by earlier requests.
        LogUtil.trace("StartTask", "begSession()", "begSession start");
        // Stored in RequestManager before the request is built, so the encryption and every later
        // DES step use this same key.
        String sessionKey = RandomCodeGenerator.generate();
        RequestManager.getInstance().setSessionKey(sessionKey);
        IdRequest idRequest = new IdRequest();
        String deviceId = DeviceInfoUtils.getDeviceCode(activity);
        idRequest.setDeviceId(deviceId);
        String serverPublicKey = KeyInfoStore.getInstance().getServerPublicKey();
        String serverModulusKey = KeyInfoStore.getInstance().getServerModulusKey();

        String str32encry = DesProxy.signBeginMsg(
                RequestManager.getInstance().getSessionKey(), serverModulusKey, serverPublicKey);
        idRequest.setEncryptedSessionKey(str32encry);

        // Client version is set only when the package lookup succeeds; otherwise the device info
        // goes out without it.
        DeviceInfo theDeviceInfo = new DeviceInfo();
        // Called before the device info is attached.
        idRequest.prepare();
        theDeviceInfo.setOsType("2");
        theDeviceInfo.terminalType = "0";

        String appId = "";
        try {
            appId = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0).packageName;
            theDeviceInfo.setClientVersion("AndroidPlug_3.2.73");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.trace("StartTask", "begSession()", "NameNotFoundException = " + e.toString());
        }

        idRequest.setDeviceInfo(theDeviceInfo);

        // Success requires code 0 and a non-empty user id; the user id becomes the token that lets
        // later login calls skip straight to authenticate.
        RequestManager.getInstance().sendCommand(activity, idRequest, new ResponseCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                // Each check relies on the earlier ones, since the IdResponse cast runs only when
                // the response is not null and its code is 0.
                if (response == null || response.getCode() != 0 || null == ((IdResponse) response).getUserId() || "".equals(((IdResponse) response).getUserId())) {

                    // Code 32768 discards the stored keys in memory and on disk, so the retried
                    // initSdk finds no legal key sequence and runs the full key setup.
                    if (response != null && response.code == 32768) {
                        KeyInfoStore.getInstance().clear();
                        KeyInfoStore.getInstance().deleteKeyFile(activity);
                        initSdk(activity, callback);
                    } else {
                        new BaseResponse().setRetCode(-1);
                        // A code of 0 with an empty user id is reported as -1, otherwise the
                        // server's own code is passed on.
                        callback.onResult((response != null && response.getCode() != 0) ? response.getCode() : -1, null, null);
                    }
                } else {
                    LogUtil.trace("StartTask", "begSession()", "begSession success");
                    IdResponse idResponse = (IdResponse) response;
                    PayPreferences payPreferences = new PayPreferences(activity);
                    // The token is set before any config fetch, so it remains even if getConfig
                    // later fails.
                    final String userID = idResponse.getUserId();
                    // 保存token
                    RequestManager.getInstance().setToken(userID);
                    LogUtil.log("建立会话成功  userid " + userID);

                    // 检查是否需要获取版本
                    final String version = idResponse.getConfigVersion(); //服务器上的版本
                    // Falls back to 1.0 when nothing is stored and to 0.0 when an empty value was
                    // stored.
                    String localVersion = payPreferences.getString("CfgVersion", "1.0"); //本地配置版本
                    if (TextUtils.isEmpty(localVersion)) {
                        localVersion = "0.0";
                    }
                    configVersion = localVersion;


                    // Example: local 1.0 and server 2.1 set configVersion to 2.1, fetch the config
                    // and then authenticate; an empty server version or a match skips the fetch.
                    if (!configVersion.equals(version) && !TextUtils.isEmpty(version)) {
                        configVersion = version;
                        // A failed fetch ends the chain with getConfig's code and empty strings,
                        // so authenticate is not reached.
                        final CompletionCallback completionCallback = new CompletionCallback() {
                            @Override
                            public void onComplete(int retCode) {
                                if (retCode == 0) {
                                    authenticate(activity, callback);
                                } else {
                                    callback.onResult(retCode, "", "");
                                }
                            }
                        };
                        getConfig(activity, completionCallback);
                    } else { // 版本正常，使用本地保存的配置
                        authenticate(activity, callback);
                    }
                }
            }
        });
    }

    /**
     * 用户注册
     */
    private void registerUser(final Activity activity, final ResultCallback callback) {
        // Called only from authenticate with loginType 3 or 4, so the session key already exists
        // for encrypting the password.
        LogUtil.trace("StartTask", "userRegisterByAcme()", "userRegister start");
        RegisterRequest loginRequest = new RegisterRequest();
        LogUtil.log("Acme注册：" + loginRequest);
        loginRequest.prepare();
        // Type 3 sends the user name and DES-encrypted password with register type 1; type 4 sends
        // no credentials and register type 0.
        if (this.loginType == 3) {
            RegisterInfo info = new RegisterInfo();
            info.userName = userName;
            String ps = DesProxy.desEncrypt(password, RequestManager.getInstance().getSessionKey());
            info.password = ps;
            loginRequest.setRegisterInfo(info);

            // 注册 LoginType = 1 用户名密码注册
            loginRequest.setRegisterType(1);
        } else if (this.loginType == 4) {
            // 静默注册 LoginType = 0 静默注册
            loginRequest.setRegisterType(0);
        }

        // Failures follow authenticate's pattern with the userreg tag, but report getResultCode
        // and the caller's userName rather than null.
        RequestManager.getInstance().sendLoginRequest(activity, loginRequest, new ResponseCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response == null || response.getCode() != 0) {

                    // As in authenticate, code 32768 restarts key setup and the result arrives at
                    // the end of the new chain.
                    if (response != null && response.getCode() == 32768) {
                        initSdk(activity, callback);
                    } else {
                        LogUtil.log((response != null) ? response.getMessage() : "error");

                        final String errorCode = (response != null) ? response.getCode() + "" : "error";
                        EventReporter.getInstance(activity).addEventWithInfo(1103, "userreg#" + errorCode);

                        Toast.makeText(activity, (response != null) ? response.errorMessage : null, Toast.LENGTH_LONG).show();
                        callback.onResult((response != null) ? response.getResultCode() : -1, userName, null);
                    }

                } else {
                    LogUtil.trace("StartTask", "userRegisterByAcme()", "userRegister SUCCESS");
                    LoginResponse loginResp = (LoginResponse) response;
                    // Register type 0 leaves the account logged out and returns the user id in the
                    // userDc position of the callback.
                    if (loginType == 4) {
                        AccountLoginManager.getInstance().loggedIn = false;
                        // The returned user id must parse as a long, since Long.parseLong throws
                        // on a non-numeric or empty value.
                        AccountLoginManager.getInstance().accountId = Long.parseLong(loginResp.getUserId());
                        AccountLoginManager.getInstance().retryCount = 0;
                        callback.onResult(0, null, loginResp.getUserId());
                        return;
                    }

                    // Decrypted with the session key from beginSession; an empty result is not
                    // saved but is still passed to the callback.
                    final String userDCEncrypt = loginResp.getUserDc();
                    String userDc = DesProxy.desDecrypt(userDCEncrypt,
                            RequestManager.getInstance().getSessionKey());
                    if (!TextUtils.isEmpty(userDc)) {
                        // 注册成功
                        LogUtil.log("注册成功，更新数据：userDC");
                        AccountStore.getInstance().saveUserDc(activity, userName, userDc);
                    }
                    LogUtil.log("注册完成：userDC");
                    // Unlike authenticate, the retry count is reset to 0 and the name reported is
                    // the caller's userName.
                    AccountLoginManager.getInstance().loggedIn = true;
                    AccountLoginManager.getInstance().accountId = Long.parseLong(loginResp.getUserId());
                    AccountLoginManager.getInstance().retryCount = 0;
                    AccountLoginManager.getInstance().userName = userName;
                    callback.onResult(0, userName, userDc);
                }
            }
        });
    }

    /**
     * Sends the request with no callback, so the caller gets no result and cannot tell whether the
     * server ended the session.
     */
    public static void endSession(final Activity activity) {
        LogUtil.trace("StartTask", "endSession()", "endSession...");
        EndSessionRequest request = new EndSessionRequest();
        RequestManager.getInstance().sendSessionRequest(activity, request);
    }

    /**
     * 按顺序获取配置信息
     */
    private void getConfig(final Activity activity, final CompletionCallback completionCallback) {
        // Created outside the callback so the response handler can write the new version and
        // settings.
        final PayPreferences payPreferences = new PayPreferences(activity);
        LogUtil.trace("StartTask", "getConfig()", "getConfig start");
        ConfigRequest payReq = new ConfigRequest();
        // Sends the version chosen in beginSession, which is the server's version whenever this
        // method is reached.
        payReq.setCfgVersion(configVersion);

        RequestManager.getInstance().sendPayRequest(activity, payReq,
                new ResponseCallback() {
                    @Override
                    public void onResponse(BaseResponse response) {

                        // Any failure reports 1 to the completion callback and logs event 1103
                        // with a config tag, for example config#error for a null response.
                        if (response == null || response.getCode() != 0) {
                            final String errorCode = (response != null) ? response.getCode()
                                    + "" : "error";
                            EventReporter.getInstance(activity).addEventWithInfo(1103, "config#" + errorCode);
                            // beginSession's completion callback then passes this 1 to the user
                            // callback.
                            completionCallback.onComplete(1);
                        } else {
                            LogUtil.trace("StartTask", "getConfig()", "getConfig success");
                            ConfigResponse payResp = (ConfigResponse) response;
                            // Saved before the map is checked, so an empty config still records
                            // the new version and the next session skips the fetch.
                            payPreferences.setString("CfgVersion", configVersion);

                            Map<String, String> configMap = payResp.getConfigMap();
                            // client_version is written only when at least one setting arrived.
                            if (configMap != null && configMap.size() > 0) {
                                payPreferences.putAll(configMap);
                                payPreferences.setString("client_version", "3.2.73");
                            }
                            // The 0 makes beginSession continue into authenticate.
                            completionCallback.onComplete(0);
                        }
                    }
                });
    }

    /**
     * Package-private, so only code in this package can supply one to login; userName and userDc
     * may be null or empty on failure.
     */
    interface ResultCallback {
        void onResult(int resultCode, String userName, String userDc);
    }

    /**
     * Receives 0 for success and 1 for any failure from getConfig.
     */
    public interface CompletionCallback {
        void onComplete(int retCode);
    }
}
