/*
 * Receives the result of a sent SMS and stores success or failure under SendSMSHandler's status
 * key in a ConfigStore built from the receiving context, where SendSMSHandler can read it. Result
 * codes not listed in the switch leave the stored status unchanged. Exceptions are caught, so
 * onReceive returns normally.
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
		// A new store is built on each broadcast from the context passed in.
		preferencesHelper = new ConfigStore(context);
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("sms_send_status= ").append(getResultCode()).append("  1:success 2:fail");
			Logger.log("SendSMSReceiver", "onReceive()", sb.toString());
			// RESULT_OK is stored as success, and generic failure, radio off, no service and null PDU
			// as failure.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				preferencesHelper.putInt(SendSMSHandler.SMS_SEND_STATUS, SendSMSHandler.SMS_STATUS_SUCCESS);
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			case SmsManager.RESULT_ERROR_RADIO_OFF:
			case SmsManager.RESULT_ERROR_NO_SERVICE:
			case SmsManager.RESULT_ERROR_NULL_PDU:
				preferencesHelper.putInt(SendSMSHandler.SMS_SEND_STATUS, SendSMSHandler.SMS_STATUS_FAIL);
				break;
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

}
