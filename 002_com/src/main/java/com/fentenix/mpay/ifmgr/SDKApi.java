package com.fentenix.mpay.ifmgr;

import android.app.Activity;

import com.fentenix.mpay.main.SdkMain;

/**
 * The screen type passed to init is 0, 1 or 2, and it sets the payment activity's orientation.
 */
public class SDKApi {
	/*
	 * 横屏-瘦
	 */
	public static final int LANDSCAPE_SLIM = 0;
	
	/*
	 * 竖屏
	 */
	public static final int PORTRAIT = 1;
	
	/*
	 * 横屏
	 */
	public static final int LANDSCAPE = 2;
	
	/**
	 * 支付成功
	 */
	public static final int PAY_SUCCESS = 1001;
	
	/**
	 * 支付失败
	 */
	public static final int PAY_FAIL = 1002;
	
	/**
	 * 支付取消
	 */
	public static final int PAY_CANCEL = 1003;
	
	/**
	 * 初始化
	 * @param activity
	 * @param screenType 
	 * 
	 */
	public static void init(Activity activity, int screenType, String app_id){
		SdkMain.getInstance().init(activity, screenType,app_id);
	}
	
	/**
	 * 初始化（此重载不执行任何操作）
	 * @param activity
	 * @param screenType
	 */
	public static void init(Activity activity, int screenType, String app_id, String app_secret) {
	}
	/**
	 * 支付
	 * @param activity
	 * @param tokenId
	 * @param callback  IPayResultCallback
	 * 
	 */
	public static void startPay(Activity activity,String tokenId,IPayResultCallback callback){
		// A null callback or token returns silently, and no result is ever reported.
		if(callback == null){
			return;
		}
		if(tokenId == null){
			return;
		}
		SdkMain.getInstance().startPay(activity,tokenId,callback);
	}

}
