/*
 * Contract for a payment engine. It has setup calls (the init overloads and preGettingData), login
 * and pay entry points, and the Activity lifecycle, key, dialog and result hooks that a host
 * Activity forwards. SDKApi holds the single implementation and calls its setup, login and pay
 * methods. PayManagerActivity relays its own Activity callbacks to that same instance.
 */
package com.fentenix.mpay.ifmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

/**
 * 电子市场计费接口
 * 
 *
 */
public interface IPayManager {
	/**
	 * 获取数据
	 * 
	 * @param act
	 * @param cmd
	 */
	void preGettingData(Activity act, String cmd);

	void init(Activity act, String payMode);

	/**
	 * sdk初始化
	 * @param act
	 * @param appId
	 * @param payMode
	 */
	void init( Activity act,String appId, final int payMode);
	
   void loginUI(final Activity act,String gameId,IAccountExCallback callback ,boolean  versionlogin);

	/**
	 * 调用充值引擎
	 * 
	 * @param act
	 * @param command
	 * @param callback
	 */
	void startpay(Activity act, String command, IPayResultCallback callback);

	/**
	 * PayManagerActivity returns this value unchanged from its own onCreateDialog.
	 */
	Dialog onCreateDialog(int id);

	/**
	 * Returning true tells PayManagerActivity that the key was consumed, so it skips the default
	 * Activity key handling.
	 */
	boolean onKeyDown(int keyCode, KeyEvent event);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onSaveInstanceState(Bundle outState);

	void onConfigurationChanged(Configuration newConfig);

	void onDestroy();

	void onResume();

	void onPause();

	void onRestart();

	void onStart();

	void onStop();

	// The forms the 002 bootstrap (SdkMain, PayManagerActivity) calls.
	void init(Activity act, String appId, int debug, String cpPrivateInfo);

	void startpay(Activity act, boolean isFirstEntry, String command, Handler handler, IPayResultCallback callback);

	void onHandler(Message msg);
}
