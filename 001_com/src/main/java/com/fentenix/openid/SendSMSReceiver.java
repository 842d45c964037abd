/*
 * Stores the outcome of an SMS send, read from this broadcast's result code, in the pay
 * preferences under the send-status key so other code can read it later.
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
        // Both fields are replaced on every broadcast, so they only hold the values from the
        // latest call.
        this.context = context;
        prefs = new PayPreferences(this.context);
        try {
            Logger.debug("SendSMSReceiver", "onReceive()", "sms_send_status= " + getResultCode() + " " + " 1:success 2:fail");
            // RESULT_OK is written as success, and generic failure, radio off, no service and null
            // PDU as failure.
            switch (getResultCode()) {
            // Any code not listed in these cases writes nothing, so the previously stored status
            // is kept.
            case Activity.RESULT_OK:
                prefs.setInt(SendSMSHandler.SMS_SEND_STATUS, SendSMSHandler.SMS_STATUS_SUCCESS);
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            case SmsManager.RESULT_ERROR_RADIO_OFF:
            case SmsManager.RESULT_ERROR_NO_SERVICE:
            case SmsManager.RESULT_ERROR_NULL_PDU:
                prefs.setInt(SendSMSHandler.SMS_SEND_STATUS, SendSMSHandler.SMS_STATUS_FAIL);
                break;

            }

        } catch (Exception e) {
            // An exception from logging or the preference write ends handling quietly, possibly
            // with no status recorded.
            e.getStackTrace();
        }

    }

}
