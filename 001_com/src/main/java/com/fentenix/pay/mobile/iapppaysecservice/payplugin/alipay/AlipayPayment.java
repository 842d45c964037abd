/*
 * Runs one Alipay payment for an order. startPay checks that the Alipay app is installed and that
 * the keys for the mode are configured, then asks the server for a trade number through
 * PayRequester. payMode 1 passes an RSA-signed order string to AlipayTask, whose results come back
 * through the handler. payMode 20 opens a signed WAP gateway request in AlipayWebDialog, whose
 * events come back through AlipayPaymentCallback. Both paths end in the abstract onPayResult:
 * "9999" plus the trade number marks failure, and null, null is passed after Alipay reports status
 * 9000. tradeNo, recharge and payActivity are package-visible so the callback can read them.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.PayResultVerifier;
import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.RsaSigner;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.protocol.request.ChargeParams;
import com.fentenix.pay.mobile.protocol.response.AccountResponse;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayRequester;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.util.AlipayParams;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.util.PayParamSigner;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class AlipayPayment {
	/**
	 * Listener handed to the WAP web dialog. It routes finish, error and cancel back into this
	 * payment.
	 */
	AlipayWebDialog.WebDialogListener callback;
	/**
	 * Filled from the server response inside startPay. It is reported through onPayResult and used
	 * by AlipayPaymentCallback for status queries, so it stays null until the server call returns.
	 */
	String tradeNo;
	boolean recharge;
	PayHub payActivity;
	private String appId;
	private String ticket;
	private int channel;
	private int payMode;
	private OrderInfo order;
	/**
	 * Holds at most one spinner; dismissProgress closes it and resets the field to null.
	 */
	private ProgressDialog progressDialog = null;
	private PayPluginManager.AliPayConfig config;// 配置
	private AlipayTask payTask;

	public AlipayPayment(PayHub payActivity, OrderInfo order,
			boolean recharge, int channel, String appId, String ticket,
			int payMode) {
		callback = new AlipayPaymentCallback(this);
		this.payActivity = payActivity;
		this.order = order;
		this.recharge = recharge;
		this.ticket = ticket;
		this.appId = appId;
		this.channel = channel;
		this.payMode = payMode;
		config = PayPluginManager.getInstance(payActivity.activity)
				.getAliPayConfig();
	}

	public final void startPay() {
		// If the app is missing in payMode 1, the method sets pendingAccountCheck and returns
		// without paying. The next call then logs event 2102 and clears the flag before checking
		// again.
		boolean isMpay = AlipayInstallChecker.isAppInstalled(payActivity.activity, "com.alipay.android.app");
		if (payActivity.pendingAccountCheck) {
			payActivity.pendingAccountCheck = false;
			EventManager.getInstance(payActivity.activity).saveEvent(
					2102, "1");
		}
		if (!isMpay && payMode == 1) {
			payActivity.pendingAccountCheck = true;
			return;
		}

		// 判断appk等参数是否已经配置
		String configPartner = PayPluginManager.getInstance(
				payActivity.activity).getAliPayConfig().partner;
		String configSeller = PayPluginManager.getInstance(
				payActivity.activity).getAliPayConfig().seller;
		boolean paramsReady;
		// Mode 1 needs partner and seller, and mode 20 needs all five WAP fields. Any other
		// payMode is treated as not configured.
		if (payMode == 1) {
			paramsReady = configPartner != null && configPartner.length() > 0
					&& configSeller != null && configSeller.length() > 0;
		} else if (payMode != 20) {
			paramsReady = false;
		} else {
			String wapPartner = PayPluginManager.getInstance(
					payActivity.activity).getAliPayConfig().wapPartner;
			String wapRsaPrivate = PayPluginManager.getInstance(
					payActivity.activity).getAliPayConfig().wapRsaPrivate;
			String wapMd5Key = PayPluginManager.getInstance(
					payActivity.activity).getAliPayConfig().wapMd5Key;
			String wapSignType = PayPluginManager.getInstance(
					payActivity.activity).getAliPayConfig().wapSignType;
			String wapCallbackUrl = PayPluginManager.getInstance(
					payActivity.activity).getAliPayConfig().wapCallbackUrl;
			paramsReady = wapPartner != null && wapPartner.length() > 0
					&& wapRsaPrivate != null && wapRsaPrivate.length() > 0
					&& wapMd5Key != null && wapMd5Key.length() > 0
					&& wapSignType != null && wapSignType.length() > 0
					&& wapCallbackUrl != null && wapCallbackUrl.length() > 0;
		}
		// On missing configuration the user gets a non-cancelable dialog and no server request is
		// made.
		if (!paramsReady) {
			new SureDialog(payActivity.activity).setMessage(
					"系统现在异常，请再重新登录。").setNotCancelable().show();
			return;
		}

		// start pay for this order.
		ChargeParams params = new ChargeParams();
		params.appId = appId;
		// With a ticket, the order id is taken from PayResultQuerier.pendingOrderId; without one,
		// orderId is left unset.
		if (!TextUtils.isEmpty(ticket)) {
			params.appId = appId;
			params.ticket = ticket;
			params.orderId = PayResultQuerier.pendingOrderId;
		}
		params.channel = channel;
		// Joins subject and body with a space, so "Gold" and "100 coins" give "Gold 100 coins".
		params.subject = order.subject + " " + order.body;
		params.payChannel = channel;// 支付通道
		params.payMode = payMode;// 支付模式:1为exp，20为wap

		new PayRequester().payShenzhoufu(payActivity, params, new PayCallback() {
			@Override
			public final void onResult(Object o) {
				AccountResponse res = (AccountResponse) o;
				tradeNo = res.tradeNo;

				Logger.debug("AliPayHandler", "handler()", "Entry alipay ");
				try {
					// Closes any earlier spinner first, so the field never loses track of an open
					// dialog.
					dismissProgress();
					if (recharge) {
						progressDialog = AlipayUtils.showProgress(
								payActivity.activity, "正在充值");
					} else {
						progressDialog = AlipayUtils.showProgress(
								payActivity.activity, "正在支付");
					}

					// Must be set before buildOrderInfo, which writes outTradeNo into the signed
					// string.
					order.outTradeNo = tradeNo;

					// get order info.
					String orderInfo = buildOrderInfo();

					// start alipay.
					String sign = signOrder(orderInfo);
					// 仅需对sign 做URL编码
					sign = URLEncoder.encode(sign);
					// Produces the form orderInfo&sign="<url-encoded signature>"&sign_type="RSA".
					String signedOrderInfo = orderInfo + "&sign=" + "\"" + sign
							+ "\"" + "&" + "sign_type=" + "\"" + "RSA" + "\"";
					// get the handler used to communicate with alipay.
					if (payMode == 1) {
						// The result comes back asynchronously as a message to the handler below.
						payTask = new AlipayTask();
						payTask.pay(signedOrderInfo, handler, payActivity.activity);
					} else {
						// Only payMode 20 reaches this branch, because startPay returned earlier
						// for other modes.
						String url = "http://wappaygw.alipay.com/service/rest.htm?";
						String service = "alipay.wap.auth.authAndExecute";

						String v = "2.0";
						String format = "xml";
						String request_token = res.requestToken;
						// Copies the WAP settings into static AlipayParams fields, which every
						// later use of AlipayParams shares.
						AlipayParams.partner = PayPluginManager.getInstance(
								payActivity.activity).getAliPayConfig().wapPartner;

						AlipayParams.alipayPublic = PayPluginManager
								.getInstance(payActivity.activity)
								.getAliPayConfig().wapAlipayPublic;
						AlipayParams.rsaPrivate = PayPluginManager.getInstance(
								payActivity.activity).getAliPayConfig().wapRsaPrivate;
						AlipayParams.md5Key = PayPluginManager.getInstance(
								payActivity.activity).getAliPayConfig().wapMd5Key;
						AlipayParams.signType = PayPluginManager
								.getInstance(payActivity.activity)
								.getAliPayConfig().wapSignType;
						String sec_id = AlipayParams.signType;// 签名类型
						String partner = AlipayParams.partner;
						String _input_charset = AlipayParams.inputCharset;
						// Wraps the request token from the server response in the XML body that
						// the auth-and-execute service expects.
						String req_data = "<auth_and_execute_req><request_token>"
								+ request_token
								+ "</request_token></auth_and_execute_req>";

						Map<String, String> mapArray = new HashMap<String, String>();
						mapArray.put("service", service);
						mapArray.put("partner", partner);
						mapArray.put("_input_charset", _input_charset);
						mapArray.put("sec_id", sec_id);
						mapArray.put("format", format);
						mapArray.put("v", v);
						mapArray.put("req_data", req_data);

						String sign_data = PayParamSigner.signParams(url,
								mapArray);

						AlipayWebDialog dialog = new AlipayWebDialog(
								payActivity.activity, sign_data);
						dialog.setListener(callback);
						dialog.setReturnUrl(PayPluginManager.getInstance(
								payActivity.activity).getAliPayConfig().wapCallbackUrl);
						dialog.show();
						// The spinner closes once the web dialog is shown, because the dialog
						// shows its own loading indicator.
						dismissProgress();
					}
				} catch (Exception e) {
					// Any failure while building, signing or launching only shows a toast;
					// onPayResult is not called from here.
					ResourceLoader resId = ResourceLoader
							.getInstance(payActivity.activity);
					Toast.makeText(payActivity.activity,
							resId.getString("pay_remote_call_failed"),
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Signs with the mode 1 key config.rsaPrivate, not the WAP key.
	 */
	final String signOrder(String order) {

		return RsaSigner.sign(order, config.rsaPrivate);
	}

	/**
	 * Builds key="value" pairs joined by "&" in a fixed order. For example, partner p1 and
	 * outTradeNo T1 give partner="p1"&seller="…"&out_trade_no="T1"&… and so on. The notify_url
	 * comes from the plugin manager.
	 */
	final String buildOrderInfo() {
		String orderInfo = "partner=" + "\"" + config.partner + "\"";
		orderInfo += "&";
		orderInfo += "seller=" + "\"" + config.seller + "\"";
		orderInfo += "&";
		orderInfo += "out_trade_no=" + "\"" + order.outTradeNo + "\"";
		orderInfo += "&";
		orderInfo += "subject=" + "\"" + order.subject + "\"";
		orderInfo += "&";
		orderInfo += "body=" + "\"" + order.body + "\"";
		orderInfo += "&";
		orderInfo += "total_fee="
				+ "\""
				+ order.price.replace("一口价:", "")
				+ "\"";
		orderInfo += "&";
		orderInfo += "notify_url="
				+ "\""
				+ PayPluginManager.getInstance(payActivity.activity)
						.getAliPayCallback() + "\"";
		return orderInfo;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public final void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				// Only what == 2 is handled; other messages fall through to super.handleMessage.
				case 2: {
					dismissProgress();
					Logger.debug("AliPayHandler", "handleMessage()",
							"strRet: " + strRet);
					try {
						// The text between "memo=" and ";result=" is extracted but discarded. The
						// call serves only as a format check whose exception leads to the "9999"
						// path.
						int resultStatusBegin = strRet.indexOf("memo=")
								+ "memo=".length();
						int resultStatusEnd = strRet.indexOf(";result=");
						// a result without memo and result fields throws here
						strRet.substring(resultStatusBegin, resultStatusEnd);

						PayResultVerifier result = new PayResultVerifier(strRet,payActivity.activity);// 进行支付回调的结果解析
						// 1 shows a sign-check-failed alert and then reports failure. 0 reports
						// failure. 2 with status "9000" reports null, null. Every other
						// combination reports failure.
						int ret = result.verify();// 获取支付是否成功
						EventManager.getInstance(payActivity.activity)
								.saveEvent(1901, result.resultStatus);
						Logger.info("resultChecker.resultStatus " + result.resultStatus);
						Logger.debug("AliPayHandler", "handleMessage()",
								"retVal: " + ret);
						if (1 == ret) {
							ResourceLoader res = ResourceLoader
									.getInstance(payActivity.activity);
							String checkFailed = res
									.getString("pay_check_sign_failed");
							String prompt = "提示";
							AlertDialog.Builder builder = new AlertDialog.Builder(
									payActivity.activity);
							builder.setIcon(android.R.drawable.ic_dialog_alert);
							builder.setTitle(prompt);
							builder.setMessage(checkFailed);
							ResourceLoader alertRes = ResourceLoader
									.getInstance(payActivity.activity);
							builder.setPositiveButton(
									alertRes.getString("pay_Ensure"), null);
							builder.show();
							onPayResult("9999",tradeNo);
						} else if (ret == 0) {
							onPayResult("9999",tradeNo);
						} else if (ret == 2
								&& "9000".equals(result.resultStatus)) {
							// 已付款,查询我们服务 器。
							Logger.debug("AliPayHandler", "handleMessage()",
									"alipay pay finish and start query PayResult");
							onPayResult(null,null);
						}else {
							onPayResult("9999",tradeNo);
						}
					} catch (Exception e) {
						Logger.debug("AliPayHandler", "handleMessage()",
								e.toString());
						onPayResult("9999",tradeNo);
					}
				}
					break;
				}
				// Runs for every message, including those with what 2.
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * 支付结束后回调接口
	 */
	public abstract void onPayResult(String resultStatus,String tradeNo);




	/**
	 * Can be called repeatedly. After the first call the field is null, so later calls do nothing,
	 * and a failing dismiss is only printed.
	 */
	final void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
