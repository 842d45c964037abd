/*
 * Runs the two network steps of the card form. requestCardInfo starts an OrderQueryTask for the
 * stored order id, and submitCardParams wraps the collected check items in a PayMessageRequest and
 * sends it with an UnbindCallback. Before each step it posts a handler message with arg1 2: what 3
 * for the query and what 2 for the submit. UnbindCallback later reports the submit outcome under
 * that same what 2.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.fentenix.fastpay.message.request.PayMessageRequest;
import com.fentenix.fastpay.message.response.GetItemsMessageResponse;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.task.card.info.PayTaskCallback;
import com.fentenix.fastpay.task.card.query.OrderQueryTask;
import com.fentenix.fastpay.task.request.PayRequestSender;

import java.util.ArrayList;

public final class UnbindRequester {

	Handler handler;
	public GetOrderMessageResponse orderResponse;
	public GetItemsMessageResponse itemsResponse;
	public String cardNo;
	public String[] requiredFields;
	public PayTaskCallback cardInfo;

	// context
	private Context context;

	public UnbindRequester(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * orderResponse must be set before this call, because its orderId is read to build the task.
	 */
	public final void requestCardInfo(Activity activity) {
		handler.sendMessage(handler.obtainMessage(3, 2, 0));

		OrderQueryTask task = new OrderQueryTask(
				activity, new OrderQueryCallback(this), orderResponse.orderId);
		task.start();
	}

	public final void submitCardParams(ArrayList params) {
		PayMessageRequest request = new PayMessageRequest();
		request.bankCardCheckList = params;

		handler.sendMessage(handler.obtainMessage(2, 2, 0));

		PayRequestSender.sendPayRequest(context,
				"http://pay.example:9988/one_click_pay",
				request, new UnbindCallback(this));
	}
}
