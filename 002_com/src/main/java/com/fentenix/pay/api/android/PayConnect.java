/*
 * Checks the ware id given by the host app; when it is present, reports device and app details
 * through StatictiscManager according to switches in ConfigStore. The outcome is kept in the
 * static CALL_FLAG, which PayProxy.onCreate reads before allowing a payment, so init has to run
 * first.
 */
package com.fentenix.pay.api.android;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

public class PayConnect {
	/**
	 * 0 until init runs, 1 after an empty ware id, 2 after a successful init; PayProxy.onCreate
	 * refuses to pay unless it is 2.
	 */
	public static int CALL_FLAG = 0;
	private static PayConnect instance = null;
	private Activity activity;

	private PayConnect(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each call replaces the stored instance with a new one bound to the given activity, so no
	 * instance is reused across calls.
	 */
	public static synchronized PayConnect getInstance(Activity activity) {
		instance = null;
		instance = new PayConnect(activity);
		return instance;
	}
	
	public void init(String wWaresid, String cpprivateinfo) {
		// A null or empty ware id shows a non-cancelable one-button error dialog whose button
		// takes no further action.
		if (TextUtils.isEmpty(wWaresid)) {
			CALL_FLAG = 1;
			
			SingleButtonDialogBuilder dialog = new SingleButtonDialogBuilder(activity);
			ResourceHelper.getInstance(activity);
			String msg = ResourceHelper.getString("pay_warsid_error");
			dialog.setMessage(msg)
					.disableCancelable()
					.setSureListener(new DialogClickListener() {
						@Override
						public void onDlgClick(View v) {
						}
					}).show();
			
		} else {
			CALL_FLAG = 2;
			
			Logger.log("PayConnect", "init()", "");
			
			PayConnect.getInstance(activity).statictiscManager(wWaresid, cpprivateinfo);
		}
		
	}
	
	public void statictiscManager(String wWaresid, String cpprivateinfo) {
		
		ConfigStore mConfigStore = new ConfigStore(activity);
		
		// Each switch defaults to "true" when unset; any other value, compared case-insensitively,
		// turns that report off.
		String hardconf = mConfigStore.getValue("terminal_hard_info_switch",
				"true");
		String softconf = mConfigStore.getValue("terminal_soft_info_switch",
				"true");
		String appconf = mConfigStore
				.getValue("app_info_switch", "true");

		boolean softSwitch = "true".equalsIgnoreCase(softconf);
		boolean hardSwitch = "true".equalsIgnoreCase(hardconf);
		boolean appSwitch = "true".equalsIgnoreCase(appconf);

		StatictiscManager mStatictiscManager = new StatictiscManager();

		if (hardSwitch)
			mStatictiscManager.reportTerminalHard(activity);
		if (softSwitch)
			mStatictiscManager.reportTerminalSoft(activity);

		// The ware id is recorded on every call, regardless of the switches.
		mStatictiscManager.recordAcid(activity, wWaresid);
		if (appSwitch)
			mStatictiscManager.reportAppInfo(wWaresid, cpprivateinfo, activity);
	}
}
