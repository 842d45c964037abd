/*
 * Runs a payment through PayActivity and forwards SDK setup, data prefetch and login to other
 * singletons. startpay stores the caller's callback and parameter string. onCreate then checks
 * PayConnect.CALL_FLAG and the static IS_TRANS guard, and dealRequest parses the string into a map
 * and hands it to PayActivity with this object as the result callback. When PayActivity reports
 * through onPayResult, the guard is cleared and the result goes to the stored callback. The host
 * Activity's lifecycle methods are forwarded to PayActivity, and onDestroy also clears the guard.
 */
package com.fentenix.pay.api.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.mpay.ifmgr.IPayManager;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.PreGettingDataTask;
import com.fentenix.pay.mobile.iapppaysecservice.PayContext;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class PayProxy implements IPayManager, IPayResultCallback {

    /**
     * Static, so it is shared by every instance. It stays true from dealRequest until onPayResult
     * or onDestroy resets it, and a startpay call in between is refused.
     */
    private static boolean IS_TRANS = false;// 防止重复提交，做标志

    public static final String KEY_PAY_URL = "pay_url";

    private static final String TAG_EQUALS = "=";

    private static final String TAG_AND = "&";

    /**
     * Raw map from parameter names to values, rebuilt by parseUrlParamToMap for each request.
     */
    private Map paramMap;

    private String mParamUrl;

    /** 回调接口 */
    public IPayResultCallback mIPayResultCallback;

    /**
     * 初始化接口。初始化完毕后才能调用其他方法。
     * 
     * @param context
     *            对应的Activity
     * @param appid
     *            应用的appid
     */
    public void init(Activity context, String appid) {
        PayConnect.getInstance().init(context, appid);
    }

    /**
     * Sets the global theme flag after init: inwhichtheme 0 selects the default theme, and any
     * other value, for example 1, clears AppConfig.isDefaultTheme.
     */
    public void init(Activity context, String appid, int inwhichtheme) {
        init(context, appid);
        if (inwhichtheme == 0) {
            AppConfig.isDefaultTheme = true;
        } else {
            AppConfig.isDefaultTheme = false;
        }
    }

    /**
     * 预取数据
     * 
     * @param activity
     *            上下文
     * @param appId
     *            应用的appid
     */
    public void preGettingData(Activity activity, String appId) {
        PreGettingDataTask.getInstance().initPreGettingData(appId, activity);
    }

    /**
     * 发起支付请求
     * 
     * @param activity
     *            对应的Activity
     * @param paramUrl
     *            支付参数串，形如 key=value&key=value
     * @param iPayBack
     *            返回接口
     */
    public void startpay(Activity activity, String paramUrl,
            IPayResultCallback iPayBack) {
        // The session activity is updated before onCreate runs its checks, so it changes even when
        // the request is refused.
        PayContext.getInstance().getSession().activity = activity;
        this.mIPayResultCallback = iPayBack;
        this.mParamUrl = paramUrl;
        // A refusal (SDK not ready, or a payment already running) reaches the caller only as
        // result -1 with two empty strings.
        if (!onCreate(activity)) {
            if (this.mIPayResultCallback != null) {
                this.mIPayResultCallback.onPayResult(-1, "", "");
            }
            return;
        }

    }

    public boolean onCreate(final Activity activity) {
        // Only CALL_FLAG 2 lets payment proceed. Value 1 shows the pay_warsid_error text and any
        // other value shows pay_init_error, in a dialog that cannot be cancelled. The method then
        // returns false.
        if (PayConnect.CALL_FLAG != 2) {
            String message = ResourceLoader.getInstance(activity)
                    .getString("pay_init_error");

            if (PayConnect.CALL_FLAG == 1) {
                message = ResourceLoader.getInstance(activity).getString(
                        "pay_warsid_error");
            }
            SureDialog dialog = new SureDialog(activity);
            dialog.setMessage(message).setNotCancelable()
                    .setSureListener(new DialogButtonListener() {
                        @Override
                        public void onDlgClick(View v) {

                        }
                    }).show();
            return false;
        }
        Logger.log("PayProxyActivity", "onCreate()", "");
        Logger.log("PayProxyActivity", "onCreate()",
                "Service URL = http://pay-service.example:9988/");
        // The flag is set before dealRequest, so a repeated call that arrives before the result is
        // logged and rejected.
        if (!IS_TRANS) {
            IS_TRANS = true;
            dealRequest(activity);
            return true;
        }
        Logger.log("PayProxyActivity", "onCreate()", "Frequent operation");
        return false;
    }

    public void loginUI(Activity context, String appid,
            IAccountExCallback callback, boolean isnologout) {
        IpayAccountApi.getInstance().loginUI(context, appid, callback,
                isnologout);
    }

    /**
     * 处理支付请求
     */
    private void dealRequest(Activity activity) {
        // Reads mParamUrl, so startpay must store the string before onCreate is called.
        paramMap = parseUrlParamToMap();
        PayActivity.getInstance().init(activity, paramMap, this);
    }

    @Override
    public void onPayResult(int result, String signValue, String resultInfo) {
        Logger.log("PayProxyActivity", "onActivityResult()", "");
        // The guard is cleared before the caller is notified, so the caller's callback can start
        // another payment right away.
        IS_TRANS = false;
        // On any result other than success, signValue and resultInfo are replaced with empty
        // strings before forwarding.
        if (result == PayResult.PAY_SUCCESS) {
            Logger.log("PayProxyActivity", "onActivityResult()", "signValue = "
                    + signValue);
            Logger.log("PayProxyActivity", "onActivityResult()", "resultInfo = "
                    + resultInfo);
            Logger.log("PayProxyActivity", "onActivityResult()", "Result = "
                    + PayResult.PAY_SUCCESS);
            if (mIPayResultCallback != null)
                mIPayResultCallback.onPayResult(result, signValue, resultInfo);
        } else {
            Logger.log("PayProxyActivity", "onActivityResult()", "Result = "
                    + result);
            if (mIPayResultCallback != null)
                mIPayResultCallback.onPayResult(result, "", "");
        }
    }

    /**
     * 将支付参数串解析为Map
     */
    private Map parseUrlParamToMap() {
        Map result = new HashMap();

        // A null or whitespace-only string yields an empty map, which is still passed on to
        // PayActivity.
        if (mParamUrl == null || "".equals(mParamUrl.trim())) {
            return result;
        }

        String[] param = mParamUrl.split(TAG_AND);
        for (String p : param) {
            if (p == "" || p == null) {
                continue;
            }
            // A limit of 2 splits only at the first '='. For example, "sign=a=b" gives key "sign"
            // and value "a=b", while a piece such as "flag" with no '=' is dropped. A repeated key
            // keeps its last value.
            String[] temp = p.split(TAG_EQUALS, 2);
            if (temp.length == 2) {
                result.put(temp[0], temp[1]);
            }
        }

        return result;

    }

    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        return PayActivity.getInstance().onKeyDown(paramInt, paramKeyEvent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayActivity.getInstance()
                .onActivityResult2(requestCode, resultCode, data);
    }

    public void onDestroy() {
        // Clearing the guard here keeps a destroyed Activity from blocking later payments.
        IS_TRANS = false;
        PayActivity.getInstance().resetPayState();
    }

    public Dialog onCreateDialog(int paramInt) {
        return PayActivity.getInstance().createDialog(paramInt);
    }

    public void onResume() {
        PayActivity.getInstance().logResume();
    }

    public void onPause() {
        PayActivity.getInstance().logPause();
    }

    public void onSaveInstanceState(Bundle paramBundle) {
        PayActivity.getInstance().logSaveInstanceState();
    }

    public void onConfigurationChanged(Configuration paramConfiguration) {
        // A configuration change resets PayActivity's stack instead of only logging, unlike the
        // other lifecycle forwards.
        PayActivity.getInstance().resetStack();
    }

    public void onRestart() {
        PayActivity.getInstance().logRestart();
    }

    public void onStart() {
        PayActivity.getInstance().logStart();
    }

    public void onStop() {
        PayActivity.getInstance().logStop();
    }
}
