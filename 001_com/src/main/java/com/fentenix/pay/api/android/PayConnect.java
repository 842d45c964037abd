/*
 * Initializes the payment SDK for one appid and records the outcome in the static CALL_FLAG, which
 * PayProxy checks before it lets any payment start. An empty appid shows a warning dialog and sets
 * the flag to 1. Otherwise the flag becomes 2 and statistics collection runs. That step reads
 * three string switches from PayPreferences, each defaulting to "true". It then asks a
 * StatictiscManager to gather hardware info, gather software info and send app info for the appid.
 * So init must have succeeded before startpay is called.
 */
package com.fentenix.pay.api.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;

public class PayConnect {
    /**
     * Replaced on every getInstance call, so it only ever holds the most recently created object.
     */
    private static PayConnect instance = null;

    // CALL_FLAG：1 表示传入了空的appid，2表示正常使用过一次init方法
    public static int CALL_FLAG = 0;

    private SharedPreferences pref;
    private SharedPreferences.Editor edit;
    private String mmAppId;
    private String mmAppKey;
    private boolean isMMcached;

    private static final String MM_DATA_NULL = "mm_data_null";
    private static final String MM_APPID = "mm_appid";
    private static final String MM_APPKEY = "mm_appkey";
    private static final String MM_HAS_CALLED = "mm_cached";

    private PayConnect() {
        isMMcached = false;
    }

    /**
     * 获取PayConnect对象，每次调用都会创建新的对象
     * 
     */
    public static synchronized PayConnect getInstance() {
        // Each call drops the previous object and builds a new one, so callers never share
        // instance state through it; synchronized only serializes the reassignment.
        instance = null;
        instance = new PayConnect();
        return instance;

    }

    /**
     * 初始化。
     * 
     * @param context
     *            对应的Activity
     * @param appid
     *            应用的appid
     */
    public void init(Activity context, String appid) {
        // TextUtils.isEmpty is true for both null and "", so either one sets CALL_FLAG to 1.
        if (TextUtils.isEmpty(appid)) {
            CALL_FLAG = 1;
            // The listener does nothing: the dialog only informs the user and init has already
            // given up.
            new SureDialog(context).setMessage(
                    ResourceLoader.getInstance(context).getString("pay_warsid_error")).setNotCancelable()
                    .setSureListener(new DialogButtonListener() {
                        @Override
                        public void onDlgClick(View v) {

                        }
                    }).show();
            // Returning here skips statistics and leaves CALL_FLAG at 1, so a later startpay shows
            // the appid error instead of paying.
            return;
        }
        CALL_FLAG = 2;
        Logger.log("PayConnect", "init()", "");
        // Runs on a fresh instance from getInstance rather than this one; no instance fields are
        // involved.
        getInstance().statictiscManager(context, appid);
    }

    /**
     * 根据开关收集终端硬件、软件信息并发送应用信息
     * 
     * @param activity
     */
    public void statictiscManager(Activity activity, String appid) {
        PayPreferences pref = new PayPreferences(activity);
        StatictiscManager manager;
        // A missing switch counts as on; any stored value other than "true" in any letter case,
        // e.g. "false" or "1", turns that step off.
        boolean a = "true".equalsIgnoreCase(pref.getString("terminal_hard_info_switch", "true"));
        boolean b = "true".equalsIgnoreCase(pref.getString("terminal_soft_info_switch", "true"));
        boolean c = "true".equalsIgnoreCase(pref.getString("app_info_switch", "true"));
        manager = new StatictiscManager();
        // The three steps are independent and run in order: hardware info, then software info,
        // then app info.
        if (a) {
            manager.getTeminalInfo4Hard(activity);
        }
        if (b) {
            manager.getTeminalInfo4Soft(activity);
        }
        if (c) {
            manager.sendAppInfo(activity, appid);
        }
    }

}
