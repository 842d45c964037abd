/*
 * Runs one payment session on a host Activity. init reads and validates order parameters from a
 * map, then either settles the order from a locally cached pricing record or starts remote data
 * fetching. Remote pricing fills payInfo and feeInfo, which filterPayTypes and the calc/format
 * helpers turn into channels and amounts for PayHomeView. Login callbacks update the balance and
 * activation flags, and pay, charge and token requests go through PayTaskManager or PayRequester.
 * Plugin results return through onActivityResult2, and onPaySuccess, onPayFailed and
 * onPaySubmitted all end in finishWithResult, which finishes the activity and reports to the
 * caller's IPayResultCallback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.openid.AccountAmountBean;
import com.fentenix.openid.AccountBean;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.IpayAccountApiProxy4PayHub;
import com.fentenix.openid.PGettingDataInitStatus;
import com.fentenix.openid.PreGettingDataTask;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.api.android.StatictiscManager;
import com.fentenix.pay.api.android.statistics.AppInfo;
import com.fentenix.pay.mobile.iapppaysecservice.PayContext;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PayHomeView;
import com.fentenix.pay.mobile.iapppaysecservice.activity.page.PageState;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayRequester;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin.HanXinResponse;
import com.fentenix.pay.mobile.iapppaysecservice.request.PayTaskManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.views.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.dialog.LoadingDialogBase;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CancelSureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyInfoStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;
import com.fentenix.pay.mobile.data.FeeInfo;
import com.fentenix.pay.mobile.data.PayAccountDetail;
import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.protocol.request.BindRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeOrderRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeRequest;
import com.fentenix.pay.mobile.protocol.request.TokenRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.BindResponse;
import com.fentenix.pay.mobile.protocol.response.ChargeResult2;
import com.fentenix.pay.mobile.protocol.response.TokenResponse;
import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.statistics.TransactionReporter;
import com.fentenix.pay.statistics.TransactionInfo;
import com.fentenix.digest.FileDigest;
import com.unionpay.upomp.bypay.util.UPOMP;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the state of a single payment session. Its public fields are read and written directly by
 * the page, request and callback classes it hands itself to, so any field rename or change of
 * meaning reaches beyond this class.
 */
public final class PayHub extends IpayAccountApiProxy4PayHub {
    public int status;
    public Activity activity;
    public boolean finished = false;
    /**
     * Key of the first cached account, or "" when there is none; it forms the first part of
     * pricingCacheKey.
     */
    public String accountKey = "";
    public String userName = "";
    /**
     * Key of this order's record in feePrefs, built as accountKey + "|" + appId + "|" + waresId;
     * for example "u1|300|2", or "|300|2" when no account is cached.
     */
    public String pricingCacheKey = "";
    public String loginName = "";
    public String payOrderNo;
    /**
     * Read from the private "app_flag_v72" file in init; resetPayState feeds it into the
     * transaction sequence hash.
     */
    private String appUseSeq;
    public boolean accountActive = false;
    public String loginToken = "";
    public String bindOrderNo;
    public IPayResultCallback payResultCallback;
    private PayDialog payDialog;
    /**
     * Last code passed to finishWithResult; resetPayState reports 1001 as result "0" and any other
     * code as "1".
     */
    private int resultCode;
    public String appId;
    public int waresId;
    public int quantity;
    /**
     * PayType entries read by buildPriceMap and copyPriceItems.
     */
    public ArrayList priceItems = new ArrayList();
    /**
     * Preferences file holding the keys finishWithResult uses to sign the result.
     */
    PayPreferences tmpKeyPrefs;
    /**
     * Preferences file holding the local pricing records, the "local_cache_flag" marker, the
     * per-account markers and the optional "MaxLocCheck" limit.
     */
    PayPreferences feePrefs;
    /**
     * Fields 0, 1 and 2 of the cached pricing record: status, remaining count and time text.
     * createDialog builds its message from them.
     */
    int cacheStatus;
    int cacheCount;
    String cacheTime;
    public String exOrderNo;
    public int price;
    public String signValue;
    public String cpPrivateInfo;
    public String acid = "";
    public String appUserId = "";
    private String transSeqValue;
    /**
     * Taken from the "mminitresult" parameter, but forced to 1 when the purchase SDK class cannot
     * be loaded by name.
     */
    public int mmInitResult = 1;
    public String notifyUrl;
    /**
     * Fee type strings that trigger the registration prompt in showPayTip; loadRegFeeTypes fills
     * the list.
     */
    public ArrayList regFeeTypes = new ArrayList();
    boolean firstLaunch = true;
    /**
     * -1 until showPageView runs and 0 afterwards; onKeyDown only asks pageView to handle back
     * when it is 0.
     */
    private int pageState = -1;
    /**
     * Selects localAuth = 1 in the report that resetPayState sends, and then the account details
     * are left out.
     */
    private boolean localAuth;
    public boolean needPricing = true;
    public boolean pricingAllowed = true;
    /**
     * Set by showPayTip once the charge has gone through; a later back press then ends with
     * success instead of 1003.
     */
    public boolean pricingReady = false;
    /**
     * While true, onKeyDown only shows a toast, so a forced registration cannot be skipped with
     * the back key.
     */
    public boolean mustRegister = false;
    public boolean paying = false;
    public boolean cancelled = false;
    /**
     * Set when registration is offered but not forced; back then completes as success without a
     * confirm dialog.
     */
    private boolean payDirectly = false;
    /**
     * Count of local uses, stored as field 3 of the cache record and sent to the server as
     * localCount; a record is only reused while this stays below MaxLocCheck.
     */
    public int pricingResult;
    public ArrayList payTypes = new ArrayList();
    public Map payParams;
    public int retryCount = 0;
    public boolean quickPayEnabled;
    public String fastPayType;
    public boolean fastPayNeedReg = false;
    /**
     * Pricing result from the server; filterPayTypes, executePay, resetPayState and the bind-card
     * handlers read it.
     */
    public ChargeResult2 payInfo = new ChargeResult2();
    public FeeInfo feeInfo;
    public PayType defaultPayType;
    public PayHomeView pageView;
    private RelativeLayout rootLayout;
    /**
     * Account balance in the same units as chargeAmount; executePay lowers it and successful
     * plugin charges raise it by rechargeAmount.
     */
    public int balance;
    public int contentWidth;
    public boolean hasUser;
    public boolean hasAibeibi;
    public boolean chargeEnabled;
    public boolean fastPayAllowed = true;
    public int pendingResultCode;
    public String errorMessage = "";
    public ArrayList<String> selectedPayTypeKeys = new ArrayList<String>();
    public String selectedCardId;
    public String selectedCardExtra;
    public PayType selectedPayType;
    public int chargeAmount;
    public int rechargeAmount;
    /**
     * Channel id recorded by resetPayState; on success it is saved as "last_pay_type" unless it is
     * 7.
     */
    public int lastPayType;
    /**
     * Running sums used by filterPayTypes so that only one of channels 1 and 20, and only one of 9
     * and 21, is listed.
     */
    public int alipayFlags = 0;
    public int payTypeCount = 0;
    public int tenPayFlags = 0;
    public int pendingCount = 0;
    public PageNavigator navigator;
    public QueryCallback chargeCallback;
    public QueryCallback tokenCallback;
    public List accountAmounts = null;
    public int pendingOrderType = -1;
    public int selectedIndex = -1;
    public TokenResponse tokenResponse;
    /**
     * Activity result code that onActivityResult2 treats as a user cancel for the bind-card
     * requests.
     */
    public int cancelCode = 99;
    /**
     * Activity result code that onActivityResult2 treats as success for the bind-card requests.
     */
    public int bindRequestCode = 0;
    public String pendingAccount = "";
    /**
     * Set while the login UI from loginAccount is open, so that a second tap does not open another
     * one.
     */
    boolean switchingAccount = false;
    public PayPreferences prefs;

    /**
     * Returns the hub kept by PayContext rather than creating one, so every caller shares the same
     * session state.
     */
    public static PayHub getInstance() {
        return PayContext.getInstance().getPayActivity();
    }

    /**
     * Resets the session, builds the dimmed root layout, validates the order parameters and then
     * chooses the flow. If the cached pricing record settles the order, no network call is made.
     * Otherwise, with a connection, PreGettingDataTask takes over and ReturnToOldFlowCallback
     * resumes here. Without a connection, a non-cancelable dialog ends the session as a failure.
     */
    public final void init(Activity initActivity, Map initParams, IPayResultCallback callback) {
        this.activity = initActivity;
        this.payResultCallback = callback;
        PayResultQuerier.pendingOrderId = "";
        this.accountKey = "";
        this.pricingResult = 0;
        this.chargeAmount = 0;
        this.cacheTime = "";
        this.cacheCount = 0;
        this.pricingAllowed = true;
        this.payParams = initParams;
        prefs = new PayPreferences(activity);
        // Hides the soft keyboard for the whole session so that it does not cover the payment
        // pages.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        prefs = new PayPreferences(activity);
        // The fee and key stores must exist before checkLocalFeeCache and finishWithResult run,
        // both of which read them.
        tmpKeyPrefs = new PayPreferences(activity, "pay_tmpkeyfile");
        feePrefs = new PayPreferences(activity, "pay_feefile");
        rootLayout = new RelativeLayout(activity);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(param);
        // Semi-transparent black root, so the host screen shows dimmed behind the payment pages.
        rootLayout.setBackgroundColor(Color.parseColor("#70000000"));
        activity.setContentView(rootLayout);
        Logger.logEvent("PayActivity", "onCreate()", "");
        TransactionReporter.clearTransFlag(this);
        EventManager.loadSwitches(activity);
        // Event 1101 records "<network type>_<carrier label>", where the label is one of "mobile",
        // "unicom", "telecom" or "unknown" taken from the IMSI prefix checks; without an IMSI the
        // part after "_" is empty.
        String imsi;
        // 记录设备信息与运营商
        EventManager.getInstance(activity).saveEvent(1101,
                ToolUtils2.getNetworkType(activity) + "_"
                + (!TextUtils.isEmpty(imsi = ToolUtils2.getImsi(activity))
                ? ToolUtils2.isChinaMobile(imsi) ? "mobile"
                : ToolUtils2.isChinaUnicom(imsi) ? "unicom"
                : ToolUtils2.isChinaTelecom(imsi) ? "telecom" : "unknown" : ""));
        // These flags may carry values from a previous session on the shared instance, so they are
        // cleared before any flow decision reads them.
        accountActive = false;
        pendingAccount = "";
        KeyInfoStore.getInstance().load(activity);
        pricingReady = false;
        payDirectly = false;
        mustRegister = false;

        // Without parameters the session ends as a failure straight away.
        if (initParams == null) {
            onPayFailed();
            Logger.logEvent("PayActivity", "onCreate()", "intent is null");
        } else {
            appId = (String) initParams.get("appid");
            // Integer.parseInt throws NumberFormatException on a missing (null) value as well as
            // on non-numeric text, so a missing waresid, quantity or price also ends the session
            // as a failure here.
            try {
                waresId = Integer.parseInt((String) initParams.get("waresid"));
                quantity = Integer.parseInt((String) initParams.get("quantity"));
                exOrderNo = (String) initParams.get("exorderno");
                price = Integer.parseInt((String) initParams.get("price"));
            } catch (NumberFormatException e) {
                onPayFailed();
                return;
            }
            signValue = (String) initParams.get("signvalue");
            cpPrivateInfo = (String) initParams.get("cpprivateinfo");
            mmInitResult = Integer.parseInt((String) initParams.get("mminitresult"));
            // Identifies the installed package by the digest of its APK file; a null digest
            // becomes "" so that remotePricing can skip the field.
            acid = getApkHash(activity);
            notifyUrl = (String) initParams.get("notifyurl");
            appUserId = (String) initParams.get("appuserid");
            if (acid == null) {
                acid = "";
            }
            // Looks the purchase SDK class up by name; if it is absent, its init result is forced
            // to 1 whatever the caller passed.
            Class mmMethod = null;
            try {
                mmMethod = Class.forName("mm.purchasesdk.PurchaseManager");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (mmMethod == null) {
                mmInitResult = 1;
                Logger.logWarn("没有找到 mm.purchasesdk.Purchase类，请检查混淆配置");
            }
            // Callers may pass the literal text "null"; it is stored as "" so that remotePricing
            // leaves the field out of the request.
            if (TextUtils.isEmpty(notifyUrl) || notifyUrl.equalsIgnoreCase("null")) {
                notifyUrl = "";
            }
            if (TextUtils.isEmpty(cpPrivateInfo) || cpPrivateInfo.equalsIgnoreCase("null")) {
                cpPrivateInfo = "";
            }
            PayContext.getInstance().setOrderInfo(acid);
            // The app sequence saved by the statistics module, if any; resetPayState hashes it
            // into the transaction id.
            String data = ToolUtils2.readPrivateFile(activity, "app_flag_v72");
            if (!TextUtils.isEmpty(data)) {
                AppInfo appinfo = new AppInfo();
                appinfo.parseJson(data);
                appUseSeq = appinfo.appuseseq;
                Logger.logDebug("key: appuseseq" + " value: " + appUseSeq);
            }

            Logger.logEvent("PayActivity", "onCreate()", "waresId:" + appId);
            Logger.logEvent("PayActivity", "onCreate()", "chargepoint:" + waresId);
            Logger.logEvent("PayActivity", "onCreate()", "quantity:" + quantity);
            Logger.logEvent("PayActivity", "onCreate()", "exorderno:" + exOrderNo);
            Logger.logEvent("PayActivity", "onCreate()", "price:" + price);
            Logger.logEvent("PayActivity", "onCreate()", "signValue:" + signValue);
            Logger.logEvent("PayActivity", "onCreate()", "cpPrivateInfo:" + cpPrivateInfo);
            Logger.logEvent("PayActivity", "onCreate()", "notifyUrl:" + notifyUrl);
            Logger.logEvent("PayActivity", "onCreate()", "acid:" + acid);
            Logger.logEvent("PayActivity", "onCreate()", "appuserid:" + appUserId);
            Logger.logDebug("waresId:" + appId);
            Logger.logDebug("chargepoint:" + waresId);
            Logger.logDebug("quantity:" + quantity);
            Logger.logDebug("exorderno:" + exOrderNo);
            Logger.logDebug("price:" + price);
            Logger.logDebug("signValue:" + signValue);
            Logger.logDebug("cpPrivateInfo:" + cpPrivateInfo);
            Logger.logDebug("notifyUrl:" + notifyUrl);
            Logger.logDebug("acid:" + acid);

            // A zero waresId, a quantity of zero or less, or an empty app id, order number or
            // signature is treated as missing input and fails the session.
            if (TextUtils.isEmpty(appId) || waresId == 0 || quantity <= 0 || TextUtils.isEmpty(exOrderNo) || TextUtils.isEmpty(signValue)) {
                Logger.logDebug("lose needness init params!");
                onPayFailed();
                return;
            }
        }

        // A true result means the cached record already settled the order through a dialog or a
        // finish, so nothing else is started.
        if (!checkLocalFeeCache()) {
            if (ToolUtils2.isNetworkConnected(activity)) {
                // Hands the remaining flow to the pre-fetch task; the return keeps the offline
                // dialog below from also appearing.
                PreGettingDataTask.getInstance().enterPayHubPGettingData(new ReturnToOldFlowCallback(this), this);
                return;
            }
            SureDialog dialog = new SureDialog(activity);
            ResourceLoader.init(activity);
            dialog.setMessage(ResourceLoader.getString("pay_network_unconnent")).setNotCancelable().setSureListener(new DialogButtonListener() {
                @Override
                public void onDlgClick(View v) {
                    onPayFailed();
                }
            }).show();
        }
    }

    public static void logBack() {
    }

    public static void logStart() {
        Logger.logEvent("PayActivity", "onStart()", "");
    }

    public static void logStop() {
        Logger.logEvent("PPayActivity", "onStop()", "");
    }

    public static void logRestart() {
        Logger.logEvent("PayActivity", "onRestart()", "");
    }

    public static void logResume() {
        Logger.logEvent("PayActivity", "onResume()", "");
    }

    public static void logPause() {
        Logger.logEvent("PayActivity", "onPause()", "");
    }

    public static void logSaveInstanceState() {
        Logger.logEvent("PayActivity", "onSaveInstanceState()", "");
    }

    public static void logConfigurationChanged() {
        Logger.logEvent("PayActivity", "onConfigurationChanged()", "");
    }

    /**
     * Decides whether the stored pricing record for this account, app and ware lets the order
     * finish without the server. A record has five "|"-separated fields: status, remaining count,
     * time text, local use count and a stamp whose first 8 characters are a yyyyMMdd day. A true
     * result means the order was settled locally; false means the server must be asked.
     */
    private boolean checkLocalFeeCache() {
        // Refreshes pricingCacheKey and may wipe feePrefs first, so the lookup below then finds
        // nothing.
        checkPricingCache();
        String cacheFee = feePrefs.getString(pricingCacheKey, "");
        if (TextUtils.isEmpty(cacheFee)) {
            return false;
        }
        String[] feeArray = cacheFee.split("\\|");
        Logger.logEvent("PayActivity", "localPricing()", "fee cache size = " + feeArray.length);
        // Records that do not have exactly five fields are removed at the end of the method and
        // reported as not cached.
        if (feeArray != null && feeArray.length == 5) {
            cacheStatus = Integer.parseInt(feeArray[0]);
            cacheCount = Integer.parseInt(feeArray[1]);
            cacheTime = feeArray[2];
            pricingResult = Integer.parseInt(feeArray[3]);
            String pricingDate = feeArray[4].substring(0, 8);
            String hour = feeArray[4];
            Logger.logDebug("pricingDate = " + pricingDate + ", hour = " + hour);
            String maxLocCheck;

            // Limit on local reuses, stored as text in feePrefs with "5" as the default.
            try {
                maxLocCheck = feePrefs.getString("MaxLocCheck", "5");
            } catch (Exception ex) {
                maxLocCheck = "5";
            }
            switch (cacheStatus) {
            // These statuses are never served from the cache.
            case 0:
            case 2:
            case 7:
            case 8:
                return false;
            case 1:
            case 3:
            case 4: {
                // Statuses 1, 3 and 4 are reused only on the same calendar day as the stamp and
                // while the use count is below the limit.
                String curDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
                if ((pricingResult < Integer.parseInt(maxLocCheck)) && curDate.equals(pricingDate)) {
                    // 能用
                    break;
                }
                // 不能用,查询服务器
                return false;
            }
            // Status 5 is always served locally and, unlike the other reusable statuses, does not
            // rewrite the record. Dialog 1001 is shown unless the user has ticked the "don't show
            // again" box, which stores "tip".
            case 5:
                if (!prefs.getBoolean("tip")) {
                    activity.showDialog(1001);
                } else {
                    finishWithResult(1001);
                }
                return true;
            case 6:
            // Statuses 6 and 100 need remaining count above 0 and use count below the limit; for
            // example, count 3 with use count 0 and limit 5 is reusable.
            case 100:
                if ((cacheCount > 0) && (pricingResult < Integer.parseInt(maxLocCheck))) {
                    // 能用
                    break;
                }
                // 不能用,查询服务器
                return false;
            case 101: {
                // Status 101 is reused only while the full stamp equals the current hour timestamp
                // and the use count is below the limit.
                String curHour = FormatUtils.getHourTimestamp();
                if ((pricingResult < Integer.parseInt(maxLocCheck)) && curHour.equals(hour)) {
                    // 能用
                    break;
                }
                // 不能用,查询服务器
                return false;
            }
            default:
                return false;
            }

            // Uses one local credit: the count drops by one and the use count rises by one, while
            // the stamp is kept. With the status 6 example above, the record becomes count 2 and
            // use count 1.
            cacheFee = cacheStatus + "|" + (cacheCount - 1) + "|" + cacheTime + "|"
                    + (pricingResult + 1) + "|" + hour;
            feePrefs.setString(pricingCacheKey, cacheFee);
            if (!prefs.getBoolean("tip")) {
                activity.showDialog(1001);
            } else {
                finishWithResult(1001);
            }
            return true;
        }
        feePrefs.remove(pricingCacheKey);
        return false;
    }

    /**
     * Makes sure feePrefs belongs to the current key set and account before any record is read.
     * When there is no key sequence (-1), or the "local_cache_flag" marker is absent, every stored
     * record is wiped and the marker rewritten. Otherwise it sets accountKey and pricingCacheKey
     * and lets checkLocalPricingPolicy wipe the store if the account has changed.
     */
    private boolean checkPricingCache() {
        int keySeq = KeyInfoStore.getInstance().getKeySeq();
        String cacheFlag = "";
        Logger.logDebug("checkPricing keySeq " + keySeq);
        if (keySeq != -1)
            cacheFlag = feePrefs.getString("local_cache_flag", "");
        Logger.logDebug("keySeq值:  " + keySeq + " 本地缓存标志位是否发生变化: " + !"local_cache_flag".equals(cacheFlag));
        if (keySeq != -1 && "local_cache_flag".equals(cacheFlag)) {
            ArrayList accounts = getCachedAccounts(PayHub.this, activity);
            if (accounts != null && accounts.size() > 0) {
                accountKey = ((AccountBean) accounts.get(0)).getUserDc();
            } else {
                accountKey = "";
            }
            // The key is rebuilt even when accountKey is "", so an order with no cached account
            // still has its own record.
            pricingCacheKey = accountKey + "|" + appId + "|" + waresId;
            if (!checkLocalPricingPolicy())
                return false;
        } else {
            // 清空计费
            feePrefs.clear();
            feePrefs.setString("local_cache_flag", "local_cache_flag");
            Logger.logDebug("清空本地计费策略");
            return false;
        }
        return true;
    }

    /**
     * Gets a logged-in account before pricing goes on. With no cached account, or one that has
     * neither a key nor a name, a fresh login session starts. With a key, a named session resumes
     * through AccountLoginCallback. With only a name, the login UI is shown. Success code 34950
     * applies the account amounts and passes the name to callback; other codes end the session
     * with 1002.
     */
    public void checkAccountAndPricing(final Activity activity, final String merchDesc, final UserNameCallback callback) {
        final ArrayList accounts = getCachedAccounts(PayHub.this, activity);
        if (accounts == null || accounts.size() <= 0) {
            beginLoginSession(PayHub.this, activity, new IAccountCallback() {
                @Override
                public void onCallBack(int code, String userName) {
                    // Only code 34950 goes on to pricing; any other code closes the payment as
                    // 1002.
                    if (code == 34950) {
                        accountAmounts = PayHub.getAccountList(PayHub.this);
                        applyAccountAmounts(accountAmounts);
                        Logger.logDebug("进入批价");
                        callback.onUserName(userName);
                    } else {
                        finishWithResult(1002);
                    }
                }
            });
        } else {
            accountKey = ((AccountBean) accounts.get(0)).getUserDc();
            userName = ((AccountBean) accounts.get(0)).getusername();
            // Rebuilds pricingCacheKey for the account just read, since the key and the local
            // records depend on it.
            checkPricingCache();
            if (!TextUtils.isEmpty(accountKey)) {
                beginNamedLoginSession(PayHub.this, accountKey, activity, new AccountLoginCallback(PayHub.this, activity, callback, merchDesc));
            } else if (!TextUtils.isEmpty(userName)) {
                showLoginUI(PayHub.this, activity, merchDesc, new IAccountCallback() {
                    @Override
                    public void onCallBack(int code, String userName) {
                        if (code == 34950) {
                            accountAmounts = PayHub.getAccountList(PayHub.this);
                            applyAccountAmounts(accountAmounts);
                            callback.onUserName(userName);
                        } else if (code == 2184) {
                            setBalance(0);
                            finishWithResult(1002);
                        }
                    }
                });
            } else {
                beginLoginSession(PayHub.this, activity, new IAccountCallback() {
                    @Override
                    public void onCallBack(int code, String userName) {
                        if (code == 34950) {
                            accountAmounts = PayHub.getAccountList(PayHub.this);
                            applyAccountAmounts(accountAmounts);
                            Logger.logDebug("进入批价");
                            // Unlike the first login branch, this one also records the name as
                            // pendingAccount before going on.
                            pendingAccount = userName;
                            callback.onUserName(userName);
                        } else {
                            setBalance(0);
                            finishWithResult(1002);
                        }
                    }
                });
            }
        }
    }

    /**
     * Copies the account amounts into balance, PreGettingDataTask and the activation flags. The
     * loop overwrites its values on each pass, so only the last entry counts; for example, entries
     * with balances 50 and 80 leave balance at 80. An empty or null list changes nothing.
     */
    public void applyAccountAmounts(List accountAmounts2) {
        int isActive = 0;
        String userName = "";
        int blance = 0;
        if (accountAmounts2 != null && accountAmounts2.size() > 0) {
            for (int i = 0; i < accountAmounts2.size(); i++) {
                isActive = ((AccountAmountBean) accountAmounts2.get(i))
                        .getIsActive();
                blance = ((AccountAmountBean) accountAmounts2.get(i))
                        .getBlance();
                userName = ((AccountAmountBean) accountAmounts2.get(i))
                        .getLoginName();
            }

            balance = blance;
            PreGettingDataTask.setAccount(blance);
            PreGettingDataTask.setUserName(userName);
            // Only an active account keeps its name in pendingAccount; otherwise it is cleared and
            // showPayTip may prompt for registration.
            if (isActive == 1) {
                pendingAccount = userName;
                accountActive = true;
            } else {
                pendingAccount = "";
                accountActive = false;
            }
        }
    }

    /**
     * Shows a toast and, unless "is_push_pay_result" is set to something other than "true", posts
     * an auto-cancelling notification with the formatted charge amount. It then finishes with
     * 1001.
     */
    public void onPaySuccess() {
        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
        if ("true".equalsIgnoreCase(prefs.getString("is_push_pay_result", "true"))) {
            ResourceLoader.init(activity);
            String message = ResourceLoader.getString("pay_push", FormatUtils.formatAmount(chargeAmount, ""));
            Context context = activity;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            int icon = context.getApplicationInfo().icon;
            Intent intent = new Intent();
            Notification notification = new Notification(icon, message, System.currentTimeMillis());
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.setLatestEventInfo(context, context.getString(context.getApplicationInfo().labelRes), message,
                    contentIntent);
            // Uses a random id, so the notification of one payment does not replace that of
            // another.
            notificationManager.notify(ToolUtils2.randomInt(), notification);
        }
        finishWithResult(1001);
    }

    // 按金额与卡状态筛选可用的支付方式
    public ArrayList filterPayTypes() {
        // The sums are reset on each call so that a fresh filtering pass starts with no pair
        // member chosen.
        ArrayList list = new ArrayList();
        alipayFlags = 0;
        tenPayFlags = 0;
        for (PayType payType : (ArrayList<PayType>) payInfo.getPayTypes()) {
            // The full price for this channel, including any extra part; the range checks below
            // compare against it.
            int payPrice = calcPriceValue(payType);
            int rate = payType.getDiscount();
            // A channel that splits payment must support the charge step; a discount above 100
            // switches it back to the direct check.
            int needCharge = payType.ifSplit == 1 ? 1 : 0;
            if (rate > 100) {
                needCharge = 0;
            }
            // Channels 4 and 5 are checked against the card amounts the plugin manager knows; all
            // the others go through the branches below.
            if (payType.getPayAccount() != 5 && payType.getPayAccount() != 4) {
                if (payType.getPayAccount() == 16) {
                    // Channels 16 and 17 need a ready SIM whose IMSI passes the isChinaMobile
                    // check and a plugin card matching the price, checked in charge or direct mode
                    // according to needCharge.
                    if (!ToolUtils2.isSimReady(activity)
                            || !ToolUtils2.isChinaMobile(ToolUtils2.getImsi(activity))) {
                        continue;
                    }
                    PayPluginManager.getInstance(activity);
                    boolean supportsCharge = PayPluginManager.hasCardType16(this, payPrice, false);
                    PayPluginManager.getInstance(activity);
                    boolean supportsDirect = PayPluginManager.hasCardType16(this, payPrice, true);
                    // Either needCharge is set and charge mode is unsupported, or it is unset and
                    // direct mode is unsupported; both drop the channel.
                    if (!supportsCharge && needCharge != 0 || needCharge == 0 && !supportsDirect) {
                        continue;
                    }
                } else if (payType.getPayAccount() == 17) {
                    if (!ToolUtils2.isSimReady(activity)
                            || !ToolUtils2.isChinaMobile(ToolUtils2.getImsi(activity))) {
                        continue;
                    }
                    PayPluginManager.getInstance(activity);
                    boolean supportsCharge = PayPluginManager.hasCardType17(this, payPrice, false);
                    PayPluginManager.getInstance(activity);
                    boolean supportsDirect = PayPluginManager.hasCardType17(this, payPrice, true);
                    if (!supportsCharge && needCharge != 0 || needCharge == 0 && !supportsDirect) {
                        continue;
                    }
                } else if (payType.getPayAccount() == 2
                        ? payPrice < 100 || payPrice > PayPluginManager.getInstance(activity).getMaxShenZhouFuValue()
                        : payType.getPayAccount() == 11
                        ? payPrice < 100 || payPrice > PayPluginManager.getInstance(activity).getMaxDenomination()
                        : payType.getPayAccount() == 8 ? payPrice < 100 || payPrice > 100000
                        : payType.getPayAccount() == 15
                        ? payPrice < PayPluginManager.getInstance(activity).getFastPayMinFee()
                        : payType.getPayAccount() == 12 && !ToolUtils2.isUnionPayAvailable()) {
                    // Range checks for the other channels, in the units of payPrice: channel 2
                    // needs 100 up to the plugin maximum, 11 needs 100 up to the maximum
                    // denomination, 8 needs 100 to 100000, 15 needs at least the fast-pay minimum,
                    // and 12 needs the isUnionPayAvailable check to pass. Any other channel
                    // passes.
                    continue;
                }
            } else {
                if (!ToolUtils2.isSimReady(activity)) {
                    continue;
                }
                // At-least decides charge mode and an exact match decides direct mode; for a price
                // of 500, a card amount of 1000 supports charge only.
                boolean supportsCharge = PayPluginManager.getInstance(activity).hasAmountAtLeast(activity, payPrice);
                boolean supportsDirect = PayPluginManager.getInstance(activity).hasAmountExactly(activity, payPrice);
                if (!supportsCharge && needCharge != 0 || needCharge == 0 && !supportsDirect) {
                    continue;
                }
            }
            // 类型 1 与 20 只保留其一
            if (payType.getPayAccount() == 1 || payType.getPayAccount() == 20) {
                // The first member of the pair is kept and any later one dropped: seeing 1 gives 1
                // (kept), then 20 gives 21 (dropped). A second entry with the same id also drops
                // out, since 1 + 1 = 2.
                alipayFlags += payType.getPayAccount();
                if (alipayFlags != 1 && alipayFlags != 20) {
                    continue;
                }
            }
            // 类型 9 与 21 只保留其一
            if (payType.getPayAccount() == 9 || payType.getPayAccount() == 21) {
                tenPayFlags += payType.getPayAccount();
                if (tenPayFlags != 9 && tenPayFlags != 21) {
                    continue;
                }
            }
            // Ids that PayType does not recognise are dropped even after they pass every check
            // above.
            if (PayType.isPayTypeId(payType.getPayAccount())) {
                list.add(payType);
            }
        }
        return list;
    }

    /**
     * Sends a charge-order (pricing) request built from the init parameters and the local use
     * count. The device IMSI, or the device fingerprint when there is no IMSI, is DES-encrypted
     * with the OpenIdManager random key. The same key goes to RemotePricingCallback together with
     * needSetChargePoint and the optional fromLogin flag.
     */
    public void remotePricing(final boolean needSetChargePoint, final boolean... fromLogin) {
        Logger.logDebug("批价开始");
        Logger.logEvent("PayActivity", "remotePricing()", "pricing start");
        ChargeOrderRequest request = new ChargeOrderRequest();
        request.setAppUserId(appUserId);
        request.setAppId(appId);
        request.setWaresId(waresId);
        request.setQuantity(quantity);
        request.setPrice(price);
        request.setExOrderNo(exOrderNo);
        request.setSignValue(signValue);
        request.setLocalCount(pricingResult);
        request.setCpPrivateInfo(cpPrivateInfo);
        if (!TextUtils.isEmpty(notifyUrl)) {
            request.setNotifyUrl(notifyUrl);
        }
        if (!TextUtils.isEmpty(acid)) {
            request.setAcid(acid);
        }

        // The callback receives the same key that was used to encrypt the device id in this
        // request.
        String randomKey = OpenIdManager.getInstance().getRANDOM_KEY();
        if (!TextUtils.isEmpty(ToolUtils2.getImsi(activity))) {
            request.setImsi(DesProxy.desEncrypt(ToolUtils2.getImsi(activity), randomKey));
        } else if (!TextUtils.isEmpty(ToolUtils2.getDeviceFingerprint(activity))) {
            request.setImsi(DesProxy.desEncrypt(ToolUtils2.getDeviceFingerprint(activity), randomKey));
        }

        if (null != this) {
            PayTaskManager taskManager = PayTaskManager.getInstance();
            Activity currentActivity = activity;
            ResourceLoader.init(activity);
            taskManager.requestCharge(this, request, new RemotePricingCallback(this, currentActivity, ResourceLoader.getString("pay_pricing"), randomKey, fromLogin, needSetChargePoint));
        }
    }

    public ChargeResult2 getPayInfo() {
        return payInfo;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    /**
     * With enough balance for chargeAmount, it pays from the balance, after a confirm dialog only
     * when showNotify is true and "is_aipay_show_confirm_dlg" is "true". With no balance or too
     * little, it shows a dialog whose confirm button goes to ConfirmDialogClickListener.
     */
    public void showChargeTip(boolean showNotify) {
        if (balance > 0 && chargeAmount <= balance) {
            String prettyBalance = this.formatBalance(chargeAmount);
            // The tip shows the balance value of 100 amount units; for example "10" plus the unit
            // name with the default rate of 10.
            String chargeText = this.formatBalance(100) + this.getUnitName();
            ResourceLoader.init(activity);
            String tip = ResourceLoader.getString("pay_yingyongdou_paytip", ResUtils.getString("pay_v_name"), prettyBalance, this.getUnitName(), chargeText);
            // For a discount above 100 the tip also shows the extra amount from calcPayAmount.
            if (null != this.selectedPayType && this.selectedPayType.discount > 100) {
                int payAmount = this.calcPayAmount(this.selectedPayType);
                ResourceLoader.init(activity);
                tip = ResourceLoader.getString("pay_yingyongdou_paytip4charge", ResUtils.getString("pay_v_name"), prettyBalance, this.getUnitName(), this.formatBalance(payAmount) + this.getUnitName(), chargeText);
            }

            boolean showDlgFlag = "true".equalsIgnoreCase(prefs.getString("is_aipay_show_confirm_dlg", "false"));
            if (showNotify && showDlgFlag) {
                new CancelSureDialog(activity).setMessage(tip).setSureListener(new DialogButtonListener() {
                    @Override
                    public void onDlgClick(View button) {
                        EventManager.getInstance(activity).saveEvent(1402);
                        executePay();
                    }
                }).setCancelListener(new DialogButtonListener() {
                    @Override
                    public void onDlgClick(View button) {
                        EventManager.getInstance(activity).saveEvent(1403);
                    }
                }).show();
            } else {
                executePay();
            }
        } else {
            ResourceLoader.init(activity);
            String tip = ResourceLoader.getString("pay_no_engouth_tip", ResUtils.getString("pay_v_name"));
            CancelSureDialog dialog = new CancelSureDialog(activity).setMessage(tip);
            ResourceLoader.init(activity);
            dialog.setSure(ResourceLoader.getString("pay_go"), new ConfirmDialogClickListener(this)).show();
        }
    }

    /**
     * Binds the pending order, the pricing account and the fee to chargeAmount, then signs and
     * sends the request. On code 0 the amount comes off both the cached and the local balance
     * before showPayTip; on any other code the response handles its own error.
     */
    private void executePay() {
        BindRequest bindRequest = new BindRequest();
        bindRequest.setOrderId(PayResultQuerier.pendingOrderId);
        bindRequest.setAccountId(payInfo.getAccountId());
        bindRequest.setFeeId(feeInfo.getFeeId());
        bindRequest.setAmount(chargeAmount);
        bindRequest.buildSign();
        PayRequester payRequester = new PayRequester();
        payRequester.payOrder(this, bindRequest, new PayCallback() {
            @Override
            public void onResult(Object response) {
                BindResponse bindResponse = (BindResponse) response;
                if (bindResponse.code == 0) {
                    PreGettingDataTask.handAccount(-chargeAmount);
                    balance = balance - chargeAmount;
                    showPayTip();
                } else {
                    bindResponse.handleError();
                }
            }
        });
    }

    /**
     * Turns an amount into balance units: divides by "yingyongdou_rate" (default "10"), formats
     * with "yingyongdou_decimal" places (default "1"), then passes the text to
     * FormatUtils.stripTrailingZeros. For example 125 / 10 with format "%1.1f" gives "12.5".
     */
    public String formatBalance(int amount) {
        double rate;
        String ratePrefStr = prefs.getString("yingyongdou_rate", "10");
        rate = Double.parseDouble(ratePrefStr);
        String decimal = prefs.getString("yingyongdou_decimal", "1");
        String balanceStr = String.format("%1." + decimal + "f", amount / rate);
        balanceStr = FormatUtils.stripTrailingZeros(balanceStr);
        Logger.logDebug("balanceStr" + balanceStr);

        return balanceStr;
    }

    public String formatPayAmount(PayType payType) {
        int payAmount = this.calcPayAmount(payType);
        return this.formatBalance(payAmount) + this.getUnitName();
    }

    /**
     * Extra amount for a channel whose discount is above 100: calcChargeAmount of the part above
     * 100, raised to at least 1. A discount of exactly 100 gives 0. For example, price 500,
     * quantity 2 and discount 130 give 1000 * 30 / 100 = 300.
     */
    public int calcPayAmount(PayType payType) {
        int payAmount = 0;
        if (payType.getDiscount() == 100) {
            payAmount = 0;
        } else {
            payAmount = calcChargeAmount(payType.getDiscount() - 100);
            payAmount = payAmount > 0 ? payAmount : 1;
        }

        return payAmount;
    }

    public String formatPrice(PayType payType) {
        int price = this.calcPriceValue(payType);
        return this.formatBalance(price);
    }

    /**
     * Full price for a channel. Above 100 it is the base amount plus the extra part, each at least
     * 1; for price 500, quantity 2 and discount 130, that is 1000 + 300 = 1300. Otherwise it is
     * the discounted amount, at least 1; discount 80 gives 800.
     */
    public int calcPriceValue(PayType payType) {
        int price = 0;
        if (payType.getDiscount() > 100) {
            int firstPayAmount = calcChargeAmount(100);
            int secondPayAmount = calcChargeAmount(payType.getDiscount() - 100);
            firstPayAmount = firstPayAmount > 0 ? firstPayAmount : 1;
            secondPayAmount = secondPayAmount > 0 ? secondPayAmount : 1;
            price = firstPayAmount + secondPayAmount;
        } else {
            price = calcChargeAmount(payType.getDiscount());
            price = price > 0 ? price : 1;
        }

        return price;
    }

    public String getUnitName() {
        // Unit text appended to balance amounts, with a default from the app's preferences.
        String unitName = prefs.getString("yingyongdou_unit", "币");
        return unitName;
    }

    /**
     * Drops whatever the root holds and shows the home page; pageState 0 lets the back key reach
     * pageView.
     */
    public void showPageView() {
        rootLayout.removeAllViews();
        pageState = 0;
        pageView = new PayHomeView(this, rootLayout);
        pageView.render();
    }

    /** Redraws the page on show with the hub's current data; a page still being built is left alone. */
    public void render() {
        if (pageView != null && pageView.state != null && pageView.state.view.getParent() != null) {
            pageView.refresh();
        }
    }

    /**
     * Submits a charge request behind a loading dialog when the network is up. A response with
     * code 0 finishes as success; a null response or any other code shows the home page again.
     * Offline, a dialog returns to the home page.
     */
    public void requestPay(ChargeRequest request) {
        if (ToolUtils2.isNetworkConnected(activity)) {
            PayTaskManager taskManager = PayTaskManager.getInstance();
            Activity currentActivity = activity;
            ResourceLoader.init(activity);
            taskManager.requestChargeAlt(this, request, new LoadingDialogBase(currentActivity, ResourceLoader.getString("pay_paying_confirm")) {
                @Override
                public void onResponse(BaseResponse response) {
                    super.onResponse(response);
                    if (null != response && response.getCode() == 0) {
                        PayHub.this.onPaySuccess();
                    } else {
                        PayHub.this.showPageView();
                    }
                }
            });
        } else {
            SureDialog dialog = new SureDialog(activity);
            ResourceLoader.init(activity);
            dialog.setMessage(ResourceLoader.getString("pay_network_unconnent")).setNotCancelable().setSureListener(new DialogButtonListener() {
                @Override
                public void onDlgClick(View v) {
                    showPageView();
                }
            }).show();
        }
    }

    /**
     * Runs after a payment is charged. If the account is not active and the fee type is one of
     * regFeeTypes, the balance is positive or fast pay asks for it, a registration prompt appears.
     * Otherwise the payment completes at once. The prompt's text depends on whether there is a
     * balance.
     */
    public void showPayTip() {
        pricingReady = true;
        final String curDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Logger.logDebug("该计费策略 " + feeInfo.feeType + " 激活状态  " + accountActive);
        boolean isNeedLeadReg = false;
        Iterator itr = regFeeTypes.iterator();
        while (itr.hasNext()) {
            String regFeeType = (String) itr.next();
            Logger.logDebug("配置的计费策略 " + regFeeType);
            // Fee types are compared as text, so a regFeeTypes entry "3" matches fee type 3.
            if ((new StringBuilder()).append(feeInfo.feeType).toString().equals(regFeeType)) {
                isNeedLeadReg = true;
                Logger.logDebug(regFeeType + " 属于需引导计费策略");
                break;
            }
        }
        Logger.logDebug("isFastPayNeedReg:" + fastPayNeedReg);
        if (!accountActive && (isNeedLeadReg || (balance > 0) || fastPayNeedReg)) {
            Logger.logDebug("需要引导注册");
            String message;
            // Stores today's yyyy-MM-dd as the time of the last registration prompt.
            prefs.setString("lead_reg_time", curDate);
            if (balance > 0) {
                ResourceLoader.init(activity);
                message = ResourceLoader.getString("lead_reg_1");
            } else {
                ResourceLoader.init(activity);
                message = ResourceLoader.getString("lead_reg_2", feeInfo.feeTip);
            }

            // "is_must_lead_reg" defaults to "true", which gives a non-cancelable dialog whose
            // only button opens registration.
            String ismustreg = prefs.getString("is_must_lead_reg", "true");
            Logger.logDebug("ismustreg " + ismustreg);
            if ("true".equalsIgnoreCase(ismustreg)) {
                mustRegister = true;
                new SureDialog(activity).setMessage(message).setNotCancelable().setSure(ResUtils.getString("lead_reg_sure"), new DialogButtonListener() {
                    @Override
                    public void onDlgClick(View button) {
                        registerAccount();
                    }
                }).show();
            } else {
                // The optional prompt lets the user cancel straight to success, and payDirectly
                // makes the back key do the same.
                mustRegister = false;
                payDirectly = true;
                new CancelSureDialog(activity).setMessage(message).setSure(ResUtils.getText("lead_reg_sure"), new RegisterDialogClickListener(this)).setCancel(ResUtils.getText("lead_reg_cancel"), new DialogButtonListener() {
                    @Override
                    public void onDlgClick(View button) {
                        onPaySuccess();
                    }
                }).show();
            }
        } else {
            onPaySuccess();
        }
    }

    /**
     * Opens the registration UI. Success stores the name, rechecks the account marker in feePrefs
     * and completes the payment; any other code opens the UI again, so the dialog keeps returning
     * until registration succeeds.
     */
    public void registerAccount() {
        IpayAccountApi.getInstance().RegisterUI4PayHub(activity, appId, new IAccountCallback() {
            @Override
            public void onCallBack(int code, String userName) {
                if (code == 34950) {
                    PreGettingDataTask.setUserName(userName);
                    checkLocalPricingPolicy();
                    onPaySuccess();
                } else {
                    registerAccount();
                }
            }
        }, true, true);
    }

    /**
     * Checks that the local pricing records belong to the current account. feePrefs maps each
     * account key to itself, with "nul" standing for no account. If account "u1" was stored and
     * "u2" is now first in the cache, the lookup returns the default "nul" rather than "u2", the
     * whole store is cleared, and only the marker and "u2" are written back.
     */
    public boolean checkLocalPricingPolicy() {
        Logger.logDebug("检查本地计费策略");
        String currentAccount = "";
        ArrayList accounts = getCachedAccounts(PayHub.this, activity);
        if (accounts != null && accounts.size() > 0) {
            currentAccount = ((AccountBean) accounts.get(0)).getUserDc();
            accountKey = currentAccount;
        }
        currentAccount = TextUtils.isEmpty(accountKey) ? "nul" : accountKey;
        Logger.logDebug("本地计费策略用户key: " + currentAccount);
        String cachedAccount = feePrefs.getString(currentAccount, "nul");
        Logger.logDebug("本地计费策略用户value: " + cachedAccount);

        if (!currentAccount.equals(cachedAccount)) {
            Logger.logDebug("用户已经换了, 清空");
            feePrefs.clear();
            feePrefs.setString("local_cache_flag", "local_cache_flag");
            feePrefs.setString(currentAccount, currentAccount);
            Logger.logDebug("复位标志位,复位用户");
            return false;
        }
        return true;
    }

    /**
     * Opens the account-switch login at most once at a time. On success with a non-empty name, it
     * stores the name, reloads the account amounts, drops the cached token list so it will be
     * fetched again, and reprices with fromLogin set to true.
     */
    public void loginAccount() {
        if (switchingAccount) {
            return;
        }

        switchingAccount = true;
        IpayAccountApi.getInstance().loginUI4PayHub(activity, appId, new IAccountCallback() {
            @Override
            public void onCallBack(int code, String userName) {
                switchingAccount = false;
                if (code == 34950) {
                    if (!TextUtils.isEmpty(userName)) {
                        PreGettingDataTask.setUserName(userName);
                        PayHub.this.userName = userName;
                        accountAmounts = PayHub.getAccountList(PayHub.this);
                        applyAccountAmounts(accountAmounts);
                        tokenResponse = null;
                        remotePricing(false, new boolean[]{true});
                    }
                } else {
                    Logger.logDebug("=======切换账户登录失败！");
                }
            }
        }, false);
    }

    /**
     * 按计费比例计算支付金额
     *
     * @param chargePoint 计费比例（百分比）
     */
    private int calcChargeAmount(int chargePoint) {
        int amount = 0;
        if (0 == feeInfo.getFeeType()) {
            amount = price * quantity * (chargePoint) / 100;
        } else {
            amount = feeInfo.getPrice() * quantity * (chargePoint) / 100;
        }
        return amount;
    }

    public String formatYuanAmount(PayType payType) {
        int payAmount = calcPayAmount(payType);
        return FormatUtils.formatAmount(payAmount, "元");
    }

    /**
     * Calls callback.onComplete, after a confirm dialog in two cases. A discount above 100 shows
     * the total, the part paid from the balance (chargeAmount minus PayDispatcher.lastResultCode)
     * and the extra part. Channel 15 with a discount below 100 shows the total. A null callback
     * does nothing.
     */
    public void confirmCharge(final QueryCallback callback, final PayType payType) {
        if (null != callback) {
            if (payType.discount > 100) {
                String totalAmount = FormatUtils.formatAmount(this.chargeAmount, "元");
                String yingyongAmount = FormatUtils.formatAmount(this.chargeAmount - PayDispatcher.lastResultCode, "元");
                String changeAmount = FormatUtils.formatAmount(PayDispatcher.lastResultCode, "元");
                String tips = "";
                // Channels 4 and 5 get a fixed source label in the message; the others leave it
                // empty.
                if (payType.payAccount == 5 || payType.payAccount == 4) {
                    ResourceLoader.init(activity);
                    tips = ResourceLoader.getString("pay_charge_rate_msg", totalAmount, yingyongAmount, "运营商", changeAmount);
                } else {
                    ResourceLoader.init(activity);
                    tips = ResourceLoader.getString("pay_charge_rate_msg", totalAmount, yingyongAmount, "", changeAmount);
                }

                new CancelSureDialog(activity).setMessage(tips).setSureListener(new DialogButtonListener() {
                    @Override
                    public void onDlgClick(View v) {
                        callback.onComplete();
                    }
                }).show();
            } else if (payType.discount < 100 && payType.payAccount == 15) {
                String totalAmount = FormatUtils.formatAmount(this.chargeAmount, "元");
                String tips = "您将支付" + totalAmount + ",请确认.";
                new CancelSureDialog(activity).setMessage(tips).setSureListener(new DialogButtonListener() {
                    @Override
                    public void onDlgClick(View v) {
                        callback.onComplete();
                    }
                }).show();
            } else {
                callback.onComplete();
            }
        }
    }

    /**
     * Called when a session is wrapped up. It clears the pre-fetched pay data and the cached token
     * list, then reports a transaction summary. On success it also remembers the channel, and for
     * channels 2, 11 and 8 the fast pay type, for the next session. Finally it tags and sends the
     * stored events.
     */
    public void resetPayState() {
        PreGettingDataTask.getInstance().payClear();

        this.tokenResponse = null;
        getAccountList(this);

        TransactionInfo info = new TransactionInfo();
        info.transFlag = ToolUtils2.readPrivateFile(activity, "trans_flag");
        info.appUseSeq = appUseSeq;
        info.appId = appId;
        info.waresId = String.valueOf(waresId);
        info.channelId = acid;
        // Transaction id is the MD5 hex of waresId + appUseSeq + transFlag concatenated as text.
        info.transSeq = DesProxy.md5Hex(info.waresId + info.appUseSeq + info.transFlag);
        transSeqValue = info.transSeq;
        if (resultCode == 1001) {
            info.result = "0";
        } else {
            info.result = "1";
        }
        if (localAuth) {
            info.localAuth = 1;
        } else {
            info.localAuth = 0;
            String accountid = null;
            if (payInfo != null) {
                accountid = payInfo.getAccountId();
            }
            // Account details, fee type, amount and channel are reported only when pricing
            // returned an account id; otherwise hasAccount is 0.
            if (!TextUtils.isEmpty(accountid)) {
                info.accountId = accountid;
                info.hasAccount = 1;
                info.feeType = feeInfo.feeType;
                info.money = chargeAmount;
                info.payType = lastPayType;

                if ("0".equals(info.result)) {
                    Logger.logDebug("save last pay type: " + lastPayType);
                    if (7 != lastPayType) {
                        prefs.setInt("last_pay_type", lastPayType);
                    }

                    if (lastPayType == 2) {
                        prefs.setString("shenzhou_fast_pay_type", fastPayType);
                    } else if (lastPayType == 11) {
                        prefs.setString("gaoyang_fast_pay_type", fastPayType);
                    } else if (lastPayType == 8) {
                        prefs.setString("gamecard_fast_pay_type", fastPayType);
                    }
                }

            } else {
                info.hasAccount = 0;
            }
        }
        TransactionReporter.reportTransaction(PayHub.this, info);
        EventManager.getInstance(activity).setTransSeq(transSeqValue);
        EventManager.getInstance(activity).setTerminalId(appId);
        EventManager.getInstance(activity).reportStoredEvents();
    }

    /**
     * Gets the charge list once per session: a cached tokenResponse completes at once. Otherwise a
     * token request with the DES-encrypted IMSI is sent and RemotePriceQueryCallback calls
     * tokenCallback. A null callback is allowed on the cached path.
     */
    public void loadChargeList(QueryCallback tokenCallback) {
        if (null != tokenResponse) {
            if (null != tokenCallback) {
                tokenCallback.onComplete();
            }

        } else {
            String randomKey = OpenIdManager.getInstance().getRANDOM_KEY();
            TokenRequest request = new TokenRequest();
            request.encryptedImsi = DesProxy.desEncrypt(ToolUtils2.getImsi(activity), randomKey);
            request.appId = appId;
            PayTaskManager.getInstance().requestToken(this, request, new RemotePriceQueryCallback(this, activity, "正在获取充值列表, 请稍侯...", tokenCallback));
        }
    }

    public void onPayFailed() {
        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        finishWithResult(1002);
    }

    public void onPaySubmitted() {
        Toast.makeText(activity, "支付请求已提交", Toast.LENGTH_SHORT).show();
        finishWithResult(1001);
    }

    /**
     * Ends the session with resultCode. It clears the pending order, logs event 1210 and finishes
     * the activity before calling payResultCallback. When both "AppRespKey" and "AppModKey" are
     * stored, the second argument is an RSA signature of exOrderNo + "&" + resultCode; otherwise
     * it is "". The third argument is always appId&waresId&exOrderNo, for example "300&2&A1".
     */
    public void finishWithResult(int resultCode) {
        PayResultQuerier.pendingOrderId = "";
        EventManager.getInstance(activity).saveEvent(1210, resultCode + "");
        this.resultCode = resultCode;
        String apprespkey;
        String moduleKey;

        try {
            apprespkey = tmpKeyPrefs.getString("AppRespKey", "");
            moduleKey = tmpKeyPrefs.getString("AppModKey", "");
        } catch (Exception e) {
            apprespkey = "";
            moduleKey = "";
        }
        String signValues = appId + "&" + waresId + "&" + exOrderNo;
        if (!TextUtils.isEmpty(apprespkey) && !TextUtils.isEmpty(moduleKey)) {
            String signSrcValues = exOrderNo + "&" + resultCode;
            // The app-info record with "3" is saved only on the signed path.
            new StatictiscManager().saveAppInfo("3", appUserId, appId, activity);
            Logger.logDebug("moduleKey:" + moduleKey);
            String signedResult = DesProxy.rsaSign(signSrcValues, apprespkey, moduleKey);

            activity.finish();
            if (payResultCallback != null) {
                payResultCallback.onPayResult(resultCode, signedResult, signValues);
            }
        } else {
            activity.finish();
            if (payResultCallback != null) {
                payResultCallback.onPayResult(resultCode, "", signValues);
            }
        }
    }

    /**
     * Packs a page's view, title and lifecycle into a PageState; setting the view is what lets
     * render later see whether the page is attached.
     */
    public static PageState createPageState(View contentView, String title, PageLifecycle lifecycle) {
        PageState state = new PageState();
        state.view = contentView;
        state.tag = title;
        state.page = lifecycle;
        return state;
    }

    /**
     * Consumes every first back press and lets all other keys and repeats through. While the
     * pre-fetch task is ready to execute, back does nothing. Otherwise back exits only when
     * pricing is ready, no page is shown yet, or the home page has nothing to go back to. A forced
     * registration blocks the exit with a toast, payDirectly completes as success, and the exit
     * dialog finishes with success once pricing is ready and with 1003 before that.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (PreGettingDataTask.pInitStatus == PGettingDataInitStatus.STATUS_READY_EXECUTE) {
                return true;
            }
            if (pricingReady || pageState == -1 || (pageState == 0 && !pageView.back())) {
                if (!mustRegister) {
                    if (payDirectly) {
                        onPaySuccess();
                    } else {
                        CancelSureDialog dialog = new CancelSureDialog(activity);
                        ResourceLoader.init(activity);
                        dialog.setMessage(ResourceLoader.getString("pay_is_exit"))
                                .setSureListener(new DialogButtonListener() {
                                    @Override
                                    public void onDlgClick(View v) {
                                        if (pricingReady) {
                                            onPaySuccess();
                                        } else {
                                            finishWithResult(1003);
                                        }
                                    }
                                }).show();
                    }
                } else {
                    Toast.makeText(activity, ResUtils.getText("pay_account_remain"),
                            Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Puts the logo into the title bar unless AppConfig.logoHidden is set, and sets the title
     * text; a view without a "titlebar" child is left as it is.
     */
    public static void setTitleBarText(View content, String titleStr) {
        View titleBar = content.findViewById(ResUtils.getId("titlebar"));
        boolean isCustomerLogo = AppConfig.logoHidden;
        if (!isCustomerLogo && null != titleBar) {
            ImageView logo = (ImageView) titleBar.findViewById(ResUtils.getId("pay_logo"));
            logo.setImageDrawable(ResUtils.getDrawable("pay_logo"));
        }

        if (null != titleBar) {
            TextView title = (TextView) content.findViewById(ResUtils.getId("t_title"));
            title.setText(titleStr);
        }
    }

    /**
     * Reloads regFeeTypes from the "reg_fee_type" preference split on "#"; for example "1#3" gives
     * "1" and "3", and an empty value leaves the list empty.
     */
    public void loadRegFeeTypes() {
        regFeeTypes.clear();
        String regFeeTypesPref = prefs.getString("reg_fee_type", "");
        if (regFeeTypesPref != null && !regFeeTypesPref.equals("")) {
            String[] regFeeTypes = regFeeTypesPref.split("#");
            for (String str : regFeeTypes) {
                this.regFeeTypes.add(str);
            }
        }
    }

    /**
     * Builds the dialog for id 1001 in code: a title bar, an orange message, a "don't show again"
     * checkbox and a confirm button. The message comes from cacheStatus and the cached count and
     * time. Any other id returns an empty non-cancelable PayDialog.
     */
    public Dialog createDialog(int code) {
        payDialog = new PayDialog(activity);
        switch (code) {
        case 1001: {
            Activity context = activity;
            LinearLayout contentLayout = new LinearLayout(context);
            int dialogWidth = DensityUtil.dip2px(300.0F, context);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setBackgroundDrawable(BackgroundDrawables.create(context));
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            FrameLayout titleLayout = new FrameLayout(context);
            ResourceLoader.init(context);
            // Ids are set through ResourceLoader so that the findViewById calls below, and
            // setTitleBarText-style lookups, can find these views.
            titleLayout.setId(ResourceLoader.getId("titlebar"));
            titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            titleLayout.addView(TitleBarLayout.createTitleBar(context));
            contentLayout.addView(titleLayout);
            TextView msgView = new TextView(context);
            ResourceLoader.init(context);
            msgView.setId(ResourceLoader.getId("tv_msg"));
            msgView.setTextColor(Color.parseColor("#ff7800"));
            msgView.setTextSize(16.0F);
            int margin = DensityUtil.dip2px(20.0F, context);
            LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            msgParams.setMargins(margin, margin, margin, 0);
            contentLayout.addView(msgView, msgParams);
            CheckBox tipBox = new CheckBox(context);
            ResourceLoader.init(context);
            tipBox.setId(ResourceLoader.getId("rb_tip"));
            tipBox.setTextColor(Color.parseColor("#000000"));
            tipBox.setTextSize(16.0F);
            ResourceLoader.init(context);
            tipBox.setText(ResourceLoader.getString("pay_no_tip"));
            int tipTopMargin = DensityUtil.dip2px(10.0F, context);
            LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tipParams.setMargins(margin, tipTopMargin, margin, 0);
            contentLayout.addView(tipBox, tipParams);
            Button sureButton = new Button(context);
            ResourceLoader.init(context);
            sureButton.setId(ResourceLoader.getId("btn_sure"));
            sureButton.setBackgroundDrawable(ButtonDrawables.create(context));
            sureButton.setTextColor(Color.parseColor("#cc6600"));
            sureButton.setTextSize(20.0F);
            ResourceLoader.init(context);
            sureButton.setText(ResourceLoader.getString("pay_btn_sure"));
            int buttonPadding = DensityUtil.dip2px(7.0F, context);
            int buttonMargin = DensityUtil.dip2px(15.0F, context);
            int buttonWidth = DensityUtil.dip2px(150.0F, context);
            int buttonHeight = DensityUtil.dip2px(40.0F, context);
            sureButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
            sureButton.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            buttonParams.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
            buttonParams.gravity = Gravity.CENTER;
            contentLayout.addView(sureButton, buttonParams);
            View contentView = contentLayout;
            ((TextView) contentView.findViewById(ResUtils.getId("titlebar")).findViewById(ResUtils.getId("t_title"))).setText("提示");
            ResourceLoader.init(activity);
            TextView tv_msg = (TextView) contentView.findViewById(ResourceLoader.getId("tv_msg"));
            String tipShow = "";
            String stopTime = "";
            // A 14-character cacheTime is read as yyyyMMddHHmmss and shown as "yyyy-MM-dd" and
            // "HH:mm:ss" joined by two spaces; any other value, null or empty included, is used
            // raw in both halves.
            stopTime += cacheTime == null
                    || "".equals(cacheTime) || cacheTime.length() != 14 ? cacheTime
                    : (new StringBuffer().append(cacheTime.substring(0, 4))
                            .append("-").append(cacheTime.substring(4, 6))
                            .append("-").append(cacheTime.substring(6, 8))
                            .toString());
            stopTime += "  ";
            stopTime += cacheTime == null
                    || "".equals(cacheTime) || cacheTime.length() != 14 ? cacheTime
                    : (new StringBuffer().append(cacheTime.substring(8, 10))
                            .append(":").append(cacheTime.substring(10, 12))
                            .append(":").append(cacheTime.substring(12, 14))
                            .toString());
            switch (cacheStatus) {
            case 3:
                tipShow = "您已经订购了包时长业务，本次消费无需再支付。\n\n您可以使用到" + stopTime;
                break;
            case 4:
                tipShow = "您已经订购了包帐期业务，本次消费无需再支付。";
                break;
            case 5:
                tipShow = "您已经买断该业务，本次消费无需再支付！";
                break;
            case 6:
                tipShow = "您已经订购了包次数业务，本次消费无需再支付。\n\n您还可以使用" + cacheCount
                        + "次。";
                break;
            case 8:
                tipShow = "您已经订购了包时长业务，本次消费无需再支付！";
                break;
            case 100:
                tipShow = "您正在使用免费试用业务，本次消费无需支付。\n\n您还可以免费试用" + cacheCount + "次。";
                break;
            case 101:
                tipShow = "您正在使用免费试用业务，本次消费无需支付。\n\n您可以免费试用到" + stopTime;
                break;
            default:
                break;
            }
            // Statuses with no message, such as 1 here, end the session as success at once.
            if ("".equals(tipShow)) {
                finishWithResult(1001);
            }
            tv_msg.setText(tipShow);

            payDialog.setDialogContent(contentView);
            ResourceLoader.init(activity);
            final View button = contentView.findViewById(ResourceLoader.getId("btn_sure"));
            ResourceLoader.init(activity);
            final CheckBox tipCheck = (CheckBox) contentView.findViewById(ResourceLoader.getId("rb_tip"));
            // The checkbox decides whether the next local-cache hit finishes silently ("tip" true)
            // or shows this dialog again; either way this click finishes with 1001.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tipCheck.isChecked()) {
                        prefs.setBoolean("tip", true);
                    } else {
                        prefs.setBoolean("tip", false);
                    }
                    finishWithResult(1001);
                }
            };

            button.setOnClickListener(listener);
            break;
        }
        default:
            break;
        }
        if (payDialog != null) {
            payDialog.setCancelable(false);
        }
        return payDialog;
    }

    /**
     * Handles results from the payment plugins. Request 599 is a balance charge: success adds
     * rechargeAmount and calls chargeCallback, while cancel (99) and failure only inform the user.
     * Request 699 is a direct pay: success completes the payment, and cancel or failure keep
     * payOrderNo as the pending order. Requests 1001 and 1002 come back from card binding and are
     * compared against bindRequestCode and cancelCode.
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        Logger.logEvent("PayActivity", "onActivityResult()", "");
        int HanXinRespCode = -1;
        switch (requestCode) {

            case 599:
                HanXinRespCode = parseUnionPayResult();
                Logger.logEvent("PayActivity", "onActivityResult()", "HanXin CallBack Result = " + HanXinRespCode + "(0:SUCCESS 99:User cancel  other:fail)");
                if (HanXinRespCode == 0) {
                    Logger.logEvent("PayActivity", "onActivityResult()", "charge success");
                    balance += rechargeAmount;
                    if (chargeCallback != null) {
                        chargeCallback.onComplete();
                    }
                } else if (HanXinRespCode == 99) {
                    Logger.logEvent("PayActivity", "onActivityResult()", "user cancel charge");
                } else {
                    Logger.logEvent("PayActivity", "onActivityResult()", "charge fail");
                    ResourceLoader.init(activity);
                    Toast.makeText(activity, ResourceLoader.getString("pay_card_charge_fail"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 699:
                HanXinRespCode = parseUnionPayResult();
                if (HanXinRespCode == 0) {
                    Logger.logEvent("PayActivity", "onActivityResult()", "pay success");
                    onPaySuccess();
                } else {
                    if (HanXinRespCode == 99) {
                        PayResultQuerier.pendingOrderId = this.payOrderNo;
                        Logger.logEvent("PayActivity", "onActivityResult()", "user cancel pay");
                        Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
                    } else {
                        PayResultQuerier.pendingOrderId = this.payOrderNo;
                        Logger.logEvent("PayActivity", "onActivityResult()", "pay fail");
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1001:
                if (requestCode == 1001) {
                    // On a bind success, the returned card info is written into the channel-15
                    // entries of payInfo and the token list and saved through PreGettingDataTask,
                    // so the next fast pay uses the bound card.
                    if (resultCode == bindRequestCode) {
                        Logger.logDebug("一键支付成功！");
                        String info = "";
                        if (data != null) {
                            info = data.getStringExtra("BindCardInfo");
                            if (info != null) {
                                String accountId = parseCardInfo(info);
                                if (!TextUtils.isEmpty(accountId)) {
                                    ArrayList list = payInfo.getPayTypes();
                                    if (payInfo != null) {
                                        for (Object object : list) {
                                            PayType payType = (PayType) object;
                                            if (payType.getPayAccount() == 15) {
                                                payType.payAccountInfo = accountId;
                                                break;
                                            }
                                        }
                                        payInfo.setPayTypes(list);
                                    }
                                    if (null != tokenResponse) {
                                        ArrayList accounts = tokenResponse.accounts;
                                        for (Object account : accounts) {
                                            PayAccountDetail payAccount = (PayAccountDetail) account;
                                            if (payAccount.getPayAccount() == 15) {
                                                payAccount.payAccountInfo = accountId;
                                                break;
                                            }
                                        }
                                        tokenResponse.setAccounts(accounts);
                                    }
                                    PreGettingDataTask.getInstance().saveAllFee(list, this.activity);
                                }
                            }
                        }
                        onPaySuccess();
                    } else if (resultCode == cancelCode) {
                        // Keeps bindOrderNo as pending so that the result querier can still check
                        // the order later.
                        PayResultQuerier.pendingOrderId = this.bindOrderNo;
                        Logger.logDebug("一键支付订单取消");
                        Toast.makeText(activity, "用户取消", Toast.LENGTH_SHORT).show();
                    } else {
                        Logger.logDebug("一键支付失败！");
                        PayResultQuerier.pendingOrderId = this.bindOrderNo;
                        Toast.makeText(activity, "绑定卡号信息失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1002:
                if (requestCode == 1002) {
                    if (resultCode == bindRequestCode) {
                        // A charge through a bound card raises the balance and refreshes the page
                        // before the card info is saved and tokenCallback runs.
                        balance += rechargeAmount;
                        pageView.refresh();
                        String info = "";
                        if (data != null) {
                            info = data.getStringExtra("BindCardInfo");
                            if (info != null) {
                                Logger.logDebug("cardinfo:" + info);
                                String accountId = parseCardInfo(info);
                                if (!TextUtils.isEmpty(accountId)) {
                                    ArrayList list = payInfo.getPayTypes();
                                    if (payInfo != null) {
                                        for (Object object : list) {
                                            PayType payType = (PayType) object;
                                            if (payType.getPayAccount() == 15) {
                                                payType.payAccountInfo = accountId;
                                                break;
                                            }
                                        }
                                        payInfo.setPayTypes(list);
                                    }
                                    if (null != tokenResponse) {
                                        ArrayList accounts = tokenResponse.accounts;
                                        for (Object account : accounts) {
                                            PayAccountDetail payAccount = (PayAccountDetail) account;
                                            if (payAccount.getPayAccount() == 15) {
                                                payAccount.payAccountInfo = accountId;
                                                break;
                                            }
                                        }
                                        tokenResponse.setAccounts(accounts);
                                    }
                                    PreGettingDataTask.getInstance().saveAllFee(list, this.activity);
                                }
                            }
                        }
                        if (tokenCallback != null) {
                            tokenCallback.onComplete();
                        }
                        Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == cancelCode) {
                        Toast.makeText(activity, "用户取消充值", Toast.LENGTH_SHORT).show();
                    } else {
                        Logger.logDebug("一键支付充值失败！");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns the plugin's "&"-separated key=value card info into "name,bank,accountId,card,&",
     * using the values of the 2nd to 5th pairs; the 1st and 6th are split but not used. For
     * example "a=1&b=N&c=C&d=B&e=ID&f=X" gives "N,B,ID,C,&".
     */
    private static String parseCardInfo(String info) {
        String accountId = "";
        String bankName = "";
        String bankcard = "";
        String bankAccount = "";
        String[] cardinfo = info.split("&");
        if (cardinfo != null && cardinfo.length > 0) {
            String bankid = cardinfo[0];
            if (bankid != null) {
                bankid.split("=");
            }
            String bankaccountname = cardinfo[1];
            if (bankaccountname != null) {
                bankaccountname = bankaccountname.split("=")[1];
                bankAccount = bankaccountname;
            }
            String bankcardNo = cardinfo[2];
            if (bankcardNo != null) {
                bankcardNo = bankcardNo.split("=")[1];
                bankcard = bankcardNo;
            }
            String bankname = cardinfo[3];
            if (bankname != null) {
                bankname = bankname.split("=")[1];
                bankName = bankname;
            }
            String accountIdPair = cardinfo[4];
            if (accountIdPair != null) {
                accountId = accountIdPair.split("=")[1];
            }
            String accountno = cardinfo[5];
            if (accountno != null) {
                accountno.split("=");
            }
        }
        String saveInfo = bankAccount + "," + bankName + "," + accountId + "," + bankcard + "," + "&";
        return saveInfo;
    }

    // 解析银联插件返回的结果码
    private int parseUnionPayResult() {
        Logger.logEvent("PayActivity", "HanXinCallBack()", "start dealwith HanXin CallBack");
        HanXinResponse HanXinResp = new HanXinResponse();
        String pluginRet = UPOMP.getPayResult();
        String pluginRespCode = null;
        String respCodeCloseName = "</respCode>";
        String respCodeTagName = "<respCode>";

        if (!FormatUtils.isBlank(pluginRet) && !FormatUtils.isBlank(respCodeTagName) && !FormatUtils.isBlank(respCodeCloseName)) {
            int startIndex;
            startIndex = pluginRet.indexOf(respCodeTagName) + respCodeTagName.length();
            int endIndex = pluginRet.indexOf(respCodeCloseName);
            pluginRespCode = pluginRet.substring(startIndex, endIndex);
        }
        HanXinResp.setRespCode(pluginRespCode);

        EventManager ev = EventManager.getInstance(activity);
        ev.saveEvent(1801, HanXinResp.getRespCode());
        // 返回码（0000支付成功；0001用户取消）
        if (null != HanXinResp.getRespCode() && HanXinResp.getRespCode().equals("0000")) {
            return 0;
        }

        if (null != HanXinResp.getRespCode() && HanXinResp.getRespCode().equals("0001")) {
            return 99;
        }

        // other is fail
        return -1;
    }

    // 获取安装包摘要
    public static String getApkHash(Context context) {
        String signHash = "";
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return signHash;
        }
        if (!TextUtils.isEmpty(packageName)) {
            try {
                Logger.logDebug("sourceDir: " + packageInfo.applicationInfo.sourceDir);
                signHash = FileDigest.digest(new File(packageInfo.applicationInfo.sourceDir));
            } catch (Exception e) {
                Logger.logDebug(e.toString());
            }
        }
        return signHash;
    }

    /**
     * Maps channel id to PayType for the items before the first primary item; that item becomes
     * defaultPayType and ends the scan. For example, items 1, 5 (primary) and 9 give a map holding
     * 1 only. A later entry with the same id replaces an earlier one.
     */
    public Map buildPriceMap() {
        Map priceMap = new HashMap();

        for (Object object : this.priceItems) {
            PayType type = (PayType) object;
            if (type.ifPrimary == 1) {
                this.defaultPayType = type;
                return priceMap;
            }

            priceMap.put(type.payAccount, type);
        }

        return priceMap;
    }

    /**
     * Returns new PayType objects for the channel-15 items only, copying their fields one by one,
     * so that setting a field on a copy leaves the entries in priceItems unchanged.
     */
    public ArrayList copyPriceItems() {
        ArrayList arrayList = new ArrayList();
        if (priceItems != null && priceItems.size() > 0) {

            for (int i = 0; i < priceItems.size(); i++) {
                if (((PayType) priceItems.get(i)).getPayAccount() == 15) {
                    PayType payType = new PayType();
                    payType.payAccount = ((PayType) priceItems.get(i)).payAccount;
                    payType.payAccountDesc = ((PayType) priceItems.get(i)).payAccountDesc;
                    payType.amount = ((PayType) priceItems.get(i)).amount;
                    payType.ifSplit = ((PayType) priceItems.get(i)).ifSplit;
                    payType.ifPrimary = ((PayType) priceItems.get(i)).ifPrimary;
                    payType.extra = ((PayType) priceItems.get(i)).extra;
                    payType.payAccountInfo = ((PayType) priceItems.get(i)).payAccountInfo;
                    arrayList.add(payType);
                }
            }
        }
        return arrayList;
    }

    /**
     * Always returns false, whatever the flag was before.
     */
    static boolean clearFirstLaunch(PayHub payActivity) {
        payActivity.firstLaunch = false;
        return false;
    }

    // 以类型 7 的金额作为账户余额
    static void loadBalanceFromPayTypes(PayHub payActivity) {
        // Only a successful pricing result (status 0) is read; the first channel-7 entry sets the
        // balance, and without one the balance is left as it is.
        if (payActivity.payInfo != null && payActivity.payInfo.getStatus() == 0 && payActivity.payInfo.getPayTypes() != null) {
            for (PayType payType : (ArrayList<PayType>) payActivity.payInfo.getPayTypes()) {
                if (payType.getPayAccount() == 7) {
                    payActivity.balance = payType.amount;
                    return;
                }
            }
        }
    }

    // 支付渠道与充值页在收银台上保存的状态
    /** 财付通服务安装中：下次进入财付通支付时记录安装完成事件。 */
    public boolean tenpayInstalling = false;
    /** 支付宝客户端安装中：下次进入支付宝支付时记录安装完成事件。 */
    public boolean pendingAccountCheck = false;
    /** 充值完成后是否接着提示用余额支付。 */
    public boolean needChargeTip = false;
    /** 充值页一键支付所绑卡的支付账户，无卡时为空。 */
    public String selectedPayAccount = "";
}
