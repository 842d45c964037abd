/*
 * Thin wrappers over the GSM SmsManager that send one text message and log any exception instead
 * of rethrowing it.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.telephony.gsm.SmsManager;

public final class SmsSender {
	
	public static void sendSms(String destAddr, String sms) {

		try { 
		    SmsManager smsManager = SmsManager.getDefault();
			// With null sent and delivery intents, the caller gets no report of the outcome.
			smsManager.sendTextMessage(destAddr, null, sms, null, null);
		} catch (Exception e) {
			LogUtil.log("SMSManager", "sendTextMessage()", e.toString());
		}
	}

	/** Sends one SMS and reports its sending and delivery through the given intents. */
	public static void sendSms(String destAddr, String sms, android.app.PendingIntent sentIntent,
			android.app.PendingIntent deliveryIntent) {
		try {
			// The caller's intents receive the sent and delivery results. Exceptions are logged
			// the same way as in the simpler overload.
			SmsManager.getDefault().sendTextMessage(destAddr, null, sms, sentIntent, deliveryIntent);
		} catch (Exception e) {
			LogUtil.log("SMSManager", "sendTextMessage()", e.toString());
		}
	}
}
