package com.fentenix.pay.mobile.iapppaysecservice.utils;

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
}
