/*
 * Bridges the host app and the pay flow. init records the app context and id, and startpay splits
 * the pay string into key/value pairs and starts a PayProcess. This object then receives the
 * result and passes it to the caller's callback. The running PayProcess is kept in a static field,
 * and the host activity's lifecycle, dialog and result calls are forwarded only while that field
 * is set. A finished payment clears both the field and the callback, which turns those forwards
 * into no-ops.
 */
package com.fentenix.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.fentenix.PaySdk;
import com.fentenix.account.AccountLoginManager;
import com.fentenix.event.TerminalReporter;
import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.mpay.ifmgr.IPayManager;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.payhub.PayProcess;
import com.fentenix.payhub.PayViewContainer;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PayProxy implements IPayManager, IPayResultCallback {

	private static final String TAG = PayProxy.class.getSimpleName();

	/**
	 * Set by init and checked by startpay; it stays true even when init returns early for an empty
	 * app id.
	 */
	private boolean initialized;

	public static PayProcess payProcess = null;
	private IPayResultCallback resultCallback;

	public PayProxy() {
		initialized = false;
	}
	
	@Override
	public void init(Activity activity, String appId, int enableLogcat) {
		initialized = true;
		PayConfig.getInstance().setContext(activity.getApplicationContext());
		PaySdk.context = activity.getApplicationContext();
		PayConfig.getInstance().appId = appId;
		
		// Terminal info is reported only when an app id is given and enableLogcat is at most 1.
		if (TextUtils.isEmpty(appId) || enableLogcat > 1) {
			return;
		}

		new TerminalReporter().reportTerminalInfo(activity, "");
		return;
	}

	@Override
	public void init(Activity activity, String appId, int enableLogcat, String cpPrivateInfo) {
		init(activity, appId, enableLogcat);
	}

	@Override
	public void init(Activity activity, String payInfo) {

	}

	public void preGettingData(Activity activity, String s) {

	}

	@Override
	public void loginUI(Activity activity, String jsonData, IAccountExCallback iAccountExCallback, boolean forClient) {
		AccountLoginManager.getInstance().loginWithCallback(activity, jsonData, iAccountExCallback, forClient);
	}

	@Override
	public void startpay(Activity activity, String payUrl, IPayResultCallback payCallback) {
		// 回调
		this.resultCallback = payCallback;

		// The callback is kept even when init was not called, but then no pay process starts and
		// nothing here invokes it.
		if (!initialized) {
			Log.e(TAG, "调用支付接口前请先调用init函数...");
			return;
		}
		PayConfig.getInstance().payInfo = payUrl;
		LogUtil.info(TAG, "startpay()", "Service URL = " + "http://service.example:4888/");
		payProcess = new PayProcess(activity);
		payProcess.start(paramMap(payUrl), this);
	}
	
	@Override
	public void startpay(Activity activity, boolean isFirstEntry, String payUrl, Handler handler, IPayResultCallback payCallback) {
		startpay(activity, payUrl, payCallback);
	}

	/**
	 * Splits on '&' and then at the first '=' only, so "a=b=c" maps a to "b=c". Pieces with no '='
	 * are dropped, and a repeated key keeps its last value. A null or blank string gives an empty
	 * map.
	 */
	private Map paramMap(String urlParam){
		Map<String,String> paramsMap = new HashMap<String, String>();
		if(urlParam != null && !"".equals(urlParam.trim())){
			String[] params = urlParam.split("&");
			for(String s:params){
				if(s != "" && s != null){
					String[] kv = s.split("=", 2);
					if(kv.length == 2){
						paramsMap.put(kv[0], kv[1]);
					}
				}
			}
		}
		
		return paramsMap;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded only when the entry type is 1.
		switch (SDKApi.mEntryType) {
			case 1:
				if (payProcess != null) {
					payProcess.onActivityResult(requestCode, data);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPayResult(int resultCode, String paySign, String payInfo) {
		LogUtil.debug(TAG, "onPayResult()", "");

		// Code 1001 passes the sign and the info through, and any other code passes empty strings.
		// Both paths clear the callback and the process, so a later result for the same payment is
		// not delivered.
		if (resultCode == 1001) {
			LogUtil.debug("PayProxy", "onActivityResult()", "signValue = " + paySign);
			LogUtil.debug("PayProxy", "onActivityResult()", "resultInfo = " + payInfo);
			LogUtil.debug("PayProxy", "onActivityResult()", "Result = 1001");
			if (resultCallback != null) {
				resultCallback.onPayResult(resultCode, paySign, payInfo);
			}
			resultCallback = null;
			payProcess = null;
        }else{
			LogUtil.debug(TAG, "onPayResult()", "Result = " + resultCode);
			if (resultCallback != null) {
				resultCallback.onPayResult(resultCode, "", "");
			}
			resultCallback = null;
			payProcess = null;
		}

	}

	/** A message of the host activity's handler, for the pay hub while it is open. */
	public void onHandler(Message msg) {
		if (payProcess != null && PayViewContainer.getInstance() != null) {
			PayViewContainer.getInstance().getHandler().handleMessage(msg);
		}
	}

	@Override
	public void onDestroy() {
		switch (SDKApi.mEntryType) {
			case 1:
				if (payProcess != null) {
					payProcess.onDestroy();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
        if (payProcess != null) {
            return payProcess.onCreateDialog();
        }
		return null;
	}

	@Override
	public void onResume() {
		if (payProcess != null) {
			// The instance check gates a static call, so each lifecycle forward reaches PayProcess
			// only while a payment is in progress.
			PayProcess.onResume();
		}
	}

	@Override
	public void onPause() {
		if (payProcess != null) {
			PayProcess.onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (payProcess != null) {
			PayProcess.onSaveInstanceState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (payProcess != null) {
			PayProcess.onConfigurationChanged();
		}
	}

	@Override
	public void onRestart() {
		if (payProcess != null) {
			PayProcess.onRestart();
		}
	}

	@Override
	public void onStart() {
		if (payProcess != null) {
			PayProcess.onStart();
		}
	}

	@Override
	public void onStop() {
		if (payProcess != null) {
			PayProcess.onStop();
		}
	}

}
