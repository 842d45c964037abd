/*
 * Serves as the static entry point for the host app. init creates one PayProxy as the IPayManager
 * and copies it and the SDK type into the SdkMain singleton, and later calls go through that
 * manager. startPay stores the order string and the result callback both here and in SdkMain, then
 * opens PayManagerActivity with an Intent that carries no extras. init must run first, because
 * startPay, loginUI and preGettingData do nothing while no manager is set. mmPayInit separately
 * sets up the carrier billing SDK, only for a matching SIM, and records the outcome in
 * mmInitResult.
 */
package com.fentenix.mpay.ifmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.pay.api.android.PayProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.util.HashMap;

import mm.purchasesdk.PurchaseListener;
import mm.purchasesdk.PurchaseManager;

/**
 * 应用程序API接口
 * 
 *
 */
public class SDKApi {
	/* 横屏竖屏模式 */
	public final static int LANDSCAPE = 0;
	/* 横屏竖屏模式 */
	public final static int PORTRAIT = 1;

	/* 支付执行成功 */
	public final static int PAY_SUCCESS = 1001;
	/* 支付执行失败 */
	public final static int PAY_FAIL = 1002;
	/* 支付执行取消 */
	public final static int PAY_CANCEL = 1003;
	/* 支付执行处理中 */
	public final static int PAY_HANDLING = 1004;

	/* 客户端系统选择界面 */
	public final static int ENTRY_USERCENTER = 0;
	/* 客户端系统支付界面 */
	public final static int ENTRY_PAYHUB = 1;

	/* 当前客户端开启入口类别 */
	public static int mEntryType = 0;

	/* IPayManager载入 */
	public static IPayManager m_IPayManager = null;

	/* SDK入口模式 */
	public static int mActSdkType;

	/* 主入口类 */
	public static final String MAIN_CLASS = "com.fentenix.plat.PayProxy";

	public static String mParamUrl = null;

	public static IPayResultCallback m_iAppCallbackListener = null;

	private static boolean isHandleOK = true;

	public SDKApi() {
	}

	public static void e2cp(String msg) {
		Log.e("baidupay", "+++++++" + msg);
	}

	public static void e2cp(String msg, String key) {
		Log.e("baidupay", "+++++++" + msg);
	}

	/**
	 * sdk 初始化
	 * 
	 * @param act
	 * @param actsdktype
	 * @param appID
	 */
	public static void init(Activity act, int actsdktype,String appID) {
		Context mAppContext = act.getApplicationContext();
		mActSdkType = actsdktype;

	

		// The manager is created only once and reused on later init calls; only the Activity, app
		// ID and SDK type are passed again to its init.
		if (null == m_IPayManager) {
			e2cp("开始静态加载");
			
			m_IPayManager = new PayProxy();
			
		}
		SdkMain.getInstance().m_IPayManager = m_IPayManager;
		SdkMain.getInstance().mSdkType = actsdktype;

		if (null != m_IPayManager) {
			m_IPayManager.init(act, appID, actsdktype);
			e2cp("开始调用应用init接口!!"
					);
		}
	
	}

	public static void destroy(Context context) {
	}

	/**
	 * 启动充值
	 * 
	 * @param act
	 * @param cmd
	 * @param callback
	 */
	public static void startPay(Activity act, final String cmd,
			IPayResultCallback callback) {
	
		// Both checks only log and return, so a missing callback or order string reports no error
		// to the caller and fires no result callback.
		if (callback == null) {
			e2cp("startPay 回调地址不能为空");
			return;
		}
		if (cmd == null) {
			e2cp("startPay paramUrl 参数不能为空");
			return;
		}

		mParamUrl = cmd;
		m_iAppCallbackListener = callback;
		SdkMain.getInstance().mParamUrl = cmd;
		SdkMain.getInstance().m_iAppCallbackListener = callback;

		if (null != m_IPayManager) {

			// A startPay before init still stores the order and callback, but it opens no screen
			// because this block is skipped.
			mEntryType = ENTRY_PAYHUB;
			
			{
				Intent intent = new Intent(act, PayManagerActivity.class);

				act.startActivity(intent);
				
			}
		}
	}

	/**
	 * 登录界面
	 * 
	 * @param act
	 * @param appId
	 * @param callback
	 * @param versionlogin
	 */
	public static void loginUI(Activity act,final String appId, IAccountExCallback callback, boolean versionlogin) {
		
		if (callback == null) {
			e2cp("loginUI 回调地址不能为空");
			return;
		}

		if (null != m_IPayManager) {
			m_IPayManager.loginUI(act,appId, callback, versionlogin);

		}
	}

	public static void preGettingData(Activity act, final String paramUrl) {
		if (null != m_IPayManager) {
			m_IPayManager.preGettingData(act, paramUrl);

		}
	
	}




	/**
	 * MM游戏初始化
	 */
	public static int mmInitResult = 1;
	public static void mmPayInit(String appName, String chargeAppid, String chargeAppkey, Activity act ){	
		// Reset to 1 (not ready) on every call, including when the SIM check fails. It becomes 0
		// only in onInitFinish with code 100.
		mmInitResult = 1;
		
		if ( !ToolUtils2.isChinaMobile( ToolUtils2.getImsi(act) ) ){
			Logger.log("非移动卡.., MM不做初始化.");
			return;
		}
		
		mmInitCall(act, chargeAppid, chargeAppkey);
	}
	
	
	static private void mmInitCall(Activity act, String chargeAppid, String chargeAppkey  ) {
		try {
			PurchaseListener mmPurchaseListener;
			Class<?> PurchaseCls = Class.forName("mm.purchasesdk.PurchaseManager");
			if( PurchaseCls == null ) {
				Logger.log("没有找到 mm.purchasesdk.Purchase类，请检查混淆配置");
				return;
			}
			mmPurchaseListener = new PurchaseListener() {
				
				@Override
				public void onUnsubscribeFinish(int ret) {
				}
				
				@Override
				public void onQueryFinish(int ret, HashMap paramHashMap) {
				}
				
				@Override
				public void onInitFinish(int code) {
					// 100 is the only code treated as success; any other code sets mmInitResult
					// back to 1.
					if( code == 100 ) {
						mmInitResult = 0;
						Logger.log("MM 初始化成功");
					} else {
						mmInitResult = 1;
						Logger.log("MM 初始化失败");
					}
				}
				
				@Override
				public void onBillingFinish(int ret, HashMap paramHashMap) {
				}
				
				public void onBeforeDownload() {
				}
				
				@Override
				public void onBeforeApply() {
				}
				
				public void onAfterDownload() {
				}
				
				@Override
				public void onAfterApply() {
				}
			};
			
			PurchaseManager.getInstance();
			// Credentials are set before purchase() is called with the listener, which is where
			// onInitFinish is wired in. Any exception is logged, and mmInitResult stays 1 unless
			// onInitFinish has already changed it.
			PurchaseManager.init(chargeAppid, chargeAppkey);
			PurchaseManager.getInstance().purchase(act, mmPurchaseListener );
		}catch(Exception e) {
			Logger.log("payconnect mm init" + e.toString() );
			return;
		}
	}
}
