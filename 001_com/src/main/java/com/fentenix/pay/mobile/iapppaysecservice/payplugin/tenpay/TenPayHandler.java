/*
 * Runs one payment through an external payment service and supports two host flows: startPay for a
 * PayHub host and handler() for a PayActivity host. Both flows follow the same steps. If the
 * service helper reports no installed service, the flow sets the host's install flag, records
 * event 2101 and starts an install. Otherwise it clears that flag, recording event 2102, and asks
 * the server for an order. It stores the returned transaction id and passes the returned token to
 * the helper's pay call, or, for pay type 21 in the first flow, to a TenPayWebDialog. The helper
 * answers with message 100 on handler or cashierHandler, which parse its JSON and report through
 * onPayResult or onAfterHandler. The web dialog reports through WebPayCallback instead.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.protocol.request.ChargeParams;
import com.fentenix.pay.mobile.protocol.request.ChargeRequest;
import com.fentenix.pay.mobile.protocol.response.AccountResponse;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.activity.QueryCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeStatusQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayRequester;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.gardatec.android.service.TenpayServiceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 负责腾讯财付通的处理流程
 */
public class TenPayHandler {
	/**
	 * Host of the first flow; its activity field supplies every Context here, and its
	 * tenpayInstalling flag outlives this object so the next startPay can see an install was
	 * started.
	 */
	private PayHub activity;
	private ChargeParams payParams;
	/**
	 * Transaction id from the server response, set in startPay's callback; results reported before
	 * that callback runs carry null.
	 */
	private String tokenId;
	TenpayServiceHelper tenpayHelper;
	/**
	 * Built at field initialisation with this instance, so the web dialog's events reach
	 * onPayResult of the same handler.
	 */
	TenPayWebDialog.WebPayListener webCallback = new WebPayCallback(this);
	
	final class WebPayCallback implements TenPayWebDialog.WebPayListener {
		final TenPayHandler tenPayHandler;
		
		WebPayCallback(TenPayHandler outClass) {
			tenPayHandler = outClass;
		}

		/**
		 * Without extraInfo, a status query runs and success is reported as onPayResult(null,
		 * null) when it completes; with extraInfo, queryPayResult2 runs and nothing here calls
		 * onPayResult.
		 */
		public final void onReturnUrl() {
			if (tenPayHandler.payParams.extraInfo == null) {
				ChargeStatusQuery query = new ChargeStatusQuery(tenPayHandler.activity);
				query.startCharging(tenPayHandler.payParams.payType, tenPayHandler.tokenId, null, 
						new QueryCallback() {
							public final void onComplete() {
								tenPayHandler.onPayResult(null, null);
							}
					});
			} else {
				PayResultQuerier querier = new PayResultQuerier(tenPayHandler.activity);
				querier.queryPayResult2(tenPayHandler.payParams.payType, tenPayHandler.tokenId, null);
			}
		}

		/**
		 * A page load error and Back with no web history both end as failure code 9999 with the
		 * current transaction id.
		 */
		public final void onLoadError() {
			tenPayHandler.onPayResult("9999", tenPayHandler.tokenId);
		}

		public final void onBackPressed() {
			tenPayHandler.onPayResult("9999", tenPayHandler.tokenId);
		}
		
	}
	
	public final void startPay() {
		Logger.info("TenPayHandler", "handler()", "Entry TenPay pay");
		// Only pay type 9 triggers the install and returns without paying; the caller must call
		// startPay again afterwards. Other pay types continue even when the service is missing.
		if (!tenpayHelper.isTenpayServiceInstalled()) {
			if (this.payParams.payType == 9) {
				this.activity.tenpayInstalling = true;
				EventManager.getInstance(this.activity.activity).saveEvent(2101, "9");
				tenpayHelper.installTenpayService();	//安装财付通服务
				return;
			}
		}
		// Cleared on the first call after an install was triggered, so event 2102 is recorded once
		// per install.
		if (this.activity.tenpayInstalling) {
			this.activity.tenpayInstalling = false;
			EventManager.getInstance(this.activity.activity).saveEvent(2102, "9");
		}
		
		TenPayHandler self = this;
		// The response's transId goes to the tokenId field, while its token is what the payment
		// plugin receives; callTenPayPlugin's parameter named tokenId therefore holds the token,
		// not this field.
		new PayRequester().payShenzhoufu(self.activity, self.payParams, new PayCallback() {
			public final void onResult(Object result) {
				AccountResponse response = (AccountResponse) result;
				tokenId = response.transId;
				String m = response.token;
				//用token进入本类来进行支付
				callTenPayPlugin(m);
				return;
			}
		});
	}
	
	//支付结果返回给业务层的回调
	public void onPayResult(String code, String info) {
	}

	/**
	 * Receives the helper's reply for the first flow: msg.what 100 with a JSON string in msg.obj.
	 */
	protected Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				int i1 = 0;
				String resultStr = (String) msg.obj;
				String statusCode = null;
				String info = null;
				String result = null;
				// Fields are read in order, so a parse failure keeps those read before it; for
				// example, a reply without "result" still has its statusCode and info.
				try {
					JSONObject json = new JSONObject(resultStr);
					statusCode = json.getString("statusCode");
					info = json.getString("info");
					result = json.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				String ret = "statusCode = " + statusCode + ", info = " + info + ", result = " + result;
				
				Logger.info("TenPayHandler", "handleMessage()", "ret = " + ret);
				
				// The raw status code is recorded, which is null when parsing failed before
				// reading it.
				EventManager.getInstance(TenPayHandler.this.activity.activity).saveEvent(2001, statusCode); 
				if("0".equals(statusCode))
				{
					i1 = 1;
				}
				if(1 == i1)//支付成功
				{
					Logger.info("TenPayHandler", "handleMessage()", "TenPay pay finish and start query PayResult" );
					TenPayHandler.this.onPayResult(null, null);
				}else{
					// Example: "66200003" shows no dialog but still reports 9999; "1234" shows
					// info in a dialog, then reports 9999; a null or empty code reports 9999
					// silently.
					if(!("66200003".equals(statusCode)) && !("66200003".equals(statusCode)) && !TextUtils.isEmpty(statusCode)) //支付出错才提示
					{
						showError(info);
					}
					TenPayHandler.this.onPayResult("9999",TenPayHandler.this.tokenId);
				}
				break;
			}
		};
	};

	/**
	 * 腾讯充值开始
	 * @param plugin
	 * @param params ChargeParams参数封装了业务层设置的参数
	 */
	public TenPayHandler(PayHub plugin, ChargeParams params) {
		activity = plugin;
		payParams = params;		//业务层参数包装
		tenpayHelper = new TenpayServiceHelper(activity.activity);
	}

	/** 收银台的支付请求：按充值参数下单（类型、金额、订单号、商品描述、交易号与支付令牌）。 */
	public TenPayHandler(PayHub plugin, ChargeRequest request) {
		// The request amount fills both amount and payAmount.
		this(plugin, new ChargeParams());
		payParams.payType = request.type;
		payParams.amount = request.amount;
		payParams.payAmount = request.amount;
		payParams.orderId = request.orderId;
		payParams.subject = request.description;
		payParams.appId = request.payTypeName;
		payParams.ticket = request.payAccount;
	}
	
	/**
	 * 财付通错误弹窗
	 * @param content
	 */
	private void showError(String content) {
		SureDialog alert = new SureDialog(this.activity.activity);
		// The dialog cannot be cancelled, so the user must close it with its button.
		alert.setMessage(content).setNotCancelable().show();
	}
	
	/**
	 * 调用财付通支付插件或web支付页面完成支付
	 * @param tokenId
	 */
	private void callTenPayPlugin(String tokenId) {
		Logger.info("TenPayHandler", "callTenPayPlugin()", "call TenPay Plugin");
		HashMap<String, String> tenPayParam = new HashMap<String, String>();
		tenPayParam.put("token_id", tokenId);
		// Without a configured bargainor id the payment stops at an error dialog, and onPayResult
		// is not called.
		String tenPayBargainorId =  PayPluginManager.getInstance(this.activity.activity).getTenPayBargainorId2();
		Logger.debug("tenPayBargainorId: "+tenPayBargainorId);
		if(!TextUtils.isEmpty(tenPayBargainorId)){
			tenPayParam.put("bargainor_id", tenPayBargainorId);
			tenPayParam.put("caller", this.activity.activity.getPackageName());
			// Pay type 21 pays in the web dialog, whose result arrives through webCallback rather
			// than handler; the return URL from PayPluginManager replaces the dialog's default.
			if (this.payParams.payType == 21) {
				//显示腾讯财付通的web支付页面，会调用webCallback
				TenPayWebDialog webPayDialog = new TenPayWebDialog(this.activity.activity,
						"https://wap.gardatec.com/cgi-bin/wappayv2.0/wappay_gate.cgi?token_id=" + tokenId);
				webPayDialog.setListener(webCallback);  //异步逻辑的返回
				webPayDialog.setReturnUrl(PayPluginManager.getInstance(this.activity.activity).getTenPayWapCallbackUrl());
				webPayDialog.show();
				return;
			}
			//通过帮助类中的pay方法调用财付通服务
			tenpayHelper.pay(tenPayParam, handler, 100);
			return;
		} else {
			// getInstance runs before the static getString lookup; TenPayWebDialog uses the same
			// order.
			ResourceLoader.getInstance(this.activity.activity);
			this.showError(ResourceLoader.getString("pay_tenpay_err_data"));
			return;
		}
	}


	// The 002 cashier's form: PayActivity orders the payment with a PayOrderRequest, installs the
	// Tenpay service from the assets when it is missing, and hears the result in onAfterHandler
	// (null, null when paid; the transaction id and "9999" otherwise).

	private com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity cashier;
	/**
	 * Order request for the second flow; it is passed unchanged to PayDispatcher.
	 */
	private com.fentenix.pay.mobile.request.PayOrderRequest request;
	/**
	 * Transaction id set in the PCallBack callback and sent to onAfterHandler on failure.
	 */
	private String payTransID;
	/**
	 * Used both as the asset name and as the file name on external storage.
	 */
	private static final String SERVICE_APK = "TenpayService.apk";

	public TenPayHandler(com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity activity,
			com.fentenix.pay.mobile.request.PayOrderRequest request) {
		this.cashier = activity;
		this.request = request;
		// Leaves activity, payParams and the first flow's state unset, so an instance built here
		// fits only handler(), not startPay.
		tenpayHelper = new TenpayServiceHelper(activity.mActivity);
	}

	public void handler() {
		Logger.log("TenPayHandler", "handler()", "Entry TenPay pay");
		com.fentenix.pay.statistics.EventStatistics events =
				com.fentenix.pay.statistics.EventStatistics.getInstance(cashier.mActivity);
		if (!tenpayHelper.isTenpayServiceInstalled()) {
			cashier.istriggerInstallTenPay = true;
			events.recordEvent(2101, "9");
			java.io.File apk = new java.io.File(android.os.Environment.getExternalStorageDirectory(), SERVICE_APK);
			// The method returns whether or not the copy succeeded; no payment runs on this call
			// and onAfterHandler is not called.
			if (copyApkFromAssets(cashier.mActivity, apk)) {
				android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
				intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(android.net.Uri.fromFile(apk), "application/vnd.android.package-archive");
				cashier.mActivity.startActivity(intent);
			}
			return;
		}
		if (cashier.istriggerInstallTenPay) {
			cashier.istriggerInstallTenPay = false;
			events.recordEvent(2102, "9");
		}
		// The callback stores the transaction id first, so cashierHandler can report it on
		// failure.
		new com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher().payHandling(cashier, request,
				new com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback() {
					public void PCallBack(Object obj) {
						com.fentenix.pay.mobile.protocol.response.PayResponse response =
								(com.fentenix.pay.mobile.protocol.response.PayResponse) obj;
						payTransID = response.transId;
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("token_id", response.tokenId);
						String bargainorId = PayConfigHelper.getInstance(cashier.mActivity).getTenPayBargainorId2();
						// A missing bargainor id ends the flow at a dialog without calling
						// onAfterHandler.
						if (TextUtils.isEmpty(bargainorId)) {
							new com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder(cashier.mActivity)
									.setMessage(com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper
											.getInstance(cashier.mActivity).getString("pay_tenpay_err_data"))
									.disableCancelable().show();
							return;
						}
						params.put("bargainor_id", bargainorId);
						params.put("caller", cashier.mActivity.getPackageName());
						tenpayHelper.pay(params, cashierHandler, 100);
					}
				});
	}

	/**
	 * Copies in 4096-byte chunks until read returns no more bytes. It returns true only if copying
	 * and both closes succeed; any IOException gives false. The finally block closes whatever was
	 * opened and ignores errors from those closes.
	 */
	private static boolean copyApkFromAssets(android.content.Context context, java.io.File target) {
		java.io.InputStream in = null;
		java.io.FileOutputStream out = null;
		try {
			in = context.getAssets().open(SERVICE_APK);
			out = new java.io.FileOutputStream(target);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (java.io.IOException e) {
			return false;
		} finally {
			try { if (out != null) out.close(); } catch (java.io.IOException ignored) { }
			try { if (in != null) in.close(); } catch (java.io.IOException ignored) { }
		}
	}

	/**
	 * Result handler for the second flow; it reads only statusCode and info, so a reply without
	 * "result" still counts.
	 */
	protected Handler cashierHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			if (msg.what != 100) {
				return;
			}
			String statusCode = null;
			String info = null;
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				statusCode = json.getString("statusCode");
				info = json.getString("info");
			} catch (JSONException e) {
				Logger.log("TenPayHandler", "handleMessage()", e.toString());
			}
			com.fentenix.pay.statistics.EventStatistics.getInstance(cashier.mActivity).recordEvent(2001, statusCode);
			// Code "0" reports (null, null). Any other code reports (payTransID, "9999"); the
			// argument order is the reverse of onPayResult's failure call.
			if ("0".equals(statusCode)) {
				onAfterHandler(null, null);
				return;
			}
			// A dialog appears only for a non-empty code other than "66200003".
			if (!"66200003".equals(statusCode) && !TextUtils.isEmpty(statusCode)) {
				new com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder(cashier.mActivity)
						.setMessage(info).disableCancelable().show();
			}
			onAfterHandler(payTransID, "9999");
		}
	};

	/** The 002 cashier's result hook; its callers override it. */
	public void onAfterHandler(String transId, String payType) {
		Logger.log("TenPayHandler", "onAfterHandler()", transId + " " + payType);
	}
}
