/*
 * Runs one payment session for a host activity. startpay stores the activity, handler and result
 * callback, then onCreate checks the parameter map, records device and network telemetry,
 * optionally resolves the user through auto-login, and tries a cached local pricing record before
 * falling back to a server session and a remote pricing request. Successful remote pricing opens a
 * pay hub or charge screen, while a free-use result closes the session at once, with or without a
 * notice dialog. Channel results come back through onActivityResult, onHandler and the query
 * helpers. Sessions end in finished, which closes the stacked screens and reports a code to the
 * IPayResultCallback. Most state sits in public fields that other screens read through
 * getInstance.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.mpay.main.SdkMain;
import com.fentenix.openid.IAccountCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.IpayAccountApiProxy4PayHub;
import com.fentenix.pay.api.android.statistics.AppInfo;
import com.fentenix.pay.mobile.iapppaysecservice.PayRegistry;
import com.fentenix.pay.mobile.iapppaysecservice.SessionManager;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayStatusQuery;
import com.fentenix.pay.mobile.iapppaysecservice.listener.DialogRequestListener;
import com.fentenix.pay.mobile.iapppaysecservice.activity.bean.ViewBean;
import com.fentenix.pay.mobile.iapppaysecservice.config.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.PayResultVerifier;
import com.fentenix.pay.mobile.iapppaysecservice.creditcard.CreditCardPay;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonBackgrounds;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.titlebar.TitleBarView;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CustomDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CacheCleaner;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceStrings;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SdkSettings;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StrUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.VersionInfo;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayAccountInfo;
import com.fentenix.pay.mobile.model2.BaseResponse;
import com.fentenix.pay.mobile.model2.ChargeTypeResponse;
import com.fentenix.pay.mobile.model2.FeeInfoResponse;
import com.fentenix.pay.mobile.model2.PayAccountResponse;
import com.fentenix.pay.mobile.model2.UserInfoResponse;
import com.fentenix.pay.mobile.request.ImsiRequest;
import com.fentenix.pay.mobile.request.LoginRequest;
import com.fentenix.pay.mobile.request.PayResultRequest;
import com.fentenix.pay.mobile.request.PurchaseRequest;
import com.fentenix.pay.mobile.request.RefundRequest;
import com.fentenix.pay.mobile.ui.activity.ActivityStack;
import com.fentenix.pay.mobile.ui.activity.BaseProgressCallback;
import com.fentenix.pay.mobile.ui.activity.ChargeActivity;
import com.fentenix.pay.mobile.ui.activity.MiniPayHubActivity;
import com.fentenix.pay.mobile.ui.activity.PayHubActivity;
import com.fentenix.pay.mobile.ui.activity.PayTypeDispatcher;
import com.fentenix.pay.mobile.ui.activity.ProgressCallback;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;
import com.fentenix.pay.report.EventReporter;
import com.fentenix.pay.report.TransactionMessage;
import com.fentenix.pay.report.TransactionReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Screens, dialogs and toasts are all created against mActivity, which startpay assigns, so
 * startpay has to run before any other method here. Several methods read state through
 * getInstance() instead of this, so both views agree only while PayRegistry holds this same
 * object.
 */
public class PayActivity extends IpayAccountApiProxy4PayHub
{
    /**
     * Has the same value as the literal "nul" that isValidLocalFeeUserName uses as the cache key
     * when no user name is known.
     */
    public static final String KEY_NULL_USER = "nul";
    /**
     * Receives every code that finished reports. It is dereferenced without a null check, so it
     * must be set through startpay before any path can reach finished.
     */
    public IPayResultCallback mIPayResultCallback;
    public Handler mHandler;
    /**
     * When false, payFail and the back-key exit dialog first check PayRegistry.payFlag, which can
     * turn a failure or cancel into the success code 1001. When true, that check is skipped.
     */
    public boolean mIsFirstEntry;
    public Activity mActivity;
    private RelativeLayout rootView;
    public int payHubWidth;
    public boolean isSupportWallet = false;
    public String mOpenUserName;
    public String nameUid;
    /**
     * IFACTIVE and LOGINNAME are reset in onCreate and filled by userAuth. IFACTIVE becomes true
     * only when the server returns a non-empty login name, and together with mBalance it decides
     * isShowAccountLayout.
     */
    public boolean IFACTIVE;
    public String LOGINNAME;
    public int RESULT_OK;
    public int RESULT_FAIL;
    public int RESULT_CANCEL;
    /**
     * Key passed to DesProxy to encrypt the IMSI or ICCID in outgoing requests and to decrypt the
     * response keys in remotePricing. This class only ever assigns it the empty string; it is
     * public, so other code may set it.
     */
    public String RANDOM_KEY;
    public String TOKEN_ID;
    public String appid;
    /**
     * ChargePoint, Quantity and price are parsed from the "waresid", "quantity" and "price" map
     * entries. ChargePoint 0 or Quantity 0 or below fails the session in onCreate.
     */
    public int ChargePoint;
    public int Quantity;
    public String exOrderNo;
    public String signValue;
    public String acid;
    public String notifyUrl;
    public String cpPrivateInfo;
    /**
     * Read from the "app_flag" private file in onCreate. It stays null when that file is empty,
     * and handlerTransInfo then appends the text "null" when it builds the transaction sequence.
     */
    private String mAppuseseq;
    private String mTransseq;
    /**
     * Holds the last code passed to finished. onDestroy reports it, so if finished never ran it
     * keeps its default of 0, and handlerTransInfo treats that as a failure.
     */
    private int mRetCode;
    /**
     * Starts as the caller's unit price. Successful remote pricing overwrites it, on the registry
     * instance, with the first returned FeeInfo's price.
     */
    public int price;
    /**
     * searchSupportType reads this list, but nothing in this class fills it.
     */
    public ArrayList payTypeList;
    private ArrayList regFeeTypeList;
    /**
     * mTmpHelper uses the "pay_tmpkeyfile" store and holds the decrypted response keys that
     * finished uses to sign the result. mLocalFeeHelper uses "pay_feefile" and holds the per-user
     * free-use records.
     */
    private PreferenceStore mTmpHelper;
    private PreferenceStore mLocalFeeHelper;
    /**
     * Same value as the success code 1001, which is why the free-use paths call showDialog(1001).
     */
    private static final int DIALOG_FREE = 1001;
    /**
     * These three fields hold the parsed fee type, remaining free uses and end time of the current
     * free-use record. remotePricing or localPricing fills them, and onCreateDialog reads them to
     * build its message.
     */
    private int mFeeType;
    private int mFreeUseCount;
    private String mEndTime;
    /**
     * Count of local uses already consumed from the cached record. It is sent as the cached auth
     * count in the pricing request and incremented each time localPricing accepts the record.
     */
    public int mUsedTimes;
    /**
     * Holds the free-use dialog so its button handler can dismiss it. Set to null when
     * onCreateDialog finds no message to show.
     */
    private CustomDialog dialog;
    /**
     * Only ever -1 in this class. onKeyDown treats -1 and 0 as the top level, where back opens the
     * exit flow; any other value makes back do nothing.
     */
    private int tabIndex;
    String bankCode;
    public int chargeAmount;
    /**
     * Starts true, so event 1201 is recorded only for the first successful pricing that needs
     * payment in this object's life.
     */
    private boolean isInitRecord;
    private SessionManager mStartTask;
    /**
     * Set from localPricing in enter2PayHub. handlerTransInfo reports it as localAuth, 1 for a
     * locally priced session and 0 otherwise.
     */
    private boolean isLocalPricing;
    public boolean isSupportAccount;
    /**
     * onCreate sets it to true. onDestroy cancels mStartTask only when it is false.
     */
    public boolean isFail2Begsession;
    /**
     * Starts as an empty response so getters and filters find an object before pricing completes.
     * remotePricing replaces it with the server's response.
     */
    public FeeInfoResponse mPricingMessageResponse;
    /**
     * First FeeInfo of the pricing response. getPrice, sendPayReq and handlerTransInfo dereference
     * it, so those paths need a pricing response that carried at least one fee entry.
     */
    public FeeInfo mFeeinfoSchema;
    public int mPayType;
    /**
     * Set by searchSupportType to the first pay type flagged as primary.
     */
    public PayAccountInfo fastPaytypeSchema;
    public ArrayList firstTypeList;
    /**
     * mBalance is the account balance compared against prices in showMainDialog and handleAiBeiBi.
     * mFinalPrice is the amount charged and shown, and this class only reads it.
     */
    public int mBalance;
    public int mFinalPrice;
    /**
     * Default preference store. It is wiped when the cached "client_version" differs from the
     * build string in enter2PayHub.
     */
    public PreferenceStore mHelper;
    public String cacheCardType;
    public boolean isAutoPay;
    public boolean isLeadReg;
    public boolean isMustLead;
    public boolean istriggerInstallAliPay;
    public boolean istriggerInstallTenPay;
    private boolean isGoAccount;
    public int dealWithPayFlag;
    /**
     * Raw parameter map given to onCreate. It is kept here after the individual fields are parsed
     * out of it.
     */
    public Map mparmaMap;
    /**
     * Pay type the user chose. showYingyongDouConfirmDlg uses it to add the fee wording when its
     * discount is above 100.
     */
    public PayAccountInfo mCurPaytypeSchema;
    public String fastpay_bindID;
    public String keyPayID;
    /**
     * Callbacks kept for channel flows. This class never invokes these fields itself.
     */
    public ICallBack callBack;
    public ICallBack keyFastPayCallBack;
    public ICallBack dallaNexChargeCallBack;
    public String hanxinPayTransId;
    public String mo9TransId;
    /**
     * Transaction id of the current channel payment. onNowPayResult and onNowWeixinPayResult use
     * it to query the result, or copy it into PayResultQuerier.errorMessage when the payment
     * fails.
     */
    public String nowTransId;
    public String fastPayTransId;
    /**
     * Filled from the "pcpaylink" preference by filtratePayType. A non-empty value adds the extra
     * pay type 110 to the list.
     */
    public String urlPayTypePC;
    
    /**
     * Sets defaults. The three RESULT_* values are 0, -1 and 99, and the collections and pricing
     * response start empty rather than null.
     */
    public PayActivity()
    {
        this.mOpenUserName = "";
        this.nameUid = "";
        this.IFACTIVE = false;
        this.LOGINNAME = "";
        this.RESULT_OK = 0;
        this.RESULT_FAIL = -1;
        this.RESULT_CANCEL = 99;
        this.RANDOM_KEY = "";
        this.TOKEN_ID = "";
        this.acid = "";
        this.payTypeList = new ArrayList();
        this.regFeeTypeList = new ArrayList();
        this.rootView = null;
        this.tabIndex = -1;
        this.isInitRecord = true;
        this.isSupportAccount = true;
        this.isFail2Begsession = true;
        this.mPricingMessageResponse = new FeeInfoResponse();
        this.firstTypeList = new ArrayList();
        this.isLeadReg = false;
        this.isMustLead = false;
        this.istriggerInstallAliPay = false;
        this.istriggerInstallTenPay = false;
        this.isGoAccount = false;
        this.dealWithPayFlag = 0;
        this.fastpay_bindID = "";
        this.keyPayID = "";
        this.nowTransId = null;
        this.urlPayTypePC = "";
    }
    
    
    /**
     * Returns the instance stored in PayRegistry, not necessarily this object. remotePricing
     * writes price through it and showMainDialog reads price, Quantity and mBalance through it, so
     * the registry has to hold this session's object.
     */
    public static PayActivity getInstance()
    {
        return PayRegistry.getInstance().getPayActivity();
    }
    
    /**
     * Entry point. It stores the host activity, handler, callback and first-entry flag before
     * onCreate, because everything onCreate starts depends on mActivity and later on the callback.
     */
    public void startpay(final Activity act, final boolean isFirst,
                         final Map param, final Handler handler,
                         final IPayResultCallback iPayCallback)
    {
        mActivity = act;
        mIPayResultCallback = iPayCallback;
        mHandler = handler;
        mIsFirstEntry = isFirst;
        onCreate(param);
    }
    
    /**
     * Resets per-session state, records telemetry, checks the caller's parameters and then enters
     * pricing. Pricing runs directly in mini mode and after auto-login otherwise. Missing or bad
     * parameters end the session through payFail with code 1002.
     */
    public void onCreate(final Map intent)
    {
        // PayResultQuerier.errorMessage is a static field shared across sessions. Channel failures
        // set it, and sendPayReq sends it as the old transaction id, so it is cleared so a new
        // session does not pick up the previous one's value.
        PayResultQuerier.errorMessage = "";
        this.isFail2Begsession = true;
        this.mparmaMap = intent;
        mHelper = new PreferenceStore(this.mActivity);
        final String netWorkType = ToolUtils.getNetworkType(this.mActivity);
        // 3 is WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard stays
        // closed when the payment screens open.
        mActivity.getWindow().setSoftInputMode(3);
        mHelper = new PreferenceStore(this.mActivity);
        mTmpHelper = new PreferenceStore(this.mActivity, "pay_tmpkeyfile");
        mLocalFeeHelper = new PreferenceStore(this.mActivity, "pay_feefile");
        LogUtil.debug("------AAAA----- onCreate ");
        LogUtil.log("PayActivity", "onCreate()", "");
        TransactionReporter.recordTransTime(this);
        EventReporter.checkSendLimit(this.mActivity);
        final EventReporter instance = EventReporter.getInstance(this.mActivity);
        // Event 1101 records the network type and a carrier label worked out from the IMSI prefix.
        // For an IMSI starting with 46001 the text is the network type followed by "_unicom"; with
        // no IMSI it ends in a bare underscore.
        final int n = 1101;
        final StringBuilder sb = new StringBuilder();
        final String networkType2 = ToolUtils.getNetworkType(this.mActivity);
        String s;
        if (!TextUtils.isEmpty(s = ToolUtils.getImsi2((Context)this.mActivity))) {
            final String s2 = s;
            boolean b;
            // Each prefix test is a separate boolean so the labeled block can break out with the
            // first matching label. 46000, 46002 and 46007 give "mobile", 46001 gives "unicom",
            // 46003 gives "telecom", and any other non-empty IMSI gives "unknown".
            if (!TextUtils.isEmpty((CharSequence)s2) && (s2.startsWith("46000") || s2.startsWith("46002") || s2.startsWith("46007"))) {
                b = true;
            }
            else {
                b = false;
            }
            Label_0213: {
                if (b) {
                    s = "mobile";
                    break Label_0213;
                }
                boolean b2;
                if (!TextUtils.isEmpty((CharSequence)s) && s.startsWith("46001")) {
                    b2 = true;
                }
                else {
                    b2 = false;
                }
                if (b2) {
                    s = "unicom";
                    break Label_0213;
                }
                boolean b3;
                if (!TextUtils.isEmpty((CharSequence)s) && s.startsWith("46003")) {
                    b3 = true;
                }
                else {
                    b3 = false;
                }
                if (b3) {
                    s = "telecom";
                    break Label_0213;
                }
                s = "unknown";
            }
        }
        else {
            s = "";
        }
        instance.recordEvent(n, sb.append(networkType2 + "_" + s).toString());
        this.IFACTIVE = false;
        this.LOGINNAME = "";
        this.RANDOM_KEY = "";
        // The key configuration has to be loaded before enter2PayHub, because localPricing reads
        // its key sequence to decide whether the local fee cache can be trusted.
        KeyConfig.getInstance().load(this.mActivity);
        this.isLeadReg = false;
        this.isGoAccount = false;
        this.isMustLead = false;
        if (intent == null) {
            this.payFail();
            LogUtil.log("PayActivity", "onCreate()", "intent is null");
        }
        else {
            this.appid = (String)intent.get("appid");
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric value as
            // well as for null, so any bad waresid, quantity or price ends the session here. Later
            // fields are never read in that case.
            try {
                this.ChargePoint = Integer.parseInt((String)intent.get("waresid"));
                this.Quantity = Integer.parseInt((String)intent.get("quantity"));
                this.exOrderNo = (String)intent.get("exorderno");
                this.price = Integer.parseInt((String)intent.get("price"));
            }
            catch (NumberFormatException ex) {
                LogUtil.debug("lose needness init params!");
                this.payFail();
                return;
            }
            this.signValue = (String)intent.get("signvalue");
            this.cpPrivateInfo = (String)intent.get("cpprivateinfo");
            this.acid = ToolUtils.getAcid(this.mActivity);
            this.notifyUrl = (String)intent.get("notifyurl");
            // ToolUtils.getAcid may return null. It is normalised to "" so the request builder and
            // the registry see an empty channel id instead.
            if (this.acid == null) {
                this.acid = "";
            }
            // The literal text "null" from the caller counts as missing, so "NULL" or "null"
            // becomes "" just like an empty value.
            if (TextUtils.isEmpty((CharSequence)this.notifyUrl) || this.notifyUrl.equalsIgnoreCase("null")) {
                this.notifyUrl = "";
            }
            if (TextUtils.isEmpty((CharSequence)this.cpPrivateInfo) || this.cpPrivateInfo.equalsIgnoreCase("null")) {
                this.cpPrivateInfo = "";
            }
            PayRegistry.getInstance().setAcid(this.acid);
            String privateFile;
            // When the private file "app_flag" exists, its JSON supplies appuseseq for the
            // transaction report built in handlerTransInfo.
            if (!TextUtils.isEmpty((CharSequence)(privateFile = ToolUtils.readPrivateFile((Context)this.mActivity, "app_flag")))) {
                final AppInfo appInfo = new AppInfo();
                appInfo.parseJson(privateFile);
                this.mAppuseseq = appInfo.appuseseq;
                LogUtil.debug(new StringBuilder("key: appuseseq value: ").append(this.mAppuseseq).toString());
            }
            LogUtil.debug(new StringBuilder("appid:").append(this.appid).toString());
            LogUtil.debug(new StringBuilder("chargepoint:").append(this.ChargePoint).toString());
            LogUtil.debug(new StringBuilder("quantity:").append(this.Quantity).toString());
            LogUtil.debug(new StringBuilder("exorderno:").append(this.exOrderNo).toString());
            LogUtil.debug(new StringBuilder("price:").append(this.price).toString());
            LogUtil.debug(new StringBuilder("signValue:").append(this.signValue).toString());
            LogUtil.debug(new StringBuilder("cpPrivateInfo:").append(this.cpPrivateInfo).toString());
            LogUtil.debug(new StringBuilder("notifyUrl:").append(this.notifyUrl).toString());
            LogUtil.debug(new StringBuilder("acid:").append(this.acid).toString());
            // The parse above only proves the values are numbers. This check rejects a zero
            // ChargePoint, a Quantity of 0 or less, and an empty appid, order number or signature.
            // For example, quantity "0" parses fine but fails here.
            if (TextUtils.isEmpty((CharSequence)this.appid) || this.ChargePoint == 0 || this.Quantity <= 0 || TextUtils.isEmpty((CharSequence)this.exOrderNo) || TextUtils.isEmpty((CharSequence)this.signValue)) {
                LogUtil.debug("lose needness init params!");
                this.payFail();
                return;
            }
        }
        // Mini mode enters pricing straight away, with no account lookup, so mOpenUserName stays
        // "" and the local fee cache uses the "nul" user key.
        if (SdkMain.isMini) {
            this.enter2PayHub("false", netWorkType);
            return;
        }
        // Pricing waits for auto-login. The returned name becomes both nameUid and mOpenUserName,
        // and it is part of the local fee cache key, so it has to be set before enter2PayHub runs.
        this.checkOpenId(this.mActivity, this.appid, new IUserIdCallBack() {
            @Override
            public void onCallBack(final String nameUid) {
                PayActivity.this.nameUid = nameUid;
                PayActivity.this.mOpenUserName = nameUid;
                LogUtil.debug(new StringBuilder("\u56de\u8c03\u8d26\u6237\u7684\u8d26\u53f7\u540d:  ").append(PayActivity.this.mOpenUserName).toString());
                PayActivity.this.enter2PayHub("false", netWorkType);
            }
        });
    }
    
    /**
     * Chooses local or remote pricing. When localPricing returns true it has already shown the
     * free-use dialog or finished the session, so nothing else happens here. The two parameters
     * are not read.
     */
    private void enter2PayHub(final String s, final String s2) {
        if (!(this.isLocalPricing = this.localPricing())) {
            LogUtil.debug("remote pricing");
            // Without a network connection, a dialog that cannot be cancelled offers one button,
            // and that button ends the session with payFail.
            if (!ToolUtils.isNetworkConnected(this.mActivity)) {
                new SingleButtonDialogBuilder(this.mActivity).setDialogView(ResourceHelper.getInstance(this.mActivity).getString("pay_network_unconnent", new Object[0])).show().setPositiveButton(new DialogButtonListener() {
                    @Override
                    public void onDlgClick(final View view) {
                        PayActivity.this.payFail();
                    }
                }).setNotCancelable();
            }
            else {
                this.mStartTask = new SessionManager(this);
                final String string = this.mHelper.getString("client_version", "");
                LogUtil.debug("client_version =" + "3.3.5_1.0" + " cache=" + string);
                // A cached client version that differs from "3.3.5_1.0", or is missing, wipes the
                // whole default store. That includes stored settings such as rates, confirm flags
                // and the last pay type, so the first session after an upgrade runs on defaults.
                if (!"3.3.5_1.0".equals(string)) {
                    this.mHelper.clear();
                }
                // The resource download runs on a plain background thread alongside begSession and
                // reports only through PayRegistry.resultCode, so nothing here waits for it. Any
                // stale cache is cleared before the download.
                new Thread() {
                    @Override
                    public void run() {
                        LogUtil.log("PayActivity", "onCreate()", "get res start");
                        final File file = new File(ResourceStrings.getCacheFilePath());
                        if (file.exists()) {
                            CacheCleaner.clean(ResourceStrings.getCacheFilePath());
                        }
                        PayActivity.this.getResourcesFile();
                    }
                }.start();
                LogUtil.debug("Read app info fail !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                // Remote pricing starts only when the session begins with return code 0, and it is
                // called with isInitSend true so a later pricing failure ends the session. Any
                // other code reports cashier_failed and fails the session.
                this.mStartTask.begSession(new SessionManager.LoadingDialogCallback(this.mActivity, ResourceHelper.getInstance(this.mActivity).getString("pay_networking", new Object[0])) {
                    @Override
                    public void onAfterBegSession(final BaseResponse baseResponse) {
                        super.onAfterBegSession(baseResponse);
                        if (baseResponse.getRetCode() == 0) {
                            PayActivity.this.remotePricing(true);
                        }
                        else {
                            StatisticsReporter.reportEvent("cashier_failed", null);
                            LogUtil.debug("beging session fail");
                            PayActivity.this.payFail();
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Auto-logs-in for the given app id. Return code 34950 counts as success and passes the user
     * name on, clearing fastpay_bindID first. Any other code ends the session with finished(1101).
     */
    public void checkOpenId(final Activity activity, final String s, final IUserIdCallBack userIdCallback) {
        IpayAccountApi.getInstance().autoLogin(activity, s, new IAccountCallback() {
            @Override
            public void onCallBack(final int n, final String s, final int n2) {
                LogUtil.debug("openId retCode " + n + " userName " + s);
                if (n == 34950) {
                    PayActivity.this.fastpay_bindID = "";
                    Log.e("---", "\u767b\u5f55\u6210\u529f\uff1a" + s + "#" + n2);
                    userIdCallback.onCallBack(s);
                }
                else {
                    PayActivity.this.finished(1101);
                }
            }
        });
    }
    
    /**
     * Re-authenticates by login name with auth type 1. On success it refreshes the balance and
     * account store and prices again with isInitSend false, so a pricing failure after this only
     * shows a dialog.
     */
    public void userAuth(final String authName, final int n) {
        final LoginRequest loginRequest = new LoginRequest();
        loginRequest.setAuthType(1);
        loginRequest.setAuthName(authName);
        PayManager.getInstance().send(this, loginRequest, new DialogRequestListener(this.mActivity, ResourceHelper.getInstance(this.mActivity).getString("pay_active_activing", new Object[0])) {
            @Override
            public void onPostExeute(final BaseResponse baseResponse) {
                super.onPostExeute(baseResponse);
                // A null response or a non-zero code is a failure. It records event 1103 with the
                // code, or "error" for a null response, and shows the server message, or the
                // network message when the server sent none.
                if (baseResponse == null || baseResponse.getRetCode() != 0) {
                    LogUtil.debug("\u91cd\u65b0\u4f5c\u7528\u6237\u9274\u6743\u5931\u8d25");
                    String s = "error";
                    if (baseResponse != null) {
                        s = new StringBuilder().append(baseResponse.getRetCode()).toString();
                    }
                    EventReporter.getInstance(PayActivity.this.mActivity).recordEvent(1103, "userauth#" + s);
                    String errorMsg = (baseResponse == null) ? null : baseResponse.errorMsg;
                    if (TextUtils.isEmpty((CharSequence)errorMsg)) {
                        errorMsg = ResourceHelper.getInstance(PayActivity.this.mActivity).getString("pay_network_unconnent", new Object[0]);
                    }
                    new SingleButtonDialogBuilder(PayActivity.this.mActivity).setDialogView(errorMsg).show().setPositiveButton(new DialogButtonListener() {
                        @Override
                        public void onDlgClick(final View view) {
                            // The button ends the session only for codes 15 and 102, after
                            // deleting the stored key configuration. Any other failure just closes
                            // the dialog and leaves the session open.
                            if (baseResponse == null || (15 != baseResponse.getRetCode() && 102 != baseResponse.getRetCode())) {
                                return;
                            }
                            KeyConfig.getInstance().clear();
                            KeyConfig.getInstance().delete(PayActivity.this.mActivity);
                            PayActivity.this.payFail();
                        }
                    }).setNotCancelable();
                    return;
                }
                LogUtil.log("StartTask", "userAuth()", "userAuth SUCCESS");
                LogUtil.debug("\u91cd\u65b0\u4f5c\u7528\u6237\u9274\u6743\u6210\u529f");
                final UserInfoResponse userInfoResponse = (UserInfoResponse)baseResponse;
                // A negative server balance leaves mBalance as it was, but 0 is still written to
                // the account store. A balance of 0 or more updates both.
                int balance = 0;
                if (userInfoResponse.balance >= 0) {
                    PayActivity.this.setmBalance(userInfoResponse.balance);
                    balance = userInfoResponse.balance;
                }
                // The store is cleared before the new flag, amount and account are set, so no
                // fields from an earlier user survive. It is saved only after all three are set.
                AccountStore.getInstance().clear(PayActivity.this.mActivity);
                AccountStore.getInstance().setActiveFlag(userInfoResponse.ifActive);
                AccountStore.getInstance().setAmount(balance);
                PayActivity.this.mOpenUserName = userInfoResponse.loginName;
                if (!TextUtils.isEmpty((CharSequence)PayActivity.this.mOpenUserName)) {
                    PayActivity.this.LOGINNAME = PayActivity.this.mOpenUserName;
                    AccountStore.getInstance().setAccount(PayActivity.this.mOpenUserName);
                    PayActivity.this.IFACTIVE = true;
                }
                else {
                    PayActivity.this.LOGINNAME = "";
                    AccountStore.getInstance().setAccount("");
                    PayActivity.this.IFACTIVE = false;
                }
                AccountStore.getInstance().save(PayActivity.this.mActivity);
                PayActivity.this.remotePricing(false);
            }
        });
    }
    
    /**
     * Reports success. It shows a toast that depends on cp-charge mode, posts an optional
     * notification, then ends the session with code 1001.
     */
    public void paySucc()
    {
    	if(SdkMain.isCpCharge)
    	{
    		Toast.makeText(this.mActivity, "充值成功", Toast.LENGTH_LONG).show();
    	}
    	else {
    		Toast.makeText(this.mActivity, "支付成功", Toast.LENGTH_LONG).show();
    	}  	
        // The notification is on by default. It is skipped only when "is_push_pay_result" holds
        // something other than "true", ignoring case. The text is mFinalPrice formatted with no
        // unit, inserted into the "pay_push" string.
        if ("true".equalsIgnoreCase(this.mHelper.getString("is_push_pay_result", "true"))) {
            final String formatPrice = StrUtils.formatPrice(this.mFinalPrice, "");
            final String string = ResourceHelper.getInstance(this.mActivity).getString("pay_push", formatPrice);
            final Context context = this.mActivity;
            final NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
            final int icon = context.getApplicationInfo().icon;
            final Intent intent = new Intent();
            final Notification notification = new Notification(icon, string, System.currentTimeMillis());
            // The notification opens an empty Intent and is auto-cancelled when tapped.
            // ToolUtils.getNotificationId supplies the id, so each success can post its own entry.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.setLatestEventInfo(context, context.getString(context.getApplicationInfo().labelRes), string, pendingIntent);
            notificationManager.notify(ToolUtils.getNotificationId(), notification);
        }
        this.finished(1001);
    }
    
    /**
     * Returns the show map from the current pricing response. The empty map is returned only when
     * the response field is null, and the shown code never leaves it null.
     */
    public Map getMapPayTypeShowe() {
    	Map map = new HashMap();
        if (mPricingMessageResponse != null) {
            final Map payTypeShowMap = mPricingMessageResponse.getPayTypeShowMap();
            return payTypeShowMap;
        }
        return map;
    }
    
    /**
     * Builds the list of pay types to offer from the pricing response. Mini mode drops types 2, 8
     * and 7. The full mode applies price limits to types 2 and 8 and may add a pay-on-computer
     * entry. Both modes drop types that PayAccountInfo does not support.
     */
    public ArrayList filtratePayType()
    {
        final ArrayList<PayAccountInfo> list = new ArrayList<PayAccountInfo>();
        if (SdkMain.isMini) {
            for (final PayAccountInfo payAccountInfo : (ArrayList<PayAccountInfo>)this.mPricingMessageResponse.getPaytypeList()) {
                final int finalPricePay = this.getFinalPricePay(payAccountInfo);
                final int minUsePrice = payAccountInfo.getDiscount();
                final int ifSplit = payAccountInfo.ifSplit;
                if (payAccountInfo.getPayAccount() != 2 && payAccountInfo.getPayAccount() != 8 && payAccountInfo.getPayAccount() != 7 && PayAccountInfo.isSupportedType(payAccountInfo.getPayAccount())) {
                    list.add(payAccountInfo);
                }
            }
        }
        else {
            for (final PayAccountInfo payAccountInfo2 : (ArrayList<PayAccountInfo>)this.mPricingMessageResponse.getPaytypeList()) {
                final int finalPricePay2 = this.getFinalPricePay(payAccountInfo2);
                final int minUsePrice2 = payAccountInfo2.getDiscount();
                final int ifSplit2 = payAccountInfo2.ifSplit;
                if (payAccountInfo2.getPayAccount() == 2) {
                    // Type 2 is offered only when its final price is from 100 up to the configured
                    // maximum, and type 8 only from 100 to 100000. For example, a type-8 final
                    // price of 50 or 100001 removes that type.
                    if (finalPricePay2 < 100 || finalPricePay2 > PayConfigHelper.getInstance(this.mActivity).getMaxShenZhouFuPrice()) {
                        continue;
                    }
                }
                else if (payAccountInfo2.getPayAccount() == 8 && (finalPricePay2 < 100 || finalPricePay2 > 100000)) {
                    continue;
                }
                if (!PayAccountInfo.isSupportedType(payAccountInfo2.getPayAccount())) {
                    continue;
                }
                list.add(payAccountInfo2);
            }
            this.urlPayTypePC = this.mHelper.getString("pcpaylink", "");
            // A non-empty "pcpaylink" preference adds a synthetic entry with payAccount 110 at the
            // end. Only payAccount and the description are set on it, so its other fields keep
            // their defaults.
            if (this.urlPayTypePC != null && !"".equals(this.urlPayTypePC)) {
                final PayAccountInfo payAccountInfo3 = new PayAccountInfo();
                payAccountInfo3.payAccount = 110;
                payAccountInfo3.payAccountDesc = "\u901a\u8fc7\u7535\u8111\u652f\u4ed8";
                list.add(payAccountInfo3);
            }
        }
        return list;
    }
    
    /**
     * Returns false only when the user is not active and the balance is 0 or below. An inactive
     * user with balance 1 still sees the account layout.
     */
    public boolean isShowAccountLayout() {
        if (!this.IFACTIVE && this.mBalance <= 0) {
            return false;
        }
        return true;
    }

    public SessionManager getmStartTask() {
        return this.mStartTask;
    }
    
    public void showMenuLy() {
    }
    
    public void hideMenuLy() {
    }
    
    /**
     * These lifecycle-named methods only log. No state is saved in or restored from the Bundle, so
     * fields last only as long as this object.
     */
    public void onConfigurationChanged(final Configuration configuration) {
        LogUtil.log("PayActivity", "onConfigurationChanged()", "");
    }
    
    public void onPause() {
        LogUtil.log("PayActivity", "onPause()", "");
    }
    
    public void onResume()
    {
        LogUtil.log("PayActivity", "onResume()", "");
    }
    
    public void onRestart() {
        LogUtil.log("PayActivity", "onRestart()", "");
    }
    
    public void onRestoreInstanceState(final Bundle bundle) {
        LogUtil.log("PayActivity", "onRestoreInstanceState()", "");
    }
    
    public void onSaveInstanceState(final Bundle bundle) {
        LogUtil.log("PayActivity", "onSaveInstanceState()", "");
    }
    
    public void onStart() {
        LogUtil.log("PayActivity", "onStart()", "");
    }
    
    public void onStop() {
        LogUtil.log("PPayActivity", "onStop()", "");
    }
    
    /**
     * Asks the server to price the order. On failure it shows a dialog, and the session ends only
     * when isInitSend is true. On success it keeps the response, stores the decrypted signing
     * keys, and then either records a free use or opens the payment screens, depending on whether
     * the response has tips.
     */
    public void remotePricing(final boolean isInitSend) {
        LogUtil.debug("\u6279\u4ef7\u5f00\u59cb");
        LogUtil.log("PayActivity", "remotePricing()", "pricing start");
        final PurchaseRequest purchaseRequest = new PurchaseRequest();
        purchaseRequest.setWaresId(this.appid);
        purchaseRequest.setChargePoint(this.ChargePoint);
        purchaseRequest.setQuantity(this.Quantity);
        purchaseRequest.setPrice(this.price);
        purchaseRequest.setCpOrderId(this.exOrderNo);
        purchaseRequest.setAppSign(this.signValue);
        purchaseRequest.setCacheAuthTimes(this.mUsedTimes);
        purchaseRequest.setCpPrivate(this.cpPrivateInfo);
        if (!TextUtils.isEmpty((CharSequence)this.notifyUrl)) {
            purchaseRequest.setNotifyUrl(this.notifyUrl);
        }
        if (!TextUtils.isEmpty((CharSequence)this.acid)) {
            purchaseRequest.setAcid(this.acid);
        }
        // The IMSI is preferred and the ICCID is used only when there is no IMSI. Either one is
        // encrypted with RANDOM_KEY before it is sent. With neither, no identifier is set.
        if (!TextUtils.isEmpty((CharSequence)ToolUtils.getImsi2((Context)this.mActivity))) {
            purchaseRequest.setImsi(DesProxy.a(ToolUtils.getImsi2((Context)this.mActivity), this.RANDOM_KEY));
        }
        else if (!TextUtils.isEmpty((CharSequence)ToolUtils.getIccid((Context)this.mActivity))) {
            purchaseRequest.setImsi(DesProxy.a(ToolUtils.getIccid((Context)this.mActivity), PayActivity.getInstance().RANDOM_KEY));
        }
        PayManager.getInstance().send(this, purchaseRequest, new ProgressCallback((Context)this.mActivity) {
            @Override
            public void onPostExeute(final BaseResponse baseResponse) {
                super.onPostExeute(baseResponse);
                LogUtil.info("---" + baseResponse);
                if (baseResponse == null || baseResponse.getRetCode() != 0) {
                    StatisticsReporter.reportEvent("cashier_failed", null);
                    LogUtil.debug("\u6279\u4ef7\u5931\u8d25 ");
                    String s = "error";
                    if (baseResponse != null) {
                        s = new StringBuilder().append(baseResponse.getRetCode()).toString();
                    }
                    EventReporter.getInstance(PayActivity.this.mActivity).recordEvent(1103, "pricing#" + s);
                    String errorMsg = (baseResponse == null) ? null : baseResponse.errorMsg;
                    if (TextUtils.isEmpty((CharSequence)errorMsg)) {
                        errorMsg = ResourceHelper.getInstance(PayActivity.this.mActivity).getString("pay_network_unconnent", new Object[0]);
                    }
                    new SingleButtonDialogBuilder(PayActivity.this.mActivity).setDialogView(errorMsg).show().setPositiveButton(new DialogButtonListener() {
                        @Override
                        public void onDlgClick(final View view) {
                            if (isInitSend) {
                                LogUtil.log("PayActivity", "remotePricing()", "pricing fail");
                                PayActivity.this.payFail();
                            }
                        }
                    }).setNotCancelable();
                    return;
                }
                LogUtil.debug("\u6279\u4ef7\u6210\u529f ");
                LogUtil.log("PayActivity", "remotePricing()", "pricing SUCCESS");
                PayActivity.this.mPricingMessageResponse = (FeeInfoResponse)baseResponse;
                final String tips = PayActivity.this.mPricingMessageResponse.getTips();
                final ArrayList<FeeInfo> feeInfoList = PayActivity.this.mPricingMessageResponse.getFeeInfoList();
                // Only the first fee entry is used. Its price replaces the caller's price on the
                // registry instance, which getPrice then reads for fee types other than 0.
                if (feeInfoList != null && feeInfoList.size() > 0) {
                    PayActivity.this.mFeeinfoSchema = feeInfoList.get(0);
                    PayActivity.getInstance().price = PayActivity.this.mFeeinfoSchema.price;
                }
                LogUtil.debug("\u6279\u4ef7\u6210\u529fAAAAAAAAAAAAAA ");
                final String appRespKey = PayActivity.this.mPricingMessageResponse.getAppRespKey();
                final String appModKey = PayActivity.this.mPricingMessageResponse.getAppModKey();
                // The response keys arrive encrypted with RANDOM_KEY. They are decrypted and then
                // stored through putEncryptedString. finished signs the result only when both are
                // present, so a response missing either key yields an unsigned result.
                if (!TextUtils.isEmpty((CharSequence)appRespKey)) {
                    final String b = DesProxy.b(appRespKey, PayActivity.this.RANDOM_KEY);
                    PayActivity.this.mTmpHelper.putEncryptedString("AppRespKey", b);
                }
                LogUtil.debug("\u6279\u4ef7\u6210\u529fbbbbbbbbbb ");
                if (!TextUtils.isEmpty((CharSequence)appModKey)) {
                    final String b2 = DesProxy.b(appModKey, PayActivity.this.RANDOM_KEY);
                    PayActivity.this.mTmpHelper.putEncryptedString("AppModKey", b2);
                }
                LogUtil.debug("\u6279\u4ef7\u6210\u529fccccccccccc ");
                // Empty tips means no payment is due. The tips value is the transaction id that
                // sendPayReq and handlerTransInfo send, so an empty value takes this free-use
                // branch.
                if (tips == null || "".equals(tips)) {
                    StatisticsReporter.reportEvent("cashier_failed", null);
                    LogUtil.debug("\u4e0d\u9700\u8981\u652f\u4ed8 ");
                    LogUtil.log("PayActivity", "remotePricing()", "prcing success and No Pay");
                    final String key = PayActivity.this.mOpenUserName + "|" + PayActivity.this.appid + "|" + PayActivity.this.ChargePoint;
                    PayActivity.this.mFeeType = PayActivity.this.mPricingMessageResponse.getFeeType();
                    // The in-memory free-use count is the server count plus one, while the cached
                    // record keeps the raw count. For example, a server count of 3 stores
                    // "feeType|3|endTime|0|now" and leaves mFreeUseCount at 4 for the dialog text.
                    PayActivity.this.mFreeUseCount = PayActivity.this.mPricingMessageResponse.getFreeuseCount() + 1;
                    PayActivity.this.mEndTime = PayActivity.this.mPricingMessageResponse.getEndTime();
                    final String s = PayActivity.this.mPricingMessageResponse.getFeeType() + "|" + PayActivity.this.mPricingMessageResponse.getFreeuseCount() + "|" + PayActivity.this.mPricingMessageResponse.getEndTime() + "|" + 0 + "|" + StrUtils.currentDateTime();
                    // The user check runs before the record is written, because a user change
                    // clears the whole store. Writing first would let that clear erase the new
                    // record.
                    PayActivity.this.isValidLocalFeeUserName();
                    PayActivity.this.mLocalFeeHelper.putEncryptedString(key, s);
                    // When the user has ticked the no-tip box before, "tip" is true and the
                    // session ends at once with 1001. Otherwise the free-use dialog is shown, and
                    // its button ends the session.
                    if (!PayActivity.this.mLocalFeeHelper.getBoolean("tip")) {
                        PayActivity.this.showDialog(1001);
                        return;
                    }
                    PayActivity.this.finished(1001);
                }
                else {
                    // Payment is due. The cached entry keyed "appid|ChargePoint" is removed from
                    // the default store, event 1201 is recorded once per object, and the payment
                    // screen is opened.
                    final String string = PayActivity.this.appid + "|" + PayActivity.this.ChargePoint;
                    PayActivity.this.mHelper.remove(string, true);
                    if (PayActivity.this.isInitRecord) {
                        PayActivity.this.isInitRecord = false;
                        EventReporter.getInstance(PayActivity.this.mActivity).recordEvent(1201, PayActivity.this.acid);
                    }
                    PayActivity.this.showMainDialog();
                    StatisticsReporter.reportEvent("cashier_show", null);
                }
            }
        });
    }
    
    /**
     * Checks that the local fee store belongs to the current user. The store keeps an entry keyed
     * by the user name whose value is that same name. An empty name uses "nul".
     */
    public boolean isValidLocalFeeUserName() {
        LogUtil.debug("\u68c0\u67e5\u672c\u5730\u8ba1\u8d39\u7b56\u7565");
        String mOpenUserName;
        if (TextUtils.isEmpty((CharSequence)this.mOpenUserName)) {
            mOpenUserName = "nul";
        }
        else {
            mOpenUserName = this.mOpenUserName;
        }
        LogUtil.debug("\u672c\u5730\u8ba1\u8d39\u7b56\u7565\u7528\u6237key: " + mOpenUserName);
        final String encryptedString = this.mLocalFeeHelper.getEncryptedString(mOpenUserName, "");
        LogUtil.debug("\u672c\u5730\u8ba1\u8d39\u7b56\u7565\u7528\u6237value: " + encryptedString);
        // A mismatch means the store is new or belongs to another user. For example, if the last
        // user was "a" and the user is now "b", reading key "b" returns "", so the store is
        // cleared and the marker and "b" entry are written again. It returns false because no
        // record survives.
        if (!mOpenUserName.equals(encryptedString)) {
            LogUtil.debug("\u7528\u6237\u5df2\u7ecf\u6362\u4e86, \u6e05\u7a7a");
            this.mLocalFeeHelper.clear();
            this.mLocalFeeHelper.putEncryptedString("local_cache_flag", "local_cache_flag");
            this.mLocalFeeHelper.putEncryptedString(mOpenUserName, mOpenUserName);
            LogUtil.debug("\u590d\u4f4d\u6807\u5fd7\u4f4d,\u590d\u4f4d\u7528\u6237");
            return false;
        }
        return true;
    }
    /**
     * Cached charge-type list. getChargetypeList reuses it, gotoCharge always replaces it, and
     * onDestroy clears it.
     */
    public ChargeTypeResponse mGetChargeListMsgResponse;
    
    /**
     * Calls back at once when a list is cached. Otherwise it fetches the list with the encrypted
     * IMSI and calls back only when the return code is 0, so a failed fetch never reaches the
     * callback.
     */
    public void getChargetypeList(final ICallBack callBack) {
        if (this.mGetChargeListMsgResponse != null) {
            if (callBack != null) {
                callBack.onCallBack();
            }
            return;
        }
        final ImsiRequest imsiRequest = new ImsiRequest();
        imsiRequest.imsi = DesProxy.a(ToolUtils.getImsi2((Context)this.mActivity), this.RANDOM_KEY);
        PayManager.getInstance().send(this, imsiRequest, new DialogRequestListener(this.mActivity, "\u6b63\u5728\u52a0\u8f7d\u5145\u503c\u5217\u8868...") {
            @Override
            public void onPostExeute(final BaseResponse baseResponse) {
                super.onPostExeute(baseResponse);
                if (baseResponse.getRetCode() == 0) {
                    PayActivity.this.mGetChargeListMsgResponse = (ChargeTypeResponse)baseResponse;
                    if (callBack != null) {
                        callBack.onCallBack();
                    }
                }
            }
        });
    }
    
    public void setmBalance(final int mBalance) {
        this.mBalance = mBalance;
    }
    
    public PreferenceStore getmHelper() {
        return this.mHelper;
    }
    
    public FeeInfoResponse getmPricingMessageResponse()
    {
        return this.mPricingMessageResponse;
    }
    
    /**
     * Sets the balance from the account store after a payment reports code 106. Nothing else is
     * refreshed.
     */
    private void freshBalance(final int n) {
        LogUtil.log("PayActivity", "freshAccountInfo()", "start fresh account info");
        this.mBalance = n;
    }
    
    /**
     * Pays from the account balance when the balance is positive and covers mFinalPrice. Otherwise
     * it offers to recharge. For example, balance 500 with final price 600 shows the shortfall
     * message, and its button loads the charge-type list and opens ChargeActivity.
     */
    public void handleAiBeiBi(final boolean b)
    {
        if (this.mBalance > 0 && this.mFinalPrice <= this.mBalance) {
        	showYingyongDouConfirmDlg(b);
        }
        else {
            final ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder(mActivity);
            final Activity mActivity = this.mActivity;
            ResourceHelper.getInstance(mActivity);
           
            final String string = ResourceHelper.getString("pay_no_engouth_tip",ResourceStrings.getLocalizedString("pay_v_name"));
            confirmDialogBuilder.setMessage(string);
            final Activity mActivity2 = this.mActivity;
            ResourceHelper.getInstance(mActivity2);
            confirmDialogBuilder.setPositiveButton(ResourceHelper.getString("pay_go", new Object[0]),new DialogButtonListener() {
                    @Override
                    public void onDlgClick(final View view) {
                        StatisticsReporter.reportEvent("cashier_click_recharge_skip", null);    
                        EventReporter.getInstance(PayActivity.this.mActivity).recordEvent(1401);
                        PayActivity.getInstance().getChargetypeList(new ICallBack() {
                            @Override
                            public void onCallBack() {
                                final Intent intent = new Intent();
                                intent.setClass(PayActivity.this.mActivity, ChargeActivity.class);
                                PayActivity.this.mActivity.startActivity(intent);
                            }
                        });
                    }
                }).show();
        }
    }
    
    /**
     * Converts an amount into the balance unit using the stored rate, default "10", and number of
     * decimals, default "1". For example, 250 with the defaults formats "%1.1f" of 25.0 to "25.0",
     * which StrUtils.formatAmount then adjusts. A non-numeric rate makes Double.parseDouble throw.
     */
    public String getAibeibi(final int n) {
        final double double1 = Double.parseDouble(this.mHelper.getString("yingyongdou_rate", "10"));
        final String string = this.mHelper.getString("yingyongdou_decimal", "1");
        final String s = "%1." + string + "f";
        final String formatAmount = StrUtils.formatAmount(String.format(s, n / double1));
        LogUtil.debug("balanceStr" + formatAmount);
        return formatAmount;
    }
    
    /**
     * Unit text from the "yingyongdou_unit" preference, with a built-in default when it is not
     * set.
     */
    public String getUnit() {
        return this.mHelper.getString("yingyongdou_unit", "\u8c46");
    }
    
    /**
     * Opens the next screen. The total price is price times Quantity; for example 100 times 3
     * gives 300. Mini mode always opens PayHubActivity, cp-charge mode goes to the charge list,
     * and otherwise a balance of at least 300 opens MiniPayHubActivity and anything less opens
     * PayHubActivity.
     */
    public void showMainDialog() {
        int price = getInstance().price;
        if (getInstance().Quantity > 0) {
            price = getInstance().price * getInstance().Quantity;
        }
        if (SdkMain.isMini) {
            final Intent intent = new Intent(this.mActivity, PayHubActivity.class);
            this.mActivity.startActivity(intent);
            return;
        }
        if (SdkMain.isCpCharge) {
            this.gotoCharge();
            return;
        }
        if (getInstance().mBalance >= price) {
            final Intent intent2 = new Intent(this.mActivity, MiniPayHubActivity.class);
            this.mActivity.startActivity(intent2);
        }
        else {
            final Intent intent3 = new Intent(this.mActivity, PayHubActivity.class);
            this.mActivity.startActivity(intent3);
        }
    }
    
    /**
     * Unlike getChargetypeList, this always fetches the list again. It opens ChargeActivity only
     * on return code 0, and a failure shows nothing further here.
     */
    public void gotoCharge() {
        final ImsiRequest imsiRequest = new ImsiRequest();
        imsiRequest.imsi = DesProxy.a(ToolUtils.getImsi2((Context)this.mActivity), this.RANDOM_KEY);
        PayManager.getInstance().send(this, imsiRequest, new BaseProgressCallback((Context)this.mActivity) {
            @Override
            public void onPostExeute(final BaseResponse baseResponse) {
                super.onPostExeute(baseResponse);
                if (baseResponse.getRetCode() == 0) {
                    PayActivity.this.mGetChargeListMsgResponse = (ChargeTypeResponse)baseResponse;
                    final Intent intent = new Intent(PayActivity.this.mActivity, ChargeActivity.class);
                    PayActivity.this.mActivity.startActivity(intent);
                }
            }
        });
    }
    
    /**
     * Builds the balance-payment message from the final price, the value of 100 in the balance
     * unit, and the charge fee when the chosen type's discount is above 100. The confirm dialog
     * appears only when b is true and "is_aipay_show_confirm_dlg" is "true" (default "false").
     * Otherwise payment is sent directly.
     */
    private void showYingyongDouConfirmDlg(final boolean b) {
        final String aibeibi = this.getAibeibi(this.mFinalPrice);
        String s = this.getAibeibi(100) + this.getUnit();
        final Activity mActivity = this.mActivity;
        ResourceHelper.getInstance(mActivity);
        String s2 = ResourceHelper.getString("pay_yingyongdou_paytip", ResourceStrings.getLocalizedString("pay_v_name"), aibeibi, this.getUnit(), s);
        if (this.mCurPaytypeSchema != null && this.mCurPaytypeSchema.discount > 100) {
            final int payChargeRateInt = this.getPayChargeRateInt(this.mCurPaytypeSchema);
            final Activity mActivity2 = this.mActivity;
            ResourceHelper.getInstance(mActivity2);
            s2 = ResourceHelper.getString("pay_yingyongdou_paytip4charge", ResourceStrings.getLocalizedString("pay_v_name"), aibeibi, this.getUnit(), this.getAibeibi(payChargeRateInt) + this.getUnit(), s);
        }
        final boolean equalsIgnoreCase = "true".equalsIgnoreCase(this.mHelper.getString("is_aipay_show_confirm_dlg", "false"));
        if (b && equalsIgnoreCase) {
            // Confirming records event 1402 and pays. Cancelling only records event 1403 and
            // leaves the session open.
            new ConfirmDialogBuilder(this.mActivity).setMessage(s2).setPositiveButton(new DialogButtonListener() {
                @Override
                public void onDlgClick(final View view) {
                    EventReporter.getInstance(PayActivity.this.mActivity).recordEvent(1402);
                    PayActivity.this.sendPayReq();
                }
            }).setNegativeButton(new DialogButtonListener() {
                @Override
                public void onDlgClick(final View view) {
                    EventReporter.getInstance(PayActivity.this.mActivity).recordEvent(1403);
                }
            }).show();
        }
        else {
            this.sendPayReq();
        }
    }
    
    /**
     * Sends the balance payment. It carries the previous failed transaction id from the shared
     * errorMessage, the pricing tips as the transaction id, and the fee id and final price, so
     * mFeeinfoSchema must have been set by pricing.
     */
    private void sendPayReq() {
        final RefundRequest refundRequest = new RefundRequest();
        refundRequest.setOldPayTransId(PayResultQuerier.errorMessage);
        refundRequest.setTransId(this.mPricingMessageResponse.getTips());
        refundRequest.setFeeId(this.mFeeinfoSchema.getFeeId());
        refundRequest.setFee(this.mFinalPrice);
        refundRequest.setDefaultPayAccount();
        new PayLauncher().startPay(this, refundRequest, new PayCallback() {
            @Override
            public void PCallBack(final Object o) {
                final PayAccountResponse payAccountResponse = (PayAccountResponse)o;
                StatisticsReporter.reportEventCode("appchinapay_interface", new StringBuilder().append(payAccountResponse.retCode).toString());
                // On code 0 the locally stored amount is lowered by mFinalPrice before paySucc
                // ends the session. Code 106 reloads the stored amount into mBalance. Any other
                // code leaves the session open with no message here.
                if (payAccountResponse.retCode == 0) {
                    AccountStore.getInstance().load(PayActivity.this.mActivity);
                    AccountStore.getInstance().setAmount(AccountStore.getInstance().getAmount() - PayActivity.this.mFinalPrice);
                    AccountStore.getInstance().save(PayActivity.this.mActivity);
                    PayActivity.this.paySucc();
                }
                else if (payAccountResponse.getRetCode() == 106) {
                    AccountStore.getInstance().load(PayActivity.this.mActivity);
                    PayActivity.this.freshBalance(AccountStore.getInstance().getAmount());
                }
            }
        });
    }
    
    /**
     * Confirms a payment result with the server. Success ends the session through paySucc. A
     * failure, null response or missing network reopens the main payment screen instead of
     * failing, so the user can try again.
     */
    public void payConfirm(final PayResultRequest payResultRequest) {
        if (ToolUtils.isNetworkConnected(this.mActivity)) {
            final PayManager instance = PayManager.getInstance();
            final Activity mActivity = this.mActivity;
            ResourceHelper.getInstance(this.mActivity);
            instance.send(this, payResultRequest, new DialogRequestListener(mActivity, ResourceHelper.getString("pay_paying_confirm", new Object[0])) {
                @Override
                public void onPostExeute(final BaseResponse baseResponse) {
                    super.onPostExeute(baseResponse);
                    if (baseResponse == null || baseResponse.getRetCode() != 0) {
                        PayActivity.this.showMainDialog();
                    }
                    else {
                        PayActivity.this.paySucc();
                    }
                }
            });
        }
        else {
            new SingleButtonDialogBuilder(this.mActivity).setDialogView(ResourceHelper.getInstance(this.mActivity).getString("pay_network_unconnent", new Object[0])).show().setPositiveButton(new DialogButtonListener() {
                @Override
                public void onDlgClick(final View view) {
                    PayActivity.this.showMainDialog();
                }
            }).setNotCancelable();
        }
    }
    
    /**
     * Picks a fast pay type. Key 1 wins when its app package is installed, then key 9 when its
     * package is installed, otherwise null. Keys are Integer values, matching the map from
     * searchSupportType.
     */
    public PayAccountInfo isSupportFastPay(final Map map) {
        if (map.containsKey(1) && ToolUtils.isAppInstalled(this.mActivity, "com.alipay.android.app")) {
            return (PayAccountInfo)map.get(1);
        }
        if (map.containsKey(9) && ToolUtils.isAppInstalled(this.mActivity, "com.gardatec.android.service")) {
            return (PayAccountInfo)map.get(9);
        }
        return null;
    }
    
    /**
     * A submitted request is reported as success 1001 right away; the final outcome is not awaited
     * here.
     */
    public void payReqSucc() {
        Toast.makeText((Context)this.mActivity, (CharSequence)"\u652f\u4ed8\u8bf7\u6c42\u5df2\u63d0\u4ea4", 0).show();
        this.finished(1001);
    }
    
    public FeeInfo getmFeeinfoSchema() {
        return this.mFeeinfoSchema;
    }
    
    /**
     * Maps payAccount to pay type for entries found before the first one with ifPrimary 1. That
     * entry is stored in fastPaytypeSchema and the scan stops. For example, [A type 1, B primary,
     * C] gives {1: A} with B as fast type. Later duplicates of a type replace earlier ones.
     */
    public Map searchSupportType() {
        final Map<Integer, PayAccountInfo> hashMap = new HashMap<Integer, PayAccountInfo>();
        for (final PayAccountInfo fastPaytypeSchema : (ArrayList<PayAccountInfo>)this.payTypeList) {
            if (fastPaytypeSchema.ifPrimary == 1) {
                this.fastPaytypeSchema = fastPaytypeSchema;
                return hashMap;
            }
            hashMap.put(fastPaytypeSchema.payAccount, fastPaytypeSchema);
        }
        return hashMap;
    }
    
    public void setTitleString(final String s) {
    }
    
    /**
     * Tries to price from the cached free-use record. It returns true when that path has already
     * finished the session or shown the dialog, and false when remote pricing is needed. If no key
     * is loaded or the cache marker is missing, it wipes the fee store and the key configuration.
     */
    private boolean localPricing() {
        final int keySeq = KeyConfig.getInstance().getKeySeq();
        String encryptedString = "";
        if (keySeq != -1) {
            encryptedString = this.mLocalFeeHelper.getEncryptedString("local_cache_flag", "");
        }
        LogUtil.debug("keySeq\u503c:  " + keySeq + " \u672c\u5730\u7f13\u5b58\u6807\u5fd7\u4f4d\u662f\u5426\u53d1\u751f\u53d8\u5316: " + !"local_cache_flag".equals(encryptedString));
        if (keySeq != -1 && "local_cache_flag".equals(encryptedString)) {
            // Records are keyed "user|appid|ChargePoint", the same key remotePricing writes. The
            // user check may clear the whole store, and then returns false with no record to read.
            final String key = this.mOpenUserName + "|" + this.appid + "|" + this.ChargePoint;
            if (!this.isValidLocalFeeUserName()) {
                return false;
            }
            final String encryptedString2 = this.mLocalFeeHelper.getEncryptedString(key, "");
            if (TextUtils.isEmpty((CharSequence)encryptedString2)) {
                return false;
            }
            final String[] split = encryptedString2.split("\\|");
            LogUtil.log("PayActivity", "localPricing()", "fee cache size = " + split.length);
            // A record must have exactly five fields: fee type, free uses left, end time, used
            // count and the saved timestamp. Any other shape is removed below. A non-numeric
            // number field makes Integer.parseInt throw.
            if (split != null && split.length == 5) {
                this.mFeeType = Integer.parseInt(split[0]);
                this.mFreeUseCount = Integer.parseInt(split[1]);
                this.mEndTime = split[2];
                this.mUsedTimes = Integer.parseInt(split[3]);
                // The first 8 characters of the saved timestamp are compared with today's date in
                // yyyyMMdd format, so the timestamp has to start with that form. The whole
                // timestamp is kept for type 101 and for the rewrite.
                final String substring = split[4].substring(0, 8);
                final String substring2 = split[4];
                LogUtil.debug("pricingDate = " + substring + ", hour = " + substring2);
                String maxLocCheck;
                try {
                    // The limit comes from "MaxLocCheck", default "5". If reading it throws, 5 is
                    // used.
                    maxLocCheck = this.mLocalFeeHelper.getString("MaxLocCheck", "5");
                }
                catch (Exception ex2) {
                    maxLocCheck = "5";
                }
                // Types 1, 3 and 4 are valid only on the saved day, type 101 only while
                // StrUtils.currentDateTime() still equals the saved timestamp, and types 6 and 100
                // while free uses remain. Every type is also limited to fewer than MaxLocCheck
                // uses. Type 5 is accepted without changing the record, and any other type needs
                // remote pricing.
                switch (this.mFeeType) {
                    case 1:
                    case 3:
                    case 4:
                        if (this.mUsedTimes < Integer.parseInt(maxLocCheck) && new SimpleDateFormat("yyyyMMdd").format(new Date()).equals(substring)) {
                            break;
                        }
                        return false;
                    case 101:
                        if (this.mUsedTimes < Integer.parseInt(maxLocCheck) && StrUtils.currentDateTime().equals(substring2)) {
                            break;
                        }
                        return false;
                    case 6:
                    case 100:
                        if (this.mFreeUseCount > 0 && this.mUsedTimes < Integer.parseInt(maxLocCheck)) {
                            break;
                        }
                        return false;
                    case 5:
                        if (!this.mLocalFeeHelper.getBoolean("tip")) {
                            this.showDialog(1001);
                            return true;
                        }
                        this.finished(1001);
                        return true;
                    case 0:
                    case 2:
                    case 7:
                    case 8:
                    default:
                        return false;
                }
                // An accepted record is rewritten with one fewer free use and one more use,
                // keeping the original timestamp. For example, 6|3|E|1|T with limit 5 passes (3 >
                // 0, 1 < 5) and becomes 6|2|E|2|T.
                this.mLocalFeeHelper.putEncryptedString(key, String.valueOf(this.mFeeType) + "|" + (this.mFreeUseCount - 1) + "|" + this.mEndTime + "|" + (this.mUsedTimes + 1) + "|" + substring2);
                if (!this.mLocalFeeHelper.getBoolean("tip")) {
                    this.showDialog(1001);
                    return true;
                }
                this.finished(1001);
                return true;
            }
            else {
                // A malformed record is deleted so the next session prices remotely and writes a
                // fresh one.
                this.mLocalFeeHelper.remove(key, true);
            }
            return false;
        }
        this.mLocalFeeHelper.clear();
        KeyConfig.getInstance().clear();
        KeyConfig.getInstance().delete(this.mActivity);
        LogUtil.debug("\u521d\u59cb\u5316\u5bc6\u94a5\u5e76\u6e05\u7a7a\u672c\u5730\u8ba1\u8d39\u7b56\u7565");
        return false;
    }
    
    /**
     * Ends the session as failed with code 1002. When this is not the first entry and
     * PayRegistry.payFlag is set, the flag is cleared and the session ends as success 1001
     * instead.
     */
    public void payFail() {
        if (!this.mIsFirstEntry) {
            if (PayRegistry.getInstance().payFlag) {
                PayResultQuerier.errorMessage = "";
                PayRegistry.getInstance().payFlag = false;
                Toast.makeText((Context)this.mActivity, (CharSequence)"\u652f\u4ed8\u6210\u529f", 0).show();
                this.finished(1001);
                return;
            }
            Toast.makeText((Context)this.mActivity, (CharSequence)"\u652f\u4ed8\u5931\u8d25", 0).show();
            this.finished(1002);
        }
        else {
            Toast.makeText((Context)this.mActivity, (CharSequence)"\u652f\u4ed8\u5931\u8d25", 0).show();
            this.finished(1002);
        }
    }
    
    /**
     * Ends the session. It records event 1210 with the code, remembers it for onDestroy, closes
     * every stacked activity, then reports the code with a signed result and
     * "appid&ChargePoint&exOrderNo". For example, order "X1" with code 1001 signs "X1&1001" using
     * both stored response keys.
     */
    public void finished(final int mRetCode) {
        PayResultQuerier.errorMessage = "";
        EventReporter.getInstance(this.mActivity).recordEvent(1210, new StringBuilder().append(mRetCode).toString());
        this.mRetCode = mRetCode;
        String string;
        String string2;
        // If reading the keys throws, both are treated as empty, so the result is reported
        // unsigned rather than lost.
        try {
            string = this.mTmpHelper.getEncryptedString("AppRespKey", "");
            string2 = this.mTmpHelper.getEncryptedString("AppModKey", "");
        }
        catch (Exception ex) {
            string = "";
            string2 = "";
        }
        final String s = this.appid + "&" + this.ChargePoint + "&" + this.exOrderNo;
        if (!TextUtils.isEmpty((CharSequence)string) && !TextUtils.isEmpty((CharSequence)string2)) {
            final String s2 = this.exOrderNo + "&" + mRetCode;
            final String a = DesProxy.a(s2, string, string2);
            // The stacked screens are closed before the callback runs, so the caller receives the
            // result with the payment screens already finishing.
            ActivityStack.getInstance().finishAll();
            this.mIPayResultCallback.onPayResult(mRetCode, a, s);
        }
        else {
            ActivityStack.getInstance().finishAll();
            this.mIPayResultCallback.onPayResult(mRetCode, "", s);
        }
    }
    
    /**
     * Makes a full-size RelativeLayout with a solid background the content view of mActivity,
     * replacing whatever was shown there.
     */
    private void createMainBg() {
        this.rootView = (RelativeLayout)(this.rootView = new RelativeLayout((Context)this.mActivity));
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        this.rootView.setLayoutParams(layoutParams);
        this.rootView.setBackgroundColor(Color.parseColor("#ff20a3ff"));
        this.mActivity.setContentView((View)this.rootView);
    }
    
    /**
     * Handles only the first press of key code 4 (KEYCODE_BACK) and ignores repeats. At the top
     * level it shows a notice, ends as success, or asks to exit. It returns true for every first
     * back press, even when tabIndex is above 0 and nothing happens.
     */
    public boolean onKeyDown(final int i, final KeyEvent keyEvent) {
        if (i != 4 || keyEvent.getRepeatCount() != 0) {
            return false;
        }
        StatisticsReporter.reportEvent("cashier_click_canncel", null);
        if (this.isLeadReg || this.tabIndex == -1 || this.tabIndex == 0) {
            // While isMustLead is set, back only shows the "pay_account_remain" toast and the
            // session stays open. When isGoAccount is set, back ends as success.
            if (!this.isMustLead) {
                if (this.isGoAccount) {
                    this.paySucc();
                }
                else {
                    final Activity mActivity = this.mActivity;
                    final String s = "pay_is_exit";
                    ResourceHelper.getInstance(mActivity);
                    new ConfirmDialogBuilder(this.mActivity).setMessage(ResourceHelper.getString(s,new Object[0])).setNotCancelable().setPositiveButton(new DialogButtonListener() {
                        @Override
                        public void onDlgClick(final View view) {
                            // Confirming exit ends as success when isLeadReg is set. Otherwise it
                            // records event 1209 and ends with cancel code 1003, or with 1001 when
                            // a pending payFlag exists on a later entry.
                            if (PayActivity.this.isLeadReg) {
                                PayActivity.this.paySucc();
                            }
                            else {
                                EventReporter.getInstance(PayActivity.this.mActivity).recordEvent(1209, new StringBuilder().append(PayActivity.this.mRetCode).toString());
                                if (!PayActivity.this.mIsFirstEntry) {
                                    if (PayRegistry.getInstance().payFlag) {
                                        PayResultQuerier.errorMessage = "";
                                        PayRegistry.getInstance().payFlag = false;
                                        PayActivity.this.finished(1001);
                                        return;
                                    }
                                    PayActivity.this.finished(1003);
                                }
                                else {
                                    PayActivity.this.finished(1003);
                                }
                            }
                        }
                    }).show();
                }
            }
            else {
                Toast.makeText((Context)this.mActivity, (CharSequence)ResourceStrings.getResourceString("pay_account_remain"), 0).show();
            }
        }
        return true;
    }
    
    /**
     * Bundles a view with its title and refresh hook for the screens that show them.
     */
    public ViewBean createViewBean(final View view, final String title, final IFresh iFresh) {
        final ViewBean viewBean = new ViewBean();
        viewBean.view = view;
        viewBean.title = title;
        viewBean.iFresh = iFresh;
        return viewBean;
    }
    
    /**
     * Drops the cached charge list, cancels the session task when allowed, reports the
     * transaction, then sends saved events. handlerTransInfo runs first because it sets mTransseq,
     * which becomes the reporter's user account.
     */
    public void onDestroy() {
        Log.d("onDestroy", "PayActivity onDestroy onDestroy onDestroy onDestroy");
        this.mGetChargeListMsgResponse = null;
        if (this.mStartTask != null && !this.isFail2Begsession) {
            this.mStartTask.cancel();
        }
        this.handlerTransInfo(this.mRetCode);
        EventReporter.getInstance(this.mActivity).setUserAccount(this.mTransseq);
        EventReporter.getInstance(this.mActivity).setUserId(this.appid);
        EventReporter.getInstance(this.mActivity).sendSavedEvents();
    }
    
    /**
     * Builds and reports the transaction record. Code 1001 counts as result "0" and saves the last
     * pay type. Locally priced sessions are marked localAuth 1. Remote sessions with a transaction
     * id also report fee type, amount and pay type, and on success save the card type for pay
     * types 2 and 8.
     */
    private void handlerTransInfo(final int n) {
        final TransactionMessage transactionMessage = new TransactionMessage();
        transactionMessage.begTime = ToolUtils.readPrivateFile((Context)this.mActivity, "trans_flag");
        transactionMessage.appUseSeq = this.mAppuseseq;
        transactionMessage.waresId = this.appid;
        transactionMessage.chargePoint = this.ChargePoint;
        transactionMessage.channelId = this.acid;
        // The sequence is DesProxy.a over the charge point, appuseseq and start time joined as
        // text. For example, 5, "s" and "t" give "5st", and a null appuseseq adds the text "null".
        transactionMessage.transSeq = DesProxy.a(String.valueOf(transactionMessage.chargePoint) + transactionMessage.appUseSeq + transactionMessage.begTime);
        this.mTransseq = transactionMessage.transSeq;
        if (n == 1001) {
            transactionMessage.result = "0";
            this.mHelper.putInt("last_pay_type", this.mPayType);
        }
        else {
            transactionMessage.result = "1";
        }
        if (this.isLocalPricing) {
            transactionMessage.localAuth = 1;
        }
        else {
            transactionMessage.localAuth = 0;
            String tips = null;
            if (this.mPricingMessageResponse != null) {
                tips = this.mPricingMessageResponse.getTips();
            }
            if (!TextUtils.isEmpty((CharSequence)tips)) {
                transactionMessage.transId = tips;
                transactionMessage.authType = 1;
                // This needs mFeeinfoSchema whenever the pricing tips are non-empty, which holds
                // only when that pricing response carried a fee entry.
                transactionMessage.feeType = this.mFeeinfoSchema.feeType;
                transactionMessage.money = this.mFinalPrice;
                transactionMessage.payType = this.mPayType;
                if ("0".equals(transactionMessage.result)) {
                    LogUtil.debug("save last pay type: " + this.mPayType);
                    if (this.mPayType == 2) {
                        this.mHelper.putString("shenzhou_fast_pay_type", this.cacheCardType);
                    }
                    else if (this.mPayType == 8) {
                        this.mHelper.putString("gamecard_fast_pay_type", this.cacheCardType);
                    }
                }
            }
            else {
                transactionMessage.authType = 0;
            }
        }
        TransactionReporter.reportTransaction(this, transactionMessage);
    }
    
    /**
     * Builds the resource-config request URL. A "general" channel sends outdefversion when the
     * general version is set and innerversion otherwise. Another channel sends channelid plus
     * channelversion or innerversion. Then terminalid and waresid follow. For example, channel
     * "c1", empty general version and inner "i2" give
     * "?channelid=c1&innerversion=i2&terminalid=…&waresid=…".
     */
    private String getResourceUrl() {
        final StringBuffer sb = new StringBuffer("http://pay-config.example:6868/qryConfig/payment/notifyCallBackUrl");
        StringBuffer stringBuffer;
        final String channel = PayRegistry.getInstance().getChannel();
        VersionInfo.load();
        final String generalVer = VersionInfo.getGeneralVersion("Version");
        VersionInfo.load();
        final String innerVer = VersionInfo.getInnerVersion("Version");
        LogUtil.log("PayActivity", "getResourceUrl()", "channel = " + channel + "  " + "generalVer = " + generalVer + "  " + "innerVer = " + innerVer);
        Label_0200: {
            if (!channel.equals("general")) {
                final StringBuffer append = sb.append("?channelid=").append(channel);
                if (generalVer == null || TextUtils.isEmpty((CharSequence)generalVer)) {
                    stringBuffer = append.append("&innerversion=").append(innerVer);
                    break Label_0200;
                }
            }
            else {
                if (generalVer != null && !TextUtils.isEmpty((CharSequence)generalVer)) {
                    stringBuffer = sb.append("?outdefversion=").append(generalVer);
                    break Label_0200;
                }
                stringBuffer = sb.append("?innerversion=").append(innerVer);
                break Label_0200;
            }
            stringBuffer = sb.append("&channelversion=").append(generalVer);
        }
        final StringBuffer append2 = stringBuffer.append("&terminalid=").append(ToolUtils.getChannelFromManifest(this.mActivity)).append("&waresid=").append(this.appid);
        LogUtil.log("PayActivity", "getResourceUrl()", "ResourceUrl = " + append2.toString());
        return new StringBuffer(append2.toString()).toString();
    }
    
    /**
     * Returns "<files dir>/tempzip/temp.zip", creating the directory and an empty file when
     * needed. It returns "" if the file cannot be created. Calling it again gives the same path,
     * since the file then exists.
     */
    private String getZipFilePath() {
        final StringBuffer sb = new StringBuffer(PayRegistry.getInstance().getContext().getFilesDir().getAbsolutePath() + "/tempzip");
        final File file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdir();
        }
        final StringBuffer append = sb.append("/temp.zip");
        final File file2 = new File(append.toString());
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            }
            catch (IOException ex) {
                return "";
            }
        }
        return append.toString();
    }
    
    /**
     * Downloads and unpacks resources on the background thread and reports through
     * PayRegistry.resultCode. Status 200 downloads, checks and unzips, then gives 1. Status 204
     * gives 1 with nothing new. Any other status or an I/O error gives 99.
     */
    public void getResourcesFile() {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        final String resourceUrl = this.getResourceUrl();
        final HttpGet httpGet = new HttpGet(resourceUrl);
        try {
            final HttpResponse execute = new DefaultHttpClient().execute(httpGet);
            LogUtil.log("PayActivity", "getResourcesFile()", "get Res StatusCode = " + execute.getStatusLine().getStatusCode() + "(200: download 204:SUCCESS other: fail)");
            final int statusCode;
            if ((statusCode = execute.getStatusLine().getStatusCode()) == 200) {
                outputStream = new FileOutputStream(this.getZipFilePath());
                if ((inputStream = execute.getEntity().getContent()) == null) {
                    // A null entity stream throws a RuntimeException, which the catch clauses
                    // below do not handle. The streams still close, but resultCode is not set on
                    // that path.
                    throw new RuntimeException("stream is null");
                }
                final byte[] array = new byte[1024];
                int read;
                while ((read = inputStream.read(array)) > 0) {
                    outputStream.write(array, 0, read);
                }
                final String absolutePath = PayRegistry.getInstance().getContext().getFilesDir().getAbsolutePath();
                final File file = new File(this.getZipFilePath());
                // Every entry is checked before anything is extracted into the files directory. If
                // any entry would land outside it, the archive is deleted and 99 is reported
                // without unzipping.
                if (!entriesStayInside(file, absolutePath)) {
                    file.delete();
                    PayRegistry.resultCode = 99;
                    return;
                }
                ToolUtils.unzipFile(file, absolutePath);
                LogUtil.log("PayActivity", "getResourcesFile()", "upZipFile success!!!!");
                file.delete();
                // After new resources are unpacked, the cache built from the old ones is cleared
                // so they are read again.
                final File file2 = new File(ResourceStrings.getCacheFilePath());
                if (file2.exists()) {
                    CacheCleaner.clean(ResourceStrings.getCacheFilePath());
                }
                PayRegistry.resultCode = 1;
            }
            else if (statusCode == 204) {
                PayRegistry.resultCode = 1;
            }
            else {
                PayRegistry.resultCode = 99;
            }
        }
        catch (ClientProtocolException ex) {
            PayRegistry.resultCode = 99;
        }
        catch (IOException ex3) {
            PayRegistry.resultCode = 99;
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException ex5) {
                // A failure while closing sets 99 even after a successful unzip has set 1, because
                // finally runs last.
                PayRegistry.resultCode = 99;
            }
        }
    }
    
    /**
     * Returns false when any entry's canonical path falls outside baseDir. Adding the separator to
     * both paths means "/files2/x" does not pass for base "/files", and an entry such as "../x"
     * resolves to the parent and fails. A file that is not a valid zip throws IOException to the
     * caller.
     */
    private static boolean entriesStayInside(final File zip, final String baseDir) throws IOException {
        final String base = new File(baseDir).getCanonicalPath() + File.separator;
        final ZipFile zipFile = new ZipFile(zip);
        try {
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                final String target = new File(baseDir, entries.nextElement().getName()).getCanonicalPath();
                if (!(target + File.separator).startsWith(base)) {
                    return false;
                }
            }
        }
        finally {
            zipFile.close();
        }
        return true;
    }
    
    /**
     * Sets the title bar's logo and text inside the given view. The logo changes only when
     * SdkSettings.useCustomLogo is false. If no downloaded file exists or it cannot be decoded,
     * the bundled "pay_logo" drawable is used.
     */
    public void handleTitleInfo(final View view, final String text) {
        final View viewById = view.findViewById(ResourceStrings.getResourceId("titlebar"));
        if (!SdkSettings.useCustomLogo) {
            final ImageView logoView = (ImageView)viewById.findViewById(ResourceStrings.getResourceId("pay_logo"));
            final String logoName = "pay_logo";
            Drawable drawable = null;
            final Context context = PayRegistry.getInstance().getContext();
            // A downloaded logo in the files directory takes precedence over the bundled one
            final String logoPath = PayRegistry.getInstance().getContext().getFilesDir().getAbsolutePath() + "/" + logoName + ".png";
            if (new File(logoPath).exists()) {
                drawable = Drawable.createFromPath(logoPath);
            }
            if (drawable == null) {
                drawable = ResourceHelper.getInstance(context).loadDrawable2(logoName);
            }
            logoView.setImageDrawable(drawable);
        }
        if (viewById != null) {
            ((TextView)view.findViewById(ResourceStrings.getResourceId("t_title"))).setText((CharSequence)text);
        }
    }
    
    /**
     * Rebuilds regFeeTypeList from the "#"-separated "reg_fee_type" preference. For example, "1#3"
     * gives ["1", "3"], and an empty value leaves the list empty.
     */
    public void getRegFeeType() {
        this.regFeeTypeList.clear();
        final String string;
        if ((string = this.mHelper.getString("reg_fee_type", "")) != null && !"".equals(string)) {
            for (final String s : string.split("#")) {
                this.regFeeTypeList.add(s);
            }
        }
    }
    
    /**
     * onCreateDialog can return null after it has already finished the session, so the dialog is
     * shown only when one was built.
     */
    private void showDialog(final int id) {
        final Dialog created = this.onCreateDialog(id);
        if (created != null) {
            created.show();
        }
    }
    
    /**
     * Builds the free-use notice in code. It has a title bar, a message, a no-tip checkbox and a
     * confirm button, and cannot be cancelled. Any id other than 1001 returns an empty,
     * non-cancellable CustomDialog.
     */
    public Dialog onCreateDialog(final int n) {
        this.dialog = new CustomDialog(this.mActivity);
        switch (n) {
            case DIALOG_FREE: {
                final Activity context = this.mActivity;
                final ResourceHelper instance = ResourceHelper.getInstance(context);
                final LinearLayout linearLayout = new LinearLayout(context);
                final int pixels = DensityUtils.toPixels(300.0f, context);
                linearLayout.setOrientation(1);
                linearLayout.setBackgroundDrawable(BackgroundDrawables.createBorderedBox(context));
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(pixels, -2));
                final FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setId(instance.getId("titlebar"));
                frameLayout.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(-1, -2));
                frameLayout.addView((View)TitleBarView.createTitleBar(context));
                linearLayout.addView((View)frameLayout);
                final TextView textView = new TextView(context);
                textView.setId(instance.getId("tv_msg"));
                textView.setTextColor(Color.parseColor("#ff7800"));
                textView.setTextSize(16.0f);
                final int pixels2 = DensityUtils.toPixels(20.0f, context);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.setMargins(pixels2, pixels2, pixels2, 0);
                linearLayout.addView((View)textView, (ViewGroup.LayoutParams)layoutParams);
                final CheckBox checkBox = new CheckBox(context);
                checkBox.setId(instance.getId("rb_tip"));
                checkBox.setTextColor(Color.parseColor("#000000"));
                checkBox.setTextSize(16.0f);
                checkBox.setText((CharSequence)instance.getString("pay_no_tip", new Object[0]));
                final int pixels3 = DensityUtils.toPixels(10.0f, context);
                final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams2.setMargins(pixels2, pixels3, pixels2, 0);
                linearLayout.addView((View)checkBox, (ViewGroup.LayoutParams)layoutParams2);
                final Button button = new Button(context);
                button.setId(instance.getId("btn_sure"));
                button.setBackgroundDrawable(ButtonBackgrounds.createOrangeButton(context));
                button.setTextColor(Color.parseColor("#cc6600"));
                button.setTextSize(20.0f);
                button.setText((CharSequence)instance.getString("pay_btn_sure", new Object[0]));
                final int pixels4 = DensityUtils.toPixels(7.0f, context);
                final int pixels5 = DensityUtils.toPixels(15.0f, context);
                final int pixels6 = DensityUtils.toPixels(150.0f, context);
                final int pixels7 = DensityUtils.toPixels(40.0f, context);
                button.setPadding(pixels4, pixels4, pixels4, pixels4);
                button.setGravity(1);
                final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(pixels6, pixels7);
                layoutParams3.setMargins(pixels5, pixels5, pixels5, pixels5);
                layoutParams3.gravity = 17;
                linearLayout.addView((View)button, (ViewGroup.LayoutParams)layoutParams3);
                final LinearLayout linearLayout2 = linearLayout;
                ((TextView)linearLayout2.findViewById(ResourceStrings.getResourceId("titlebar")).findViewById(ResourceStrings.getResourceId("t_title"))).setText((CharSequence)"\u63d0\u793a");
                final TextView view3 = (TextView)linearLayout2.findViewById(instance.getId("tv_msg"));
                final StringBuilder sb = new StringBuilder();
                String s = "";
                // mEndTime is yyyyMMddHHmmss; shown as "yyyy-MM-dd  HH:mm:ss"
                String mEndTime = this.mEndTime;
                // A value that is not exactly 14 characters is used unchanged in both halves. For
                // example, "E" shows as "E  E".
                if (mEndTime != null && !"".equals(mEndTime) && mEndTime.length() == 14) {
                    final StringBuffer sb2 = new StringBuffer();
                    sb2.append(mEndTime.substring(0, 4)).append("-").append(mEndTime.substring(4, 6)).append("-").append(mEndTime.substring(6, 8));
                    mEndTime = sb2.toString();
                }
                sb.append(mEndTime).append("  ");
                String mEndTime2 = this.mEndTime;
                if (mEndTime2 != null && !"".equals(mEndTime2) && mEndTime2.length() == 14) {
                    final StringBuffer sb3 = new StringBuffer();
                    sb3.append(mEndTime2.substring(8, 10)).append(":").append(mEndTime2.substring(10, 12)).append(":").append(mEndTime2.substring(12, 14));
                    mEndTime2 = sb3.toString();
                }
                final String string = sb.append(mEndTime2).toString();
                // Types 100 and 6 show the remaining count from mFreeUseCount. Types 101 and 3
                // show the formatted end time. Types 4, 8 and 5 have fixed text. Type 1, which
                // localPricing accepts, has no case here, so it takes the empty-message path
                // below.
                switch (this.mFeeType) {
                    case 100: {
                        s = "\u60a8\u6b63\u5728\u4f7f\u7528\u514d\u8d39\u8bd5\u7528\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u652f\u4ed8\u3002\n\n\u60a8\u8fd8\u53ef\u4ee5\u514d\u8d39\u8bd5\u7528" + this.mFreeUseCount + "\u6b21\u3002";
                        break;
                    }
                    case 101: {
                        s = "\u60a8\u6b63\u5728\u4f7f\u7528\u514d\u8d39\u8bd5\u7528\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u652f\u4ed8\u3002\n\n\u60a8\u53ef\u4ee5\u514d\u8d39\u8bd5\u7528\u5230" + string;
                        break;
                    }
                    case 4: {
                        s = "\u60a8\u5df2\u7ecf\u8ba2\u8d2d\u4e86\u5305\u5e10\u671f\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u518d\u652f\u4ed8\u3002";
                        break;
                    }
                    case 3: {
                        s = "\u60a8\u5df2\u7ecf\u8ba2\u8d2d\u4e86\u5305\u65f6\u957f\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u518d\u652f\u4ed8\u3002\n\n\u60a8\u53ef\u4ee5\u4f7f\u7528\u5230" + string;
                        break;
                    }
                    case 6: {
                        s = "\u60a8\u5df2\u7ecf\u8ba2\u8d2d\u4e86\u5305\u6b21\u6570\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u518d\u652f\u4ed8\u3002\n\n\u60a8\u8fd8\u53ef\u4ee5\u4f7f\u7528" + this.mFreeUseCount + "\u6b21\u3002";
                        break;
                    }
                    case 8: {
                        s = "\u60a8\u5df2\u7ecf\u8ba2\u8d2d\u4e86\u5305\u65f6\u957f\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u518d\u652f\u4ed8\uff01";
                        break;
                    }
                    case 5: {
                        s = "\u60a8\u5df2\u7ecf\u4e70\u65ad\u8be5\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u518d\u652f\u4ed8\uff01";
                        break;
                    }
                }
                // With no message, the session ends as success 1001 and null is returned, so
                // showDialog shows nothing.
                if ("".equals(s)) {
                    this.finished(1001);
                    this.dialog = null;
                    return null;
                }
                view3.setText((CharSequence)s);
                this.dialog.setDialogView((View)linearLayout2);
                final View view4 = linearLayout2.findViewById(instance.getId("btn_sure"));
                final CheckBox checkBox2 = (CheckBox)linearLayout2.findViewById(instance.getId("rb_tip"));
                view4.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                    public void onClick(final View view) {
                        // The checkbox state is saved as "tip". When it is true, the free-use
                        // paths in remotePricing and localPricing end the session without this
                        // dialog next time.
                        if (checkBox2.isChecked()) {
                            PayActivity.this.mLocalFeeHelper.putBoolean("tip", true);
                        }
                        else {
                            PayActivity.this.mLocalFeeHelper.putBoolean("tip", false);
                        }
                        if (PayActivity.this.dialog != null) {
                            PayActivity.this.dialog.dismiss();
                        }
                        PayActivity.this.finished(1001);
                    }
                });
                break;
            }
        }
        if (this.dialog != null) {
            this.dialog.setCancelable(false);
        }
        return this.dialog;
    }
    
    /**
     * Handles the card-pay result from request 888. "0000" starts a result query with type 16 and
     * the last bind token. "1001" is a cancel. Anything else, or no Intent, is a failure. Cancel
     * and failure store the token in errorMessage, so sendPayReq later sends it as the old
     * transaction id.
     */
    private void HandleDallaNexPayResult(final int n, final Intent intent) {
        if (intent != null) {
            StatisticsReporter.reportEventCode("creditcardpay_return_code", intent.getStringExtra("umpResultCode"));
            if (intent.getStringExtra("umpResultCode").equals("1001")) {
                Toast.makeText((Context)this.mActivity, (CharSequence)"\u53d6\u6d88\u652f\u4ed8", 0).show();
                PayResultQuerier.errorMessage = CreditCardPay.lastBindToken;
            }
            else if (intent.getStringExtra("umpResultCode").equals("0000")) {
                new PayResultQuerier(this).queryPayResult2(16, CreditCardPay.lastBindToken);
            }
            else {
                PayResultQuerier.errorMessage = CreditCardPay.lastBindToken;
                Toast.makeText((Context)this.mActivity, (CharSequence)"\u652f\u4ed8\u5931\u8d25", 0).show();
            }
        }
        else {
            PayResultQuerier.errorMessage = CreditCardPay.lastBindToken;
            Toast.makeText((Context)this.mActivity, (CharSequence)"\u652f\u4ed8\u5931\u8d25", 0).show();
        }
    }
    
    /**
     * Charge version of the card result from request 889. "0000" starts a charge status query with
     * type 16 and the last bind token. Other outcomes only show a toast, and errorMessage is left
     * alone.
     */
    private void HandleDallaNexChargeResult(final int n, final Intent intent) {
        if (intent != null) {
            if (intent.getStringExtra("umpResultCode").equals("1001")) {
                Toast.makeText((Context)this.mActivity, (CharSequence)"\u53d6\u6d88\u5145\u503c", 0).show();
            }
            else if (intent.getStringExtra("umpResultCode").equals("0000")) {
                new PayStatusQuery(this).startCharge(16, CreditCardPay.lastBindToken, new ICallBack() {
                    @Override
                    public void onCallBack() {
                    }
                });
            }
            else {
                Toast.makeText((Context)this.mActivity, (CharSequence)"\u5145\u503c\u5931\u8d25", 0).show();
            }
        }
        else {
            Toast.makeText((Context)this.mActivity, (CharSequence)"\u5145\u503c\u5931\u8d25", 0).show();
        }
    }
    
    /**
     * Sends channel results to their handlers by request code: 889 card charge, 888 card pay, 10
     * the "pay_result" channel, and request 0 with result code 1 the "respCode" channel. Other
     * combinations are only logged.
     */
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        LogUtil.log("PayActivity", "onActivityResult()", "");
        if (n == 889) {
            this.HandleDallaNexChargeResult(n2, intent);
        }
        else if (n == 888) {
            this.HandleDallaNexPayResult(n2, intent);
        }
        else if (n == 10) {
            this.onNowPayResult(intent);
        }
        else if (n == 0 && n2 == 1) {
            this.onNowWeixinPayResult(intent);
        }
    }
    
    /**
     * Reads "pay_result". In charge mode, "success" starts a charge status query with type 26,
     * "fail" or a missing Intent shows a toast, and "cancel" only logs. In pay mode, "success"
     * queries the result with type 26, and every other outcome stores nowTransId in errorMessage
     * and shows a toast.
     */
    private void onNowPayResult(final Intent obj) {
        if (SdkMain.isCharge) {
            if (obj == null) {
                LogUtil.log("PayActivity", "onActivityResult()", "charge fail");
                final Activity mActivity = this.mActivity;
                final Activity mActivity2 = this.mActivity;
                ResourceHelper.getInstance(mActivity2);
                Toast.makeText((Context)mActivity, (CharSequence)ResourceHelper.getString("pay_card_charge_fail", new Object[0]), 0).show();
            }
            else {
                final String string = obj.getExtras().getString("pay_result");
                StatisticsReporter.reportEventCode("bankcardpay_return_code", string);
                if (string.equalsIgnoreCase("success")) {
                    LogUtil.log("PayActivity", "onActivityResult()", "charge success");
                    new PayStatusQuery(this).startCharge(26, this.nowTransId, new ICallBack() {
                        @Override
                        public void onCallBack() {
                        }
                    });
                }
                else if (string.equalsIgnoreCase("fail")) {
                    LogUtil.log("PayActivity", "onActivityResult()", "charge fail");
                    final Activity mActivity3 = this.mActivity;
                    final Activity mActivity4 = this.mActivity;
                    ResourceHelper.getInstance(mActivity4);
                    Toast.makeText((Context)mActivity3, (CharSequence)ResourceHelper.getString("pay_card_charge_fail", new Object[0]), 0).show();
                }
                else if (string.equalsIgnoreCase("cancel")) {
                    LogUtil.log("PayActivity", "onActivityResult()", "user cancel charge");
                }
                else {
                    LogUtil.log("PayActivity", "onActivityResult()", "pay fail, unkown reasons");
                }
            }
        }
        else if (obj == null) {
            PayResultQuerier.errorMessage = this.nowTransId;
            LogUtil.log("PayActivity", "onActivityResult()", "pay fail");
            Toast.makeText((Context)this.mActivity, (CharSequence)"\u652f\u4ed8\u5931\u8d25", 0).show();
        }
        else {
            final String string2 = obj.getExtras().getString("pay_result");
            StatisticsReporter.reportEventCode("bankcardpay_return_code", string2);
            if (string2.equalsIgnoreCase("success")) {
                LogUtil.log("PayActivity", "onActivityResult()", "pay success");
                new PayResultQuerier(this).queryPayResult2(26, this.nowTransId);
            }
            else if (string2.equalsIgnoreCase("cancel")) {
                PayResultQuerier.errorMessage = this.nowTransId;
                LogUtil.log("PayActivity", "onActivityResult()", "user cancel pay");
                Toast.makeText((Context)this.mActivity, (CharSequence)"\u53d6\u6d88\u652f\u4ed8", 0).show();
            }
            else if (string2.equalsIgnoreCase("fail")) {
                PayResultQuerier.errorMessage = this.nowTransId;
                LogUtil.log("PayActivity", "onActivityResult()", "pay fail");
                Toast.makeText((Context)this.mActivity, (CharSequence)"\u652f\u4ed8\u5931\u8d25", 0).show();
            }
            else {
                PayResultQuerier.errorMessage = this.nowTransId;
                LogUtil.log("PayActivity", "onActivityResult()", "pay fail,unkown reasons");
                Toast.makeText((Context)this.mActivity, (CharSequence)"\u652f\u4ed8\u5931\u8d25", 0).show();
            }
        }
    }
    
    /**
     * Reads "respCode" and "respMsg". "00" starts a query with type 115, "01" is a failure showing
     * the message, and "02" is a cancel. In pay mode every non-success outcome, including a
     * missing Intent, stores nowTransId in errorMessage. In charge mode a cancel only logs.
     */
    private void onNowWeixinPayResult(final Intent obj) {
        if (SdkMain.isCharge) {
            if (obj == null) {
                LogUtil.log("PayActivity", "onActivityResult()", "charge fail");
                Toast.makeText((Context)this.mActivity, (CharSequence)"\u5145\u503c\u5931\u8d25", 0).show();
            }
            else {
                final String string = obj.getExtras().getString("respCode");
                final String string2 = obj.getExtras().getString("respMsg");
                StatisticsReporter.reportEventCode("wechatpay_now_return_code", string);
                if (string.equalsIgnoreCase("00")) {
                    LogUtil.log("PayActivity", "onActivityResult()", "charge success");
                    new PayStatusQuery(this).startCharge(115, this.nowTransId, new ICallBack() {
                        @Override
                        public void onCallBack() {
                        }
                    });
                }
                else if (string.equalsIgnoreCase("01")) {
                    LogUtil.log("PayActivity", "onActivityResult()", "charge fail");
                    Toast.makeText((Context)this.mActivity, (CharSequence)("\u5145\u503c\u5931\u8d25:" + string2), 0).show();
                }
                else if (string.equalsIgnoreCase("02")) {
                    LogUtil.log("PayActivity", "onActivityResult()", "user cancel charge");
                }
                else {
                    Toast.makeText((Context)this.mActivity, (CharSequence)("\u5145\u503c\u5931\u8d25:" + string2), 0).show();
                    LogUtil.log("PayActivity", "onActivityResult()", "charge fail, unkown reasons");
                }
            }
        }
        else if (obj == null) {
            PayResultQuerier.errorMessage = this.nowTransId;
            LogUtil.log("PayActivity", "onActivityResult()", "pay fail");
            Toast.makeText((Context)this.mActivity, (CharSequence)"\u652f\u4ed8\u5931\u8d25", 0).show();
        }
        else {
            final String string3 = obj.getExtras().getString("respCode");
            final String string4 = obj.getExtras().getString("respMsg");
            StatisticsReporter.reportEventCode("wechatpay_now_return_code", string3);
            if (string3.equalsIgnoreCase("00")) {
                LogUtil.log("PayActivity", "onActivityResult()", "pay success");
                new PayResultQuerier(this).queryPayResult2(115, this.nowTransId);
            }
            else if (string3.equalsIgnoreCase("01")) {
                PayResultQuerier.errorMessage = this.nowTransId;
                LogUtil.log("PayActivity", "onActivityResult()", "pay fail");
                Toast.makeText((Context)this.mActivity, (CharSequence)("\u652f\u4ed8\u5931\u8d25:" + string4), 0).show();
            }
            else if (string3.equalsIgnoreCase("02")) {
                PayResultQuerier.errorMessage = this.nowTransId;
                LogUtil.log("PayActivity", "onActivityResult()", "user cancel pay");
                Toast.makeText((Context)this.mActivity, (CharSequence)"\u652f\u4ed8\u53d6\u6d88", 0).show();
            }
            else {
                PayResultQuerier.errorMessage = this.nowTransId;
                LogUtil.log("PayActivity", "onActivityResult()", "pay fail, unkown reasons");
                Toast.makeText((Context)this.mActivity, (CharSequence)("\u652f\u4ed8\u5931\u8d25:" + string4), 0).show();
            }
        }
    }
    
    /**
     * Takes the value after "=" in "&"-separated fields 1 to 4 and ignores field 0. It returns
     * them in the order 1, 3, 4, 2 followed by ",&". For example, "a=0&b=1&c=2&d=3&e=4" gives
     * "1,3,4,2,&". Fewer than five fields, or a field without "=", throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String parCardInfo(final String text) {
        String string = "";
        String string2 = "";
        String string3 = "";
        String string4 = "";
        final String[] split;
        if ((split = text.split("&")) != null && split.length > 0) {
            final String s;
            if ((s = split[1]) != null) {
                string = s.split("=")[1];
            }
            final String s2;
            if ((s2 = split[2]) != null) {
                string2 = s2.split("=")[1];
            }
            final String s3;
            if ((s3 = split[3]) != null) {
                string3 = s3.split("=")[1];
            }
            final String s4;
            if ((s4 = split[4]) != null) {
                string4 = s4.split("=")[1];
            }
        }
        return string + "," + string3 + "," + string4 + "," + string2 + "," + "&";
    }
    
    /**
     * Does nothing when callBack is null. A discount above 100 shows the total and the fee from
     * PayTypeDispatcher.payChargeRate before continuing, and choosing another method only closes
     * the dialog. A discount of 100 or less continues straight away.
     */
    public void showPayDiscountRateMsgDlg(final ICallBack callBack, final PayAccountInfo payAccountInfo) {
        if (callBack != null) {
            if (payAccountInfo.discount > 100) {
                final String formatPrice = StrUtils.formatPrice(this.mFinalPrice, "\u5143");
                StrUtils.formatPrice(this.mFinalPrice - PayTypeDispatcher.payChargeRate, "\u5143");
                final String formatPrice2 = StrUtils.formatPrice(PayTypeDispatcher.payChargeRate, "\u5143");
                new ConfirmDialogBuilder(this.mActivity).setMessage("\u60a8\u5171\u9700\u652f\u4ed8" + formatPrice + "\uff0c\u5176\u4e2d" + formatPrice2 + "\u4e3a\u5546\u5bb6\u624b\u7eed\u8d39\u3002").setPositiveButton("\u7ee7\u7eed\u652f\u4ed8", new DialogButtonListener() {
                    @Override
                    public void onDlgClick(final View view) {
                        callBack.onCallBack();
                    }
                }).setNegativeButton("\u66f4\u6362\u652f\u4ed8\u65b9\u5f0f", new DialogButtonListener() {
                    @Override
                    public void onDlgClick(final View view) {
                    }
                }).show();
            }
            else {
                callBack.onCallBack();
            }
        }
    }
    
    public String getPayChargeRate(final PayAccountInfo payAccountInfo) {
        return StrUtils.formatPrice(this.getPayChargeRateInt(payAccountInfo), "\u5143");
    }
    
    /**
     * Returns the fee added by a discount above 100, with a minimum of 1. Discount 100 gives 0.
     * For example, price 1000, quantity 1 and discount 103 give 1000×1×3/100 = 30. A discount
     * below 100 gives a negative share, which becomes 1.
     */
    public int getPayChargeRateInt(final PayAccountInfo payAccountInfo) {
        if (payAccountInfo.getDiscount() == 100) {
            return 0;
        }
        final int price = this.getPrice(payAccountInfo.getDiscount() - 100);
        return (price > 0) ? price : 1;
    }
    
    /**
     * Returns the fee amount converted to the balance unit, followed by the unit text.
     */
    public String getPayChargeRate4Aipay(final PayAccountInfo payAccountInfo) {
        final int payChargeRateInt = this.getPayChargeRateInt(payAccountInfo);
        return this.getAibeibi(payChargeRateInt) + this.getUnit();
    }
    
    public String getFinalPricePay4Aipay(final PayAccountInfo payAccountInfo) {
        return this.getAibeibi(this.getFinalPricePay(payAccountInfo));
    }
    
    /**
     * For a discount above 100, returns the base price plus the fee, each at least 1. For example,
     * 1000 + 30 = 1030 at discount 103, and price 10 at discount 105 gives 10 + 1 = 11. Otherwise
     * it returns price × discount / 100 with a minimum of 1, so discount 90 on 1000 gives 900.
     */
    public int getFinalPricePay(final PayAccountInfo payAccountInfo) {
        if (payAccountInfo.getDiscount() > 100) {
            final int price = this.getPrice(100);
            final int price2 = this.getPrice(payAccountInfo.getDiscount() - 100);
            return ((price > 0) ? price : 1) + ((price2 > 0) ? price2 : 1);
        }
        final int price3 = this.getPrice(payAccountInfo.getDiscount());
        return (price3 > 0) ? price3 : 1;
    }
    
    /**
     * Scales the total price by n percent, using the caller's price for fee type 0 and the priced
     * FeeInfo price for any other type. The product is computed in int before dividing, so the
     * result truncates; for example 1999×3×103/100 = 617691/100 = 6176.
     */
    private int getPrice(final int n) {
        int n2;
        if (0 == this.mFeeinfoSchema.getFeeType()) {
            n2 = this.price * this.Quantity * n / 100;
        }
        else {
            n2 = this.mFeeinfoSchema.getPrice() * this.Quantity * n / 100;
        }
        return n2;
    }
    
    /**
     * Both arguments non-empty means failure. In charge mode the result is only logged. On a later
     * entry in pay mode only PayRegistry.payFlag is updated, and payFail reads it later. On the
     * first entry, failure stores the transaction id in errorMessage and success calls paySucc.
     */
    public void onAlipayAfterHandler(final String errorMessage, final String s) {
        if (SdkMain.isCharge) {
            if (!this.mIsFirstEntry) {
                if (!TextUtils.isEmpty((CharSequence)errorMessage) && !TextUtils.isEmpty((CharSequence)s)) {
                    LogUtil.debug("alipay charge fail");
                }
                else {
                    LogUtil.debug("alipay charge success");
                }
            }
            else if (!TextUtils.isEmpty((CharSequence)errorMessage) && !TextUtils.isEmpty((CharSequence)s)) {
                LogUtil.log("UserChargeHelper", "loadAliChargeView()", "alipay charge fail");
            }
            else {
                LogUtil.log("UserChargeHelper", "loadAliChargeView()", "alipay charge finish and start query chargeResult");
            }
        }
        else if (!this.mIsFirstEntry) {
            if (!TextUtils.isEmpty((CharSequence)errorMessage) && !TextUtils.isEmpty((CharSequence)s)) {
                LogUtil.debug("alipay pay fail");
                PayResultQuerier.errorMessage = "";
                PayRegistry.getInstance().payFlag = false;
            }
            else {
                LogUtil.debug("alipay pay success");
                PayRegistry.getInstance().payFlag = true;
            }
        }
        else if (!TextUtils.isEmpty((CharSequence)errorMessage) && !TextUtils.isEmpty((CharSequence)s)) {
            LogUtil.debug("alipay pay fail");
            PayResultQuerier.errorMessage = errorMessage;
        }
        else {
            LogUtil.debug("alipay pay success");
            this.paySucc();
        }
    }
    
    /**
     * Handles only message 2, which carries a result string. Verification result 2 with status
     * "9000" counts as success. Result 1 first shows a signature-check alert. Every other result,
     * and any exception, is passed on as a failure using the current transaction id and "9999".
     */
    public void onHandler(final Message message)
    {
        switch (message.what) {
            case 2: {
                try {
                    final String s = (String)message.obj;
                    switch (message.what) {
                        case 2: {
                            LogUtil.log("AliPayHandler", "handleMessage()", "strRet2: " + s);
                            try {
                                // Throws when the memo/result markers are missing from the result string
                                s.substring(s.indexOf("memo=") + "memo=".length(), s.indexOf(";result="));
                                // The verifier's status is recorded as event 1901 before it is
                                // examined, so failed and successful checks are both reported.
                                final PayResultVerifier resultChecker = new PayResultVerifier(s, this.mActivity);
                                final int verify = resultChecker.verify();
                                EventReporter.getInstance(this.mActivity).recordEvent(1901, resultChecker.resultStatus);
                                LogUtil.debug("resultChecker.resultStatus " + resultChecker.resultStatus);
                                LogUtil.log("AliPayHandler", "handleMessage()", "retVal: " + verify);
                                if (verify == 1) {
                                    final Activity mActivity = this.mActivity;
                                    ResourceHelper.getInstance(this.mActivity);
                                    final String string = ResourceHelper.getString("pay_check_sign_failed", new Object[0]);
                                    final String title = "\u63d0\u793a";
                                    final Activity context = mActivity;
                                    android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setIcon(17301543);
                                    builder.setTitle(title);
                                    builder.setMessage(string);
                                    ResourceHelper.getInstance(context);
                                    final String positiveButtonText = ResourceHelper.getString("pay_Ensure", new Object[0]);
                                    builder.setPositiveButton(positiveButtonText, null);
                                    builder.show();
                                    this.onAlipayAfterHandler(PayResultQuerier.currentTransId, "9999");
                                }
                                else if (verify == 0) {
                                    this.onAlipayAfterHandler(PayResultQuerier.currentTransId, "9999");
                                }
                                else if (verify == 2 && "9000".equals(resultChecker.resultStatus)) {
                                    LogUtil.log("AliPayHandler", "handleMessage()", "alipay pay finish and start query PayResult");
                                    this.onAlipayAfterHandler(null, null);
                                }
                                else {
                                    this.onAlipayAfterHandler(PayResultQuerier.currentTransId, "9999");
                                }
                                return;
                            }
                            catch (Exception e) {
                                LogUtil.log("AliPayHandler", "handleMessage()", e.toString());
                                this.onAlipayAfterHandler(PayResultQuerier.currentTransId, "9999");
                            }
                            break;
                        }
                    }
                }
                catch (Exception ex3) {
                    ex3.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }
}
