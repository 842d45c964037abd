/*
 * Static entry points that an external app calls. init stores the mini and main-entry flags in
 * SdkMain's static fields and hands setup to the SdkMain singleton. startPay and startCharge
 * differ only in the isCpCharge flag they set before both call the same SdkMain.startPay.
 */
package com.fentenix.mpay.main;

import android.app.Activity;

import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtils;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;

import java.util.Map;

/**
 * 提供给外部app调用的入口
 * */
public class SDKApi {

	/**
	 * These are the orientation codes passed to init; SdkMain.init stores the value as mSdkType
	 * and forwards it to the pay manager.
	 */
	public static final int LANDSCAPE = 0;
	public static final int PORTRAIT = 1;

    public static final int PAY_SUCCESS = 1001;
    public static final int PAY_FAIL = 1002;
    public static final int PAY_CANCEL = 1003;
    public static final int PAY_GET_USERINFO_FAIL = 1101;
    public static final int PAY_PAYING = 8888;

	/**
	 *
	 * @param context Context
	 * @param isMini 是否是mini版
	 * @param screenOrientation 屏幕方向,PORTRAIT/LANDSCAPE
     * @param waresid 商品标识符
     */
	public static void init(Activity context,boolean isMini,int screenOrientation,String waresid)
	{
		// isMini must be set here before any startCharge call, because startCharge refuses to run
		// while it is true.
		SdkMain.isMini = isMini;
		SdkMain.isMainEntry = true;
		SdkMain.getInstance().init(context,screenOrientation,waresid);
	}
	
	public static void startPay(Activity context,String tParamUrl,IPayResultCallback iAppCallbackListener)
	{
		if(iAppCallbackListener == null)
			return;
		if(tParamUrl == null)
			return;
		SdkMain.isCpCharge = false;
		SdkMain.getInstance().startPay(context,tParamUrl,iAppCallbackListener);
	}

	/**
	 * 打开充值中心,仅支持全功能版。
	 * @param context
	 * @param tParamUrl
     * @param iAppCallbackListener
     */
	public static void startCharge(Activity context,String tParamUrl,IPayResultCallback iAppCallbackListener)
	{
		// The recharge click is reported only when the mini check passes. A null listener or URL
		// then returns silently, and the callback is never invoked.
		if(SdkMain.isMini)
		{
			LogUtils.info("mini版无账户体系，不支持充值");
			return;
		}
		StatisticsReporter.reportEvent("cashier_click_recharge_outside", (Map) null);
		if(iAppCallbackListener == null)
			return;
		if(tParamUrl == null)
			return;
		SdkMain.isCpCharge = true;
		SdkMain.getInstance().startPay(context, tParamUrl,iAppCallbackListener);
	}
}
