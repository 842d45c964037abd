/*
 * Records the result of an SMS send broadcast in PayPreferences under SMS_SEND_STATUS: 1 for
 * Activity.RESULT_OK, 2 for any of the four listed SmsManager errors. Any other result code leaves
 * the stored value as it was.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;

public class SendSMSReceiver extends BroadcastReceiver{
	private PayPreferences prefs;
	private Context context;
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// 记录短信发送结果：1 成功，2 失败
				prefs = new PayPreferences(context);
				try{
				Logger.info("SendSMSReceiver", "onReceive()", "sms_send_status= "+getResultCode() + "  1:success 2:fail");
				// getResultCode returns the code set by the sender of this broadcast, so it is
				// read here rather than taken from the intent.
				switch (getResultCode()) {
					//成功
				case Activity.RESULT_OK:
					prefs.putInt("SMS_SEND_STATUS", 1);
					break;
					// 短信发送失败
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				case SmsManager.RESULT_ERROR_RADIO_OFF:
				case SmsManager.RESULT_ERROR_NO_SERVICE:
				case SmsManager.RESULT_ERROR_NULL_PDU:
					prefs.putInt("SMS_SEND_STATUS", 2);
					break;
				default:
					break;
				}
				}catch(Exception e){
					e.getStackTrace();
				}
	}

}
