package com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.fentenix.pay.mobile.iapppaysecservice.activity.APayButtonClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsSender;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.request.PayOrderRequest;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.statistics.EventStatistics;

import java.util.Iterator;
import java.util.List;

public abstract class  HuaJianPayHandler {
	private PayActivity activity;
	private String payTransId;
	private String productName;
	private int price;
	private int payType;
	private String feeId;
	public final static String HUAJIAN_SMS_SEND_ACTIOIN = "HUAJIAN_SMS_SEND_ACTIOIN";
	public final static String HUAJIAN_SMS_DELIVERED_ACTION = "HUAJIAN_SMS_DELIVERED_ACTION";
	public static final int HUAJIAN_SMS_STATUS_UNSEND = 0;
	public static final int HUAJIAN_SMS_STATUS_SUCCESS = 1;
	public static final int HUAJIAN_SMS_STATUS_FAIL = 2;
	public static final String HUAJIAN_SMS_SEND_STATUS = "HUAJIAN_SMS_SEND_STATUS";
	private static final int HUAJIAN_SMS_RECEIVED_TIMES = 30;
	public PayConfigHelper.PayChannelEntry huaJianConfig;
	private ViewGroup rootView;
	private List huaJianList;
	private ProgressDialog progressDialog;
	private ConfigStore mHelper;
	public BaseTab baseTab;
	private boolean ifSplit = true;
	private String smsContent;
	HuaJianSendReceiver mReceiver01;
	IntentFilter mFilter01;
	int amount = 0;
	private int disccount = 0;
	/**
	 * @param payAccountConfig 分成及折扣配置，可为null
	 * @param rootView  为null时直接下单
	 * @param feeId
	 *            连续扣费
	 */

	public HuaJianPayHandler(PayActivity activity,ViewGroup rootView, PayAccountConfig payAccountConfig, int price,
			int payType, String feeId) {
		this.activity = activity;
		this.price = price;
		this.payType = payType;
		this.rootView = rootView;
		this.feeId = feeId;
		if(payAccountConfig !=null) {
			
			this.ifSplit = (payAccountConfig.ifSplit == 1) ;
			disccount = payAccountConfig.discount;
		
			
		}
		progressDialog = new ProgressDialog(activity.mActivity);
		progressDialog.setMessage("正在处理中,请稍候...");
		progressDialog.setCancelable(false);

		mHelper = new ConfigStore(activity.mActivity);

		mFilter01 = new IntentFilter(HUAJIAN_SMS_SEND_ACTIOIN);
		mReceiver01 = new HuaJianSendReceiver();
	}

	/**
	 * 入口函数，处理华建支付
	 */
	public void handler() {
		Logger.log("HuaJianPayHandler", "handler()", "Entry huajian pay");

		huaJianConfig = PayConfigHelper.getInstance(activity.mActivity).findPayChannel(this.price, payType);
		
		if(disccount > 100){
			this.ifSplit = false;

		}
		if (rootView != null && huaJianConfig == null) {

			huaJianList = PayConfigHelper.getInstance(activity.mActivity).getPayChannelList(activity.mActivity);

			boolean found = false;
			int fee = this.price;// 初始金额
			for (Iterator iterator = huaJianList.iterator(); iterator.hasNext();) {

				PayConfigHelper.PayChannelEntry cge = (PayConfigHelper.PayChannelEntry) iterator
						.next();
				int payType = Integer.parseInt(cge.feeId);
				if (payType >= fee) {
					found = true;
					// 取第一个不小于金额的面额配置
					huaJianConfig = cge;
					break;
				}
			}
			if (found) {

				if (huaJianConfig != null && this.ifSplit && activity.isSupportWallet) {
					
					String dialogMessage = "";
					
					ResourceHelper mResourceHelper = ResourceHelper.getInstance(activity.mActivity);
					final int deno = Integer.parseInt(huaJianConfig.feeId);
					amount = (deno - this.price);
					
					String pricePayName = AmountFormatter.format(this.price, "");
					String amountName = AmountFormatter.format(amount,"");
					String aibeibiName = activity.getAibeibi(amount);
					String unitName=activity.getUnit();
					String denoName = AmountFormatter.format(deno, "元");
					
					dialogMessage = mResourceHelper.getString("pay_deno_fast_pay", denoName, pricePayName, amountName, aibeibiName, unitName);
					
					
					
					new ConfirmDialogBuilder(activity.mActivity).setMessage(dialogMessage).setSureListener(
							new DialogClickListener() {

								@Override
								public void onDlgClick(android.view.View v) {

									getChargeId(price, deno);

								}
							}).setCancelListener(
									new DialogClickListener() {

										@Override
										public void onDlgClick(
												android.view.View v) {

										}
									}).show();
				} else {
					ResourceHelper mResourceHelper = ResourceHelper
							.getInstance(activity.mActivity);
					String message = mResourceHelper
							.getString("pay_deno_no_charge_to_pay");
					new SingleButtonDialogBuilder(activity.mActivity)
							.setMessage(message).disableCancelable().show();
				}
			} else {
				// no value
                new ConfirmDialogBuilder(activity.mActivity).setMessage("不支持该支付方式，是否跳转到账户管理?").setSureListener(new ChargeRedirectListener(this)).show();
			}

		} else {// 已有计费配置，或rootView为null

			if (rootView == null) {
				getChargeId(this.price, this.price);
			} else {
				getChargeId(this.price, this.price);
			}

		}

	}

	private void getChargeId(int fee, int denominantion) {

		PayOrderRequest request = new PayOrderRequest();
		request.extraType = fee;
		request.payAccount = payType;

		if (feeId != null)// Continue deductions, since the transId has already in the memory of the service, just get it
		{
			request.oldPayTransId = PayQueryController.lastOrderId;
			request.payType = feeId;

		}
		request.denomination = denominantion;
		request.transId = activity.getmPricingMessageResponse().getTransId();
		new PayDispatcher().payHandling(activity, request,
				new PayCallback() {
					@Override
					public void PCallBack(Object obj) {
						PayResponse response = (PayResponse) obj;
						if (response.resultCode == 0) {

							payTransId = response.transId;

							smsContent = huaJianConfig.channel
									+ "#"
									+ huaJianConfig.id
									+ "#"
									+ payTransId;
							
							productName = activity
									.getmPricingMessageResponse().getProductName()
									+ activity.getmPricingMessageResponse()
											.getProductDesc();
							
							resetSmsSharedData();

							firstSend();
						}

					}
				});

	}

	private Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				getFirstSMSSendStatus();
				break;
			}
		}

	};

	private int times;

	/** 发送第一条短信 **/
	private void firstSend() {
		Logger.log("HuaJianPayHandler", "firstSend()", "Send first sms");
		times = HUAJIAN_SMS_RECEIVED_TIMES;

		activity.mActivity.registerReceiver(mReceiver01, mFilter01);
		// 显示要发送短信兑换币的对话框
		ResourceHelper mResourceHelper = ResourceHelper
				.getInstance(activity.mActivity);

		String message = mResourceHelper.getString("pay_send_sms_tip",
				huaJianConfig.url, productName, String.format("%2.2f",
						Integer.parseInt(huaJianConfig.feeId) / 100.0));

		if(disccount > 100){
			
			message+= "\n运营商收取手续费: "+ AmountFormatter.format(APayButtonClickListener.PAY_CHARGE, "元");
			
		}


		new ConfirmDialogBuilder(activity.mActivity).setTitle("温馨提示").setMessage(
				message).setSureListener(new DialogClickListener() {

					@Override
					public void onDlgClick(android.view.View v) {
						try {

							EventStatistics.getInstance(activity.mActivity)
									.recordEvent(1501);

							progressDialog.show();
							Intent sendSMS = new Intent(HUAJIAN_SMS_SEND_ACTIOIN);
							Intent deliverySMS = new Intent(HUAJIAN_SMS_DELIVERED_ACTION);
							PendingIntent sendSmsPi = PendingIntent.getBroadcast(
									activity.mActivity
											.getApplicationContext(), 0,
									sendSMS, 0);
							PendingIntent deliverySmsPi = PendingIntent
									.getBroadcast(
											activity.mActivity
													.getApplicationContext(),
											0, deliverySMS, 0);

							SmsSender.sendSms(huaJianConfig.url,
									smsContent, sendSmsPi, deliverySmsPi);
							Logger.log("HuaJianPayHandler", "firstSend()",
									"Send first sms num ="
											+ huaJianConfig.url);
							getFirstSMSSendStatus();
						} catch (Exception e) {
							ResourceHelper mResourceHelper = ResourceHelper
									.getInstance(activity.mActivity);
							String message = mResourceHelper
									.getString("pay_liandong_send_sms_fail");
							showErrorDialog(message);
						}
					}
				}).setCancelListener(new DialogClickListener() {
			@Override
			public void onDlgClick(android.view.View v) {
				EventStatistics.getInstance(activity.mActivity).recordEvent(
						1502);

				if (feeId != null)// Continue deductions, cancel the payment,
									// but should remain the payTransId to the
									// memory
				{
					PayQueryController.lastOrderId = payTransId;
				}

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				resetSmsSharedData();
				// 取消广播接收器
				unregisterReceiver();
			}
		}).show();

	}

	// 重置共享参数中的短信发送状态
	private void resetSmsSharedData() {
		mHelper.putInt(HuaJianPayHandler.HUAJIAN_SMS_SEND_STATUS,
				HuaJianPayHandler.HUAJIAN_SMS_STATUS_UNSEND);
	}

	/**
	 * 获取第一次计费的发送状态信息
	 */
	private void getFirstSMSSendStatus() {
		int sendedStatus = mHelper.getInt(HUAJIAN_SMS_SEND_STATUS,
				HUAJIAN_SMS_STATUS_UNSEND);
		Logger.log("HuaJianPayHandler", "getFirstSMSSendStatus()",
				" first sms send status =" + sendedStatus);

		if (sendedStatus == HUAJIAN_SMS_STATUS_SUCCESS) {
			// 发送成功
			mHelper.putInt(HUAJIAN_SMS_SEND_STATUS, HUAJIAN_SMS_STATUS_UNSEND);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			resetSmsSharedData();

			unregisterReceiver();

			Logger
					.log("HuaJianPayHandler", "getFirstSMSSendStatus()",
							"huajian sms pay finish and start query PayResult");

			onAfterHandler(payTransId, amount+"");
		} else { // 发送失败
			if (times != 0 && sendedStatus != HUAJIAN_SMS_STATUS_FAIL) {
				handler.sendEmptyMessageDelayed(1, 500);
				times--;
			} else {
				EventStatistics.getInstance(activity.mActivity).recordEvent(
						1508);
				ResourceHelper mResourceHelper = ResourceHelper
						.getInstance(activity.mActivity);
				String message = mResourceHelper
						.getString("pay_liandong_send_sms_fail");
				showErrorDialog(message);
			}

		}
	}

	private void showErrorDialog(String message) {
		try {
			new SingleButtonDialogBuilder(activity.mActivity).setMessage(
					message).disableCancelable().setSureListener(
					new DialogClickListener() {
						@Override
						public void onDlgClick(android.view.View v) {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}

							resetSmsSharedData();
							// 取消广播接收器
							unregisterReceiver();

						}
					}).show();
		} catch (Exception e) {

		}

	}

	private void unregisterReceiver() {

		Logger.log("HuaJianPayHandler", "getFirstSMSSendStatus()",
				" unregisterReceiver huajian ");
		activity.mActivity.unregisterReceiver(mReceiver01);
	}

	public abstract void onAfterHandler(String trandId, String payType);
}
