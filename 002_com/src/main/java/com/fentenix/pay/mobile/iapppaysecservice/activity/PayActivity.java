/*
 * Runs one in-app payment, from the host's parameter map to the result callback. startpay stores
 * the host activity, handler and IPayResultCallback, then calls onCreate. onCreate validates the
 * map and resolves the user through checkOpenId. enter2PayHub then either settles the charge from
 * cached local fee rules or opens a session and calls remotePricing, which stores the reply and
 * opens the cashier through showMainDialog. Plug-in results return through onActivityResult,
 * onHandler and onAlipayAfterHandler and lead to paySucc, payFail, leadReg or a toast; the closing
 * paths end in finished, and onDestroy reports transaction statistics afterwards.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;
import com.appchina.usersdk.Account;
import com.appchina.usersdk.AccountManager;
import com.appchina.usersdk.CallBackListener;
import com.fentenix.jarconfig.JarConfigReader;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.openid.BindMobileCallback;
import com.fentenix.openid.IAccountCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.IpayAccountApiProxy4PayHub;
import com.fentenix.pay.api.android.StatictiscManager;
import com.fentenix.pay.api.android.statistics.AppInfo;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.protocol.model.UserAccount;
import com.fentenix.pay.mobile.request.ActivateRequest;
import com.fentenix.pay.mobile.request.AuthRequest;
import com.fentenix.pay.mobile.request.ImsiRequest;
import com.fentenix.pay.mobile.request.PayResultReportRequest;
import com.fentenix.pay.mobile.request.PlaceOrderRequest;
import com.fentenix.pay.mobile.request.TradeRequest;
import com.fentenix.pay.mobile.protocol.response.AccountDetailResponse;
import com.fentenix.pay.mobile.protocol.response.AccountInfoResponse;
import com.fentenix.pay.mobile.protocol.response.BaseResponse2;
import com.fentenix.pay.mobile.protocol.response.ChargeListMessageResponse;
import com.fentenix.pay.mobile.protocol.response.LoginResponse;
import com.fentenix.pay.mobile.iapppaysecservice.PaySdkContext;
import com.fentenix.pay.mobile.iapppaysecservice.SessionStartTask;
import com.fentenix.pay.mobile.iapppaysecservice.activity.bean.ViewBean;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.AUserChargeHandler;
import com.fentenix.mpay.main.SdkMain;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.AMainTab;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.PayResultVerifier;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin.HanXinResult;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.dallanex.DallanexPayTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FileUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayStatusQuery;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayBalanceHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.VersionInfo;
import com.fentenix.pay.statistics.EventStatistics;
import com.fentenix.pay.statistics.TransInfo;
import com.fentenix.pay.statistics.TransactionStats;
import com.fentenix.pay.mobile.ui.activity.ChargeActivity;
import com.fentenix.pay.mobile.ui.activity.MiniPayHubActivity;
import com.fentenix.pay.mobile.ui.activity.PayHubActivity;
import com.unionpay.upomp.bypay.util.UPOMP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Keeps each payment's state in public fields that tabs, handlers and query helpers read and write
 * directly. getInstance returns the object registered in PaySdkContext, not necessarily this one.
 * remotePricing reads RANDOM_KEY through getInstance in one branch, so the registered object must
 * be the one running the payment for both branches to encrypt with the same key.
 */
public class PayActivity extends IpayAccountApiProxy4PayHub {
	public boolean isSupportWallet = false; // 是否支持钱包
	public Activity mActivity;
	/**
	 * Used as the user key in the local fee store when mOpenUserName is empty, so a payment
	 * without a user name still gets one slot of its own.
	 */
	public static final String KEY_NULL_USER = "nul";
	public IPayResultCallback mIPayResultCallback;
	private RelativeLayout rootView;
	public int payHubWidth;
	public String mOpenUserName = "";
	public String nameUid = "";
	public boolean IFACTIVE = false;
	public String LOGINNAME = ""; // 账号名称
	public int RESULT_OK = 0;
	public int RESULT_FAIL = -1;
	public int RESULT_CANCEL = 99;
	/**
	 * Only ever reset to empty in this class. It is read as the DES key when remotePricing and
	 * getChargetypeList encrypt the IMSI, and when remotePricing decrypts AppRespKey and
	 * AppModKey.
	 */
	public String RANDOM_KEY = ""; // des加密要用到的随机key

	public String TOKEN_ID = "";
	/**
	 * Filled from the map's "appid" entry, while ChargePoint comes from "waresid". Together with
	 * exOrderNo these form the local fee keys, the mHelper purchase key and the exoNo string that
	 * finished hands back.
	 */
	public String WaresId;
	public int ChargePoint;
	public int Quantity;
	public String exOrderNo;
	public String signValue;
	public String acid = ""; // 渠道代码
	public String notifyUrl; // 回调地址
	public String cpPrivateInfo;

	/**
	 * Unit price from the parameter map. getPrice multiplies it by Quantity only when the fee
	 * schema's unit type is 0, and showMainDialog compares price * Quantity with mBalance.
	 */
	public int price;
	public ArrayList<PayAccountConfig> payTypeList = new ArrayList<PayAccountConfig>(); // 订单支持的支付列表
	/**
	 * Filled by getRegFeeType as strings; leadReg compares each entry with the fee schema's
	 * feeType turned into a string.
	 */
	private ArrayList regFeeTypeList = new ArrayList(); // 配置的需要引导注册的计费策略

	/**
	 * Holds the decrypted AppRespKey and AppModKey from the pricing reply; finished reads them to
	 * sign the result.
	 */
	private ConfigStore mTmpHelper; // 临时存储
	/**
	 * Holds one "feeType|freeCount|endTime|usedTimes|hour" entry per user, wares and charge point.
	 * It also holds a user ownership marker, the local_cache_flag marker, the "tip" flag and the
	 * MaxLocCheck limit.
	 */
	private ConfigStore mLocalFeeHelper; // 本地计费策略存储
	public ConfigStore mHelper; // 配置的存储
	/**
	 * Passed to mActivity.showDialog; onCreateDialog builds the free-use notice for this id and
	 * returns the PayDialog.
	 */
	private static final int DIALOG_FREE = 1001;

	/**
	 * These three are loaded either from a cached entry in localPricing or from the pricing reply
	 * in remotePricing, and onCreateDialog shows them in the free-use message.
	 */
	private int mFeeType; // 本地计费策略时的存储计费策略类型
	private int mFreeUseCount; // 本地计费策略时的存储本次试用次数
	private String mEndTime; // 本地计费策略时的存储该计费策略结束的时间

	/**
	 * Reads the registered instance from PaySdkContext, so static callers reach whatever object
	 * that context holds.
	 */
	public static PayActivity getInstance() {
		return PaySdkContext.getInstance().getPayActivity();
	}

	/**
	 * Has to run before any other method: onCreate and the later steps use mActivity, mHandler and
	 * mIPayResultCallback, and finished calls mIPayResultCallback directly.
	 */
	public void startpay(Activity activity,
						 boolean isFirstInPay,
						 Map map, Handler handler, IPayResultCallback cb) {
		mActivity = activity;
		mIPayResultCallback = cb;
		mHandler = handler;
		mIsFirstEntry = isFirstInPay;
		onCreate(map);
	}

	public void onCreate(Map data) {
		// Clears the order left by an earlier payment, so that sendPayReq does not pass a stale id
		// to setOldPayTransId.
		PayQueryController.lastOrderId = "";
		// Starts true, so onDestroy skips endSession unless something marks the session as begun.
		isFail2Begsession = true;
		this.mparmaMap = data;

		mHelper = new ConfigStore(mActivity);
		final String netWork = CommonUtils.getNetworkName(mActivity);

		// Keeps the soft keyboard hidden while the payment screens are shown.
		mActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mHelper = new ConfigStore(this.mActivity);
		mTmpHelper = new ConfigStore(this.mActivity, "pay_tmpkeyfile");
		mLocalFeeHelper = new ConfigStore(this.mActivity, "pay_feefile");
		// Installs the blue root layout as the content view; showMainDialog later fills it with
		// the main tab.
		createMainBg();

		Logger.log("PayActivity", "onCreate()", "");

		TransactionStats.markTransEnd(this);
		EventStatistics.loadSwitches(mActivity);
		String imsi = CommonUtils.getImsi(mActivity);
		// Picks an operator label for event 1101. An empty IMSI gives "", otherwise the first
		// matching check wins and "unknown" is the fallback. A network name N with a matching
		// first check records "N_mobile".
		String imsiProvider = TextUtils.isEmpty(imsi) ? "" : (CommonUtils
				.isChinaMobile(imsi) ? "mobile" : (CommonUtils
				.isChinaUnicom(imsi) ? "unicom" : (CommonUtils
				.isChinaTelecom(imsi) ? "telecom" : "unknown")));
		EventStatistics
				.getInstance(mActivity)
				.recordEvent(
						1101,
						CommonUtils.getNetworkName(mActivity) + "_"
								+ imsiProvider);

		/** 一些初始化工作 开始 */
		IFACTIVE = false;
		LOGINNAME = "";
		RANDOM_KEY = "";

		// Must load before localPricing reads getKeySeq through enter2PayHub.
		ConfigHolder.getInstance().load(mActivity);

		/** 一些初始化工作 结束 */
		/**
		 * 代表本次登录是否引导注册了
		 */
		isLeadReg = false;
		// Resetting these lead flags makes onKeyDown and leadReg start each payment from the
		// normal exit rules.
		isGoAccount = false;
		isMustLead = false;
		/** 从参数里面获取数据 开始 */
		if (mparmaMap == null) {
			payFail();
			Logger.log("PayActivity", "onCreate()", "intent is null");
		} else {
			WaresId = (String) mparmaMap.get("appid");
			// A missing or non-numeric quantity, charge point or price ends the payment through
			// payFail. A missing entry gives parseInt(null), which also throws
			// NumberFormatException.
			try {
				ChargePoint = Integer
						.parseInt((String) mparmaMap.get("waresid"));
				Quantity = Integer.parseInt((String) mparmaMap.get("quantity"));
				exOrderNo = (String) mparmaMap.get("exorderno");
				price = Integer.parseInt((String) mparmaMap.get("price"));
			} catch (NumberFormatException e) {
				PayActivity.this.payFail();
				return;
			}
			signValue = (String) mparmaMap.get("signvalue");

			cpPrivateInfo = (String) mparmaMap.get("cpprivateinfo");
			// The channel code comes from the statistics file when one exists, else from the
			// installed package through getAcid. A null result is turned into "" below so that
			// remotePricing can leave it out.
			if (StatictiscManager.isAcidFileExist(this.mActivity)) {
				acid = StatictiscManager.readAcidFromFile(this.mActivity);
			} else {
				acid = getAcid(mActivity);
			}
			notifyUrl = (String) mparmaMap.get("notifyurl");

			// 用以解决当包含特殊字符串时，解析成字符串null
			if (acid == null) {
				acid = "";
			}
			// An empty value or the literal text "null" in any case becomes "", so remotePricing
			// skips setNotifyUrl and the request carries an empty private info.
			if (TextUtils.isEmpty(notifyUrl)
					|| notifyUrl.equalsIgnoreCase("null")) {
				notifyUrl = "";
			}
			if (TextUtils.isEmpty(cpPrivateInfo)
					|| cpPrivateInfo.equalsIgnoreCase("null")) {
				cpPrivateInfo = "";
			}
			PaySdkContext.getInstance().setAcid(acid);

			// The stored "app_flag" JSON supplies appuseseq, which handlerTransInfo joins into the
			// encrypted transSeq.
			String appInfo = CommonUtils.getPrefValue(mActivity,
					"app_flag");
			if (!TextUtils.isEmpty(appInfo)) {
				AppInfo obj = new AppInfo();
				obj.parseJson(appInfo);
				mAppuseseq = obj.appuseseq;
				new StringBuilder("key: appuseseq value: ").append(mAppuseseq).toString();
			}

			Logger.log("PayActivity", "onCreate()", "waresId:" + WaresId);
			Logger.log("PayActivity", "onCreate()", "chargepoint:"
					+ ChargePoint);
			Logger.log("PayActivity", "onCreate()", "quantity:" + Quantity);
			Logger.log("PayActivity", "onCreate()", "exorderno:" + exOrderNo);
			Logger.log("PayActivity", "onCreate()", "price:" + price);
			Logger.log("PayActivity", "onCreate()", "signValue:" + signValue);
			Logger.log("PayActivity", "onCreate()", "cpPrivateInfo:"
					+ cpPrivateInfo);
			Logger.log("PayActivity", "onCreate()", "notifyUrl:" + notifyUrl);
			Logger.log("PayActivity", "onCreate()", "acid:" + acid);
			new StringBuilder("waresId:").append(WaresId).toString();
			new StringBuilder("chargepoint:").append(ChargePoint).toString();
			new StringBuilder("quantity:").append(Quantity).toString();
			new StringBuilder("exorderno:").append(exOrderNo).toString();
			new StringBuilder("price:").append(price).toString();
			new StringBuilder("signValue:").append(signValue).toString();
			new StringBuilder("cpPrivateInfo:").append(cpPrivateInfo).toString();
			new StringBuilder("notifyUrl:").append(notifyUrl).toString();
			new StringBuilder("acid:").append(acid).toString();

			// Needs a non-empty wares id, order number and sign value, a nonzero charge point and
			// a positive quantity. Price is not part of this check.
			if (TextUtils.isEmpty(WaresId) || ChargePoint == 0
					|| Quantity <= 0 || TextUtils.isEmpty(exOrderNo)
					|| TextUtils.isEmpty(signValue)) {
				PayActivity.this.payFail();
				return;
			}
		}

		// 获取openID,进入下一个dialog
		checkOpenId(mActivity, WaresId, new IUserIdCallBack() {

			// Runs only when checkOpenId's login returns 34950; the name becomes both nameUid and
			// the user part of the local fee key before enter2PayHub starts pricing.
			public void onCallBack(String name) {
				nameUid = name;
				mOpenUserName = name;
				new StringBuilder("回调账户的账号名:  ").append(mOpenUserName).toString();
				enter2PayHub("false", netWork);
			}
		});
	}

	/**
	 * Rebuilds regFeeTypeList from the "reg_fee_type" setting split on '#'. For example "3#6"
	 * gives ["3", "6"]. An empty setting leaves the list empty, so leadReg then leads only when
	 * the balance is positive.
	 */
	public void getRegFeeType() {
		regFeeTypeList.clear();
		String cacheRegFeeType = mHelper.getString("reg_fee_type", "");
		if (cacheRegFeeType == null || "".equals(cacheRegFeeType)) {

		} else {
			String[] typeArr = cacheRegFeeType.split("#");
			for (String type : typeArr) {
				regFeeTypeList.add(type);
			}
		}
	}

	/**
	 * 从安装包中读取渠道代码
	 */
	public static String getAcid(Context con) {
		// Reads the channel code that JarConfigReader finds in the installed package file at
		// sourceDir. Any failure, including a missing package, returns the empty string.
		String resultUrl = "";
		PackageManager pm = con.getPackageManager();
		String pkName = con.getPackageName();
		PackageInfo mPackageInfo = null;
		try {
			mPackageInfo = pm.getPackageInfo(pkName, 0);
			if (!TextUtils.isEmpty(pkName)) {
				try {
					new StringBuilder("sourceDir: ").append(mPackageInfo.applicationInfo.sourceDir).toString();
					resultUrl = JarConfigReader
							.readConfig(new File(mPackageInfo.applicationInfo.sourceDir));
				} catch (Exception e) {
					e.toString();
				}
			}

			return resultUrl;
		} catch (Exception e) {
			return resultUrl;
		}
	}

	public BaseTab mBaseTab;
	private SessionStartTask mStartTask;
	public boolean mIsFirstEntry;
	public String urlPayTypePC; // 电脑支付地址（pcpaylink）
	/**
	 * Starts as an empty reply and is replaced by the pricing reply in remotePricing;
	 * filtratePayType, showMainDialog, sendPayReq and handlerTransInfo read it.
	 */
	public ChargeListMessageResponse mPricingMessageResponse = new ChargeListMessageResponse();
	public FeeInfo mFeeinfoSchema;
	public int mPayType;
	public PayAccountConfig fastPaytypeSchema;
	public ArrayList<String> firstTypeList = new ArrayList<String>();
	public int mBalance; // 应用豆余额
	public int chargeAmount; // 充值金额 单位：分
	public int mFinalPrice; // 该计费点应支付金额 单位：分
	public boolean isSupportAccount = true;
	public boolean isFail2Begsession = true; // 开始会话失败标示
	private boolean isInitRecord = true;
	String bankCode;
	public String cacheCardType;

	/**
	 * The account area is shown once the user is activated or holds any positive balance.
	 */
	public boolean isShowAccountLayout() {
		if (IFACTIVE || mBalance > 0) {
			return true;
		} else {
			return false;
		}
	}

	public void setTitleString(String str) {

	}

	/**
	 * 本地计费策略入口
	 * 
	 * @return true: 不需要连网进行计费；false: 联网进行计费
	 */
	private boolean localPricing() {
		// A keySeq of -1, or a store that lacks the local_cache_flag marker, counts as a stale
		// cache. The whole fee store and the key sequence are then wiped and pricing goes online.
		int keySeq = ConfigHolder.getInstance().getKeySeq();
		String cacheFlag = "";
		if (keySeq != -1) {
			cacheFlag = mLocalFeeHelper.readString("local_cache_flag", "");
		}
		new StringBuilder("keySeq值:  ").append(keySeq).append(" 本地缓存标志位是否发生变化: ")
				.append(!"local_cache_flag".equals(cacheFlag)).toString();
		if (keySeq == -1
				|| !"local_cache_flag".equals(cacheFlag)) {
			mLocalFeeHelper.clear();
			ConfigHolder.getInstance().reset();
			ConfigHolder.getInstance().clearStored(mActivity);

			return false;
		}

		// Each cached rule belongs to one user, wares and charge point, for example "u|A1|3" for
		// user u, wares A1 and charge point 3.
		String key = mOpenUserName + "|" + WaresId + "|" + ChargePoint;

		// If the store belongs to another user it is wiped and re-marked for this user, so one
		// user never reads another's free uses.
		if (!isValidLocalFeeUserName()) {
			return false;
		}
		String cacheFreeStr = mLocalFeeHelper.readString(key, "");
		if (TextUtils.isEmpty(cacheFreeStr)) {
			return false;
		}

		// A valid entry has exactly five fields. Any other shape overwrites the key with a boolean
		// and falls back to online pricing.
		String[] cacheFreeItems = cacheFreeStr.split("\\|");
		Logger.log("PayActivity", "localPricing()",
				"fee cache size = " + cacheFreeItems.length);
		if (cacheFreeItems != null && cacheFreeItems.length == 5) {
			/** 从已存在的本地缓存里面获取数据 */
			mFeeType = Integer.parseInt(cacheFreeItems[0]);
			mFreeUseCount = Integer.parseInt(cacheFreeItems[1]);
			mEndTime = cacheFreeItems[2];
			mUsedTimes = Integer.parseInt(cacheFreeItems[3]);

			// The hour stamp's first eight characters are compared with today's yyyyMMdd for types
			// 1, 3 and 4. The full stamp is compared with AmountFormatter.currentHour for type
			// 101.
			String pricingDate = cacheFreeItems[4].substring(0, 8);
			String pricingHour = cacheFreeItems[4];

			new StringBuilder("pricingDate = ").append(pricingDate).append(", hour = ").append(pricingHour).toString();
			String freeMaxCheckStr;
			try {
				// Caps how many times a cached rule may be used before going online; the default
				// is 5 when no limit is stored or reading it fails.
				freeMaxCheckStr = this.mLocalFeeHelper.getString("MaxLocCheck", "5");
			} catch (Exception e) {
				freeMaxCheckStr = "5";
			}

			// Types 0, 2, 7 and 8 always go online. Type 5 settles at once without touching the
			// counters. The others settle only while their count, day or hour still holds. For
			// example, type 6 with 2 free uses, 4 used and a limit of 5 passes; the next call then
			// sees 5 used and goes online.
			switch (mFeeType) {
				case 0:
				case 2:
				case 7:
				case 8:
					return false;
				case 1:
				case 3:
				case 4:
					String currentDate = new SimpleDateFormat("yyyyMMdd")
							.format(new Date());
					if (mUsedTimes >= Integer.parseInt(freeMaxCheckStr)
							|| !currentDate.equals(pricingDate)) {
						return false;
					}
					break;
				case 5:
					if (!mLocalFeeHelper.getBoolean("tip")) {
						mActivity.showDialog(DIALOG_FREE);
					} else {
						finished(1001);
					}
					return true;
				case 6:
				case 100:
					if (mFreeUseCount <= 0 || mUsedTimes >= Integer.parseInt(freeMaxCheckStr)) {
						return false;
					}
					break;
				case 101:
					String currentHour = AmountFormatter.currentHour();
					if (mUsedTimes >= Integer.parseInt(freeMaxCheckStr)
							|| !currentHour.equals(pricingHour)) {
						return false;
					}
					break;
				default:
					return false;
			}

			// Writes the entry back with one more use and one fewer free use, keeping the original
			// hour stamp so that the day and hour tests stay tied to the pricing time.
			int newUseTimes = mUsedTimes + 1;
			int newFreeCount = mFreeUseCount - 1;
			String value = mFeeType + "|" + newFreeCount + "|" + mEndTime
					+ "|" + newUseTimes + "|" + pricingHour;
			mLocalFeeHelper.saveString(key, value);
			// Shows the free-use notice unless the user ticked "no tip" earlier; both paths end in
			// finished(1001).
			if (!mLocalFeeHelper.getBoolean("tip")) {
				mActivity.showDialog(DIALOG_FREE);
			} else {
				finished(1001);
			}
			return true;
		} else {
			mLocalFeeHelper.saveBoolean(key, true);
			return false;
		}
	}

	/**
	 * The store maps the user key to itself as an ownership marker. On a mismatch it clears
	 * everything, writes local_cache_flag and the new marker, and returns false. That is why
	 * remotePricing calls this before saving a fresh entry.
	 */
	public boolean isValidLocalFeeUserName() {
		String localUserName = mOpenUserName;
		if (TextUtils.isEmpty(mOpenUserName)) {
			localUserName = KEY_NULL_USER;
		}
		new StringBuilder("本地计费策略用户key: ").append(localUserName).toString();
		String storeUserName = mLocalFeeHelper.readString(localUserName, "");
		new StringBuilder("本地计费策略用户value: ").append(storeUserName).toString();
		if (!localUserName.equals(storeUserName)) {
			mLocalFeeHelper.clear();
			mLocalFeeHelper.saveString(
					"local_cache_flag",
					"local_cache_flag");
			mLocalFeeHelper.saveString(localUserName, localUserName);
			return false;
		}
		return true;
	}

	/**
	 * Keeps the reply's pay types whose rules accept the final price in fen and whose account
	 * passes isSplitType. The local price shadows the field. Account 2 at 50 fen is dropped
	 * because it is under 100. Accounts 21 and 29 at 9000 are dropped because they are over 8000.
	 */
	public ArrayList filtratePayType() {
		ArrayList priceArray = new ArrayList();
		ArrayList arrayList = mPricingMessageResponse.getPayTypes();
		for (int i = 0; i < arrayList.size(); i++) {
			PayAccountConfig payConfig = (PayAccountConfig) arrayList.get(i);
			int price = getFinalPricePay(payConfig);
			int discount = payConfig.getDiscount();
			// Split payment is only considered when the config asks for it and the discount is 100
			// or less; a discount above 100 stacks a surcharge instead.
			int ifSplit = payConfig.ifSplit == 1 ? 1 : 0;
			if (discount > 100) {
				ifSplit = 0;
			}
			if (payConfig.getPayAccount() == 20) {
				if (!CommonUtils.isSimAvailable(mActivity)
						|| !CommonUtils.isBillPayEnabled() || price < 100) {
					continue;
				}
				if (price > PayConfigHelper.getInstance(mActivity)
						.getMaxBillPrice()) {
					continue;
				}

				if (!PayConfigHelper.getInstance(mActivity).hasBillPriceAtLeast(price)) {
					continue;
				}
			} else if (payConfig.getPayAccount() == 5
					|| payConfig.getPayAccount() == 4) {
				if (!CommonUtils.isSimAvailable(mActivity)) {
					continue;
				}
				boolean isSplit = PayConfigHelper.getInstance(mActivity).hasPayChannelAtLeast(mActivity, price);

				boolean isPay = PayConfigHelper.getInstance(mActivity).hasPayChannelEqual(mActivity, price);

				// With split on, any channel at or above the price will do; with split off, a
				// channel of exactly the price is needed.
				if ((!isSplit && ifSplit != 0) || (ifSplit == 0 && !isPay)) {
					continue;
				}
			} else if (payConfig.getPayAccount() == 2) {
				if (price < 100
						|| price > PayConfigHelper.getInstance(mActivity)
								.getMaxShenZhouFuPrice()) {
					continue;
				}
			} else if (payConfig.getPayAccount() == 19) {
				if (!CommonUtils.isSimAvailable(mActivity) || !CommonUtils.isWiPayEnabled()) {
					continue;
				}

				boolean isSplitWopay = PayConfigHelper.getInstance(mActivity).hasWiPayChannelAtLeast(price);
				boolean isEnabledWopay = PayConfigHelper.getInstance(mActivity).hasWiPayChannelEqual(price);

				if ((!isSplitWopay && ifSplit != 0) || (ifSplit == 0 && !isEnabledWopay)) {
					continue;
				}
			} else if (payConfig.getPayAccount() == 18) {
				if (price < 100 || price > PayConfigHelper.getInstance(mActivity).getGaoyangDenomination()) {
					continue;
				}
			} else if (payConfig.getPayAccount() == 8) {
				if (price < 100 || price > 100000) {
					continue;
				}
			} else if ((payConfig.getPayAccount() == 21
					|| payConfig.getPayAccount() == 29) && (price <= 0 || price > 8000)) {
				continue;
			}

			if (!PayAccountConfig.isSplitType(payConfig.getPayAccount())) {
				continue;
			}

			priceArray.add(payConfig);
		}
		return priceArray;
	}

	/**
	 * Routes plug-in results by request code. Charge flows add chargeAmount to mBalance and run
	 * callBack. Pay flows call paySucc or store their transaction id in
	 * PayQueryController.lastOrderId, which the next TradeRequest sends as the old order id.
	 */
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Logger.log("PayActivity", "onActivityResult()", "");
		switch (requestCode) {
			case 511:
				Logger.log("PayActivity", "onActivityResult()", "mo9 CallBack Result = "
						+ resultCode + "(10:SUCCESS 0:User cancel  other:fail)");
				if (resultCode == 10) {
					Logger.log("PayActivity", "onActivityResult()",
							"charge success");
					mBalance = mBalance + chargeAmount;
					if (callBack != null) {
						callBack.onCallBack();
					}
				} else if (resultCode == 0) {
					Logger.log("PayActivity", "onActivityResult()",
							"user cancel charge");
				} else {
					Logger.log("PayActivity", "onActivityResult()",
							"charge fail");
					ResourceHelper.getInstance(mActivity);
					Toast.makeText(
							mActivity,
							ResourceHelper.getString("pay_card_charge_fail"),
							Toast.LENGTH_SHORT).show();
				}
				break;
				// Codes 599 and 699 ignore resultCode and read the outcome from HanXinCallBack,
				// where 0 is success and 99 is cancel.
				case 599:
					int code2 = HanXinCallBack();
					Logger.log("PayActivity", "onActivityResult()",
							"HanXin CallBack Result = " + code2
									+ "(0:SUCCESS 99:User cancel  other:fail)");
					if (code2 == 0) {
						Logger.log("PayActivity", "onActivityResult()",
								"charge success");
						mBalance = mBalance + chargeAmount;
						if (callBack != null) {
							callBack.onCallBack();
						}
					} else if (code2 == 99) {
						Logger.log("PayActivity", "onActivityResult()",
								"user cancel charge");
					} else {
						Logger.log("PayActivity", "onActivityResult()",
								"charge fail");
						ResourceHelper.getInstance(mActivity);
						Toast.makeText(
								mActivity,
								ResourceHelper.getString("pay_card_charge_fail"),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 611:
					if (resultCode == 10) {
						Logger.log("PayActivity", "onActivityResult()",
								"pay success");
						paySucc();
					} else if (resultCode == 0) {
						PayQueryController.lastOrderId = mo9TransId;
						Logger.log("PayActivity", "onActivityResult()",
								"user cancel pay");
						Toast.makeText(mActivity, "取消支付",
								Toast.LENGTH_SHORT).show();
					} else {
						PayQueryController.lastOrderId = mo9TransId;
						Logger.log("PayActivity", "onActivityResult()",
								"pay fail");
						Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case 699:
					int code1 = HanXinCallBack();
					if (code1 == 0) {
						Logger.log("PayActivity", "onActivityResult()",
								"pay success");
						paySucc();
					} else if (code1 == 99) {
						PayQueryController.lastOrderId = hanxinPayTransId;
						Logger.log("PayActivity", "onActivityResult()",
								"user cancel pay");
						Toast.makeText(mActivity, "取消支付",
								Toast.LENGTH_SHORT).show();
					} else {
						PayQueryController.lastOrderId = hanxinPayTransId;
						Logger.log("PayActivity", "onActivityResult()",
								"pay fail");
						Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
					}
					break;
				// Request 10 serves both paying and charging; isNowpay decides which. A pay with
				// no data counts as a failure and keeps nowTransId for a later query.
				case 10:
					if (isNowpay) {
						if (data == null) {
							// 如果data为空，表示可能有异常出现情况
							PayQueryController.lastOrderId = nowTransId;
							Logger.log("PayActivity", "onActivityResult()",
									"pay fail");
							Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						// 获取Plugin返回的结果
						String result = data.getExtras().getString("pay_result");
						if (result.equalsIgnoreCase("success")) {
							Logger.log("PayActivity", "onActivityResult()",
									"pay success");
							paySucc();
							return;
						} else if (result.equalsIgnoreCase("cancel")) {
							PayQueryController.lastOrderId = nowTransId;
							Logger.log("PayActivity", "onActivityResult()",
									"user cancel pay");
							Toast.makeText(mActivity, "取消支付", Toast.LENGTH_SHORT)
									.show();
						} else if (result.equalsIgnoreCase("fail")) {
							PayQueryController.lastOrderId = nowTransId;
							Logger.log("PayActivity", "onActivityResult()",
									"pay fail");
							Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT)
									.show();
						} else {
							PayQueryController.lastOrderId = nowTransId;
							Logger.log("PayActivity", "onActivityResult()",
									"pay fail,unkown reasons");
							Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Logger.log("PayActivity", "onActivityResult()",
								"now CallBack Result = " + resultCode
										+ "(10:SUCCESS 0:User cancel  other:fail)");
						if (data == null) {
							Logger.log("PayActivity", "onActivityResult()",
									"charge fail");
							ResourceHelper.getInstance(mActivity);
							Toast.makeText(
									mActivity,
									ResourceHelper.getString("pay_card_charge_fail"),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// 获取Plugin返回的结果
						String result = data.getExtras().getString("pay_result");
						if (result.equalsIgnoreCase("success")) {
							Logger.log("PayActivity", "onActivityResult()",
									"charge success");
							mBalance = mBalance + chargeAmount;
							if (callBack != null) {
								callBack.onCallBack();
							}
						} else if (result.equalsIgnoreCase("fail")) {
							Logger.log("PayActivity", "onActivityResult()",
									"charge fail");
							ResourceHelper.getInstance(mActivity);
							Toast.makeText(
									mActivity,
									ResourceHelper.getString("pay_card_charge_fail"),
									Toast.LENGTH_SHORT).show();
						} else if (result.equalsIgnoreCase("cancel")) {
							Logger.log("PayActivity", "onActivityResult()",
									"user cancel charge");
						} else {
							Logger.log("PayActivity", "onActivityResult()",
									"pay fail,unkown reasons");
						}
					}
					break;
				// 联动优势快捷支付
				case 888:
                    HandleDallaNexPayResult(resultCode, data);
					break;
				// 联动优势充值
				case 889:
                    HandleDallaNexChargeResult(resultCode, data);
					break;
				case 0:
					if (resultCode == 1) {
						onNowWeixinPayResult(data);
					}
					break;
		}
	}

	/**
	 * Handles request 0 when resultCode is 1. A respCode of "00" starts a server query for type
	 * 115 instead of finishing at once, "02" is a cancel, and anything else shows respMsg. Failed
	 * pays here store nowTransId in PayResultQuerier.errorMessage.
	 */
	private void onNowWeixinPayResult(Intent data) {
		if (SdkMain.isCharge) {
			if (data == null) {
				Logger.log("PayActivity", "onActivityResult()", "charge fail");
				Toast.makeText(mActivity, "充值失败", Toast.LENGTH_SHORT).show();
				return;
			}
			String respCode = data.getExtras().getString("respCode");
			String respMsg = data.getExtras().getString("respMsg");
			StatisticsReporter.reportEventCode("wechatpay_now_return_code", respCode);
			if (respCode.equalsIgnoreCase("00")) {
				Logger.log("PayActivity", "onActivityResult()", "charge success");
				new PayStatusQuery(this).startCharge(115, nowTransId, new ICallBack() {
					public void onCallBack() {
					}
				});
			} else if (respCode.equalsIgnoreCase("02")) {
				Logger.log("PayActivity", "onActivityResult()", "user cancel charge");
			} else {
				Logger.log("PayActivity", "onActivityResult()", "charge fail");
				Toast.makeText(mActivity, "充值失败:" + respMsg, Toast.LENGTH_SHORT).show();
			}
		} else if (data == null) {
			PayResultQuerier.errorMessage = nowTransId;
			Logger.log("PayActivity", "onActivityResult()", "pay fail");
			Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
		} else {
			String respCode = data.getExtras().getString("respCode");
			String respMsg = data.getExtras().getString("respMsg");
			StatisticsReporter.reportEventCode("wechatpay_now_return_code", respCode);
			if (respCode.equalsIgnoreCase("00")) {
				Logger.log("PayActivity", "onActivityResult()", "pay success");
				new PayResultQuerier(this).queryPayResult2(115, nowTransId);
			} else if (respCode.equalsIgnoreCase("02")) {
				PayResultQuerier.errorMessage = nowTransId;
				Logger.log("PayActivity", "onActivityResult()", "user cancel pay");
				Toast.makeText(mActivity, "支付取消", Toast.LENGTH_SHORT).show();
			} else {
				PayResultQuerier.errorMessage = nowTransId;
				Logger.log("PayActivity", "onActivityResult()", "pay fail");
				Toast.makeText(mActivity, "支付失败:" + respMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Only the first back press is handled, and it is always consumed. Leaving is offered when
	 * lead registration is running, no tab is open, or the main tab did not use the press.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("", keyCode + "");
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (isLeadReg || tabIndex == -1
					|| (tabIndex == 0 && !aMainTab.dispatchOnBack())) {

				// During forced registration the user cannot leave and only sees a toast. After an
				// optional registration offer, leaving counts as a success.
				if (!isMustLead) {
					if (isGoAccount) {
						paySucc();
					} else {
						ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(
								mActivity);
						ResourceHelper.getInstance(mActivity);
						dialog.setMessage(
								ResourceHelper.getString("pay_is_exit")).disableCancelable()
								.setSureListener(new DialogClickListener() {
									@Override
									public void onDlgClick(View v) {
										if (isLeadReg) {
											paySucc();
										} else {
											EventStatistics
													.getInstance(
															mActivity)
													.recordEvent(
															1209,
															new StringBuilder()
																	.append(mRetCode)
																	.toString());
											// A later entry whose earlier payment finished in the
											// background closes as a success with 1001. Otherwise
											// leaving ends with 1003, the code recorded in event
											// 1209.
											if (!mIsFirstEntry) {
												if (PaySdkContext
														.getInstance().pendingSuccess) {
													PayQueryController.lastOrderId = "";
													PaySdkContext
															.getInstance().pendingSuccess = false;
													finished(1001);
												} else {
													finished(1003);
												}
											} else {
												finished(1003);
											}
										}
									}
								}).show();
					}
				} else {
					Toast.makeText(
							mActivity,
							ResourceUtils
									.getResTextCompat("pay_account_remain"),
							Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		}
		return false;
	}

	public ViewBean createViewBean(View view, String title, IFresh ifresh) {

		ViewBean viewBean = new ViewBean();
		viewBean.view = view;
		viewBean.title = title;
		viewBean.iFresh = ifresh;
		return viewBean;
	}

	public SessionStartTask getmStartTask() {
		return mStartTask;
	}

	public void showMenuLy() {

	}

	public void hideMenuLy() {

	}

	/**
	 * Maps pay account to config for the non-primary types. At the first primary type it stores
	 * that type in fastPaytypeSchema and returns only the types seen before it. A repeated account
	 * keeps the last config.
	 */
	public Map searchSupportType() {
		Map supportTypeMap = new HashMap();

		ArrayList arrayList = payTypeList;
		for (int i = 0; i < arrayList.size(); i++) {
			PayAccountConfig payAccountConfig = (PayAccountConfig) arrayList
					.get(i);

			if (payAccountConfig.ifPrimary == 1) {

				fastPaytypeSchema = payAccountConfig;
				return supportTypeMap;
			} else {
				supportTypeMap.put(payAccountConfig.payAccount, payAccountConfig);
			}
		}

		return supportTypeMap;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Logger.log("PayActivity", "onConfigurationChanged()", "");
	}

	public void onPause() {
		Logger.log("PayActivity", "onPause()", "");
	}

	public void onResume() {
		Logger.log("PayActivity", "onResume()", "");
	}

	public void onRestart() {
		Logger.log("PayActivity", "onRestart()", "");
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Logger.log("PayActivity", "onRestoreInstanceState()", "");
	}

	public void onSaveInstanceState(Bundle outState) {
		Logger.log("PayActivity", "onSaveInstanceState()", "");
	}

	public void onStart() {
		Logger.log("PayActivity", "onStart()", "");
	}

	public void onStop() {
		Logger.log("PPayActivity", "onStop()", "");
	}

	/**
	 * 获取计费点信息
	 */
	public void remotePricing(final boolean isInitSend) {
		// When isInitSend is true, a pricing failure ends the payment once its dialog is
		// dismissed. userAuth passes false, so a failed re-pricing after login leaves the current
		// screen open.
		Logger.log("PayActivity", "remotePricing()", "pricing start");
		PlaceOrderRequest request = new PlaceOrderRequest();
		request.setWaresId(WaresId);
		request.setChargePoint(ChargePoint);
		request.setQuantity(Quantity);
		request.setPrice(price);
		request.setExtra(exOrderNo);
		request.setAppSign(signValue);

		// Tells the server how many times the cached local rule has already been used.
		request.setCacheAuthTimes(mUsedTimes);
		request.setCpPrivate(cpPrivateInfo);
		if (!TextUtils.isEmpty(notifyUrl)) {
			request.setNotifyUrl(notifyUrl);
		}
		if (!TextUtils.isEmpty(acid)) {
			request.setAcid(acid);
		}
		// Sends the IMSI, or the subscriber id when there is no IMSI, encrypted with RANDOM_KEY;
		// with neither, the request carries no IMSI.
		if (!TextUtils.isEmpty(CommonUtils.getImsi(mActivity))) {
			request.setImsi(DesProxy.encrypt(CommonUtils.getImsi(mActivity), RANDOM_KEY));
		} else if (!TextUtils.isEmpty(CommonUtils.getSubscriberId(mActivity))) {
			request.setImsi(DesProxy.encrypt(
					CommonUtils.getSubscriberId(mActivity), getInstance().RANDOM_KEY));
		}

		PayManager manager = PayManager.getInstance();
		ResourceHelper.getInstance(mActivity);
		manager.sendRequest(PayActivity.this, request,
				new BaseQueryTask(mActivity, ResourceHelper.getString("pay_pricing")) {

					@Override
					public void onPostExeute(final BaseResponse2 response) {
						super.onPostExeute(response);
						if (response != null && response.getResultCode() == 0) {
							Logger.log("PayActivity", "remotePricing()",
									"pricing SUCCESS");
							mPricingMessageResponse = (ChargeListMessageResponse) response;

							String transId = mPricingMessageResponse
									.getTransId();
							// The two keys arrive encrypted with RANDOM_KEY and are stored in
							// clear in mTmpHelper, where finished reads them to sign the result.
							String aprvk = mPricingMessageResponse.getAppRespKey();
							String modk = mPricingMessageResponse.getAppModKey();
							if (!TextUtils.isEmpty(aprvk)) {
								String clearKey = DesProxy.decrypt(aprvk,
										RANDOM_KEY);
								mTmpHelper.saveString("AppRespKey", clearKey);
							}
							if (!TextUtils.isEmpty(modk)) {
								String clearKey = DesProxy.decrypt(modk, RANDOM_KEY);
								mTmpHelper.saveString("AppModKey", clearKey);
							}

							// No transaction id means the user need not pay. The rule is cached
							// with 0 uses and the current hour, so localPricing can settle the
							// next calls offline. mFreeUseCount in memory is one more than the
							// stored count: a reply count of 3 shows 4 in the notice.
							if (transId == null || "".equals(transId)) {
								// 计费成功，进行本地计费策略
								Logger.log("PayActivity", "remotePricing()",
										"prcing success and No Pay");

								String localFeeUserKey = mOpenUserName + "|"
										+ WaresId + "|" + ChargePoint;
								mFeeType = mPricingMessageResponse.getFeeType();
								mFreeUseCount = mPricingMessageResponse
										.getFreeUseCount() + 1;
								mEndTime = mPricingMessageResponse.getEndTime();

								String localFeeValue = mPricingMessageResponse
										.getFeeType()
										+ "|"
										+ mPricingMessageResponse
										.getFreeUseCount()
										+ "|"
										+ mPricingMessageResponse
										.getEndTime()
										+ "|"
										+ "0"
										+ "|"
										+ AmountFormatter.currentHour();
								// Runs before saving so that a change of user wipes the store and
								// writes local_cache_flag; without that marker localPricing would
								// treat the new entry as stale.
								isValidLocalFeeUserName();
								mLocalFeeHelper.saveString(localFeeUserKey,
										localFeeValue);
								if (!mLocalFeeHelper.getBoolean("tip")) {
									mActivity.showDialog(DIALOG_FREE);
								} else {
									finished(1001);
								}
								return;
							}
							// Marks this wares and charge point as priced online in mHelper.
							String key = WaresId + "|" + ChargePoint;
							mHelper.saveBoolean(key, true);
							 // Event 1201 is recorded once per instance even if pricing runs again
							 // after login.
							 if (isInitRecord) {
								 isInitRecord = false;
								 EventStatistics.getInstance(mActivity).recordEvent(1201, acid);
							}
							// 进入正常付款流程
							showMainDialog();
						} else {
							// Failures record event 1103 as "pricing#" plus the result code, or
							// "pricing#error" when there is no reply, for example "pricing#7".
							String errorNo2 = "error";
							if (response != null) {
								errorNo2 = response.getResultCode()+"";
							}
							EventStatistics.getInstance(mActivity).recordEvent(
									1103,
									"pricing#" + errorNo2);

							String errorMsg2 = response != null ? response.errorMessage : null;
							if (TextUtils.isEmpty(errorMsg2)) {
								ResourceHelper.getInstance(mActivity);
								errorMsg2 = ResourceHelper
										.getString("pay_network_unconnent");
							}
							SingleButtonDialogBuilder errorDialog = new SingleButtonDialogBuilder(
									mActivity);
							errorDialog
									.setMessage(errorMsg2)
									.disableCancelable()
									.setSureListener(new DialogClickListener() {
										@Override
										public void onDlgClick(View v) {
											if (isInitSend) {
												Logger.log("PayActivity",
														"remotePricing()",
														"pricing fail");
												payFail();
											}
										}
									}).show();
						}
					}
				});
	}

	/**
	 * 查询充值通道以及余额
	 */
	public void getChargetypeList(final ICallBack callBack) {
		// The charge list is fetched once and cached. Login and onDestroy reset the cache to null
		// to force a new fetch. On failure only a toast is shown and callBack is not run.
		if (mGetChargeListMsgResponse != null) {
			if (callBack != null) {
				callBack.onCallBack();
			}
			return;
		}
		ImsiRequest request = new ImsiRequest();
		request.imsi = DesProxy.encrypt(CommonUtils.getImsi(mActivity),
				RANDOM_KEY);
		PayManager
				.getInstance()
				.sendRequest(
						this,
						request,
						new BaseQueryTask(mActivity, "正在获取充值列表, 请稍侯...") {

							@Override
							public void onPostExeute(BaseResponse2 response) {
								super.onPostExeute(response);
								if (response != null && response.getResultCode() == 0) {
									mGetChargeListMsgResponse = (AccountInfoResponse) response;
									if (callBack != null) {
										callBack.onCallBack();
									}
									return;
								}
								String chargeListMsg = response != null ? response.errorMessage : null;
								if (TextUtils.isEmpty(chargeListMsg)) {
									ResourceHelper.getInstance(mActivity);
									chargeListMsg = ResourceHelper.getString("pay_network_unconnent");
								}
								Toast.makeText(mActivity, chargeListMsg, Toast.LENGTH_SHORT).show();
							}
						});
	}

	public AccountInfoResponse mGetChargeListMsgResponse; // 充值通道列表

	public void setmBalance(int balance) {
		mBalance = balance;
	}

	public ConfigStore getmHelper() {
		return mHelper;
	}

	public ChargeListMessageResponse getmPricingMessageResponse() {
		return mPricingMessageResponse;
	}

	/**
	 * 刷新余额
	 */
	private void freshBalance(int balance) {
		// Only updates mBalance; callers reload the balance holder first.
		Logger.log("PayActivity", "freshAccountInfo()", "start fresh account info");
		mBalance = balance;
	}

	public boolean isLeadReg = false;
	public boolean isMustLead = false; // true 跳出对话框 强制注册
	public boolean istriggerInstallAliPay = false;
	public boolean istriggerInstallTenPay = false;
	private boolean isGoAccount = false;

	public int mUsedTimes;

	public int dealWithPayFlag = 0;

	public void handleAiBeiBi(boolean showMsg) {

		// The balance pays directly only when it covers the whole final price. Otherwise the user
		// is offered the charge screen, which pushes the current view and opens AUserChargeHandler
		// as view 2301.
		if (mBalance > 0 && mFinalPrice <=mBalance) {
			showYingyongDouConfirmDlg(showMsg);
		} else {
			ResourceHelper.getInstance(mActivity);
			String hintStr = ResourceHelper.getString("pay_no_engouth_tip",
					ResourceUtils.getResText("pay_v_name"));
			ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(mActivity)
					.setMessage(hintStr);
			ResourceHelper.getInstance(mActivity);
			dialogBuilder
					.setSureButton(
							ResourceHelper.getString("pay_go"),
							new DialogClickListener() {
								@Override
								public void onDlgClick(View v) {
									EventStatistics
											.getInstance(mActivity)
											.recordEvent(1401);
									if (mBaseTab != null) {
										mBaseTab.mAct
												.getChargetypeList(new ICallBack() {
													public void onCallBack() {
														mBaseTab.mUiStack
																.push(mBaseTab.mCurrentViewBean);

														AUserChargeHandler handler = new AUserChargeHandler(
																mBaseTab);
														handler.init();
														mBaseTab.mCurrentViewBean = handler.mViewBean;
														mBaseTab.mCurrentViewBean.id = 2301;
													}
												});
									}
								}
							}).show();
		}
	}

	public Handler mHandler;

	/**
	 * Converts fen to the app currency by dividing by the "yingyongdou_rate" setting and
	 * formatting to "yingyongdou_decimal" places. For example, 250 fen with the defaults "10" and
	 * "1" gives 25.0 and the text "25.0" before trimDecimal.
	 */
	public String getAibeibi(int rmb) {
		double aibeibiDouble = 0.00;
		String aibeibi = mHelper.getString("yingyongdou_rate", "10");
		double aibeibi1 = Double.parseDouble(aibeibi);
		String decimalStr = mHelper.getString("yingyongdou_decimal",
				"1");

		aibeibiDouble = rmb / aibeibi1;
		// The decimal setting becomes part of the format pattern, so "1" builds "%1.1f" and "2"
		// builds "%1.2f".
		decimalStr = String.format("%1." + decimalStr + "f", aibeibiDouble);
		aibeibi = AmountFormatter.trimDecimal(decimalStr);
		new StringBuilder("balanceStr").append(aibeibi).toString();
		return aibeibi;
	}

	public String getUnit() {
		return mHelper.getString("yingyongdou_unit",
				"币");
	}

	public void showMainDialog() {
		// the 3.3.5 entry has its own screens: the mini version's cashier, its charge centre (once the
		// charge types are in), and the full version's one-tap balance cashier when the balance covers
		// the price, else the full list
		if (SdkMain.isMainEntry) {
			if (mPricingMessageResponse.getFeeInfoList() != null && mPricingMessageResponse.getFeeInfoList().size() > 0) {
				mFeeinfoSchema = mPricingMessageResponse.getFeeInfoList().get(0);
			}
			if (SdkMain.isCpCharge) {
				getChargetypeList(new ICallBack() {
					public void onCallBack() {
						mActivity.startActivity(new Intent(mActivity, ChargeActivity.class));
					}
				});
				return;
			}
			// For example, with isMini false, a balance of 500, price 100 and quantity 3, 300 is
			// within 500 and the mini cashier opens; with quantity 6 the full hub opens.
			mActivity.startActivity(new Intent(mActivity, SdkMain.isMini ? PayHubActivity.class
					: mBalance >= price * Quantity ? MiniPayHubActivity.class : PayHubActivity.class));
			return;
		}

		// The in-place path rebuilds the root view around a new main tab. tabIndex 0 makes
		// onKeyDown ask the tab first.
		rootView.removeAllViews();

		tabIndex = 0;
		aMainTab = new AMainTab(this, rootView);

		aMainTab.show();
		// A later entry whose earlier payment succeeded in the background shows the success notice
		// over the cashier and closes with 1001.
		if (!mIsFirstEntry && PaySdkContext.getInstance().pendingSuccess) {
			PayQueryController.lastOrderId = "";
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

			Dialog dlg = builder
					.setMessage("支付已经成功，点击确定返回应用")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									PaySdkContext.getInstance().pendingSuccess = false;
									finished(1001);
								}
							}).create();
			dlg.show();
		}
	}

	private void showYingyongDouConfirmDlg(boolean showMsg) {

		// 参数依次为：名称、应用豆数量、应用豆单位、每元对应的应用豆
		String aibeibi = getAibeibi(mFinalPrice);
		// The tip shows the price in app currency and how much 100 fen buys, for example "10.0"
		// plus the unit with the default rate.
		String perYuanStr = getAibeibi(100) + getUnit();

		ResourceHelper.getInstance(mActivity);
		String hint = ResourceHelper.getString("pay_yingyongdou_paytip",
				ResourceUtils.getResText("pay_v_name"), aibeibi, getUnit(),
				perYuanStr);

		// 当支付方式中携带充值金额时
		if (mCurPaytypeSchema != null && mCurPaytypeSchema.discount > 100) {

			// A discount above 100 adds a surcharge, and the tip then also shows that surcharge in
			// app currency.
			int payMoney = getPayChargeRateInt(mCurPaytypeSchema);

			ResourceHelper.getInstance(mActivity);
			hint = ResourceHelper.getString(
					"pay_yingyongdou_paytip4charge", ResourceUtils.getResText("pay_v_name"),
					aibeibi, getUnit(), getAibeibi(payMoney) + getUnit(),
					perYuanStr);

		}

		// The confirm step appears only when the caller asks for it and the
		// "is_aipay_show_confirm_dlg" setting is "true"; otherwise the trade request goes straight
		// out.
		final String showYingyongDouConfirmDlgFlag = mHelper
				.getString("is_aipay_show_confirm_dlg", "false");

		if (showMsg && "true".equalsIgnoreCase(showYingyongDouConfirmDlgFlag)) {
			new ConfirmDialogBuilder(mActivity).setMessage(hint)
					.setSureListener(new DialogClickListener() {
						@Override
						public void onDlgClick(View v) {
							EventStatistics
									.getInstance(mActivity)
									.recordEvent(1402);
							sendPayReq();
						}
					})
					.setCancelListener(new DialogClickListener() {
						@Override
						public void onDlgClick(View v) {
							EventStatistics
									.getInstance(mActivity)
									.recordEvent(1403);
						}
					}).show();
		} else {
			sendPayReq();
		}
	}

	/**
	 * Needs both mPricingMessageResponse and mFeeinfoSchema from a successful pricing. The old
	 * order id lets the server link a retry to a failed trade.
	 */
	private void sendPayReq() {
		TradeRequest request = new TradeRequest();
		request.setOldPayTransId(PayQueryController.lastOrderId);
		request.setTransId(mPricingMessageResponse.getTransId());
		request.setExtraId(mFeeinfoSchema.getFeeId());
		request.setPrice(mFinalPrice);
		request.resetPayAccount();

		(new PayDispatcher()).pay(PayActivity.this, request, new PayCallback() {

			public void PCallBack(Object obj) {
				AccountDetailResponse adresp = (AccountDetailResponse) obj;
				// On success the cached balance is reloaded and reduced locally. For example, 1000
				// minus a final price of 300 saves 700, and registration is offered next.
				if (adresp.retCode == 0) {
					// 更新本地的余额字段,需要重新Load!
					PayBalanceHolder.getInstance().load(mActivity);
					int balance1 = PayBalanceHolder.getInstance()
							.getBalance();
					balance1 = balance1 - mFinalPrice;
					PayBalanceHolder.getInstance().setBalance(balance1);
					PayBalanceHolder.getInstance().save(mActivity);

					// 成功 进行下一步引导注册
					leadReg();
				} else if (adresp.getResultCode() == 106) {// 应用豆余额失败，重新获取一次余额
					// Code 106 reloads the stored balance into mBalance without subtracting
					// anything.
					PayBalanceHolder.getInstance().load(mActivity);
					int balance = PayBalanceHolder.getInstance()
							.getBalance();
					freshBalance(balance);
				}
			}
		});
	}

	/**
	 * A successful confirm ends the payment; a failed confirm, or no network, returns to the
	 * cashier.
	 */
	public void payConfirm(PayResultReportRequest request) {

		if (CommonUtils.isNetworkAvailable(mActivity)) {
			PayManager manager = PayManager.getInstance();
			ResourceHelper.getInstance(mActivity);
			manager.sendRequest(PayActivity.this,
					request,
					new BaseQueryTask(mActivity, ResourceHelper.getString(
							"pay_paying_confirm")) {

						@Override
						public void onPostExeute(BaseResponse2 response) {
							super.onPostExeute(response);
							if (response != null && response.getResultCode() == 0) {
								PayActivity.this.paySucc();

							} else {
								PayActivity.this.showMainDialog();
							}
						}
					});
		} else {
			SingleButtonDialogBuilder builder = new SingleButtonDialogBuilder(
					mActivity);
			ResourceHelper.getInstance(mActivity);
			builder.setMessage(
					ResourceHelper.getString("pay_network_unconnent")).disableCancelable()
					.setSureListener(new DialogClickListener() {

						@Override
						public void onDlgClick(View v) {
							PayActivity.this.showMainDialog();
						}
					}).show();
		}
	}

	public FeeInfo getmFeeinfoSchema() {
		return mFeeinfoSchema;
	}

	/**
	 * 判断是否支持快速支付
	 */
	public PayAccountConfig isSupportFastPay(Map data) {
		// Tries accounts 5, 4 and 19 in that order, taking the first whose discounted price fits
		// that channel's maximum. Accounts 1 and 9 follow, each only when its package is
		// installed; otherwise null is returned.
		if (data.containsKey(5)) {
			int intDiscount = ((PayAccountConfig) data.get(5)).discount;
			// For example, a base price of 1000 and discount 90 gives 900. With unit type 0 the
			// discount is applied again, giving 810. A result of 0 becomes 1.
			int mobilePayPrice = (int) (mFeeinfoSchema.getBasePrice()
					* intDiscount / 100f);
			if (mFeeinfoSchema.getUnitType() == 0) {
				mobilePayPrice = (int) (mobilePayPrice * intDiscount / 100f);

			}
			if (mobilePayPrice == 0) {
				mobilePayPrice = 1;
			}
			int maxCodePay = PayConfigHelper.getInstance(mActivity)
					.getMaxPayChannelCode(mActivity);
			if (mobilePayPrice <= maxCodePay) {
				return ((PayAccountConfig) data.get(5));
			}
		}
		if (data.containsKey(4)) {
			int intDiscount = ((PayAccountConfig) data.get(4)).discount;
			int mobilePayPrice = (int) (mFeeinfoSchema.getBasePrice()
					* intDiscount / 100f);
			if (mFeeinfoSchema.getUnitType() == 0) {
				mobilePayPrice = (int) (mobilePayPrice * intDiscount / 100f);
			}
			if (mobilePayPrice == 0) {
				mobilePayPrice = 1;
			}
			int maxFee = PayConfigHelper.getInstance(mActivity).getMaxPayChannelCode(mActivity);
			new StringBuilder("maxFee").append(maxFee).append(" ").append(mobilePayPrice).toString();
			if (mobilePayPrice <= maxFee) {
				return ((PayAccountConfig) data.get(4));
			}
		}
		if (data.containsKey(19)) {
			int intDiscount = ((PayAccountConfig) data.get(19)).discount;
			int mobilePayPrice = (int) (mFeeinfoSchema.getBasePrice()
					* intDiscount / 100f);
			if (mobilePayPrice == 0) {
				mobilePayPrice = 1;
			}
			int wopayMax = PayConfigHelper.getInstance(mActivity)
					.getMaxWiPayChannel();
			if (mobilePayPrice <= wopayMax) {
				return ((PayAccountConfig) data.get(19));
			}
		}

		boolean isInstallAliPayApp = CommonUtils.isPackageInstalled(mActivity,
				"com.alipay.android.app");
		if (data.containsKey(1) && isInstallAliPayApp) {
			return ((PayAccountConfig) data.get(1));
		}

		boolean isInstallTenPayApp = CommonUtils.isPackageInstalled(mActivity,
				"com.gardatec.android.service");
		if (data.containsKey(9) && isInstallTenPayApp) {
			return ((PayAccountConfig) data.get(9));
		}

		return null;
	}

	// 引导注册
	public void leadReg() {
		// isLeadReg makes the back key and the exit dialog treat leaving as a success from here
		// on.
		isLeadReg = true;
		String recordTime = new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date());

		String regTip = "";
		new StringBuilder("该计费策略 ").append(mFeeinfoSchema.feeType).append(" 激活状态  ").append(IFACTIVE).toString();
		boolean isLead = false;
		// The schema's feeType is compared as a string with each configured type; the first match
		// marks this purchase for registration.
		for (Object item : regFeeTypeList) {
			String feeType = (String) item;

			new StringBuilder("配置的计费策略 ").append(feeType).toString();

			if (new StringBuilder().append(mFeeinfoSchema.feeType).toString().equals(feeType)) {
				isLead = true;
				regTip = feeType + " 属于需引导计费策略";
				break;
			}
		}

		// Activated users, and purchases that neither match a configured type nor leave a balance,
		// finish at once.
		if (IFACTIVE || !(isLead || mBalance > 0)) {
			paySucc();
		} else {
			mHelper.putString("lead_reg_time", recordTime);
			String tip = "";
			if (mBalance > 0) {
				ResourceHelper.getInstance(mActivity);
				tip = ResourceHelper.getString("lead_reg_1");
			} else {
				ResourceHelper.getInstance(mActivity);
				tip = ResourceHelper.getString("lead_reg_2",
						mFeeinfoSchema.feeTip);
			}
			// "is_must_lead_reg" defaults to "true", so unless configured otherwise registration
			// is forced and the user cannot leave.
			String ismustreg = mHelper.getString("is_must_lead_reg", "true");
			new StringBuilder("ismustreg ").append(ismustreg).toString();
			if ("true".equalsIgnoreCase(ismustreg)) {
				isMustLead = true;
				SingleButtonDialogBuilder dialog = new SingleButtonDialogBuilder(
						mActivity);
				dialog.setMessage(tip)
						.disableCancelable()
						.setSureButton(
								ResourceUtils
										.getResText("lead_reg_sure"),
								new DialogClickListener() {

									@Override
									public void onDlgClick(View v) {
										showRegist(false);
									}
								}).show();
			} else {
				// Optional registration always ends in paySucc, whether the user registers,
				// activation fails, or the offer is declined.
				isMustLead = false;
				isGoAccount = true;
				ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(
						mActivity);
				dialogBuilder
						.setMessage(tip)
						.disableCancelable()
						.setSureButton(
								ResourceUtils
										.getResTextCompat("lead_reg_sure"),
								new DialogClickListener() {
									@Override
									public void onDlgClick(View v) {
										IpayAccountApi.getInstance()
												.RegisterUI4PayHub(mActivity,
														WaresId,
														new IAccountCallback() {

															public void onCallBack(
																	int requestCode,
																	final String userName,
																	int userId) {
																// 34950 is the same code that checkOpenId treats as
																// a successful login. Activation is sent for the new
																// name, and mobile binding runs whatever its reply.
																if (requestCode == 34950) {
																	ActivateRequest request = new ActivateRequest();
																	request.setParamNum(1);
																	UserAccount account = new UserAccount();
																	account.setUserName(userName);
																	request.setAccountParams(account);
																	PayManager
																			.getInstance()
																			.sendRequest(
																					PayActivity.this,
																					request,
																					new BaseQueryTask(
																							mActivity,
																							"正在激活账户,请稍侯...") {
																						@Override
																						public void onPostExeute(
																								BaseResponse2 response) {
																							super.onPostExeute(response);
																							IpayAccountApi
																									.getInstance()
																									.bindMobileUI(
																											mActivity,
																											new BindMobileCallback() {
																												public void onCallBack(
																														int requestCode,
																														String tipMsg) {
																													paySucc();
																												}
																											});

																						}
																					});
																} else {
																	paySucc();
																}

															}
														}, false);
									}
								}).setCancelButton(
								ResourceUtils
										.getResTextCompat("lead_reg_cancel"),
								new DialogClickListener() {

									@Override
									public void onDlgClick(View v) {
										paySucc();

									}
								}).show();
			}
		}
	}

	/**
	 * Forced registration repeats: each failed attempt shows a toast and opens the registration
	 * screen again. Only a 34950 result goes on to activation, binding and paySucc.
	 */
	private void showRegist(final Boolean isForceRegist) {
		IpayAccountApi.getInstance().RegisterUI4PayHub(mActivity, WaresId,
				new IAccountCallback() {

					public void onCallBack(int requestCode, final String userName,
										   int userId) {
						if (requestCode == 34950) {
							ActivateRequest request = new ActivateRequest();
							request.setParamNum(1);
							UserAccount account = new UserAccount();
							account.setUserName(userName);
							request.setAccountParams(account);
							PayManager.getInstance().sendRequest(PayActivity.this,
									request,
									new BaseQueryTask(mActivity, "正在激活账户,请稍侯...") {
										@Override
										public void onPostExeute(BaseResponse2 response) {
											super.onPostExeute(response);
											IpayAccountApi.getInstance().bindMobileUI(
													mActivity, new BindMobileCallback() {
														public void onCallBack(
																int requestCode,
																String tipMsg) {
															isValidLocalFeeUserName();
															paySucc();
														}
													});

										}
									});
						} else {
							ResourceHelper.getInstance(mActivity);
							String tip1 = ResourceHelper.getString(
									"pay_account_ledreg_rereg");
							Toast.makeText(mActivity, tip1, Toast.LENGTH_SHORT).show();
							// Calls itself from the callback, so a retry waits for the user and
							// does not recurse at once.
							showRegist(isForceRegist);
						}

					}
				}, isForceRegist);
	}

	/**
	 * Posts a notification with the formatted final price when "is_push_pay_result" is "true", the
	 * default, then ends with 1001.
	 */
	public void paySucc() {
		Toast.makeText(mActivity, "支付成功", Toast.LENGTH_LONG).show();
		if ("true".equalsIgnoreCase(mHelper
				.getString("is_push_pay_result", "true"))) {
			ResourceHelper.getInstance(mActivity);
			String ticker = ResourceHelper.getString("pay_push",
					AmountFormatter.formatAmount(mFinalPrice, ""));
			Context context = this.mActivity;
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			int icon = context.getApplicationInfo().icon;
			Intent intent = new Intent();
			Notification mNotify = new Notification(icon, ticker,
					System.currentTimeMillis());
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, 0);
			mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
			mNotify.setLatestEventInfo(context,
					context.getString(context.getApplicationInfo().labelRes),
					ticker, pendingIntent);
			mNotificationManager.notify(CommonUtils.getNotificationId(),
					mNotify);
		}
		finished(1001);
	}

	/**
	 * Used when a request was submitted but its result is not known here; it still returns the
	 * success code 1001.
	 */
	public void payReqSucc() {
		Toast.makeText(mActivity, "支付请求已提交", Toast.LENGTH_SHORT).show();
		finished(1001);
	}

	private PayDialog dialog;
	private int tabIndex = -1;

	private int mRetCode;

	private String mTransseq;

	private AMainTab aMainTab;

	private String mAppuseseq;

	/**
	 * Builds the free-use notice in code and picks its text by mFeeType. Types with no text, such
	 * as 1 or 7, close the payment with 1001 and return null instead of a dialog.
	 */
	public Dialog onCreateDialog(int id) {
		dialog = new PayDialog(this.mActivity);
		switch (id) {
		case DIALOG_FREE:
			Activity activity = this.mActivity;
			LinearLayout mainLayout = new LinearLayout(activity);
			int dialogWidth = DensityUtil.dip2px(300.0F, activity);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setBackgroundDrawable(BackgroundDrawables.createDialogBackground(activity));
			mainLayout.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			FrameLayout titleLayout = new FrameLayout(activity);
			ResourceHelper.getInstance(activity);
			titleLayout.setId(ResourceHelper.getId("titlebar"));
			titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			titleLayout.addView(TitleBarLayout.create(activity));
			mainLayout.addView(titleLayout);

			TextView msgText = new TextView(activity);
			ResourceHelper.getInstance(activity);
			msgText.setId(ResourceHelper.getId("tv_msg"));
			msgText.setTextColor(Color.parseColor("#ff7800"));
			msgText.setTextSize(16.0F);
			int margin = DensityUtil.dip2px(20.0F, activity);
			LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			msgParams.setMargins(margin, margin, margin, 0);
			mainLayout.addView(msgText, msgParams);

			CheckBox tipBox = new CheckBox(activity);
			ResourceHelper.getInstance(activity);
			tipBox.setId(ResourceHelper.getId("rb_tip"));
			tipBox.setTextColor(Color.parseColor("#000000"));
			tipBox.setTextSize(16.0F);
			ResourceHelper.getInstance(activity);
			tipBox.setText(ResourceHelper.getString("pay_no_tip"));
			int tipMarginTop = DensityUtil.dip2px(10.0F, activity);
			LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tipParams.setMargins(margin, tipMarginTop, margin, 0);
			mainLayout.addView(tipBox, tipParams);

			Button sureButton = new Button(activity);
			ResourceHelper.getInstance(activity);
			sureButton.setId(ResourceHelper.getId("btn_sure"));
			sureButton.setBackgroundDrawable(ButtonStyles.whiteButton(activity));
			sureButton.setTextColor(Color.parseColor("#cc6600"));
			sureButton.setTextSize(20.0F);
			ResourceHelper.getInstance(activity);
			sureButton.setText(ResourceHelper.getString("pay_btn_sure"));
			int btnPadding = DensityUtil.dip2px(7.0F, activity);
			int btnMargin = DensityUtil.dip2px(15.0F, activity);
			int btnWidth = DensityUtil.dip2px(150.0F, activity);
			int btnHeight = DensityUtil.dip2px(40.0F, activity);
			sureButton.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
			sureButton.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
					btnWidth, btnHeight);
			btnParams.setMargins(btnMargin, btnMargin, btnMargin, btnMargin);
			btnParams.gravity = Gravity.CENTER;
			mainLayout.addView(sureButton, btnParams);

			View mainView = mainLayout;
			((TextView) mainView.findViewById(ResourceUtils.getId("titlebar"))
					.findViewById(ResourceUtils.getId("t_title")))
					.setText("提示");
			ResourceHelper.getInstance(this.mActivity);
			TextView messageView = (TextView) mainView
					.findViewById(ResourceHelper.getId("tv_msg"));
			String message = "";
			StringBuilder sb = new StringBuilder();

			String etime = mEndTime;
			// A 14-character end time is split at characters 4, 6 and 8 into a dash-joined date.
			// The second block joins characters 8-10, 10-12 and 12-14 with colons. Any other
			// length is shown unchanged.
			if (etime != null && !"".equals(etime) && etime.length() == 14) {
				StringBuffer datesb = new StringBuffer();
				datesb.append(etime.substring(0, 4)).append("-")
						.append(etime.substring(4, 6)).append("-")
						.append(etime.substring(6, 8));
				etime = datesb.toString();
			}
			String tipstr = sb.append(etime).append("  ").toString();

			etime = mEndTime;
			if (etime != null && !"".equals(etime) && etime.length() == 14) {
				StringBuffer timesb = new StringBuffer();
				timesb.append(etime.substring(8, 10)).append(":")
						.append(etime.substring(10, 12)).append(":")
						.append(etime.substring(12, 14));
				etime = timesb.toString();
			}
			tipstr = tipstr + etime;

			// Types 3 and 101 show the end time, types 6 and 100 show mFreeUseCount, and types 4,
			// 5 and 8 show fixed text.
			switch (mFeeType) {
			case 3:
				message = "您已经订购了包时长业务，本次消费无需再支付。\n\n您可以使用到" + tipstr;
				break;
			case 4:
				message = "您已经订购了包帐期业务，本次消费无需再支付。";
				break;
			case 5:
				message = "您已经买断该业务，本次消费无需再支付！";
				break;
			case 6:
				message = "您已经订购了包次数业务，本次消费无需再支付。\n\n您还可以使用" + mFreeUseCount
						+ "次。";
				break;
			case 8:
				message = "您已经订购了包时长业务，本次消费无需再支付！";
				break;
			case 100:
				message = "您正在使用免费试用业务，本次消费无需支付。\n\n您还可以免费试用" + mFreeUseCount
						+ "次。";
				break;
			case 101:
				message = "您正在使用免费试用业务，本次消费无需支付。\n\n您可以免费试用到" + tipstr;
				break;
			default:
				break;
			}
			if ("".equals(message)) {
				finished(1001); // 交易成功
				return null;
			}

			messageView.setText(message);

			dialog.setDialogContent(mainView);

			ResourceHelper.getInstance(this.mActivity);
			View but = mainView.findViewById(ResourceHelper
					.getId("btn_sure"));
			ResourceHelper.getInstance(this.mActivity);
			final CheckBox checkBox = (CheckBox) mainView
					.findViewById(ResourceHelper.getId("rb_tip"));
			// The checkbox choice is stored as "tip", which localPricing and remotePricing read to
			// skip this notice next time.
			but.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (checkBox.isChecked()) {
						mLocalFeeHelper.putBoolean("tip",
								true);
					} else {
						mLocalFeeHelper.putBoolean("tip",
								false);
					}
					finished(1001);
				}
			});
			break;
		default:
			break;
		}
		if (dialog != null) {
			dialog.setCancelable(false);
		}
		return dialog;
	}

	public Map mparmaMap;

	public PayAccountConfig mCurPaytypeSchema;
	public String fastpay_bindID = "";
	public String keyPayID = "";

	// 联动优势快捷支付代码处理
	private void HandleDallaNexPayResult(int resultCode, Intent data) {
		// "0000" is success. "1001" keeps the order id for a later query with no toast. Anything
		// else, or no data, also keeps the id and shows a failure toast.
		if (data != null) {
			if (data.getStringExtra("umpResultCode").equals("1001")) {
				PayQueryController.lastOrderId = DallanexPayTask.PayTransID;
			} else if (data.getStringExtra("umpResultCode").equals("0000")) {
				paySucc();
			} else {
				PayQueryController.lastOrderId = DallanexPayTask.PayTransID;
				Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			PayQueryController.lastOrderId = DallanexPayTask.PayTransID;
			Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
		}

	}

	// 联动优势充值代码处理
	private void HandleDallaNexChargeResult(int resultCode, Intent data) {
		// Only "0000" adds chargeAmount to the balance and runs dallaNexChargeCallBack; "1001"
		// does nothing, and other results show a toast.
		if (data != null) {
			if (data.getStringExtra("umpResultCode").equals("1001")) {
			} else if (data.getStringExtra("umpResultCode").equals("0000")) {
				mBalance = mBalance + chargeAmount;
				if (dallaNexChargeCallBack != null) {
					dallaNexChargeCallBack.onCallBack();
				}

			} else {
				Toast.makeText(mActivity, "充值失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mActivity, "充值失败", Toast.LENGTH_SHORT).show();
		}
	}

	public ICallBack callBack;
	public ICallBack keyFastPayCallBack;
	public String hanxinPayTransId;
	public String mo9TransId;
	public String nowTransId;
	public String fastPayTransId;

	/**
	 * Takes the text between the first "<respCode>" and "</respCode>" of UPOMP.getPayResult. It
	 * maps "0000" to 0, "0001" to 99 and anything else, including no result, to -1.
	 */
	public int HanXinCallBack() {

		Logger.log("PayActivity", "HanXinCallBack()", "start dealwith HanXin CallBack");
		HanXinResult hanxinResult = new HanXinResult();
		String hanxinResultStr = UPOMP.getPayResult();

		String begin = "<respCode>";
		String end = "</respCode>";
		String subString = null;
		if (!AmountFormatter.isEmpty(hanxinResultStr)
				&& !AmountFormatter.isEmpty(begin)
				&& !AmountFormatter.isEmpty(end)) {
			subString = hanxinResultStr
					.substring(
							hanxinResultStr.indexOf(begin) + begin.length(),
							hanxinResultStr.indexOf(end));
		}
		hanxinResult.setRespCode(subString);
		EventStatistics.getInstance(mActivity).recordEvent(1801,
				hanxinResult.getRespCode());
		if (hanxinResult.getRespCode() != null
				&& hanxinResult.getRespCode().equals("0000")) {
			return 0;
		} else if (hanxinResult.getRespCode() != null
				&& hanxinResult.getRespCode().equals("0001")) {
			return 99;
		} else {
			return -1;
		}
	}

	public void showPayChargeRateMsgDlg(final ICallBack callBack,
			final PayAccountConfig payconfig) {
		if (callBack != null) {
			String msg = "";
			// A discount above 100 splits the final price into base and surcharge. For example,
			// 1100 fen with PAY_CHARGE 100 shows 11, 10 and 1 yuan, and the operator is named for
			// accounts 5 and 4.
			if (payconfig.discount > 100) {
				String payStr = AmountFormatter.formatAmount(mFinalPrice, "元");
				String rhsStr = AmountFormatter.formatAmount(mFinalPrice
						- APayButtonClickListener.PAY_CHARGE, "元");
				String rhsRateStr = AmountFormatter.formatAmount(
						APayButtonClickListener.PAY_CHARGE, "元");
				if (payconfig.payAccount == 5
						|| payconfig.payAccount == 4) {
					ResourceHelper.getInstance(mActivity);
					msg = ResourceHelper.getString(
							"pay_charge_rate_msg", payStr, rhsStr,
							"运营商", rhsRateStr);
				} else {
					ResourceHelper.getInstance(mActivity);
					msg = ResourceHelper.getString(
							"pay_charge_rate_msg", payStr, rhsStr, "", rhsRateStr);
				}
					new ConfirmDialogBuilder(mActivity).setMessage(msg).setSureListener(new DialogClickListener() {
						@Override
						public void onDlgClick(View v) {
							callBack.onCallBack();
						}
					}).show();
			} else if (payconfig.discount < 100 && payconfig.payAccount == 21) {
				// A discounted payment through account 21 asks for confirmation of the final
				// price. Other cases run callBack without a dialog, and a null callBack does
				// nothing.
				String remain = AmountFormatter.formatAmount(mFinalPrice, "元");
				msg = "您将支付" + remain + ",请确认.";
				new ConfirmDialogBuilder(mActivity).setMessage(msg).setSureListener(new DialogClickListener() {
					@Override
					public void onDlgClick(View v) {
						callBack.onCallBack();
					}
				}).show();
			} else {
				callBack.onCallBack();
			}
		}
	}

	public ICallBack dallaNexChargeCallBack;

	public String getPayChargeRate(PayAccountConfig payconfig) {
		return AmountFormatter.formatAmount(getPayChargeRateInt(payconfig), "元");
	}

	/**
	 * A discount of 100 means no surcharge. Otherwise the surcharge is getPrice(discount - 100)
	 * with a floor of 1. For example, price 1000, quantity 1 and discount 110 give 100, while any
	 * discount under 100 gives 1.
	 */
	public int getPayChargeRateInt(PayAccountConfig payconfig) {
		int beishu = payconfig.getDiscount();
		if (beishu == 100) {
			return 0;
		} else {
			int payMoneyCount = getPrice(beishu - 100);
			return payMoneyCount > 0 ? payMoneyCount : 1;
		}
	}

	public String getPayChargeRate4Aipay(PayAccountConfig payconfig) {
		String aibeibi = "";
		int price = getPayChargeRateInt(payconfig);

		aibeibi = getAibeibi(price);
		return aibeibi + getUnit();
	}

	public String getFinalPricePay4Aipay(PayAccountConfig payconfig) {
		String aibeibi = "";
		int price = getFinalPricePay(payconfig);

		aibeibi = getAibeibi(price);
		return aibeibi;
	}

	/**
	 * For example, with price 1000 and quantity 1, discount 110 gives 1000 + 100 = 1100 and
	 * discount 80 gives 800. Each part is raised to at least 1 fen, so price 1 at discount 50 pays
	 * 1.
	 */
	public int getFinalPricePay(PayAccountConfig payconfig) {

		if (payconfig.getDiscount() > 100) {// 叠加
			int price1 = getPrice(100);
			int price2 = getPrice(payconfig.getDiscount() - 100);
			if (price1 <= 0) {
				price1 = 1;
			}
			if (price2 <= 0) {
				price2 = 1;
			}
			return price1 + price2;
		} else {
			int payMoneyCount = getPrice(payconfig.getDiscount());
			return payMoneyCount > 0 ? payMoneyCount : 1;
		}
	}

	/**
	 * Integer division truncates. For example, 333 × 1 × 90 / 100 = 29970 / 100 = 299. The unit
	 * type picks the host price when 0, and the schema's base price otherwise.
	 */
	private int getPrice(int beishu) {
		int countPrice = 0;
		if (0 == mFeeinfoSchema.getUnitType()) {
			/** 开发者接口里面带的价格 */
			countPrice = price * Quantity * beishu / 100;
		} else {
			countPrice = mFeeinfoSchema.getBasePrice() * Quantity * beishu
					/ 100;
		}
		return countPrice;
	}

	/**
	 * Volatile so that a write from another thread is seen by onActivityResult, which uses it to
	 * read request 10 as a payment or as a charge.
	 */
	public volatile boolean isNowpay = true;

	/**
	 * Only message 2 is handled; its obj must be the result string. Any exception while parsing or
	 * verifying sends the failure path to onAlipayAfterHandler.
	 */
	public void onHandler(Message msg) {
		switch (msg.what) {
		case 2:
			String strRet2 = "";
			try {
				strRet2 = (String) msg.obj;

				switch (msg.what) {
				case 2:
					Logger.log("AliPayHandler", "handleMessage()",
							"strRet2: " + strRet2);
					try {

						String keyValue2 = "memo=";
						// The memo is the text between "memo=" and ";result="; a string without
						// them throws and is handled as a failure.
						String memo2 = strRet2.substring(
								strRet2.indexOf(keyValue2) + keyValue2.length(),
								strRet2.indexOf(";result="));

						PayResultVerifier resultChecker = new PayResultVerifier(
								strRet2, mActivity);

						// The verify result selects the path: 1 shows a sign failure dialog, and 2
						// with status "9000" is the only success, passed on as null arguments.
						int ret1 = resultChecker.verify();

						EventStatistics.getInstance(mActivity).recordEvent(
								1901,
								resultChecker.resultStatus);
						new StringBuilder("resultChecker.resultStatus ").append(resultChecker.resultStatus).toString();
						Logger.log("AliPayHandler", "handleMessage()",
								"retVal: " + ret1);

						if (ret1 == 1) {// 验签错误
							ResourceHelper.getInstance(mActivity);
							String checkSignFailed = ResourceHelper.getString(
									"pay_check_sign_failed");
							AlertDialog.Builder builder = new AlertDialog.Builder(
									mActivity);
							builder.setIcon(android.R.drawable.ic_dialog_alert);
							builder.setTitle("提示");
							builder.setMessage(checkSignFailed);
							ResourceHelper.getInstance(mActivity);
							builder.setPositiveButton(ResourceHelper.getString(
									"pay_Ensure"), null);
							builder.show();
							this.onAlipayAfterHandler(
									PayQueryController.lastMessage, "9999");
						} else if (ret1 == 0) {

							this.onAlipayAfterHandler(
									PayQueryController.lastMessage, "9999");
						} else if (ret1 == 2) {
							if ("9000".equals(resultChecker.resultStatus)) {

								Logger.log("AliPayHandler", "handleMessage()",
										"alipay pay finish and start query PayResult");
								this.onAlipayAfterHandler(null, null);
							} else {
								this.onAlipayAfterHandler(
										PayQueryController.lastMessage,
										"9999");
							}

						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							this.onAlipayAfterHandler(
									PayQueryController.lastMessage, "9999");
						}

					} catch (Exception ex) {
						Logger.log("AliPayHandler", "handleMessage()",
								ex.toString());
						this.onAlipayAfterHandler(
								PayQueryController.lastMessage, "9999");
					}
					break;

				default:
					break;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Null or empty arguments mean success and any values mean failure. Of the four querying and
	 * first-entry combinations, only a query on the first entry changes mBalance and returns to
	 * the top tab.
	 */
	public void onAlipayAfterHandler(String lastMessage, String locStatus) {
		if (PayQueryController.querying) {
			if (!mIsFirstEntry) {
				if (TextUtils.isEmpty(lastMessage)
						|| TextUtils.isEmpty(locStatus)) {
					return;
				}

			} else {
				if (TextUtils.isEmpty(lastMessage)
						|| TextUtils.isEmpty(locStatus)) {
					Logger.log("UserChargeHelper", "loadAliChargeView()",
							"alipay charge finish and start query chargeResult");
					mBalance += PayQueryController.retryDelay;
					if (aMainTab != null) {
						aMainTab.back2Top();
					}
				} else {
					Logger.log("UserChargeHelper", "loadAliChargeView()",
							"alipay charge fail");
				}
			}

		} else {
			// Without a query, a later entry only records success in pendingSuccess for payFail,
			// onKeyDown or showMainDialog to use. A first entry goes to leadReg on success and
			// keeps lastMessage as the order id on failure.
			if (!mIsFirstEntry) {
				if (TextUtils.isEmpty(lastMessage)
						|| TextUtils.isEmpty(locStatus)) {
					PaySdkContext.getInstance().pendingSuccess = true;
				} else {
					PayQueryController.lastOrderId = "";
					PaySdkContext.getInstance().pendingSuccess = false;
				}
			} else {
				if (TextUtils.isEmpty(lastMessage)
						|| TextUtils.isEmpty(locStatus)) {
					leadReg();
				} else {
					PayQueryController.lastOrderId = lastMessage;
				}
			}
		}

	}

	public boolean isAutoPay;

	private boolean isLocalPricing;

	private void enter2PayHub(String accountHint, String netWork) {
			// A rule settled from the local cache ends the payment here, with no network call.
			isLocalPricing = localPricing();
			// 本地计费
			if (isLocalPricing) {
				return;
			}

			if (CommonUtils.isNetworkAvailable(mActivity)) {
				mStartTask = new SessionStartTask(this);

				/** 版本变化时清理ConfigHelper数据 */
				String lastVersionName = mHelper.getString(
						"client_version", "");
				new StringBuilder("client_version =3.3.0 cache=").append(lastVersionName).toString();
				// A change of the stored "client_version" wipes all of mHelper's settings before
				// the session starts.
				boolean needClearConfigHelper = !"3.3.0".equals(lastVersionName);
				if (needClearConfigHelper) {
					mHelper.clear();
				}

					// Resources are deleted and downloaded again on a background thread while the
					// session starts, so pricing does not wait for them.
					new Thread() {
						@Override
						public void run() {
							Logger.log("PayActivity", "onCreate()", "get res start");
							File f = new File(ResourceUtils.getResDir());
							if (f.exists())
								FileUtils.deleteRecursive(ResourceUtils.getResDir());
							getResourcesFile();
						}
					}.start();

				ResourceHelper.getInstance(mActivity);
				// Pricing only starts when the session reply has result code 0; any other code
				// ends the payment.
				mStartTask.init(new SessionStartTask.ProgressCallback(mActivity,
						ResourceHelper.getString("pay_networking")) {
					@Override
					public void onAfterBegSession(BaseResponse2 resp) {
						super.onAfterBegSession(resp);
						if (resp.getResultCode() == 0) {
							remotePricing(true);
						} else {
							payFail();
						}

					}
				});
			} else {
				SingleButtonDialogBuilder dialog = new SingleButtonDialogBuilder(
						mActivity);
				ResourceHelper.getInstance(mActivity);
				dialog.setMessage(
						ResourceHelper.getString("pay_network_unconnent")).disableCancelable()
						.setSureListener(new DialogClickListener() {
							@Override
							public void onDlgClick(View v) {
								payFail();
							}
						}).show();
			}
	}

	/**
	 * On a later entry, a payment that finished in the background turns this failure into a
	 * success with 1001. Otherwise the code is 1002.
	 */
	public void payFail() {
		if (!mIsFirstEntry) {
			if (PaySdkContext.getInstance().pendingSuccess) {
				PayQueryController.lastOrderId = "";
				PaySdkContext.getInstance().pendingSuccess = false;
				Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
				finished(1001);
			} else {
				Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
				finished(1002);
			}
		} else {
			Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
			finished(1002);
		}
	}

	public void finished(int retcode) {
		// Clears the order id before closing so the next payment starts without an old order.
		PayQueryController.lastOrderId = "";
		EventStatistics.getInstance(mActivity).recordEvent(
				1210, new StringBuilder().append(retcode).toString());
		mRetCode = retcode;

		String privateKK;
		String modK;
		try {
			privateKK = mTmpHelper.readString("AppRespKey", "");
			modK = mTmpHelper.readString("AppModKey", "");
		} catch (Exception e) {
			privateKK = "";
			modK = "";
		}
		// Returned as the order string, for example "A1&3&X9" for wares A1, charge point 3 and
		// order X9.
		String exoNo = WaresId + "&" + ChargePoint + "&" + exOrderNo;
		String signValue = "";
		// The result is signed only when both keys from the pricing reply are stored; otherwise an
		// empty sign value is returned.
		if (!TextUtils.isEmpty(privateKK) && !TextUtils.isEmpty(modK)) {
			new StringBuilder("privateKey: ").append(privateKK).toString();
			new StringBuilder("moduleKey:").append(modK).toString();
			signValue = DesProxy.encryptWithKeys(exOrderNo + "&" + retcode,
					privateKK, modK);
		}
		// The activity is finished before the host callback runs.
		mActivity.finish();
		mIPayResultCallback.onPayResult(retcode, signValue, exoNo);
	}

	private void createMainBg() {
		rootView = new RelativeLayout(mActivity);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(params);
		rootView.setBackgroundColor(Color.parseColor("#ff20a3ff"));
		mActivity.setContentView(rootView);
	}

	/**
	 * Builds the report sent from onDestroy. Code 1001 is reported as result "0" and any other
	 * code as "1". transSeq encrypts the charge point, app use sequence and start time joined
	 * together.
	 */
	private void handlerTransInfo(int retcode) {
		TransInfo info = new TransInfo();
		info.begTime = CommonUtils.getPrefValue(mActivity,
				"trans_flag");
		info.appUseSeq = mAppuseseq;

		info.waresId = WaresId;
		info.chargePoint = ChargePoint;
		info.channelId = acid;

		info.transSeq = DesProxy
				.encrypt(info.chargePoint + info.appUseSeq + info.begTime);
		mTransseq = info.transSeq;
		if (retcode == 1001) {
			info.result = "0";// 交易成功
		} else {
			info.result = "1";
		}

		// Local settlements report localAuth 1. Online pricing reports the trade details only when
		// the reply carried a transaction id.
		if (isLocalPricing) {
			info.localAuth = 1;
		} else {
			info.localAuth = 0;
			String transId = null;
			if (mPricingMessageResponse != null) {
				transId = mPricingMessageResponse.getTransId();
			}
			if (!TextUtils.isEmpty(transId)) {
				info.transId = transId;
				info.authType = 1;
				info.feeType = mFeeinfoSchema.feeType;
				info.money = mFinalPrice;
				info.payType = mPayType;
				if ("0".equals(info.result)) {
					// 保存成功的支付方式
					new StringBuilder("save last pay type: ").append(mPayType).toString();
					// A successful pay type is remembered for next time, except type 7. Card types
					// 2, 18 and 8 also store cacheCardType under their own keys.
					if(7!=mPayType){
						mHelper.putInt(
								"last_pay_type", mPayType);
					}
					
					if (mPayType == 2) {
						mHelper.putString(
								"shenzhou_fast_pay_type",
								cacheCardType);
					} else if (mPayType == 18) {
						mHelper.putString("gaoyang_fast_pay_type", cacheCardType);
					} else if (mPayType == 8) {
						mHelper.putString(
								"gamecard_fast_pay_type",
								cacheCardType);
					}
				}
			} else {
				info.authType = 0;
			}
		}
		// 交易回报
		TransactionStats.reportTransaction(this, info);
	}

	/**
	 * Statistics use mRetCode, which finished sets. If the activity closes without finished, the
	 * report carries the initial code 0.
	 */
	public void onDestroy() {
		mGetChargeListMsgResponse = null;
		// The session is ended only when isFail2Begsession has been set to false, meaning the
		// session was begun.
		if (mStartTask != null && !isFail2Begsession) {
			mStartTask.endSession();
		}

		handlerTransInfo(mRetCode);
		EventStatistics.getInstance(mActivity).setTransSeq(mTransseq);
		EventStatistics.getInstance(mActivity).setWaresId(WaresId);
		EventStatistics.getInstance(mActivity).uploadStoredEvents();
	}

	private String getResourceUrl() {
		StringBuffer urlString = new StringBuffer("http://res.example:6868/qryConfig/payment/notifyCallBackUrl");

		String channel = PaySdkContext.getInstance().getChannel();

		String g_appver = "";
		String innerver = "";

		VersionInfo.load();
		g_appver = VersionInfo.getGeneralVersion("Version");
		VersionInfo.load();
		innerver = VersionInfo.getInnerVersion("Version");
		Logger.log("PayActivity", "getResourceUrl()", "channel = " + channel
				+ "  generalVer = " + g_appver + "  innerVer = "
				+ innerver);
		// Non-"general" channels send their id with the channel version, or the inner version when
		// there is none. "general" sends only the outdefversion or innerversion.
		if (!channel.equals("general")) {
			urlString.append("?channelid=").append(channel);
			if (g_appver != null && !TextUtils.isEmpty(g_appver)) {
				urlString.append("&channelversion=").append(g_appver);
			} else {
				urlString.append("&innerversion=").append(innerver);
			}
		} else {
			if (g_appver != null && !TextUtils.isEmpty(g_appver)) {
				urlString.append("?outdefversion=").append(g_appver);
			} else {
				urlString.append("?innerversion=").append(innerver);
			}
		}

		urlString.append("&terminalid=")
				.append(CommonUtils.getTerminalId(mActivity));
		urlString.append("&waresid=").append(WaresId);

		Logger.log("PayActivity", "getResourceUrl()", "ResourceUrl = "
				+ urlString.toString());
		return urlString.toString();
	}

	/**
	 * Creates the tempzip folder and an empty temp.zip file under the app files directory; it
	 * returns "" when the file cannot be created.
	 */
	private String getZipFilePath() {
		File filePath = new File(PaySdkContext.getInstance().getContext()
				.getFilesDir().getAbsolutePath()
				+ "/tempzip");

		if (!filePath.exists()) {
			filePath.mkdir();
		}

		StringBuffer zipFileName = new StringBuffer(filePath + "/temp.zip");
		File file = new File(zipFileName.toString());
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				return "";
			}
		}
		return zipFileName.toString();
	}

	/**
	 * Runs on the thread started by enter2PayHub. It records 1 in PaySdkContext.resultCode when
	 * the download succeeds or there is nothing new, and 99 on any other status or I/O error.
	 */
	public void getResourcesFile() {

		HttpGet httpRequest = new HttpGet(getResourceUrl());
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			Logger.log("PayActivity", "getResourcesFile()", "get Res StatusCode = "
					+ httpResponse.getStatusLine().getStatusCode()
					+ "(200: download 204:SUCCESS other: fail)");
			// Status 200 streams the body into temp.zip, unzips it into the files directory,
			// deletes the zip and clears the resource directory.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				fos = new FileOutputStream(getZipFilePath());

				// 取得相应的数据流
				is = httpResponse.getEntity().getContent();
				if (is == null) {
					throw new RuntimeException("stream is null");
				}

				byte[] b = new byte[1024];
				int len;
				while ((len = is.read(b)) > 0) {
					fos.write(b, 0, len);
				}
				String unZipPath = PaySdkContext.getInstance().getContext()
						.getFilesDir().getAbsolutePath();
				File zipFile = new File(getZipFilePath());
				CommonUtils.unzip(zipFile, unZipPath);
				Logger.log("PayActivity", "getResourcesFile()", "upZipFile success!!!!");
				zipFile.delete();
				File file = new File(ResourceUtils.getResDir());
				if (file.exists())
					FileUtils.deleteRecursive(ResourceUtils.getResDir());
				PaySdkContext.resultCode = 1;
			} else if (httpResponse.getStatusLine().getStatusCode() == 204) {
				PaySdkContext.resultCode = 1;
			} else {
				PaySdkContext.resultCode = 99;
			}
		} catch (ClientProtocolException e) {
			PaySdkContext.resultCode = 99;
		} catch (IOException e) {
			PaySdkContext.resultCode = 99;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				PaySdkContext.resultCode = 99;
			}
		}
	}

	/**
	 * The logo is set only when the view has a title bar and logos are not hidden; the title text
	 * is set whenever a title bar exists.
	 */
	public void handleTitleInfo(View view, String titlestr) {
		View titleView = view.findViewById(ResourceUtils.getId("titlebar"));
		if (!AppConfig.hideLogo && titleView != null) {
			ImageView imgPayLogo = (ImageView) titleView
					.findViewById(ResourceUtils.getId("pay_logo"));
			imgPayLogo.setImageDrawable(ResourceUtils
					.getDrawable("pay_logo"));
		}

		if (titleView != null) {
			TextView titleTxt = ((TextView) view
					.findViewById(ResourceUtils.getId("t_title")));
			titleTxt.setText(titlestr);
		}
	}

	/**
	 * Auto-login decides whether the payment goes on: 34950 clears the bound fast-pay id and
	 * passes the name on, and any other code ends with payFail.
	 */
	public void checkOpenId(Activity activity, String waresid,
			final IUserIdCallBack openiduserpass) {
		IpayAccountApi.getInstance().autoLogin(activity, waresid,
				new IAccountCallback() {

					public void onCallBack(int requestCode, String userName,
										   int userId) {
						new StringBuilder("openId retCode ").append(requestCode).append(" userName ").append(userName).toString();
						if (requestCode == 34950) {

							fastpay_bindID = "";
							Log.e("---","登录成功："+userName+"#"+userId);
							openiduserpass.onCallBack(userName);
						} else {
							payFail();
						}
					}
				});

	}

	public void payActivityLogin() {
		long time = System.currentTimeMillis();
		// Clicks within one second of the last accepted one are ignored, so the login screen
		// cannot open twice.
		if (time - lastClick > 1000) {
			int flag = AppConfig.hideLogo ? 0 : 1;
			lastClick = time;
			AccountManager.openYYHLoginActivity(mActivity, flag,
					new CallBackListener() {

						// A new login drops the cached charge list and re-checks the local fee
						// owner, then re-authenticates, which prices again.
						public void onLoginSuccess(Activity activity, Account account) {
							fastpay_bindID = "";
							isValidLocalFeeUserName();
							mGetChargeListMsgResponse = null;
							userAuth(account.userName, account.userId);
							activity.finish();
						}

						public void onLoginError(Activity activity,
												 LoginErrorMsg msg) {
							activity.finish();

						}

						public void onError(Activity activity, ErrorMsg msg) {
							activity.finish();
						}
					});
		}
	}

	long lastClick;

	public void userAuth(String username, int userId) {

		AuthRequest request = new AuthRequest();
		request.setAuthType(1);

		request.setAuthName(username);

		ResourceHelper.getInstance(mActivity);
		String loadingMsg = ResourceHelper.getString("pay_active_activing");

		PayManager mManager = PayManager.getInstance();

		mManager.sendRequest(PayActivity.this, request,
				new BaseQueryTask(mActivity, loadingMsg) {
					@Override
					public void onPostExeute(final BaseResponse2 response) {
						super.onPostExeute(response);
						if (response != null && response.getResultCode() == 0) {
							Logger.log("StartTask", "userAuth()", "userAuth SUCCESS");
							int retbalance = 0;
							LoginResponse loginResp = (LoginResponse) response;
							
							 // A negative balance from the server leaves mBalance unchanged, and 0
							 // is saved to the balance holder instead.
							 if (loginResp.balance >= 0) {
								 setmBalance(loginResp.balance);
								 retbalance = loginResp.balance;
							 }
							
							 PayBalanceHolder.getInstance().clear(mActivity);

							// 刷新本地账户
							PayBalanceHolder.getInstance()
									.setActiveState(loginResp.ifActive);
							PayBalanceHolder.getInstance().setBalance(
									retbalance);
							mOpenUserName = loginResp.loginName;
							// A non-empty login name marks the user as activated, which makes
							// leadReg finish without offering registration.
							if (!TextUtils.isEmpty(mOpenUserName)) {
								LOGINNAME = mOpenUserName;
								PayBalanceHolder.getInstance().setLoginName(
										mOpenUserName);
								IFACTIVE = true;
							} else {
								LOGINNAME = "";
								PayBalanceHolder.getInstance().setLoginName("");
								IFACTIVE = false;
							}

							PayBalanceHolder.getInstance().save(mActivity);
							// Prices again with the new user, and a failure there does not end the
							// payment.
							remotePricing(false);
						} else {
							String errorNo1 = "error";
							if (response != null) {
								errorNo1 = response.getResultCode()+"";
							}
							EventStatistics.getInstance(mActivity).recordEvent(
									1103,
									"userauth#" + errorNo1);
							String errorMsg1 = response != null ? response.errorMessage : null;
							if (TextUtils.isEmpty(errorMsg1)) {
								ResourceHelper.getInstance(mActivity);
								errorMsg1 = ResourceHelper
										.getString("pay_network_unconnent");
							}
							new SingleButtonDialogBuilder(mActivity)
									.setMessage(errorMsg1).disableCancelable()
									.setSureListener(new DialogClickListener() {
										@Override
										public void onDlgClick(View v) {
											// Only result codes 15 and 102 wipe the key sequence
											// and end the payment; other errors just close the
											// dialog.
											if (response != null && (15 == response.getResultCode()||102 == response.getResultCode())) {
												//激活前销毁keyseq
												ConfigHolder.getInstance().reset();
												ConfigHolder.getInstance().clearStored(mActivity);
												payFail();
											} 
										}
									}).show();}}});}

	/** The pricing reply's PayTypeShowe texts by pay account: the discount label and a message. */
	public Map getMapPayTypeShowe() {
		return mPricingMessageResponse.getPayTypeShowMap();
	}
}
