/*
 * Runs an SMS-based payment. startPay settles the charge amount, possibly after a fast-pay
 * confirmation dialog that charges a higher card value. requestSmsPay asks the server for the SMS
 * recipient and text. firstSend shows a confirmation dialog, registers CanyouSendReceiver and
 * sends the SMS. getFirstSMSSendStatus then polls the status that the receiver stores in
 * PayPreferences, every half second through statusHandler. On success it hands the order id and
 * surcharge to the subclass's queryPayResult; on failure or timeout it shows an error dialog,
 * which also unregisters the receiver.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.protocol.request.ChargeParams;
import com.fentenix.pay.mobile.protocol.response.AccountResponse;
import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayRequester;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CancelSureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureCancelDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsSender;

/**
 * 短信支付转接器
 */
public abstract class CanyouPayHandler {
	private PayHub activity;
	private ProgressDialog progressDialog;
	private PayPreferences sendStatusStore;
	/**
	 * Starts true, is set from payType.ifSplit == 1 in the constructor, and startPay forces it
	 * false when the service fee exceeds 100.
	 */
	private boolean fastPayAllowed = true;
	CanyouSendReceiver sendReceiver;
	IntentFilter sendFilter;
	private String smsBody;
	private String smsRecipient;
	private int originalAmount;
	/**
	 * Taken from payType.discount; it stays 0 when payType is null.
	 */
	private int serviceFee = 0;
	/**
	 * The amount actually charged: the original amount, or the larger card value when fast pay is
	 * chosen.
	 */
	private int payAmount;
	/**
	 * Extra charged beyond originalAmount under fast pay, e.g. a 500 order paid with card value
	 * 1000 gives 500; otherwise it stays 0.
	 */
	int surcharge = 0;// 有加价才有

	private int payType;
	private String extraData;
	private String orderId;
	private String operatorInfo;
	private String smsCode;
	/**
	 * Polls left before the send is treated as failed; firstSend sets it to 30.
	 */
	private int retryCount;

	public PageNavigator hostActivity;

	public CanyouPayHandler(PayHub activity, PayType payType,
			int originalAmount, int payTypeValue, String extraData) {
		this.activity = activity;
		this.originalAmount = originalAmount;
		this.payType = payTypeValue;
		this.extraData = extraData;

		if (payType != null) {
			this.fastPayAllowed = (payType.ifSplit == 1);
			this.serviceFee = payType.discount;
		}

		this.progressDialog = new ProgressDialog(activity.activity);
		this.progressDialog.setMessage("正在处理中,请稍候...");
		this.progressDialog.setCancelable(false);
		this.sendStatusStore = new PayPreferences(activity.activity);
		this.sendFilter = new IntentFilter("CANYOU_SMS_SEND_ACTIOIN");
		this.sendReceiver = new CanyouSendReceiver();
	}

	public final void startPay() {
		Logger.log("CanyouPayHandler", "handler()", "Entry canyou pay");
		// 手续费过高时不进行快速支付
		if (serviceFee > 100) {
			fastPayAllowed = false;
		}

		PayPluginManager
				.getInstance(activity.activity);
		boolean hasSameAmount = PayPluginManager.hasCardType16(activity,
				originalAmount, true);

		// 支付后提交数据是否完整
		boolean hasCompleteSubmit = !TextUtils.isEmpty(extraData);
		// Fast pay is skipped when extraData is empty or a matching type-16 amount already exists,
		// so the original amount is charged with no surcharge.
		if (!hasCompleteSubmit || hasSameAmount) {// 提交数据不完整 或者已经有合适的金额
			// 不需要快速支付
			payAmount = originalAmount;

			// 请求支付
			requestSmsPay(originalAmount, originalAmount);
		} else {
			// 是否有16类型
			PayPluginManager
					.getInstance(activity.activity);
			final String cardValue = PayPluginManager
					.firstCardValueAtLeast(activity, 16,
							originalAmount);

			// 有则快速支付
			if (!TextUtils.isEmpty(cardValue) && fastPayAllowed) {
				// Assumes the card value is a plain integer string in the same unit as
				// originalAmount.
				final int amount = Integer.parseInt(cardValue);
				surcharge = amount - originalAmount;
				payAmount = amount;

				String payRMB = FormatUtils.formatAmount(originalAmount, "");
				String getRMB = FormatUtils.formatAmount(surcharge, "");
				String getPoint = activity.formatBalance(surcharge);
				String rateStr = activity.getUnitName();

				ResourceLoader.getInstance(activity.activity);
				String tips = ResourceLoader.getString(
						"pay_deno_fast_pay",
						FormatUtils.formatAmount(amount,
								"元"), payRMB, getRMB, getPoint, rateStr);

				new CancelSureDialog(activity.activity).setMessage(tips).setSureListener(new DialogButtonListener() {
					public void onDlgClick(View v) {
						// 请求支付
						requestSmsPay(originalAmount, amount);
					}
				}).setCancelListener(new DialogButtonListener() {
					// Cancelling fast pay ends the flow with no request sent.
					public void onDlgClick(View v) {
					}
				}).show();
				// 无则警告用户而不进行支付
			} else {
				ResourceLoader.getInstance(activity.activity);
				String text = ResourceLoader
						.getString("pay_deno_no_charge_to_pay");
				// No card value of at least the order amount, or fast pay not allowed, so the user
				// only sees a warning.
				new SureDialog(activity.activity).setMessage(text).setNotCancelable()
						.show();
			}
		}
	}

	private void requestSmsPay(int originalAmount, final int amount) {
		ChargeParams params = new ChargeParams();

		params.amount = originalAmount;

		params.payType = payType;
		// The pending order id is attached only when extraData is non-null, so a payment cancelled
		// earlier in firstSend can be resumed with the same order.
		if (extraData != null) {
			String extra = PayResultQuerier.pendingOrderId;

			params.orderId = extra;
			params.extraData = extraData;
		}

		params.payAmount = amount;
		params.clientInfo = activity.cpPrivateInfo;

		PayRequester pay = new PayRequester();
		pay.payShenzhoufu(activity, params, new PayCallback() {
			public void onResult(Object t) {
				AccountResponse response = (AccountResponse) t;
				// 成功时
				if (response.code == 0) {
					// 下发短信内容
					if (!TextUtils.isEmpty(response.smsContent)) {
						final String[] us = response.smsContent.split("#");
						// Only a reply of exactly "recipient#body" sets the fields; any other
						// shape leaves the previous values, which start null.
						if (us != null && us.length == 2) {
							smsRecipient = us[0];
							smsBody = us[1];
						}
					}
					orderId = response.orderId;
					smsCode = smsBody;
					operatorInfo = activity.payInfo.getPayTypeLabel();
					operatorInfo += activity.payInfo.getPayTypeDesc();

					// 告知用户
					firstSend();
				}
			}
		});
	}

	// 0.等待30次，1次0.5秒
	private void firstSend() {
		// 首先清除接受状态"上次存储的短信状态"
		clearSendStatus();

		Logger.log("HuaJianPayHandler", "firstSend()", "Send first sms");
		// 30 polls at 500 ms give the send about 15 seconds to report back.
		retryCount = 30;
		// Must be registered before the SMS is sent so the send broadcast is not missed; every
		// later cleanup path calls unregisterSendReceiver.
		this.activity.activity.registerReceiver(this.sendReceiver,
				this.sendFilter);
		ResourceLoader.getInstance(activity.activity);
		// payAmount is in hundredths, e.g. 1000 becomes "10.00".
		String format = String.format("%2.2f", payAmount / 100.0);
		String tips = ResourceLoader.getString(
				"pay_send_sms_tip", smsRecipient, operatorInfo, format);

		if (serviceFee > 100) {
			tips += "\n手续费: " + FormatUtils.formatAmount(PayDispatcher.lastResultCode, "元");
		}
		tips += " \n\n本次支付通过中国移动代收。支付完成后会收到中国移动游戏点数充值短信，此为正常信息。\n客服电话: " + activity.payInfo.getPhone();

		new SureCancelDialog(this.activity.activity)
				.setTitle("温馨提示").setMessage(tips)
				.setSureListener(new DialogButtonListener() {
					public void onDlgClick(View v) {
						try {
							final EventManager eventManager = EventManager
									.getInstance(activity.activity);

							eventManager.saveEvent(1501);

							// send sms
							progressDialog.show();

							final Intent sent = new Intent(
									"CANYOU_SMS_SEND_ACTIOIN");

							final Intent delivered = new Intent(
									"CANYOU_SMS_DELIVERED_ACTION");

							// Only the send action has a receiver registered here, so the
							// delivered intent does not change the stored status.
							PendingIntent sentPI = PendingIntent.getBroadcast(
									activity.activity.getApplicationContext(), 0,
									sent, 0);

							PendingIntent deliveredPI = PendingIntent
									.getBroadcast(
											activity.activity.getApplicationContext(),
											0, delivered, 0);

							SmsSender.sendSms(smsRecipient,
									smsCode, sentPI,
									deliveredPI);

							Logger.log("CanyouPayHandler", "firstSend()",
									"Send first sms num =" + smsRecipient);
							getFirstSMSSendStatus();
						} catch (Exception e) {
							ResourceLoader.getInstance(activity.activity);
							String failMsg = ResourceLoader
									.getString("pay_liandong_send_sms_fail");
							// A throw from sending shows the error dialog, whose button dismisses
							// progress and unregisters the receiver.
							showErrorDialog(failMsg);
						}
					}
				}).setCancelListener(new DialogButtonListener() {
					public void onDlgClick(View v) {
						EventManager eventManager = EventManager
								.getInstance(activity.activity);
						eventManager
								.saveEvent(1502);
						// save pending order
						PayResultQuerier.pendingOrderId = orderId;
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						clearSendStatus();
						unregisterSendReceiver();
					}
				}).show();
	}

	/**
	 * Created with no Looper, so it runs on the thread that built this handler object; message 1
	 * is the only one handled and runs the next poll.
	 */
	private Handler statusHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getFirstSMSSendStatus();
				break;
			}
		}
	};

	private void getFirstSMSSendStatus() {
		int sendStatus = 0;
		// 获取短信状态
		sendStatus = sendStatusStore.getInt("CANYOU_SMS_SEND_STATUS", 0);
		Logger.log("CanyouPayHandler", "getFirstSMSSendStatus()",
				" first sms send status =" + sendStatus);
		// 首条短信发送成功
		if (sendStatus == 1) {
			// 清空状态
			clearSendStatus();

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			clearSendStatus();
			// 发送完毕后取消广播
			unregisterSendReceiver();

			Logger.log("CanyouPayHandler", "getFirstSMSSendStatus()",
					"canyou sms pay finish and start query PayResult");
			// The surcharge goes to the subclass as a decimal string, "0" when fast pay was not
			// used.
			queryPayResult(orderId, surcharge + "");
		} else if (retryCount == 0 || sendStatus == 2) {// 重试次数用完或发送失败：不用重试
			EventManager manager = EventManager.getInstance(activity.activity);
			manager.saveEvent(1508);
			String failMsg = null;
			ResourceLoader.getInstance(activity.activity);
			failMsg = ResourceLoader
					.getString("pay_liandong_send_sms_fail");
			showErrorDialog(failMsg);
		} else {
			statusHandler.sendEmptyMessageDelayed(1, 500L);
			retryCount -= 1;
		}
	}

	private void clearSendStatus() {
		// Resets to 0, the "no result yet" value, so an older result cannot be read as this send's
		// outcome.
		sendStatusStore.setInt("CANYOU_SMS_SEND_STATUS", 0);
	}

	private void showErrorDialog(String msg) {
		try {
			new SureDialog(this.activity.activity)
					.setMessage(msg)
					.setNotCancelable()
					.setSureListener(new DialogButtonListener() {

						@Override
						public void onDlgClick(View v) {
							// These steps run only when the user presses the button.
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							clearSendStatus();
							// 发送完毕后取消广播
							unregisterSendReceiver();
						}
					}).show();
		} catch (Exception e) {
			// If the dialog cannot be shown, the same cleanup runs directly so the progress dialog
			// and receiver are not left behind.
			clearSendStatus();
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// 发送完毕后取消广播
				unregisterSendReceiver();
			} catch (Exception ignored) {
			}
			return;
		}
	}

	/**
	 * Called once the SMS is sent; feeStr is the surcharge in the same unit as the amounts.
	 */
	public abstract void queryPayResult(String orderId, String feeStr);


	/**
	 * 取消短信发送状态监听
	 */
	private void unregisterSendReceiver() {
		Logger.log("CanyouPayHandler", "getFirstSMSSendStatus()",
				" unregisterReceiver canyou ");

		// Android throws if the receiver is not registered, so this must pair with the
		// registration in firstSend.
		this.activity.activity.unregisterReceiver(sendReceiver);
	}

}
