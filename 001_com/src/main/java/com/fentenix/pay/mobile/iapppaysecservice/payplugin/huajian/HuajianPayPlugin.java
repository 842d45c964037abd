/*
 * Runs an SMS-billed charge. handlePay picks a channel denomination for the requested amount and,
 * when that denomination exceeds it, asks the user to confirm paying the difference. requestSmsPay
 * then creates the order on the server and, after a second confirmation, sends an SMS that carries
 * a pending broadcast intent. getFirstSMSSendStatus polls a status flag in PayPreferences through
 * the handler: 1 means success and 2 means failure. On success it hands the order id and the extra
 * amount to the abstract onQueryResult. The send receiver is registered before sending and
 * unregistered on success, on cancel or when the error dialog is confirmed.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.activity.QueryCallback;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.UserChargeHelper;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayRequester;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CancelSureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsSender;
import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.protocol.request.ChargeParams;
import com.fentenix.pay.mobile.protocol.response.AccountResponse;

import java.util.Iterator;
import java.util.List;

public abstract class HuajianPayPlugin {
	/**
	 * Host that supplies the Android activity, the user name, the pay-type labels and the balance
	 * formatting.
	 */
	private PayHub payActivity;
	/**
	 * Order id returned by the server; passed to onQueryResult, or kept in
	 * PayResultQuerier.pendingOrderId when the user cancels.
	 */
	private String queryToken;
	private ViewGroup container;
	private ProgressDialog progressDialog;
	/**
	 * SMS body in the form channel#name#orderId.
	 */
	private String smsKey;
	private String smsContent;

	/**
	 * Requested amount, in the same unit as the channel item amounts, which the tip text divides
	 * by 100.
	 */
	private int amount;
	/**
	 * Polls left before giving up; requestSmsPay sets it to 30, so at 500 ms per poll the wait is
	 * about 15 seconds.
	 */
	private int retryCount;
	public PayPluginManager.ChannelPayItem selectedOption;
	private String extraInfo;
	private List options;
	private int payType;
	private PayPreferences sharedStore;
	IntentFilter sendFilter;
	HuaJianSendReceiver sendReceiver;
	/**
	 * Denomination minus the requested amount; for example 1000 - 800 = 200, which the confirm
	 * dialog shows as extra balance.
	 */
	int extraAmount = 0;
	/**
	 * Taken from payTypeInfo.discount; a value above 100 turns SMS off and adds a fee line to the
	 * tip.
	 */
	private int serviceFee = 0;
	/**
	 * Enabled only when payTypeInfo.ifSplit is 1; stays true when payTypeInfo is null.
	 */
	private boolean smsEnabled = true;

	/**
	 * Message 1 runs another status poll on the thread that created this handler.
	 */
	private Handler handler = new Handler() {
		public final void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				getFirstSMSSendStatus();
				break;

			}

		}
	};

	// Polls the send status stored by the receiver, retrying every 500 ms until the count runs out
	private void getFirstSMSSendStatus() {
		int sendStatus = sharedStore.getInt(
				"HUAJIAN_SMS_SEND_STATUS", 0);
		Logger.debug("HuaJianPayHandler",
				"getFirstSMSSendStatus()",
				(new StringBuilder(
						" first sms send status =")).append(
						sendStatus).toString());
		// Status 1 means the send succeeded; stop polling, release the dialog and receiver, then
		// move on to querying the result.
		if (sendStatus == 1) {
			sharedStore.setInt("HUAJIAN_SMS_SEND_STATUS", 0);
			if (progressDialog != null)
				progressDialog.dismiss();
			resetSendStatus();
			unregisterSendReceiver();
			Logger.debug("HuaJianPayHandler",
					"getFirstSMSSendStatus()",
					"huajian sms pay finish and start query PayResult");
			// The extra amount is passed as decimal text, for example "200".
			onQueryResult(queryToken, (new StringBuilder())
					.append(extraAmount).toString());
		} else if (retryCount == 0 || sendStatus == 2) {
			// Reached on status 2, or when retries have run out while the status is still 0; the
			// error dialog's button does the cleanup.
			EventManager.getInstance(payActivity.activity).saveEvent(1508);
			ResourceLoader.getInstance(payActivity.activity);
			showErrorDialog(ResourceLoader
					.getString(
							"pay_liandong_send_sms_fail",
							new Object[0]));
		} else {
			// With retryCount at 30, the first call and 30 delayed polls reschedule; the 31st
			// delayed poll, at count 0, fails.
			handler.sendEmptyMessageDelayed(1,
					500L);
			retryCount--;
		}
	}

	/**
	 * A null payTypeInfo keeps the defaults: SMS enabled and a fee of 0.
	 */
	public HuajianPayPlugin(PayHub payActivity, ViewGroup container, PayType payTypeInfo, int amount, int payType, String extra) {
		this.payActivity = payActivity;
		this.amount = amount;
		this.payType = payType;
		this.container = container;
		extraInfo = extra;
		if(payTypeInfo != null) {
			smsEnabled = (payTypeInfo.ifSplit == 1);
			serviceFee = payTypeInfo.discount;
		}
		// Not cancelable, so the user can't dismiss it while the send status is being polled.
		progressDialog = new ProgressDialog(payActivity.activity);
		progressDialog.setMessage("正在处理中,请稍候...");
		progressDialog.setCancelable(false);
		sharedStore = new PayPreferences(payActivity.activity);
		// The action string must match the sendIntent action built in requestSmsPay, spelling
		// included, or the receiver never fires.
		sendFilter = new IntentFilter("HUAJIAN_SMS_SEND_ACTIOIN");
		sendReceiver = new HuaJianSendReceiver();
	}

	/**
	 * Chooses between paying the amount directly, offering a larger denomination, or offering to
	 * open account management.
	 */
	public final void handlePay() {
		Logger.debug("HuaJianPayHandler", "handler()",
				"Entry huajian pay");
		// Looks for an item matching this exact amount and pay type.
		selectedOption=PayPluginManager.getInstance(payActivity.activity).findChannelPayItem(amount, payType);
		// This only affects the denomination branch below, because the direct path ignores
		// smsEnabled.
		if (serviceFee > 100) {
			smsEnabled = false;
		}

		// With no container or with an exact match, the charge amount equals the requested amount.
		if(container == null || selectedOption != null) {
			if(container == null) {
				requestSmsPay(amount, amount);
				return;
			}
			requestSmsPay(amount, amount);
		} else {
			// The first item in list order whose amount is at least the requested amount wins; for
			// items 500 and 1000 and an amount of 800, 1000 is chosen.
			options= PayPluginManager.getInstance(payActivity.activity).getChannelPayItems(payActivity.activity);
			boolean exist = false;
			for (Iterator iterator1 = options.iterator(); iterator1.hasNext(); ) {
				PayPluginManager.ChannelPayItem channelPayItem = (PayPluginManager.ChannelPayItem) iterator1.next();
				// Integer.parseInt throws NumberFormatException for a non-numeric item amount.
				if (Integer.parseInt(channelPayItem.amount) >= amount) {
					selectedOption = channelPayItem;
					exist = true;
					break;
				}
			}

			if(exist) {
				// Refuses with a non-cancelable notice when SMS is off or the SIM isn't ready.
				if(selectedOption == null || !smsEnabled || !ToolUtils2.isSimReady(payActivity.activity)) {
					ResourceLoader.getInstance(payActivity.activity);
					String message = ResourceLoader.getString("pay_deno_no_charge_to_pay", new Object[0]);
					(new SureDialog(payActivity.activity)).setMessage(message)
							.setNotCancelable().show();
					return;
				}

				final int channelAmount = Integer.parseInt(selectedOption.amount);
				extraAmount = channelAmount - amount;
				String amountText = FormatUtils.formatAmount(amount, "");
				String extraText = FormatUtils.formatAmount(extraAmount, "");
				String extraBalance = payActivity.formatBalance(extraAmount);
				String unitName = payActivity.getUnitName();

				ResourceLoader.getInstance(payActivity.activity);
				String message = ResourceLoader.getString("pay_deno_fast_pay",
						FormatUtils.formatAmount(channelAmount, "元"),
    				  amountText, extraText, extraBalance, unitName);
				(new CancelSureDialog(payActivity.activity)).setMessage(message).setSureListener(new DialogButtonListener() {
					public final void onDlgClick(View view) {
						// Charges the full denomination while recording the requested amount.
						requestSmsPay(amount, channelAmount);
					}
    			}).setCancelListener(new DialogButtonListener() {
    				public final void onDlgClick(View view) {
    				}
    			}).show();
				return;
			}

			(new CancelSureDialog(payActivity.activity))
				.setMessage("不支持该支付方式，是否跳转到账户管理?")
				.setSureListener(new DialogButtonListener() {
					public final void onDlgClick(View view) {
						// No denomination covers the amount; confirming loads the charge list and
						// switches to the user charge page, and nothing happens when activityRef
						// is null.
						if (activityRef != null) {
							activityRef.activity2.loadChargeList(new QueryCallback() {
								public final void onComplete() {

									// Pushes the current state before replacing it so navigating
									// back restores it.
									activityRef.history.push(activityRef.state);
									UserChargeHelper chargeHelper = new UserChargeHelper(activityRef);
									chargeHelper.render();
									activityRef.state = chargeHelper.state;
									activityRef.state.index = 2301;
								}
							});
						}
					}
				}).show();
		}
	}

	/**
	 * The amount is what the user asked for and channel is what the SMS channel actually bills.
	 */
	private void requestSmsPay(int amount, int channel) {
		ChargeParams chargeParams = new ChargeParams();
		chargeParams.amount = amount;
		chargeParams.payType=payType;
		// A payment with extra info reuses the order id kept from an earlier cancelled send.
		if (extraInfo != null) {
			chargeParams.orderId = PayResultQuerier.pendingOrderId;
			chargeParams.extraInfo = extraInfo;
		}
		chargeParams.chargeAmount=channel;
		chargeParams.userId = payActivity.userName;
		new PayRequester().payShenzhoufu(payActivity, chargeParams, new PayCallback() {
            public final void onResult(Object response) {
				AccountResponse accountResponse = (AccountResponse) response;
				// Any non-zero code ends the flow here with no dialog.
				if (accountResponse.code == 0) {
					queryToken = accountResponse.orderId;
					smsKey = selectedOption.channel + "#" + selectedOption.name + "#" + queryToken;
					smsContent = payActivity.payInfo.getPayTypeLabel() + payActivity.payInfo.getPayTypeDesc();
					resetSendStatus();
					Logger.debug("HuaJianPayHandler", "firstSend()",
							"Send first sms");
					retryCount = 30;
					// Registered before the SMS is sent so the send broadcast can't arrive
					// unheard.
					payActivity.activity.registerReceiver(sendReceiver,
							sendFilter);
					// The item amount is shown in units of 100; for example "1000" formats as
					// "10.00".
					String tipMsg = ResourceLoader.getInstance(payActivity.activity).getString("pay_send_sms_tip", selectedOption.description, smsContent, String.format("%2.2f", Integer.parseInt(selectedOption.amount)/100.0));
					if (serviceFee > 100) {
						tipMsg += "\n运营商收取手续费: " + FormatUtils.formatAmount(PayDispatcher.lastResultCode, "元");
					}
                    (new CancelSureDialog(payActivity.activity))
                    	.setTitle("温馨提示")
                    	.setMessage(tipMsg)
                    	.setSureListener(new DialogButtonListener() {
                			public final void onDlgClick(View view) {
                    		try {
                				EventManager.getInstance(payActivity.activity).saveEvent(1501);
                				// Dismissed on success, on cancel, or when the error dialog is
                				// confirmed.
                				progressDialog.show();
                				Intent sendIntent = new Intent("HUAJIAN_SMS_SEND_ACTIOIN");
	            				Intent deliveredIntent = new Intent("HUAJIAN_SMS_DELIVERED_ACTION");
	            				// Both use request code 0 and flags 0, so a pending intent for the
	            				// same action is reused.
	            				PendingIntent sendPendingIntent = PendingIntent.getBroadcast(payActivity.activity.getApplicationContext(),
	            						0, sendIntent, 0);
	            				PendingIntent deliveredPendingIntent = PendingIntent.getBroadcast(payActivity.activity.getApplicationContext(),
	            						0, deliveredIntent, 0);
	            				SmsSender.sendSms(selectedOption.description, smsKey, sendPendingIntent, deliveredPendingIntent);
	            				Logger.debug("HuaJianPayHandler", "firstSend()",
	            							 new StringBuilder("Send first sms num =")
	            									 .append(selectedOption.description).toString());
	            				// The first poll runs at once; later ones come through the
	            				// handler.
	            				getFirstSMSSendStatus();
	            			} catch (Exception e) {
	            				ResourceLoader.getInstance(payActivity.activity);
	            				showErrorDialog(ResourceLoader
		            									   .getString("pay_liandong_send_sms_fail", new Object[0]));
	            			 }
                		}
                	}).setCancelListener(new DialogButtonListener() {
	            			public final void onDlgClick(View view) {
	            			EventManager.getInstance(payActivity.activity).saveEvent(1502);
	            			// Keeps the order id so a later payment with extra info can reuse it.
	            			PayResultQuerier.pendingOrderId = queryToken;
	            			if(progressDialog != null) {
	            				progressDialog.dismiss();
	            			}
	            			resetSendStatus();
	            			unregisterSendReceiver();
								}
								}).show();
         					}
                        }
                        });
    }

    /**
     * Clears the flag so a status left over from an earlier send isn't read as this send's result.
     */
    private void resetSendStatus() {
    	sharedStore.setInt("HUAJIAN_SMS_SEND_STATUS", 0);
    }

    /**
     * Any exception while building or showing the dialog is swallowed, and the cleanup then never
     * runs.
     */
    private void showErrorDialog(String error) {
    	try {
	   		 (new SureDialog(payActivity.activity)).setMessage(error).setNotCancelable()
		  .setSureListener(new DialogButtonListener() {

    	public final void onDlgClick(View view) {
    		if(progressDialog != null) {
				progressDialog.dismiss();
			}
			resetSendStatus();
			unregisterSendReceiver();
			}
		}).show();
    	} catch(Exception ex) {

    	}
    }

    /**
     * Must pair with the registration in requestSmsPay; Android throws IllegalArgumentException
     * for a receiver that isn't registered.
     */
    private void unregisterSendReceiver() {
    	Logger.debug("HuaJianPayHandler",
				"getFirstSMSSendStatus()", " unregisterReceiver huajian ");
    	payActivity.activity.unregisterReceiver(sendReceiver);
    }

    /**
     * Navigation target for the account management option; may be null.
     */
    public PageNavigator activityRef;

    /**
     * Receives the order id and the extra amount as text once the SMS send succeeds.
     */
    public abstract void onQueryResult(String s, String s1);
}
