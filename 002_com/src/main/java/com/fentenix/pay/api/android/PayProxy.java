/*
 * Connects a host activity to the payment screens: init registers the host activity and ware id
 * with PayConnect, and startpay stores the caller's parameters, registers a fresh PayActivity with
 * PaySdkContext, then runs onCreate. onCreate either shows an error dialog, refuses to start while
 * a payment is in progress, or hands the parsed parameters to PayHub or to the shared PayActivity,
 * depending on the prefetch status. The host must forward its lifecycle, key, dialog, handler and
 * activity-result events here, and each goes to whichever route field is set. Results come back
 * through onPayResult, which clears the in-progress flag and relays them to the caller's callback.
 */
package com.fentenix.pay.api.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.mpay.ifmgr.IPayManager;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.PGettingDataInitStatus;
import com.fentenix.openid.PreGettingDataTask;
import com.fentenix.pay.mobile.iapppaysecservice.PaySdkContext;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class PayProxy implements IPayManager, IPayResultCallback {

	public static final String KEY_PAY_URL = "pay_url";
	public IPayResultCallback mIPayResultCallback;
	private Activity activity;
	public Context mContext;
	private String payParamString;
	private Map payParams;
	private boolean sandboxMode;
	/**
	 * Static, so it allows one payment at a time across every PayProxy instance; onCreate sets it,
	 * and onPayResult and onDestroy clear it.
	 */
	private static boolean isPaying = false;
	public Handler mHandler;
	/**
	 * payActivity only selects the route; forwarded calls go to PayActivity.getInstance(), not to
	 * the object held in this field.
	 */
	private PayActivity payActivity = null;
	private PayHub payHub = null;

	@Override
	public void init(Activity pActivity, String pWaresid) {
		this.activity = pActivity;
		this.mContext = pActivity.getApplicationContext();
		PayConnect.getInstance().init(activity, pWaresid);
	}

	@Override
	public void init(Activity pActivity, String pWaresid, int debug, String cpprivateinfo) {
		this.activity = pActivity;
		this.mContext = pActivity.getApplicationContext();
		PayConnect.getInstance().init(activity, pWaresid);
		// A debug value of 0 turns AppConfig.debugMode on and any other value turns it off; the
		// field is static, so the setting applies across the process.
		if(debug == 0){
			AppConfig.debugMode = true;
		}else{
			AppConfig.debugMode = false;
		}
	}

	public void init(Activity pActivity, String pWaresid, int debug) {
		init(pActivity, pWaresid, debug, null);
	}

	@Override
	public void startpay(Activity pActivity, boolean pSandboxMode,
			String pPayParamString, Handler pHandler,
			IPayResultCallback pIPayResultCallback) {
		this.activity = pActivity;
		this.mIPayResultCallback = pIPayResultCallback;
		this.payParamString = pPayParamString;
		this.sandboxMode = pSandboxMode;
		this.mHandler = pHandler;
		// A new PayActivity is created and registered on every call, replacing whatever the
		// previous payment left in this field.
		payActivity = null;
		payActivity = new PayActivity();
		payActivity.mActivity = pActivity;
		PaySdkContext.getInstance().register(payActivity);
		boolean isOnCreate = onCreate();
		// A refused start (error dialog or payment already running) is reported as code -1 with
		// empty strings, but only if a callback was given.
		if (!isOnCreate) {
			if (mIPayResultCallback != null) {
				mIPayResultCallback.onPayResult(-1, "","");
			}
		}

	}

	public boolean onCreate() {
		// Any CALL_FLAG other than 2 stops the payment: 1 selects the pay_warsid_error message and
		// other values pay_init_error. ResourceHelper is set up before each getString, and the
		// dialog's button does nothing more than close it.
		if (PayConnect.CALL_FLAG != 2) {
			ResourceHelper.getInstance(activity);
			
			String msg = ResourceHelper.getString("pay_init_error");
			if (PayConnect.CALL_FLAG == 1) {
				ResourceHelper.getInstance(mContext);
				msg = ResourceHelper.getString("pay_warsid_error");
			}
			
			SingleButtonDialogBuilder dialog = new SingleButtonDialogBuilder(activity);

			dialog.setMessage(msg)
					.disableCancelable()
					.setSureListener(new DialogClickListener() {
						@Override
						public void onDlgClick(View v) {
						}
					}).show();
			return false;
		}

		Logger.log("PayProxyActivity", "onCreate()", "");
		Logger.log("PayProxyActivity", "onCreate()",
				"Service URL = http://billing.example:6868/");

		// Guards against a second start before the first result arrives; a refusal leaves the flag
		// set, so only onPayResult or onDestroy clears it.
		if (!isPaying) {
			isPaying = true;
		} else {
			Logger.log("PayProxyActivity", "onCreate()", "Frequent operation");
			return false;
		}
		PayProxy payCall = this;
		payParams = parseParamString(payCall.payParamString);
		// After the host's prefetch (001's preGettingData), 001's cashier PayHub takes the order, as 001's PayProxy handed it on.
		if (PreGettingDataTask.pInitStatus != PGettingDataInitStatus.STATUS_INIT) {
			// Clearing payActivity keeps lifecycle, handler and save-state events away from
			// PayActivity while PayHub runs the payment.
			payActivity = null;
			payHub = PayHub.getInstance();
			payHub.init(activity, payParams, this);
			return true;
		}
		// In this path payHub is cleared, so key, dialog and activity-result events go to
		// PayActivity; this proxy is passed as the result callback, so the outcome reaches
		// onPayResult.
		payHub = null;
		PayActivity.getInstance().startpay(payCall.activity, payCall.sandboxMode, payCall.payParams, payCall.mHandler, payCall);
		return true;
	}

	/**
	 * Splits on '&', then splits each piece only at its first '=', so "a=1&b=x=y&c" yields a=1 and
	 * b=x=y, and c (no '=') is dropped. A later duplicate key overwrites the earlier one; null or
	 * blank input gives an empty map.
	 */
	private Map parseParamString(String paramString) {
		Map<String, String> params = new HashMap<String, String>();
		if (null != paramString && !"".equals(paramString.trim())) {
			String[] arrStr = paramString.split("&");
			for (String str : arrStr) {
				if (str != "" && str != null) {
					String[] mapStr = str.split("=", 2);
					if (mapStr.length == 2)
						params.put(mapStr[0], mapStr[1]);
				}
			}
		}
		return params;
	}
	
	@Override
	public void onPayResult(int responseCode, String signValue, String resultInfo) {
		Logger.log("PayProxyActivity", "onActivityResult()", "");
		isPaying = false;
		// Only code 1001 passes the sign value and result info through; every other code is
		// relayed with both strings empty.
		if (responseCode == 1001) {
			Logger.log("PayProxyActivity", "onActivityResult()", "signValue = "
					+ signValue);
			Logger.log("PayProxyActivity", "onActivityResult()",
					"resultInfo = " + resultInfo);

			Logger.log("PayProxyActivity", "onActivityResult()", "Result = "
					+ responseCode);

			mIPayResultCallback.onPayResult(responseCode, signValue, resultInfo);
			return;
		}
		Logger.log("PayProxyActivity", "onActivityResult()", "Result = "
				+ responseCode);
		mIPayResultCallback.onPayResult(responseCode, "","");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// PayHub takes precedence; without it, key events reach PayActivity only while that route
		// is active, and otherwise are reported as not handled.
		if (payHub != null) {
			return payHub.onKeyDown(keyCode, event);
		}
		if(payActivity == null){
			return false;
		}
		return PayActivity.getInstance().onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Unlike the other forwards, both routes receive the result when both fields are set.
		if (payHub != null) {
			payHub.onActivityResult2(requestCode, resultCode, data);
		}
		if(payActivity!=null){
			PayActivity.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		// Either route clears the in-progress flag, so a destroyed host activity does not block
		// the next startpay.
		if (payHub != null) {
			isPaying = false;
			payHub.resetPayState();
		}
		if(payActivity!=null){
			isPaying = false;
			PayActivity.getInstance().onDestroy();
		}
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		// Returns null when no payment route is active.
		if (payHub != null) {
			return payHub.createDialog(id);
		}
		if(payActivity!=null){
			return PayActivity.getInstance().onCreateDialog(id);
		}
		return null;
	}

	/**
	 * These lifecycle calls, and the ones below, reach only PayActivity; PayHub never receives
	 * them from this proxy.
	 */
	@Override
	public void onResume() {
		if(payActivity!=null){
			PayActivity.getInstance().onResume();
		}
	}

	@Override
	public void onPause() {
		if(payActivity!=null){
			PayActivity.getInstance().onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(payActivity!=null){
			PayActivity.getInstance().onSaveInstanceState(outState);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(payActivity!=null){
			PayActivity.getInstance().onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onRestart() {
		if(payActivity!=null){
			PayActivity.getInstance().onRestart();
		}
	}

	@Override
	public void onStart() {
		if(payActivity!=null){
			PayActivity.getInstance().onStart();
		}
	}

	@Override
	public void onStop() {
		if(payActivity!=null){
			PayActivity.getInstance().onStop();
		}
	}

	@Override
	public void onHandler(Message msg) {
		if(payActivity!=null){
			PayActivity.getInstance().onHandler(msg);
		}
	}

	// The entry forms of 001's SDKApi, which also drives this proxy.

	@Override
	public void startpay(Activity pActivity, String pPayParamString, IPayResultCallback pIPayResultCallback) {
		// Short form: sandbox mode off and no handler.
		startpay(pActivity, false, pPayParamString, null, pIPayResultCallback);
	}

	@Override
	public void loginUI(Activity act, String gameId, IAccountExCallback callback, boolean versionlogin) {
		// Login is passed unchanged to IpayAccountApi and touches no field of this proxy.
		IpayAccountApi.getInstance().loginUI(act, gameId, callback, versionlogin);
	}

	@Override
	public void preGettingData(Activity act, String appId) {
		// onCreate reads PreGettingDataTask.pInitStatus, and chooses PayHub over PayActivity once
		// it is no longer STATUS_INIT.
		PreGettingDataTask.getInstance().initPreGettingData(appId, act);
	}
}

