package com.fentenix.fastpay.task.plugin.zenbevio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ParseException;

import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.exception.ServerError;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.task.items.KnownItems;
import com.fentenix.fastpay.task.items.LLPayItems;
import com.fentenix.fastpay.ui.SmsConfirmDialog;
import com.fentenix.fastpay.util.StringUtils;
import com.zenbevio.pay.sdk.OneKeyPayment;
import com.zenbevio.pay.sdk.PaymentCallBack;
import com.zenbevio.pay.sdk.PaymentHandler;
import com.zenbevio.pay.sdk.model.CardInfo;
import com.zenbevio.pay.sdk.model.PayOrder;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public final class ZenbevioPayTask {

	private ProgressDialog progressDialog;
	private Activity activity;
	private ZenbevioPayCallback callback = null;
	private PaymentHandler paymentHandler;
	private SmsConfirmDialog cardDialog;
	private boolean needSmsVerify = false;
	private CardInfo cardInfo;
	private PayOrder payOrder;
	private int amount;

	private PayOrder buildPayOrder(String orderNo, String orderTime, String goodsName, Integer amount, LLPayItems payItems) {

		this.amount = amount;

		PayOrder oi = new PayOrder();
		oi.setOid_partner(payItems.cpid);
		oi.setUser_id(payItems.userId);
		oi.setSign_type(payItems.signType);

		// 商户业务类型
		oi.setBusi_partner("101001");
		String dt_orderString = "";
		try {
			java.util.Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(orderTime);
			dt_orderString = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		if (dt_orderString.length() == 0) {
			dt_orderString = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
		}
			
		oi.setNo_order(orderNo);
		oi.setDt_order(dt_orderString);
		oi.setName_goods(goodsName);

		// 设置金额
		String money_orderString = String.format(java.util.Locale.US, "%2.2f", ((float) amount / 100));
		oi.setMoney_order(money_orderString);
		// 回调url
		oi.setNotify_url(payItems.notifyUrl);

		Logger.debug("ZenbevioSDK", "连连本地订单:" + oi.toString());
		return oi;
	}

	/**
	 * 连连支付
	 */
	public void pay(Activity activity, final String orderNo, final String orderTime, final String goodsName, 
			final String notifyUrl, final Integer amount, 
			final KnownItems items, final LLPayItems payItems, ZenbevioPayCallback callback) throws PayException {
		this.activity = activity;
		String msg = null;
		if (callback == null) {
			msg = "zenbevioPay(x) method's parameter ZenbevioSDKCallback is null";
			Logger.error("ZenbevioSDK", msg);
			throw new PayException("ZenbevioSDKCallback is null");
		}
		if (activity == null) {
			msg = "zenbevioPay(x) method's parameter Context is null";
			Logger.error("ZenbevioSDK", msg);
			new PayException("Context is null");
			callback.onInitFailed("Context is null");
			return;
		}
		if (amount == null) {
			msg = "zenbevioPay(x) method's parameter amount is null";
			Logger.error("ZenbevioSDK", msg);
			new PayException("amount is null");
			callback.onInitFailed("amount is null");
			return;
		}
		this.callback = callback;

		payOrder = buildPayOrder(orderNo, orderTime, goodsName, amount, payItems);
		if (payOrder == null) {
			msg = "连连下单生成本地订单信息失败";
			Logger.debug("ZenbevioSDK", msg);
			new ServerError("PayOrder is null");
			this.callback.onInitFailed("PayOrder is null");
			return;
		}
		Logger.debug("ZenbevioSDK", "连连下单:" + payOrder.toString());

		try {
			// MD5签名
			String content = ZenbevioSignBuilder.buildSignString(payOrder);
			Logger.debug("ZenbevioSDK", "zenbevio's content:{" + content + "}");
			if (StringUtils.isEmpty(content)) {
				new NullPointerException();
				callback.onInitFailed("");
				return;
			}
			
			if ("MD5".equals(payOrder.getSign_type())) {
				Md5Signer.init();
				String sign = Md5Signer.sign(content, payItems.signKey);
				payOrder.setSign(sign);
			} else if ("RSA".equals(payOrder.getSign_type())) {
				
			} else {
				msg = "Zenbevio dont support sign type " + payOrder.getSign_type();
				new ServerError(msg);
				callback.onInitFailed(msg);
				return;
			}
		} catch (Exception e2) {
			new ServerError(e2);
			callback.onInitFailed(e2.getMessage());
			return;
		}

		Logger.debug("ZenbevioSDK", "ll order info:" + payOrder.toString());

		PaymentCallBack paycallback = new PaymentCallBack() {

			@Override
			public void onPaySuccess(JSONObject result) {
				Logger.debug("ZenbevioSDK", "连连支付成功 : " + result.toString());
				if (cardDialog != null) {
					cardDialog.dismiss();
					cardDialog = null;
				}
				callback.onSuccess(payOrder.getNo_order());
			}

			@Override
			public void onPayFail(String retCode, String retMsg) {
				Logger.debug("ZenbevioSDK", "连连支付失败 : " + retCode + retMsg);
				if (cardDialog != null) {
					cardDialog.dismiss();
					cardDialog = null;
				}
				callback.onPayFailed(retMsg);
			}

			@Override
			public void onInitSuccess(PaymentHandler handler, boolean needVerify) {
				Logger.debug("ZenbevioSDK", "连连支付环境初始化成功");
				needSmsVerify = needVerify;
				paymentHandler = handler;

				cardInfo = buildCardInfo(payItems, items);

				/*
				 * 调用支付接口
				 */
				if (!needSmsVerify) {
					Logger.debug("ZenbevioSDK", "连连一键支付，不需要验证短信");
					paymentHandler.pay(cardInfo, "");
				} else {
					Logger.debug("ZenbevioSDK", "连连一键支付，需要验证短信");
					cardDialog = new SmsConfirmDialog(ZenbevioPayTask.this.activity, ZenbevioPayTask.this.amount, cardInfo.getBind_mob(), cardInfo
							.getCard_no(), paymentHandler, new SmsConfirmDialog.SmsCodeListener() {

						@Override
						public void onSubmit(String code) {
							Logger.error("ZenbevioSDK", "连连一键支付短信验证成功" + cardInfo.getCard_type());
							paymentHandler.pay(cardInfo, code);
						}

						@Override
						public void onCancel() {
							if (cardDialog != null) {
								cardDialog.dismiss();
								cardDialog = null;
							}
							Logger.error("ZenbevioSDK", "连连一键支付短信验证取消" + cardInfo.getCard_type());
							callback.onCancel();
						}
					});

					cardDialog.show();
				}

			}

			@Override
			public void onInitFail(String retCode, String retMsg) {
				Logger.debug("ZenbevioSDK", "连连初始化失败" + retCode + retMsg);
				new ServerError(retMsg);
				callback.onInitFailed(retMsg);
			}

			@Override
			public void onInit() {
				Logger.debug("ZenbevioSDK", "连连初始化");
			}

			@Override
			public void onSendSmsSuccess() {
				Logger.debug("ZenbevioSDK", "连连下发短信成功 " + cardInfo.getBind_mob());
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				cardDialog.onSmsSent();
			}

			@Override
			public void onSendSmsFail(String retCode, String retMsg) {
				Logger.debug("ZenbevioSDK", "连连下发短信失败 " + retCode + retMsg);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				cardDialog.onSendFailed();
			}

			@Override
			public void onSendSms() {
				Logger.debug("ZenbevioSDK", "正在下发短信");
				progressDialog = ProgressDialog.show(activity, "", "正在下发短信");
				Logger.debug("ZenbevioSDK", "onSendSms");
			}

			@Override
			public void onPay() {
				Logger.debug("ZenbevioSDK", "连连正在支付");
			}
		};

		Logger.error("ZenbevioSDK", payOrder.toString());
		OneKeyPayment oneKeyPayment = new OneKeyPayment(activity, payOrder);
		oneKeyPayment.setCallBack(paycallback);
		oneKeyPayment.init();
	}

	private CardInfo buildCardInfo(LLPayItems payItems, KnownItems items) {
		CardInfo ci = new CardInfo();
		ci.setCard_type(items.cardType.equals("1") ? "0" : "1");
		ci.setCard_no(items.cardNum);
		ci.setBind_mob(items.phoneNum);
		ci.setAgreementno(payItems.agreeNo);
		return ci;
	}

}
