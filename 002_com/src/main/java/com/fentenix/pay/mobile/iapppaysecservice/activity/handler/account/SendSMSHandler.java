/*
 * Sends one SMS and waits for its sent status before running onAfterHandler. sendSMS registers a
 * SendSMSReceiver, shows a blocking progress dialog and sends the text with a sent PendingIntent.
 * It then polls the stored status every 500 ms, and the receiver writes that status when the
 * system reports the result. Success resets the status, closes the dialog, unregisters the
 * receiver and calls onAfterHandler. Failure or timeout shows a dialog that does the same cleanup
 * without calling it.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsSender;

public abstract class SendSMSHandler {
	public static final String SMS_SEND_STATUS = "SMS_SEND_STATUS";// 第一条短信发送状态key
	public static final String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";// 发送短信广播名称
	public static final String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";// 短信送达广播名称
	public static final int SMS_STATUS_UNSEND = 0x00;// 短信未发送
	public static final int SMS_STATUS_SUCCESS = 0x01;// 短信发送成功
	public static final int SMS_STATUS_FAIL = 0x02;// 短信发送失败
	/**
	 * Number of 500 ms rechecks before giving up, about 10 seconds in total.
	 */
	private static final int SMS_RECEIVED_TIMES = 20;
	private int times = 0;
	private String phoneNum;
	private String context;
	private IntentFilter mFilter;
	private SendSMSReceiver mReceiver;
	private Activity mActivity;
	private ConfigStore mHelper;
	private ProgressDialog progressDialog;

	/**
	 * Message 1 repeats the status check on the thread that created this object.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getFirstSMSSendStatus();
				break;
			}
		}
	};

	public SendSMSHandler(Activity activity, String phoneNum, String context) {
		this.mActivity = activity;
		this.phoneNum = phoneNum;
		this.context = context;
	}

	/**
	 * Called once after the SMS is confirmed sent; it is not called on failure or timeout.
	 */
	public abstract void onAfterHandler(String api, String msg);

	public void handler() {
		sendSMS();
	}

	public void sendSMS() {
		mHelper = new ConfigStore(mActivity);
		mFilter = new IntentFilter(SMS_SEND_ACTIOIN);
		mReceiver = new SendSMSReceiver();
		// Resets the countdown so each send gets the full wait.
		times = SMS_RECEIVED_TIMES;
		// Registered before sending, so a listener is already in place when the sent broadcast
		// arrives.
		mActivity.registerReceiver(mReceiver, mFilter);
		progressDialog = new ProgressDialog(mActivity);
		progressDialog.setMessage("正在发送短信中,请稍候...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		Intent sendIntent = new Intent(SMS_SEND_ACTIOIN);
		Intent deliverIntent = new Intent(SMS_DELIVERED_ACTION);
		PendingIntent mSendPI = PendingIntent.getBroadcast(mActivity.getApplicationContext(), 0, sendIntent, 0);
		PendingIntent mDeliverPI = PendingIntent.getBroadcast(mActivity.getApplicationContext(), 0, deliverIntent, 0);
		SmsSender.sendSms(phoneNum, context, mSendPI, mDeliverPI);
		// The first check runs at once; while the status is unsent, the handler reschedules
		// further checks.
		getFirstSMSSendStatus();
	}

	/**
	 * 获取短信发送的状态
	 */
	private void getFirstSMSSendStatus() {
		int sendStatus = mHelper.getInt(SMS_SEND_STATUS, SMS_STATUS_UNSEND);
		Logger.log("ForgetPassWord", "getFirstSMSSendStatus()", " first sms send status =" + sendStatus);
		// Trace: times starts at 20, and each unsent check schedules another and decrements it, so
		// 20 more checks run over about 10 s before the failure dialog.
		if (sendStatus == SMS_STATUS_SUCCESS) {
			mHelper.putInt(SMS_SEND_STATUS, SMS_STATUS_UNSEND);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			resetSmsSharedData();
			unregisterReceiver();
			onAfterHandler("", "");
		} else if (times != 0 && sendStatus != SMS_STATUS_FAIL) {
			handler.sendEmptyMessageDelayed(1, 500);
			times--;
		} else {
			new SingleButtonDialogBuilder(mActivity)
					.setMessage(ResourceHelper.getInstance(mActivity).getString("pay_send_sms_fail_50")).disableCancelable()
					.setSureListener(new DialogClickListener() {
						@Override
						public void onDlgClick(View v) {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							resetSmsSharedData();
							unregisterReceiver();
						}
					}).show();
		}
	}

	/**
	 * 重置共享时间关于短信的数据
	 */
	private void resetSmsSharedData() {
		mHelper.putInt(SMS_SEND_STATUS, SMS_STATUS_UNSEND);
	}

	/**
	 * 注销广播
	 */
	private void unregisterReceiver() {
		mActivity.unregisterReceiver(mReceiver);
	}
}
