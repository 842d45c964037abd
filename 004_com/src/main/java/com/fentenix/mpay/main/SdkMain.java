/*
 * Process-wide singleton that loads a pay manager by reflection from the app's class loader and
 * forwards init and payment calls to it. The three-argument init reports statistics, then the
 * four-argument init resolves the manager before forwarding. startPay stores the activity,
 * parameter string and callback, and forwards only if init has already set the manager.
 * getMainPath reads the appContext field, which only startInit assigns.
 */
package com.fentenix.mpay.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.fentenix.mpay.ifmgr.IPayManager;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtils;
import com.fentenix.pay.mobile.ui.activity.LoadingAnimDialog;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.Map;

public class SdkMain {

	public String platformID = "fentenix";

	public int mActSdkType = -1;
	public int state = 0; // = 0 未初始化， 1 已初始化

	public Context appContext;// 程序全局context
	private Activity actContext;
	private Handler mHandler = new Handler();
	private DexClassLoader dexLoader = null;

	public int mSdkType = 0;
	public String mWaresID;
	public String  mParamUrl;
	public IPayManager m_IPayManager; // 抽象的接口控制器接口
	public IPayResultCallback m_iAppCallbackListener; // 封装的给外面返回信息的接口
	private static SdkMain m_SdkMain; // sdk管理器的单例对象
	private LoadingAnimDialog m_pDialog; // 加载进度框
	private int timeCount = 0;
	private static final int TIMECOUNT = 20;
	public static boolean isCharge = false; // 是否是充值

	// /为cp的sdk加的标志量
	public static boolean isCpCharge = false; // 是否是充值

	public static boolean isMini = false; // 是否是mini版
	public boolean isFirstEntry = true;

	/**
	 * Lazy creation under the class lock, so every caller shares one instance and its fields.
	 */
	public static synchronized SdkMain getInstance() {
		if (m_SdkMain == null) {
			m_SdkMain = new SdkMain();
		}

		return m_SdkMain;
	}

	public void startPay(Activity context,String paramUrl, IPayResultCallback listener) {
        StatisticsReporter.reportEvent("call_startpay", (Map) null);
		m_iAppCallbackListener = listener;
		mParamUrl = paramUrl;
		actContext = context;
		m_pDialog = new LoadingAnimDialog(actContext);
		LogUtils.debug("!!!!!!!!!!!!!!!!!!!onCreate: ");
		try{
			// If init never set the manager (the class failed to load or cast), the payment call
			// is skipped without notifying the callback.
			if(SdkMain.getInstance().m_IPayManager!=null)
			{
				SdkMain.getInstance().m_IPayManager.startpay(actContext,SdkMain.getInstance().isFirstEntry, SdkMain.getInstance().mParamUrl,mHandler, SdkMain.getInstance().m_iAppCallbackListener);
				// Cleared only after startpay returns normally, so a first call that throws still
				// passes true on the next attempt.
				if(SdkMain.getInstance().isFirstEntry){SdkMain.getInstance().isFirstEntry =false;}
				m_pDialog.dismiss();
			}
		}catch(Exception e){
			LogUtils.debug("------AAAA----- onCreate :" + e.toString());
		}

	}



	public void init(Activity context,int screenOrientation,String tWaresID,String extraInfo) {
		// This local shadows the field, so the field appContext is left unset here.
		Context appContext;
		appContext = context.getApplicationContext();
		try
		{
		Class<?> mpaySdkClass = appContext.getClassLoader().loadClass(
				"com.fentenix.pay.api.android.PayProxy");
		// On any failure m_IPayManager keeps its previous value, which is null before the first
		// successful load.
		m_IPayManager = (IPayManager) mpaySdkClass.newInstance();
		LogUtils.warn("debug mode!!!!!!!!!!!!!!");
		}
		catch(Exception e)
		{
			String exceptionalReason;
			exceptionalReason = "调试模式,直接调用代码抛出异常!!!" + e.toString();
			LogUtils.warn("debug mode error!!!!!!!  init");
		}
		// The orientation is stored in the same field that startInit fills from its type argument.
		this.mSdkType = screenOrientation;
		if (m_IPayManager != null)
			m_IPayManager.init(context,tWaresID,screenOrientation,extraInfo);
	}

	public void init(Activity context,int screenOrientation,String tWaresID)
	{
        StatisticsReporter.reportAppInfo(context, tWaresID);
        StatisticsReporter.reportEvent("init", (Map) null);
		init(context, screenOrientation, tWaresID, null);
	}

	/**
	 * 记录初始化参数，并检查商品标识与类型
	 *
	 * @param context
	 * @param type
	 * @param waresID
	 */
	public void startInit(Activity context, int type, String waresID) {

		// The state only changes from 0 to 1 if reading the application context does not throw.
		state = 0;

		appContext = context.getApplicationContext();
		actContext = context;
		mWaresID = waresID;
		mSdkType = type;

		state = 1;

		if (TextUtils.isEmpty(mWaresID)) {

			LogUtils.warn("");
		}

		// Only 0, 1 and 2 are expected; other values are logged but still kept.
		if (mSdkType != 0 && mSdkType != 1
				&& mSdkType != 2) {

			LogUtils.warn("");
		}

	}


	/**
	 * 获得当前客户端主目录。不存在就给创建
	 * 
	 * @return
	 */
	public String getMainPath() {
		// For example, a files dir ending in "files" yields "files/fentenix/". This throws if
		// startInit has not set appContext.
		String mDirPath = appContext.getFilesDir().getAbsolutePath()
				+ File.separator + platformID;
		File iappDir = new File(mDirPath);
		if (!iappDir.exists())
			iappDir.mkdir();
		return mDirPath + File.separator;
	}

}
