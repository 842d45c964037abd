/*
 * Polls the server for the outcome of a charge. startCharge builds a PayTransQueryRequest and a
 * StatusQueryCallback, then posts message 1. The handler sends the request unless finished is set.
 * For each response, the callback decides whether to post message 1 again after intervalMillis,
 * spending retriesLeft, a budget that the dialog listeners refill. The interval and the budget are
 * read from PreferenceStore.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.listener.DialogRequestListener;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.request.PayTransQueryRequest;

import java.util.Date;

/**
 * 支付状态查询：轮询查询。
 */
public final class PayStatusQuery {
	PayActivity payActivity;
	Activity activity;
	private PreferenceStore settings;
	int retriesLeft;
	int maxRetries;
	Date startDate;
	Date queryDate;
	private PayTransQueryRequest request;
	private DialogRequestListener resultCallback;
	int intervalMillis;

	/**
	 * Set by StatusQueryCallback; once true, message 1 no longer sends a query.
	 */
	boolean finished = false;
	// 消息 1：发起一次状态查询
	Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!finished) {
					PayManager.getInstance().send(payActivity, request,
							resultCallback);
				}
				break;
			}
		}
	};

	/**
	 * Must be built on a thread with a Looper, because the handler field uses the no-arg Handler
	 * constructor and runs its messages there.
	 */
	public PayStatusQuery(PayActivity payActivity) {
		this.payActivity = payActivity;
		activity = this.payActivity.mActivity;
		settings = new PreferenceStore(activity);
		int delayMillions = 3;
		try {
			delayMillions = Integer.parseInt(settings.getString("query_pertime_period", "5"));
		} catch (Exception e) {
			LogUtil.debug("delayMillions" + e.toString());
		}
		// Converts seconds to milliseconds: the default "5" gives 5000, and a read or parse
		// failure leaves 3, giving 3000.
		intervalMillis = delayMillions * 1000;
		try {
			maxRetries = Integer.parseInt(settings.getString("query_max_times", "3"));
		} catch (Exception e) {
			maxRetries = 3;
		}
		// With the default of 3, startCharge's query plus three re-queries make four status-0
		// queries before the confirm dialog appears.
		retriesLeft = maxRetries;
	}

	/*
	 * 充值状态查询
	 */
	public final void startCharge(int paymentid, String payTransId,ICallBack callback2) {
		request = new PayTransQueryRequest();
		request.setPayTransId(payTransId);
		ResourceHelper.init(activity);
		resultCallback = new StatusQueryCallback(this, activity,
				ResourceHelper.getString("pay_card_charging"), callback2,paymentid);
		// paymentid becomes the callback's chargeType; the first query is sent at once, without
		// waiting for the interval.
		handler.sendEmptyMessage(1);
	}
}
