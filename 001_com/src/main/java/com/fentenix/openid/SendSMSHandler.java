/*
 * Sends one SMS behind a non-cancelable progress dialog, then polls PayPreferences for the outcome
 * that SendSMSReceiver writes under SMS_SEND_STATUS. sendSMS (or handler) registers the receiver,
 * sends through SmsSender and starts checkSmsStatus, which re-posts itself every 500 ms through
 * uiHandler. Status 1 clears the flag, unregisters the receiver and calls the subclass's
 * onAfterHandler. Status 2, or running out of retries, shows a failure dialog whose button
 * dismisses the progress dialog and cleans up without calling onAfterHandler.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsSender;

public abstract class SendSMSHandler {
    public static final String SMS_SEND_STATUS = "SMS_SEND_STATUS";
    public static final String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
    public static final String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
    public static final int SMS_STATUS_UNSEND = 0;
    public static final int SMS_STATUS_SUCCESS = 1;
    public static final int SMS_STATUS_FAIL = 2;
    private PayPreferences prefs;
    private IntentFilter intentFilter;
    private SendSMSReceiver receiver;
    /**
     * Checks left before giving up, set to 20 in sendSMS, so polling lasts about 20 × 500 ms = 10
     * s.
     */
    private int retryCount;
    private Activity activity;
    private String phoneNumber;
    private String message;

    private ProgressDialog progressDialog;

    /**
     * Handler() binds to the looper of the thread that builds this object; message 0x0001 triggers
     * the next status check.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 0x0001:
                checkSmsStatus();
                break;
            default:
                break;
            }
        }

    };

    public SendSMSHandler(Activity te, String sendNumber, String smsMessage) {
        this.activity = te;
        this.phoneNumber = sendNumber;
        this.message = smsMessage;
    }

    public void sendSMS() {
        prefs = new PayPreferences(activity);
        // Only the sent action is listened for; no receiver here handles the SMS_DELIVERED_ACTION
        // broadcast of deliverPI.
        intentFilter = new IntentFilter(SMS_SEND_ACTIOIN);
        receiver = new SendSMSReceiver();
        retryCount = 20;

        // The receiver is registered before sending so the sent broadcast is not missed; the
        // success path and the failure dialog's button both unregister it.
        activity.registerReceiver(receiver, intentFilter);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在发送短信中,请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Intent sentIntent = new Intent(SMS_SEND_ACTIOIN);

        Intent deliverIntent = new Intent(SMS_DELIVERED_ACTION);
        // Both PendingIntents use request code 0 and flags 0; their different actions keep them
        // apart.
        PendingIntent sentPI = PendingIntent.getBroadcast(
            activity.getApplicationContext(), 0, sentIntent, 0);
        PendingIntent deliverPI = PendingIntent.getBroadcast(
            activity.getApplicationContext(), 0, deliverIntent, 0);
        SmsSender.sendSms(phoneNumber, message, sentPI, deliverPI);

        // The first check runs at once; later checks arrive through uiHandler.
        checkSmsStatus();
    }

    private void checkSmsStatus() {
        // 每隔500ms轮询一次短信发送状态,最多20次,超时或发送失败时弹出失败对话框
        int sendStatus = prefs.getInt(SMS_SEND_STATUS, 0);
        Logger.debug("ForgetPassWord", "getFirstSMSSendStatus()", " first sms send status =" + sendStatus);
        // Status 1 is SMS_STATUS_SUCCESS, written by SendSMSReceiver on RESULT_OK.
        if (sendStatus == 1) {
            prefs.setInt(SMS_SEND_STATUS, 0);
            if (progressDialog != null)
                progressDialog.dismiss();

            // 重置短信发送状态
            resetSendStatus();

            // 取消短信接收监听
            unregisterSmsReceiver();
            // Success is the only path that reaches onAfterHandler, and it passes empty strings
            // for phone and password.
            onAfterHandler("", "");
        } else if (retryCount == 0 || sendStatus == 2) {
            // On timeout or status 2 no further check is posted, so polling stops here, and the
            // progress dialog stays up until the user confirms.
            SureDialog sureDialog = new SureDialog(activity);
            // ResourceLoader is initialised right before it looks up the failure text.
            ResourceLoader.init(activity);
            sureDialog.setMessage(ResourceLoader.getString("pay_send_sms_fail_50", new Object[0])).setNotCancelable()
                      .setSureListener(new DialogButtonListener() {

                          @Override
                          public void onDlgClick(View v) {
                              if (progressDialog != null)
                                  progressDialog.dismiss();
                              resetSendStatus();
                              unregisterSmsReceiver();
                          }
                      }).show();
        } else {
            // Each pending check posts the next one and then counts down. Starting at 20, the 21st
            // check sees 0 and fails.
            uiHandler.sendEmptyMessageDelayed(0x0001, 500);
            retryCount--;
        }
    }

    /**
     * 重置短信发送状态
     */
    private void resetSendStatus() {
        // Clearing the shared flag keeps a later send from seeing a stale success or failure.
        prefs.setInt(SMS_SEND_STATUS, 0);
    }

    /**
     * 取消短信接收监听
     */
    private void unregisterSmsReceiver() {
        activity.unregisterReceiver(receiver);
    }

    /**
     * 发送短信后过程的后期处理
     */
    public abstract void onAfterHandler(String phone, String password);

    public void handler() {

        // Same as sendSMS; SendSmsClickListener starts sending through this name.
        sendSMS();
    }
}
