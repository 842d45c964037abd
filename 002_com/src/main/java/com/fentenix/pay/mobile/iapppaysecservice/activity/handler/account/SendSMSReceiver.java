/*
 * Turns the system's SMS-sent result into the status that SendSMSHandler polls. RESULT_OK stores
 * SMS_STATUS_SUCCESS, and a generic failure stores SMS_STATUS_FAIL. Any other result code leaves
 * the stored value unchanged, so the handler keeps waiting until its countdown runs out.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

public class SendSMSReceiver extends BroadcastReceiver {

	private Context context;
	private ConfigStore preferencesHelper;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// A new store is opened from the receiving context on each broadcast.
		preferencesHelper = new ConfigStore(context);
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("sms_send_status= ").append(getResultCode()).append("  1:success 2:fail");
			Logger.log("SendSMSReceiver", "onReceive()", sb.toString());
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				preferencesHelper.putInt(SendSMSHandler.SMS_SEND_STATUS, SendSMSHandler.SMS_STATUS_SUCCESS);
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				preferencesHelper.putInt(SendSMSHandler.SMS_SEND_STATUS, SendSMSHandler.SMS_STATUS_FAIL);
				break;
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

}
