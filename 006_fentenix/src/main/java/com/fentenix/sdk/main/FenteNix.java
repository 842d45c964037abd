/*
 * Public entry point of the payment SDK. init checks the screen type and app id and saves the
 * screen type to preferences. It then sets up SdkManager and sends a startup statistics log that
 * carries the app's package details. startPay checks its arguments and drops calls that come
 * within 500 ms of the last accepted one. It then hands the order and callback to SDKMain. appId
 * and lastPayTime are static, so they are shared by every caller in the process.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.SdkManager;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.interfaces.network.framwork.ABSHeader;
import com.fentenix.service.logs.PayLog;
import com.fentenix.service.protocol.AppInfo;
import com.fentenix.service.protocol.Header;
import com.fentenix.service.protocol.UserInfo;
import com.fentenix.utils.AcidUtil;
import com.fentenix.utils.LogUtil;
import com.fentenix.utils.StatisticsUtil;

// SDK 对外入口类
public class FenteNix{
	// 支付成功
	public static final int PAY_SUCCESS = 0;

	// 支付取消
	public static final int PAY_CANCEL = 2;

	// 支付发生错误
	public static final int PAY_ERROR = 3;

	// 支付处理中
	public static final int PAY_ING = 4;

	// 支付失败的默认错误码
	public static final int PAY_FAIL_DEFAULT = 999;

	// 竖屏支付
	public static final int PORTRAIT = 1;

	/**
	 * Time in ms of the last startPay that got past isCanLoading. It starts at 0, so the first
	 * call always passes.
	 */
	private static long lastPayTime = 0;

	// 应用标识
	private static String appId = "";

	// 获取打标信息
	public static String getAcid() {
		// An empty acid or the value "999" counts as unset and is replaced by a fixed notice text.
		// Any other value is returned unchanged.
		String acid = AcidUtil.getAcid();
		if (TextUtils.isEmpty(acid) || acid.equals("999")) {
			acid = "您还没有打标";
		}
		return acid;
	}

	/**
	 * 初始化。支付入口
	 * 
	 * @param act
	 *            支付Activity
	 * @param screenType
	 *            支付方向是根据此参数的设置而改变的 0、1 或 6
	 * @param appId
	 *            应用标识（支付后台生成）
	 */

	public static void init(Activity act, int screenType, String appId) {
		LogUtil.i("开始调用应用init接口!!");
		if (act == null) {
			LogUtil.e("Activity is null ");
			return;
		}
		// Only 0, 1 and 6 are accepted. Any other value shows a toast and stops init before
		// anything is stored or set up.
		if (screenType != 0 && screenType != 1 && screenType != 6) {
			Toast.makeText(act, "param screenType is 0 、 1 、6",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(appId)) {
			Toast.makeText(act, "appId不能为空  ", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			SharedPreferences settings = act.getSharedPreferences(
					"fentenix_config", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// The screen type is saved with commit, which writes synchronously. If storing fails,
			// it is only logged and init goes on.
			editor.putInt("mark_landscape", screenType);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("screenType saved to sharedPrefences failed。"
					+ e.toString());
		}

		// 初始化SdkManager
		SdkManager.getInstance().init(act.getApplicationContext());
		// The app id is kept both here and on SdkManager, so code reading either place sees the
		// same value.
		FenteNix.appId = appId;
		SdkManager.getInstance().appId = appId;

		Header header = new Header(ABSHeader.Version,
				ABSHeader.Version_SDK, AcidUtil.getAcid(), appId,
				"gameinit", ABSHeader.PlatID);
		PackageManager pkgManager = act.getPackageManager();

		// If the package lookup fails, appInfo stays null and is passed to PayLog.init as null.
		AppInfo appInfo = null;
		try {
			ApplicationInfo applicationInfo = pkgManager.getApplicationInfo(
					act.getPackageName(), 0);

			PackageInfo packageInfo = pkgManager.getPackageInfo(
					act.getPackageName(), 0);
			String firstInstallTime = "";
			// firstInstallTime is only read when SDK_INT is above 8; otherwise an empty string is
			// sent.
			if (Build.VERSION.SDK_INT > 8) {
				firstInstallTime = packageInfo.firstInstallTime + "";
			}
			appInfo = new AppInfo(applicationInfo.name, applicationInfo.packageName,
					packageInfo.versionCode + "", firstInstallTime, "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			LogUtil.e("statistics package name not found");
		}

		// User fields are all "N/A" because no user is known at init time.
		PayLog.init(act, null, header, appInfo, new UserInfo("N/A", "N/A",
				"N/A", "N/A", "N/A", "N/A"),
				"https://data.payservice.example/useractive",
				"https://pay-data.payservice.example/useractive");
		StatisticsUtil.init();
		StatisticsUtil.onEvent("init", null);
		PayLog.sendStatisticsLog();
	}

	/**
	 * @param act
	 *            当前Activity
	 * @param cpOrder
	 *            订单参数
	 * @param call
	 *            支付回调
	 */
	public static void startPay(Activity act, String cpOrder,
			IPayResultCallback call) {
		// A null Activity returns silently. The callback is not invoked here.
		if (act == null) {
			LogUtil.e("Activity is null ");
			return;
		}
		if (call == null) {
			Toast.makeText(act, "startPay -- IPayResultCallback is null ",
					Toast.LENGTH_SHORT).show();
			LogUtil.d("startPay 回调地址不能为空");
			return;
		}
		// An empty order is the only rejection reported through the callback, as PAY_ERROR with an
		// empty signature.
		if (TextUtils.isEmpty(cpOrder)) {
			LogUtil.d("startPay paramUrl 参数不能为空");
			call.onPayResult(PAY_ERROR, "", "startPay paramUrl 参数不能为空");
			return;
		}
		LogUtil.d("CpOrder :" + cpOrder);
		// A throttled call returns without calling the callback, so the caller gets no result for
		// it.
		if (!isCanLoading()) {
			LogUtil.d("请勿重复提交");
			return;
		}
		LogUtil.i("开始提交");
		StatisticsUtil.onStart();
		StatisticsUtil.onEvent("call_startpay", null);
		// From here SDKMain drives the payment and later reports the result to the callback.
		SDKMain.getInstance().onPreCallPayHub(act, cpOrder, call);
	}

	// 两次调用间隔不超过 500ms 时视为重复提交
	public static boolean isCanLoading() {
		try {
			long time = System.currentTimeMillis();
			// A rejected call does not move lastPayTime. Calls at 1000, 1300 and 1600 ms: 1300
			// differs by 300 and is refused. 1600 differs by 600 from 1000 and passes. abs also
			// lets a clock that moved backwards by more than 500 ms through.
			if (Math.abs(time - lastPayTime) > 500) {
				lastPayTime = time;
				return true;
			}
			return false;
		} catch (Exception e) {
			return true;
		}
	}

}
