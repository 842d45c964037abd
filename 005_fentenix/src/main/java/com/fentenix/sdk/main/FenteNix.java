/*
 * Static entry points for the host app. init validates the screen type and app id, saves the
 * screen type in the fentenix_config preferences, records the app id here and in AppContextHolder,
 * and starts init reporting and statistics. startPay then passes the stored appId, the raw
 * parameter string and the caller's callback to SDKMain. It wraps the callback so
 * SDKMain.mPayResultCallback is cleared after each result, and starts the flow with
 * onPreCallPayHub. isCanLoading throttles repeated startPay calls through the shared
 * lastLoadingTime.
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

import com.fentenix.AppContextHolder;
import com.fentenix.statistics.bean.AppInfo;
import com.fentenix.statistics.bean.DeviceInfo;
import com.fentenix.statistics.bean.PackageStats;
import com.fentenix.statistics.report.InitReporter;
import com.fentenix.interfaces.callback.CallbackUtil;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.interfaces.network.framwork.ABSHeader;
import com.fentenix.utils.AppUtils;
import com.fentenix.utils.Logger;
import com.fentenix.utils.PackageUtils;
import com.fentenix.utils.StatisticsUtils;

public class FenteNix {

    public static final int LANDSCAPE = 0;
    public static final int PORTRAIT = 1;
    public static final int SENSOR_LANDSCAPE = 6;

    /**
     * A result code indicating that the payment transaction completed
     * successfully.
     */
    public static final int PAY_SUCCESS = 0;
    /**
     * A result code indicating that the payment was cancelled.
     */
    public static final int PAY_CANCEL = 2;

    /**
     * A result code indicating that an error occurred.
     */
    public static final int PAY_ERROR = 3;

    /* 支付中 */
    public static final int PAY_ING = 4;



    /**
     * 系统异常
     */
    public static final int PAY_FAIL_DEFAULT = 999;

    /**
     * Millisecond time of the last call that isCanLoading let through.
     */
    private static long lastLoadingTime;
	 /**
	  * Written only by a successful init and read by startPay, so it keeps its initial value until
	  * init succeeds.
	  */
	 private static String appId = "";

    /**
     * @return 打标参数
     */
    public static String getAcid() {
        String acid = AppUtils.getAcid();
        // An empty mark or the value 999 is replaced by a not-yet-marked message.
        if (TextUtils.isEmpty(acid) || acid.equals("999")) {
            acid = "您还没有打标";
        }
        return acid;
    }

    /**
     * 
     * @param activity
     *            上下文
     * @param screenType
     *            横屏参数，fentenix.LANDSCAPE, fentenix.PORTRAIT,
     *            fentenix.SENSOR_LANDSCAPE
     * @param appId
     *            分配的appId
     */
    public static void init(Activity activity, int screenType, String appId) {
        Logger.info("开始调用应用init接口!!");
        if (activity == null) {
            Logger.error("Activity is null ");
            return;
        }

        // Only 0, 1 and 6 are accepted. Any other value shows a toast and returns before anything
        // is stored.
        if (screenType != LANDSCAPE && screenType != PORTRAIT && screenType != SENSOR_LANDSCAPE) {
            Toast.makeText(activity, "param screenType is 0 、 1 、6", Toast.LENGTH_LONG).show();
            return ;
        }

        if (TextUtils.isEmpty(appId)) {
            Toast.makeText(activity, "appId不能为空  ", Toast.LENGTH_LONG).show();
            return ;
        }

        try
        {
            // commit writes synchronously, so the screen type is saved before the rest of init
            // runs. A failure here is only logged, and init continues.
            SharedPreferences.Editor editor = activity.getSharedPreferences("fentenix_config", Context.MODE_PRIVATE).edit();
            editor.putInt("mark_landscape",screenType);
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
            Logger.error("screenType saved to sharedPrefences failed。"+ e.toString());
        }
        AppContextHolder.getInstance().init(activity.getApplicationContext());
        FenteNix.appId = appId;
        AppContextHolder.getInstance().appId = appId;
        AppInfo appInfo = new AppInfo(ABSHeader.Version, ABSHeader.Version_SDK, PackageUtils.getAppVersion(activity), appId, "phone", ABSHeader.PlatID);
        PackageManager pm = activity.getPackageManager();
        PackageStats stats = null;
        try {
            ApplicationInfo applicationinfo = pm.getApplicationInfo(activity.getPackageName(), 0);
            PackageInfo packageinfo = pm.getPackageInfo(activity.getPackageName(), 0);
            String time = "";
            // firstInstallTime exists from API 9, so on older versions the install time stays
            // empty.
            if (Build.VERSION.SDK_INT > 8) {// 安装时间
                time = packageinfo.firstInstallTime + "";
            }
            stats = new PackageStats(applicationinfo.name, applicationinfo.packageName, packageinfo.versionCode + "", time, "");
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            stats = null;
            Logger.error("statistics package name not found");
        }
        // 设备信息
        DeviceInfo deviceInfo =  new DeviceInfo("N/A", "N/A", "N/A", "N/A", "N/A", "N/A");;
        // The reporter is initialised before report is called, and statistics are initialised
        // before the init event is logged.
        InitReporter.init(activity, appInfo, stats, deviceInfo);
        StatisticsUtils.init();
        StatisticsUtils.onEvent("init", null);
        InitReporter.report();
    }

    /**
     * 支付
     * 
     * @param context
     *            当前Activity
     * @param params
     *            支付参数串
     * @param acid
     *            打标码
     * @param callback
     *            回调接口 必填 不能null
     */
    public static void startPay(Activity context, String params, String acid, IPayResultCallback callback) {
        if (context == null) {
            Logger.error("Activity is null ");
            return;
        }
        if (callback == null) {
            Toast.makeText(context, "startPay -- IPayResultCallback is null ", Toast.LENGTH_SHORT).show();
            Logger.debug("startPay 回调地址不能为空");
            return;
        }

        // Once a callback is known, each rejection is reported through it with PAY_ERROR rather
        // than a toast.
        if (TextUtils.isEmpty(params)) {
            Logger.debug("startPay paramUrl 参数不能为空");
            callback.onPayResult(PAY_ERROR, "", "startPay paramUrl 参数不能为空");
            return;
        }
        Logger.debug("CpOrder :" + params);
        // A call within 500 ms of the last accepted one is rejected as a duplicate submission.
        if (!isCanLoading()) {
            callback.onPayResult(PAY_ERROR, "", "请勿重复提交");
            return;
        }

	   Logger.debug("startPay传入 acid:"+acid);
        // 打标
        AppUtils.setAcid(acid);
        try {
            Logger.info("开始提交");
            SDKMain.getInstance().init(context, appId, params);
            SDKMain.mPayResultCallback = callback;

            // The wrapper forwards the result to the caller and then clears
            // SDKMain.mPayResultCallback.
            CallbackUtil.setCallback(new IPayResultCallback() {

                @Override
                public void onPayResult(int paysStatus, String signvalue,
                                        String errMsg) {

                    callback.onPayResult(paysStatus, signvalue, errMsg);
                    SDKMain.mPayResultCallback = null;
                    Logger.info("支付完成 RetCode" + paysStatus + "ResultInfo" + errMsg);
                }
            });

            StatisticsUtils.onStart();
            StatisticsUtils.onEvent("call_startpay", null);

            SDKMain.getInstance().onPreCallPayHub(null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logger.info("开始支付异常：参数异常");
            callback.onPayResult(PAY_FAIL_DEFAULT, "", "系统异常");
            SDKMain.mPayResultCallback = null;
        }

    }

    public static boolean isCanLoading() {
        try {
            long current = System.currentTimeMillis();
            // Math.abs also rejects a call when the clock has moved back by 500 ms or less.
            // Example: with a last time of 10000, a call at 10400 gives 400 and is rejected, while
            // a call at 10600 is accepted and becomes the new last time.
            if (Math.abs(current - lastLoadingTime) <= 500) {
                return false;
            }
            lastLoadingTime = current;
            return true;
        } catch (Exception e) {
            // If anything throws, the call is allowed.
            return true;
        }
    }
}
