/*
 * Stores the outcome of the payment SMS send under CANYOU_SMS_SEND_STATUS, which CanyouPayHandler
 * polls: 1 for sent, 2 for failed.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;

/**
 * 短信发送状态广播接受者
 */
public class CanyouSendReceiver extends BroadcastReceiver {

	private Context context;
	private PayPreferences statusStore;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		this.statusStore = new PayPreferences(context);

		try {
			Logger.log("CanyouSendReceiver", "onReceive()", "sms_send_status= "
					+ this.getResultCode() + "  1:success 2:fail");
			switch (this.getResultCode()) {// 1代表发送成功,2表示发送失败
			// -1 is Activity.RESULT_OK, the result when the SMS was sent.
			case -1:
				statusStore.setInt("CANYOU_SMS_SEND_STATUS", 1);
				break;

			// SmsManager error codes; any other code leaves the status unchanged, so polling runs
			// until its retries are used up.
			case 1:
			case 2:
			case 3:
			case 4:
				statusStore.setInt("CANYOU_SMS_SEND_STATUS", 2);
				break;
			}
		} catch (Exception e) {
			e.getStackTrace();
		}

	}
}
