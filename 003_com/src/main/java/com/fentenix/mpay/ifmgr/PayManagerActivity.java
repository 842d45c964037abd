/*
 * Hosts a payment flow in an Android activity. A caller starts it through the static entry method,
 * which keeps the result callback in a static field and passes the order string as an intent
 * extra. On creation the activity reads that string back. If the shared entry type is the pay-hub
 * one and the shared pay manager exists, it hands the activity, order string and callback to that
 * manager. Later lifecycle, result, key, dialog and configuration events go to the same static
 * manager.
 */
package com.fentenix.mpay.ifmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

public class PayManagerActivity extends Activity {
	private static final String TAG = PayManagerActivity.class.getSimpleName();

	private static final String ORDER_INFO = "order_info";

	/**
	 * Static, so it holds the callback from the most recent call to the entry method; a second
	 * call before the first payment ends replaces it.
	 */
	private static IPayResultCallback mPayResultCallback;

	/**
	 * 支付中心入口
	 */
	public static void startPayManagerActivity(Activity activity, String params, IPayResultCallback iPayResultCallback) {
		mPayResultCallback = iPayResultCallback;
		Intent intent = new Intent(activity, PayManagerActivity.class);
		intent.putExtra(ORDER_INFO, params);
		activity.startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log("!!!!!!!!!!!!!!!!!!!onCreate: ");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		String params = getIntent().getStringExtra(ORDER_INFO);
		// A missing or empty order string closes the activity at once without reaching the manager
		// or the callback.
		if (TextUtils.isEmpty(params)) {
			Log.e(TAG, "#######params参数为空");
			finish();
			return;
		}

		// With any other entry type, or a null manager, the activity stays open but no payment is
		// started.
		if (SDKApi.mEntryType == SDKApi.ENTRY_PAYHUB) {
		    if (SDKApi.mPayManager != null) {
			       SDKApi.mPayManager.startpay(this, params, mPayResultCallback);
			}
		} else {
			Log.e(TAG, "#######不支持的EntryType");
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (SDKApi.mPayManager != null) {
			SDKApi.mPayManager.onActivityResult(requestCode, resultCode, data);
			LogUtil.log("!!!!!!!!!!!!!!!!!!!onActivityResult: " + resultCode);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The manager sees each key first and consumes it by returning true; the framework
		// default, such as back closing the activity, runs only when it declines or is absent.
		if (SDKApi.mPayManager != null && SDKApi.mPayManager.onKeyDown(keyCode, event)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);	
		}
	}

	protected Dialog onCreateDialog(int id) {
		// Building the dialog for any id is left entirely to the manager.
		return SDKApi.mPayManager.onCreateDialog(id);
	}

	protected void onDestroy() {
		System.out.println("PayManagerActivity is onDestroyed...");
		// The manager is torn down before the framework's own destroy runs.
		if (SDKApi.mPayManager != null) {
			SDKApi.mPayManager.onDestroy();
		}
		super.onDestroy();
	}

	protected void onResume() {
		LogUtil.log("!!!!!!!!!!!!!!!!!!!onResume: ");
		if (SDKApi.mPayManager != null) {
			SDKApi.mPayManager.onResume();
		}
		super.onResume();
	}

	protected void onPause() {
		LogUtil.log("!!!!!!!!!!!!!!!!!!!onPause: ");
		if (SDKApi.mPayManager != null) {
			SDKApi.mPayManager.onPause();
		}
		super.onPause();
	}

	protected void onRestart() {
		LogUtil.log("!!!!!!!!!!!!!!!!!!!onRestart: ");
		if (SDKApi.mPayManager != null) {
			SDKApi.mPayManager.onRestart();
		}
		super.onRestart();
	}

	protected void onSaveInstanceState(Bundle outState) {
		LogUtil.log("!!!!!!!!!!!!!!!!!!!onSaveInstanceState: ");
		if (SDKApi.mPayManager != null) {
			SDKApi.mPayManager.onSaveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	protected void onStart() {
		LogUtil.log("!!!!!!!!!!!!!!!!!!!onStart: ");
		if (SDKApi.mPayManager != null) {
			SDKApi.mPayManager.onStart();
		}
		super.onStart();
	}

	protected void onStop() {
		LogUtil.log("!!!!!!!!!!!!!!!!!!!onStop: ");
		if (SDKApi.mPayManager != null) {
			SDKApi.mPayManager.onStop();
		}
		super.onStop();
	}

	public void onConfigurationChanged(final Configuration newConfig) {
		LogUtil.log("!!!!!!!!!!!!!!!!!!!onConfigurationChanged: " + newConfig.toString());
		if (SDKApi.mPayManager != null) {
			SDKApi.mPayManager.onConfigurationChanged(newConfig);
		}
		super.onConfigurationChanged(newConfig);
	}
}
