/*
 * Builds a payment order from the caller's data, signs it and starts the payment SDK's one-key
 * flow, then runs the pay or SMS-verification step. pay checks its inputs and reports each failure
 * through the SDK callback; only a null SDK callback throws. It then fills the order in
 * buildPayOrder, signs it with MD5 using the request's key, or leaves it unsigned for RSA, and
 * fails on any other sign type. A ZenbevioPayCallback holding this task and the caller's data is
 * registered before OneKeyPayment.init. startPay reads the shared fields paymentHandler, cardInfo,
 * needSmsVerify and amount.
 */
package com.fentenix.fastpay.task.plugin.zenbevio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ParseException;

import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.exception.PayRuntimeException;
import com.fentenix.fastpay.task.model.order.PayRequestInfo;
import com.fentenix.fastpay.task.model.order.PayTaskCallback;
import com.fentenix.fastpay.ui.SmsCodeController;
import com.fentenix.fastpay.util.StringUtils;
import com.zenbevio.pay.sdk.OneKeyPayment;
import com.zenbevio.pay.sdk.PaymentHandler;
import com.zenbevio.pay.sdk.model.CardInfo;
import com.zenbevio.pay.sdk.model.PayOrder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 连连快捷支付任务
 */
public final class ZenbevioPayTask {

	/** 需要的上下文环境 */
	Activity activity;
	/** 订单信息 */
	PayOrder payOrder;
	/** 连连的支付处理对象 */
	PaymentHandler paymentHandler;
	/** 银行卡信息 */
	CardInfo cardInfo;
	/** 连连支付sdk的回调函数 */
	ZenbevioSdkCallback callback = null;
	/** 是否需要进行短信的验证 */
	boolean needSmsVerify = false;
	/**
	 * Created only when SMS verification is needed; it keeps the controller that sends and checks
	 * the code.
	 */
	SmsCodeController dialog;
	ProgressDialog progressDialog;
	/**
	 * Order amount in hundredths of the money unit, stored by buildPayOrder for the SMS dialog
	 * shown later by startPay.
	 */
	int amount;
	
	/**
	 * Returns a newly built order and also sets the amount field on this task, so it must run
	 * before startPay.
	 */
	private PayOrder buildPayOrder(String orderId, String orderDate, String productName, Integer amount, PayRequestInfo uInfo) {
		this.amount = amount;
		PayOrder order = new PayOrder();
		order.setOid_partner(uInfo.oidPartner);
		order.setUser_id(uInfo.userId);
		order.setSign_type(uInfo.signType);
		// The business-type code is a fixed constant, not taken from the request info.
		order.setBusi_partner("101001");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:MM:SS");
		try {
			Date date = simpleDateFormat.parse(orderDate);
			simpleDateFormat.applyPattern("yyyyMMddHHmmss");
			String dt_order = simpleDateFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		// The order time is formatted from the current time as yyyyMMddHHmmss.
		simpleDateFormat.applyPattern("yyyyMMddHHmmss");
		String dt_order = simpleDateFormat.format(new Date());
		order.setNo_order(orderId);
		order.setDt_order(dt_order);
		order.setName_goods(productName);
		// Turns hundredths into a two-decimal string through float division, for example 1234
		// becomes "12.34" and 5 becomes "0.05".
		order.setMoney_order(String.format(Locale.US, "%2.2f", ((float) amount / 100)));
		order.setNotify_url(uInfo.notifyUrl);
		
		new StringBuilder("连连本地订单:").append(order.toString()).toString();
		
		return order;
	}
	
	public void pay(Activity context, String orderId, String orderDate, String productName, String payTime, Integer amount, PayTaskCallback paymentCallback, PayRequestInfo uInfo, ZenbevioSdkCallback sdkCallback ) throws PayException {
		this.activity = context;
		// The SDK callback is checked first, because every later failure is reported through it.
		if(sdkCallback == null) {
			throw new PayException("ZenbevioSDKCallback is null");
		}
		if(context == null) {
			PayException t = new PayException("Context is null");
			sdkCallback.onFail("Context is null");
			return;
		}
		// A null amount must stop here, because buildPayOrder unboxes it into the int field.
		if(amount == null) {
			PayException t = new PayException("amount is null");
			sdkCallback.onFail("amount is null");
			return;
		}
		
		// 设置回调方法
		this.callback = sdkCallback;
		
		// 构造连连网关订单
		payOrder = buildPayOrder(orderId, orderDate, productName, amount, uInfo);
		if(payOrder == null) {
			PayRuntimeException t = new PayRuntimeException("PayOrder is null");
			callback.onFail("PayOrder is null");
			return;
		}
		
		new StringBuilder("连连下单:").append(payOrder.toString()).toString();
		
		try {
			// The sign string is built from the fully filled order, so all order fields must be
			// set before this call and the sign is added only afterward.
			String signParam = SignStringBuilder.buildSignString(payOrder);
			new StringBuilder("zenbevio's content:{").append(signParam).append("}").toString();

			// An empty sign string is reported as a failure with an empty message.
			if(StringUtils.isEmpty(signParam)) {
				NullPointerException t = new NullPointerException();
				callback.onFail("");
				return;
			}
			
			// 有密钥，使用MD5签名
			if("MD5".equals(payOrder.getSign_type())) {
				Md5Util.getInstance();
				String sign = Md5Util.sign(signParam, uInfo.signKey);
				payOrder.setSign(sign);
			} else if ("RSA".equals(payOrder.getSign_type())) {
				// RSA类型在此不做处理
			} else {
				String errMsg = "Zenbevio dont support sign type " + payOrder.getSign_type();
				PayRuntimeException t = new PayRuntimeException(errMsg);
				callback.onFail(errMsg);
				return;
			}
		} catch (Exception e) {
			PayRuntimeException t = new PayRuntimeException(e);
			callback.onFail(e.getMessage());
			return;
		}
		
		new StringBuilder("ll order info:").append(payOrder.toString()).toString();
		
		// Carries this task and the caller's order data, so SDK events can reach the caller's
		// PayTaskCallback and this task.
		ZenbevioPayCallback payCallback = new ZenbevioPayCallback(this, orderId, uInfo, payTime,  amount, paymentCallback, activity);
		
		payOrder.toString();
		
		OneKeyPayment oneKeyPayment = new OneKeyPayment(context, payOrder);
		// The callback is set before init so that it is in place when the SDK starts reporting.
		oneKeyPayment.setCallBack(payCallback);
		oneKeyPayment.init();
	}
	
	/**
	 * 无需短信验证时直接支付，否则弹出短信验证对话框
	 */
	void startPay() {
		// Without SMS verification the card is paid at once with an empty code.
		if(!needSmsVerify) {
			paymentHandler.pay(cardInfo, "");
			return;
		}
		// paymentHandler and cardInfo are assigned in ZenbevioPayCallback.onInitSuccess before it
		// calls this method.
		dialog = new SmsCodeController(activity, amount,
				cardInfo.getBind_mob(), cardInfo.getCard_no(),
				paymentHandler, new SmsVerifyListener(this));
		dialog.show();
	}
}
