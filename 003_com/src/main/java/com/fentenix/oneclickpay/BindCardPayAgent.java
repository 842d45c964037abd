/*
 * Handles card payment for an order and reports progress through the inherited Handler. submit
 * sends the card checklist in a pay request and reports on message what 2. startBindCardPay looks
 * up the order's pay result and reports on what 3. In both cases arg1 is 2 at the start, 0 on
 * success and -1 on error, and 99 means the result query was cancelled.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.fentenix.fastpay.message.request.PayMessageRequest;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.task.command.PayCommand;
import com.fentenix.fastpay.task.oneclick.OneClickPay;
import com.fentenix.fastpay.task.oneclick.PayResultListener;
import com.fentenix.fastpay.task.items.KnownItems;

import java.util.ArrayList;

public final class BindCardPayAgent extends PayAgent {

	public BindCardPayAgent(Context c, Handler handler) {
		super(c, handler);
	}

	/**
	 * orderInfo must already be set, because its orderId is read directly. Only the "started"
	 * message is sent here; the outcome comes later from the listener.
	 */
	public final void startBindCardPay(Activity activity) {
		handler.sendMessage(handler.obtainMessage(3, 2, 0));
		OneClickPay api = new OneClickPay(activity, orderInfo.orderId);
		api.queryPayResult(new PayResultListener() {

			@Override
			public void onSuccess() {
				handler.sendMessage(handler.obtainMessage(3,0,0));

			}

			@Override
			public void onFailure(String error) {

				handler.sendMessage(handler.obtainMessage(3,-1,0,error));
			}

			public void onCancel() {
				handler.sendMessage(handler.obtainMessage(3, 99, 0, "取消查询请求"));
			}

		});
	}

	@Override
	public final void initFields() {

		bindCardInfo = KnownItems.parse(payConfig.knownItemList);
		// These are the three card inputs this agent asks for: phone number, CVN2 and validity
		// period.
		requiredFields = new String[] { "PhoneNum", "CVN2", "TimeAvailable" };
	}

	@Override
	public final boolean submit(ArrayList checklist) {
		PayMessageRequest request = new PayMessageRequest();
		request.bankCardCheckList = checklist;

		/* 调用接口支付 */
		handler.sendMessage(handler.obtainMessage(2,2,0));
		PayCommand.send(context, "http://payserver.example:4888/one_click_pay", request, new TaskCallback() {

			public final void onError(int errorCode, final String message) {
                 // arg2 carries the server error code and obj the message text.
                 handler.sendMessage(handler.obtainMessage(2, -1, errorCode, message));
			}

			public void onResult(Object obj) {
				handler.sendMessage(handler.obtainMessage(2, 0, 0));

			}
		});

		// Returns true once the request has been handed off, so success or failure is known only
		// from the handler messages.
		return true;
	}

}
