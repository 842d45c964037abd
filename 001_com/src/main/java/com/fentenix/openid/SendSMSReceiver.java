/*
 * Broadcast receiver for the SMS sent action. It records the outcome in PayPreferences under
 * SMS_SEND_STATUS, where SendSMSHandler polls for it.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;

public class SendSMSReceiver extends BroadcastReceiver {
    private Context context;
    private PayPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        prefs = new PayPreferences(this.context);
        try {
            Logger.debug("SendSMSReceiver", "onReceive()", "sms_send_status= " + getResultCode() + " " + " 1:success 2:fail");
            // RESULT_OK stores 1 and RESULT_ERROR_GENERIC_FAILURE stores 2. Other result codes
            // write nothing, so the poller keeps waiting until its retries run out.
            switch (getResultCode()) {
            case Activity.RESULT_OK:
                prefs.setInt(SendSMSHandler.SMS_SEND_STATUS, SendSMSHandler.SMS_STATUS_SUCCESS);
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                prefs.setInt(SendSMSHandler.SMS_SEND_STATUS, SendSMSHandler.SMS_STATUS_FAIL);
                break;

            }

        } catch (Exception e) {
            e.getStackTrace();
        }

    }

}
