/*
 * Acts as a static front door that creates one shared PayProxy as the IPayManager and routes init,
 * payment, login and prefetch calls to it. init must run first. Until then startPay and loginUI
 * only log and return, and preGettingData does nothing. startPay records ENTRY_PAYHUB in
 * mEntryType, which PayManagerActivity checks before starting the payment. The constants give the
 * screen orientation codes and the payment result codes.
 */
package com.fentenix.mpay.ifmgr;

import android.app.Activity;

import com.fentenix.core.PayProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

public class SDKApi {
	private static final String TAG = SDKApi.class.getSimpleName();
	public static final int LANDSCAPE = 0;
	public static final int PORTRAIT = 1;
	public static final int PAY_SUCCESS = 1001;
	public static final int PAY_FAIL = 1002;
	public static final int PAY_CANCEL = 1003;
	public static final int PAY_HANDLING = 1004;
	
	public static final int ENTRY_PAYHUB = 0x01;
	public static IPayManager mPayManager;
	public static int mScreenType;
	public static int mEntryType = 0;
	
	
	/**
	 * 初始化验证
	 * @param screenType 系统卡屏方向
	 */
	static public void init(Activity activity , int screenType, String appid) {
	    mScreenType = screenType;
		// The proxy is created only once; later init calls reuse it but still pass the new
		// activity, appid and orientation to its init.
		if (mPayManager == null) {
			LogUtil.log("开始静态加载");
			mPayManager = new PayProxy();
		}
		LogUtil.log("开始调用应用init接口!!");
		mPayManager.init(activity, appid, screenType);
	}
	
	/**
	 * 初始化验证（横屏）
	 */
	static public void init(Activity activity , String appid) {
		// This local shadows the static field of the same name; it holds LANDSCAPE, which is
		// copied into the static field and passed to init.
		int mScreenType = SDKApi.LANDSCAPE;
	    SDKApi.mScreenType = mScreenType;
		if (mPayManager == null) {
			LogUtil.log("开始静态加载");
			mPayManager = new PayProxy();
		}
		LogUtil.log("开始调用应用init接口!!");
		mPayManager.init(activity, appid, mScreenType);
	}
   
	static public void startPay(Activity activity, String params,   IPayResultCallback callback) {
		// On bad input or before init, this returns after logging, so the caller's callback is
		// never invoked.
		if (params == null || callback == null || mPayManager == null) {
			LogUtil.log("startPay illeagle paramsparams:" + params + " iPayResultCallback:" + callback + " mPayManager:" + mPayManager);
			return;
		}
		mEntryType = SDKApi.ENTRY_PAYHUB;
		PayManagerActivity.startPayManagerActivity(activity, params, callback);
	}
	
	static public void loginUI(Activity activity , String appId, IAccountExCallback callback,boolean loginWithUi){
	    if (callback == null || mPayManager == null){
	        LogUtil.log("loginUI 回调地址不能为空");
	        return;
	    }
	    mPayManager.loginUI(activity, appId, callback,loginWithUi);
	}
	
	static public void preGettingData(Activity activity , String params){
		if (mPayManager != null) {
			mPayManager.preGettingData(activity, params);
		}
	}
}
