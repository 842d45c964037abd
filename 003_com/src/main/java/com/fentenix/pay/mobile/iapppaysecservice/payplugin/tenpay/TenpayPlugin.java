/*
 * Drives one payment through an external payment service. startPay records an event, builds an
 * OrderRequest from the constructor's values and asks PaymentManager to create the order. The
 * order callback stores the returned order id in tokenId and hands the pay token to callTenPay,
 * which either opens a TenpayWebDialog on channel 21 or calls tenpayHelper.pay, whose reply
 * arrives on tenpayResultHandler as message 100. Every outcome path ends in sendResult, which
 * closes any open dialog and dispatches a PayResult to the caller's resultHandler, reading tokenId
 * as set by the order callback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.event.EventReporter;
import com.fentenix.dialog.DialogBuilder;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.pay.mobile.protocol.response.PayResponse2;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PaymentManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResult;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PluginState;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.gardatec.android.service.TenpayServiceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class TenpayPlugin {
	private Activity activity;
	private String tokenId;
	private String payType;
	private String subject;
	private String description;
	private int payChannel;
	private int payMode;
	private boolean isSdk;
	private Handler resultHandler;
	/**
	 * Created in the constructor; it both checks for and installs the service and performs the
	 * non-web payment.
	 */
	TenpayServiceHelper tenpayHelper;
	/**
	 * Non-null only after the web channel opens a dialog; sendResult checks it before dismissing.
	 */
	TenpayWebDialog dialog;

    public TenpayPlugin(Activity act, String description, boolean isSdk, int payMode, String payType, String subject, int payChannel,
			Handler resultHandler) {
	this.activity = act;
	this.isSdk = isSdk;
	this.subject = subject;
	this.payType = payType;
	this.payMode = payMode;
	this.description = description;
	this.payChannel = payChannel;
	this.resultHandler = resultHandler;
	tenpayHelper = new TenpayServiceHelper(act);
    }

    public final void startPay() {
		LogUtil.log("Entry TenPay pay");
		// 渠道9需要先安装财付通服务
		if (payChannel == 9) {
			// For channel 9, a missing service triggers an install request without waiting for it,
			// and the order still proceeds; event 2101 is recorded only when the service is
			// already installed.
			if(tenpayHelper.isTenpayServiceInstalled()){
				EventReporter.getInstance(activity).addEventWithInfo(2101, "9");				
			}else{
				tenpayHelper.installTenpayService();
			}
		} else {
			EventReporter.getInstance(activity).addEventWithInfo(2101, "10");
		}
		OrderRequest pr = new OrderRequest();
		pr.payType = payType;
		// subject and source are sent only for non-SDK payments; payType is set for both.
		if (!isSdk) {
			pr.payType = payType;
			pr.subject = subject;
			pr.source = PaymentManager.source;
		}
		pr.payMode = payMode;
		pr.description = description;
		// orderMode reuses payMode.
		pr.orderMode = payMode;
		pr.payChannel = payChannel;
		new PaymentManager().startOrder(activity, pr, new ResultCallback() {

			@Override
			public void onResult(Object result) {
				// The result is cast directly, so the callback expects a PayResponse2; its orderId
				// is kept both here and in PluginState.
				PayResponse2 pr2 = (PayResponse2) result;
				tokenId = pr2.orderId;
				PluginState.orderId = pr2.orderId;
				LogUtil.log("tenPayHandler", "handler()", "Entry tenpay ");
				String qpayToken = pr2.payToken;
				callTenPay(qpayToken);
			}
		});
	}
    
    /**
     * Receives replies from tenpayHelper.pay, which is given 100 as the message code to use.
     */
    protected Handler tenpayResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100: {
				// 支付回调结果（json串）
				String callbackJSON = (String) msg.obj;

				String statusCode = null;
				String info = null;
				String result = null;
				// If parsing fails or a key is missing, the values not yet read stay null; a null
				// statusCode falls through to code 1002 below.
				try {
					JSONObject jobj = new JSONObject(callbackJSON);
					statusCode = jobj.getString("statusCode");
					info = jobj.getString("info");
					result = jobj.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogUtil.log("ret = statusCode = " + statusCode + ", info = "
						+ info + ", result = " + result);
				EventReporter.getInstance(activity)
						.addEventWithInfo(2001, statusCode);
				// Mapping: "0" sends 1001; "66200003" sends 1003 without a dialog; any other
				// non-empty code shows info and sends 1003; a null or empty code sends 1002.
				if ("0".equals(statusCode)) {
					LogUtil.log("TenPay pay finish and start query PayResult");
					sendResult(tokenId, 1001);
				} else if ("66200003".equals(statusCode)) {
					sendResult(tokenId, 1003);
				} else if (!"66200003".equals(statusCode)
						&& !TextUtils.isEmpty(statusCode)) {
					showError(info);
					sendResult(tokenId, 1003);
				} else {
					sendResult(tokenId, 1002);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Web dialog outcomes: success sends 1001, failure sends 1002, a user cancel sends 10031, and
	 * any other cancel sends 1002.
	 */
	TenpayWebDialog.PayResultCallback dialogCallback = new TenpayWebDialog.PayResultCallback() {

		// 支付结果返回
		public void onPaySuccess() {
			sendResult(tokenId, 1001);
		}

		public void onPayFailed() {
			sendResult(tokenId, 1002);
		}

		public void onPayCancelled(boolean canceledByUser) {
			if (canceledByUser) {
				sendResult(tokenId, 10031);
			} else {
				sendResult(tokenId, 1002);
			}
		}
	};

    private void showError(String error){
    	new DialogBuilder(activity)
		.setMessage(error)
		.setNotCancelable()
		.show();
    }

	private void sendResult(String tokenId, int resultCode) {
		// The web dialog is closed before reporting, so it does not stay on screen once the result
		// is sent.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
    	Message msg = Message.obtain();
		msg.what = 9999;
		PayResult pr = new PayResult();
		// isPaySuccess is true for every code; the outcome is carried only in status, and payType
		// receives the channel number.
		pr.isPaySuccess = true;
		pr.isVirtual = isSdk;
		pr.payChannel = payChannel;
		pr.orderId = tokenId;
		pr.payType = payChannel;
		pr.status = resultCode;
		msg.obj = pr;
		// dispatchMessage runs the handler at once on the calling thread instead of queuing the
		// message.
		resultHandler.dispatchMessage(msg);
    }

    @SuppressWarnings("all")
	private void callTenPay(String qpayToken) {
		LogUtil.log("call TenPay Plugin");

		HashMap params = new HashMap();
		params.put("token_id", qpayToken);

		String tenPayBargainorId = PayConfigHelper.getInstance(activity)
				.getTenPayBargainorId2();
		LogUtil.log("tenPayBargainorId: " + tenPayBargainorId);
		// Without a configured bargainor id, an error dialog is shown, 1002 is reported, and no
		// payment starts.
		if (TextUtils.isEmpty(tenPayBargainorId)) {
			showError(DrawableLoader.getInstance(activity).getString(
					"pay_tenpay_err_data"));
			sendResult(tokenId, 1002);
			return;
		}
		params.put("bargainor_id", tenPayBargainorId);
		params.put("caller", activity.getPackageName());
		// 渠道21走网页支付
		if (payChannel == 21) {
			// The web gate URL takes the pay token as its token_id value; the configured return
			// prefix lets the dialog recognise the page that ends the payment.
			String url = "https://wap.gardatec.com/cgi-bin/wappayv2.0/wappay_gate.cgi?token_id=";
			url += qpayToken;
			dialog = new TenpayWebDialog(activity, url);
			dialog.setCallback(dialogCallback);
			dialog.setReturnUrlPrefix(PayConfigHelper
					.getInstance(activity).getTenPayCallbackUrl());
			dialog.show();
		} else {
			// 调用财付通服务支付
			tenpayHelper.pay(params, tenpayResultHandler, 100);
		}
	}
}
