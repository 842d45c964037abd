package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.PendingIntent;
import android.telephony.gsm.SmsManager;

public final class SmsSender {
	
	public static void sendSms(String destAddr, String sms) {

		try { 
		    SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(destAddr, null, sms, null, null);
		} catch (Exception e) {
			LogUtil.log("SMSManager", "sendTextMessage()", e.toString());
		}
	}

	/** Sends the SMS and reports its sending and delivery through the two intents. */
	public static void send(String destAddr, String sms, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(destAddr, null, sms, sentIntent, deliveryIntent);
		} catch (Exception e) {
			LogUtil.log("SMSManager", "sendTextMessage()", e.toString());
		}
	}
}
