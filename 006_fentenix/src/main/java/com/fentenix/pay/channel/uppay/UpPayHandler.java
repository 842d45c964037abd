/*
 * Starts a UnionPay payment by storing the caller's PayCallback in the static mCallback and
 * placing the order through OnOrder. The order callback forwards the order id and calls
 * OnorderSuccess. A zero return code with a pay parameter and child channel 107 builds a
 * PayInfoBean and opens UpPayResultActivity, which reads mCallback to report the payment result.
 * Other outcomes go to onOrderFail or onQueryPrev.
 */
package com.fentenix.pay.channel.uppay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.OnOrder;
import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.pay.channel.unionpay.UpPayResultActivity;
import com.fentenix.utils.LogUtil;
import com.fentenix.utils.StatisticsUtil;

import java.util.HashMap;

public class UpPayHandler implements PayChannelInterface {
	public static final String TAG = UpPayHandler.class.getSimpleName();
	/**
	 * Message id that UpPayResultActivity passes to onPayFail.
	 */
	public static final int HANDLER_MSG_ID = 10;

	/**
	 * Static so UpPayResultActivity can reach it; each startPay call replaces the previous
	 * callback.
	 */
	public static PayCallback mCallback;

	OrderBean orderBean;
	PayInfoBean payInfo;

	/**
	 * Mode argument passed to UPPayAssistEx.startPayByJAR in UpPayResultActivity.
	 */
	public static final String UPPAY_MODEL = "00";

	@Override
	public void startPay(final OrderBean orderBean, PayCallback payCallback, final Activity activity) {

		mCallback = payCallback;
		this.orderBean = orderBean;
		OnOrder onOrderCallble = new OnOrder();
		onOrderCallble.onOrder(activity, orderBean, new AbstractAsyncTask.Callback() {

			@Override
			public void onCallback(Object result) {
				final OrderMsgResponse resp = (OrderMsgResponse) result;
				LogUtil.debug(" -------------order id : " + resp.OrderID);
				LogUtil.debug("++++++++++++++code :" + resp.getRetCode());
				LogUtil.debug("++++++++++++++resp.getPayChannel_child()  :" + resp.getPayChannel_child());
				LogUtil.debug("++++++++++++++PayParam :" + resp.getPayParam());
				// Stays empty when the response has no order id, so the failure callbacks below
				// receive an empty string.
				String orderId = "";
				if (!TextUtils.isEmpty(resp.getOrderID())) {
					orderId = resp.getOrderID();
					mCallback.updateOrderID(resp.getOrderID());
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("code", resp.getRetCode() + "");
				if (TextUtils.isEmpty(UpPayHandler.this.orderBean.getFeeID())) {//充值
					map.put("PayType", "充值");
				} else {//支付
					map.put("PayType", "支付");
				}
				// Called for every response, before the return code is checked.
				mCallback.OnorderSuccess();
				if (resp.getRetCode() == 0) {// 下单成功
					payInfo = new PayInfoBean();
					payInfo.setOrderID(resp.getOrderID());
					payInfo.setPayParam(resp.getPayParam());

					// Even with a zero return code, an empty pay parameter or any child channel
					// other than 107 ends in onOrderFail with code 600. No activity is launched.
					if (TextUtils.isEmpty(resp.getPayParam()) || resp.getPayChannel_child() != 107) {
						mCallback.onOrderFail(orderId, 600, "支付通道维护中，请使用其他方式支付", null);
						return;
					}
					StatisticsUtil.reportEvent("cupay_interface", map);

					LogUtil.debug( " ------------- 调用银联 ");
					try {
						Intent intent = new Intent(activity, UpPayResultActivity.class);
						intent.putExtra(TAG, payInfo);
						activity.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						mCallback.onOrderFail(orderId, 600, "请检测AndroidManifest清单文件", null);
					}
				} else {
					// Return codes 6110 and 6111 go to onQueryPrev with the order bean's channel
					// instead of onOrderFail.
					if (resp.getRetCode() == 6111 || resp.getRetCode() == 6110) {
						mCallback.onQueryPrev(resp.getOrderID(), UpPayHandler.this.orderBean.getPayChannel(), resp.getRetCode(), resp.getErrorMsg());
					} else {
						// 下单失败
						mCallback.onOrderFail(orderId, resp.getRetCode(), resp.getErrorMsg(), resp.getPayInfo(), resp.view_Schema);
					}
				}
			}

		});
	}
}
