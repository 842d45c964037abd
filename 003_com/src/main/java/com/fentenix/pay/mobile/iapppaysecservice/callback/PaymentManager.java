/*
 * Prices pay channels and starts pay, order and card-charge requests. The two static price helpers
 * multiply number strings through DecimalUtil and return -1 on any exception. Each request starter
 * writes an SDK version into the shared PayConfig and copies the static source into the request
 * when it is not blank. It then sends through RequestManager with a LoadingDialogCallback whose
 * onResponse first closes the loading dialog via super and passes successes to the ResultCallback.
 * Failures get a non-cancelable error dialog, with the network-unavailable text in place of an
 * empty errorMessage.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.core.PayConfig;
import com.fentenix.dialog.DialogBuilder;
import com.fentenix.event.EventReporter;
import com.fentenix.pay.mobile.protocol.request.CardChargeRequest;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.pay.mobile.protocol.request.PayRequest2;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayChannel;
import com.fentenix.pay.mobile.iapppaysecservice.handler.LoadingDialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.request.RequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DecimalUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import java.math.BigDecimal;

public class PaymentManager {

	final static String TAG = PaymentManager.class.getSimpleName();
	public static int MODE_DEFAULT = 0;
	public static int MODE_CUSTOM = 1;
	/**
	 * Applied to every outgoing request when not blank; it is static, so all instances share it.
	 */
	public static String source = "";

	/**
	 * 根据计费信息与渠道折扣计算渠道实际金额，计算失败返回-1
	 * 
	 * @param channel
	 * @param userSelectedFee
	 * @return 渠道金额
	 */
	public static int computeAmount(PayChannel channel, FeeInfo userSelectedFee) {
		// Fee type 0 multiplies PayConfig.densityDpi, screenHeight and the channel discount; other
		// types use the fee's price in place of densityDpi. The product is divided by 100 and
		// truncated by intValue, e.g. 5 × 20 × 1 = 100 gives 1. Only type 0 raises results of 0 or
		// less to 1, so a product of 50 gives 1 there but 0 otherwise.
		int realPrice = 0;
		if (0 == userSelectedFee.getFeeType()) {
			try {
				realPrice = DecimalUtil.multiplyAll(PayConfig.getInstance().densityDpi + "",
						PayConfig.getInstance().screenHeight + "", channel.getDiscount() + "")
						.divide(new BigDecimal("100")).intValue();
				if (realPrice <= 0)
					realPrice = 1;
			} catch (Exception e) {
				realPrice = -1;
			}
		} else {
			try {
				realPrice = DecimalUtil.multiplyAll(userSelectedFee.getPrice()+"", PayConfig.getInstance().screenHeight+"", channel.getDiscount() + "")
				.divide(new BigDecimal("100")).intValue();
			} catch (Exception e) {
				realPrice = -1;
			}

		}
		return realPrice;
	}

	public static int computeChannelAmount(FeeInfo optionFee) {

		// Same factors as computeAmount but without the discount and the division by 100, so a
		// price of 3 and a screenHeight of 100 give 300; failures return -1.
		int realPrice = 0;
		if (0 == optionFee.getFeeType()) {
			try { 
				realPrice = DecimalUtil.multiplyAll(PayConfig.getInstance().densityDpi + "", PayConfig.getInstance().screenHeight + "").intValue();
			} catch (Exception e) {
				realPrice = -1;
			}
		} else {
			try {
				realPrice = DecimalUtil.multiplyAll(optionFee.getPrice() + "",PayConfig.getInstance().screenHeight + "").intValue();
			} catch (Exception e) {
				realPrice = -1;
			}

		}
		return realPrice;
	}

	/**
	 * 请求支付
	 * 
	 * @param activity
	 * @param request
	 * @param callback
	 */
	public final void startPay(final Activity activity, PayRequest2 request, final ResultCallback callback) {
		// Sets sdkVersion to 7 on every call, while the order and charge starters copy the
		// request's own value.
		PayConfig.getInstance().sdkVersion = 7;
		if (!FormatUtils.isBlank(source)) {
			request.source = source;
		}
		RequestManager.getInstance().sendPayment(
				activity,
				request,
				new LoadingDialogCallback(activity, DrawableLoader.getInstance(activity).getString(
						"pay_paying")) {
					@Override
					public final void onResponse(final BaseResponse result) {
						super.onResponse(result);
						// Code 106 goes to the callback just like 0; any other code ends in an
						// error dialog with DismissCallback.
						if ((result.getRetCode() == 0) || (result.getRetCode() == 106)) {
							callback.onResult(result);
						} else {
							if (TextUtils.isEmpty(result.errorMessage)) {
								result.errorMessage = DrawableLoader.getInstance(activity).getString(
										"pay_network_unconnent");
							}
							DialogBuilder dialogBuilder = new DialogBuilder(activity);
							dialogBuilder.setMessage(result.errorMessage).setNotCancelable()
									.setConfirmListener(new DismissCallback(this)).show();

						}
					}
				});
	}

	/**
	 * 请求普通订单
	 * 
	 * @param activity
	 * @param request
	 * @param callback
	 */
	public final void startOrder(final Activity activity, OrderRequest request, final ResultCallback callback) {
		if (TextUtils.isEmpty(request.sequence)) {
			// 如果流水号未设置,则默认为23个"0"
			request.sequence = "00000000000000000000000";
		}

		PayConfig.getInstance().sdkVersion = request.sdkVersion;
		if (!FormatUtils.isBlank(source)) {
			request.source = source;
		}
		RequestManager.getInstance().sendQuickPayment(activity, request,
				new LoadingDialogCallback(activity, "正在生成交易订单，请稍候...") {
					@Override
			public final void onResponse(final BaseResponse result) {
				super.onResponse(result);
				if (result.getRetCode() == 0) {
					callback.onResult(result);
				} else {
					// A -99 reply gets a fixed busy message and BusyRetryCallback; it is neither
					// reported as an event nor given the network-unavailable fallback.
					if (result.getRetCode() == -99) {
						DialogBuilder dialogBuilder = new DialogBuilder(activity);
						dialogBuilder.setMessage("系统忙,请稍后再试!").setNotCancelable()
								.setConfirmListener(new BusyRetryCallback(this)).show();
					} else {
						if (TextUtils.isEmpty(result.errorMessage)) {
							result.errorMessage = DrawableLoader.getInstance(activity).getString("pay_network_unconnent");
						}
						// Logs event 1104 with the code after "7#", e.g. "7#-2" for a reply code
						// of -2.
						EventReporter.getInstance(activity).addEventWithInfo(
								1104, "7#" + result.getRetCode());
						DialogBuilder dialogBuilder = new DialogBuilder(activity);
						dialogBuilder.setMessage(result.errorMessage).setNotCancelable()
								.setConfirmListener(new RetryCallback(this)).show();
					}

				}

					}
				});
	}

	public static void startCharge(final Activity activity, CardChargeRequest request, final ResultCallback callback) {
		PayConfig.getInstance().sdkVersion = request.sdkVersion;
		if (!FormatUtils.isBlank(source)) {
			request.source = source;
		}
		String loadingMsg = null;
		// An empty callbackUrl picks the charging message, otherwise the paying message; only the
		// loading text differs.
		if (TextUtils.isEmpty(request.callbackUrl)) {
			loadingMsg = DrawableLoader.getInstance(activity).getString("pay_shenzhoufu_charging");
		} else {
			loadingMsg = DrawableLoader.getInstance(activity).getString("pay_shenzhoufu_paying");
		}
		RequestManager.getInstance().sendCardPayment(activity, request,
				new LoadingDialogCallback(activity, loadingMsg) {
					@Override
					public final void onResponse(final BaseResponse response) {
						super.onResponse(response);
						LogUtil.log("order  response = " + response.toString());
						LogUtil.log("order  response.getRetCode() = " + response.getRetCode());
						if (response.getRetCode() == 0) {
							callback.onResult(response);
						} else {
							if (TextUtils.isEmpty(response.errorMessage)) {
								response.errorMessage = DrawableLoader.getInstance(activity).getString(
										"pay_network_unconnent");
							}
							DialogBuilder dialog = new DialogBuilder(activity);
							// CloseCallback is given this error dialog, so its confirm can close
							// both this dialog and, through dismissDialog, the loading dialog.
							dialog.setMessage(response.errorMessage).setNotCancelable()
									.setConfirmListener(new CloseCallback(this, dialog)).show();

						}
					}
				});
	}

}
