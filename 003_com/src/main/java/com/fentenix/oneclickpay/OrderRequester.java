/*
 * Requests the order for a card number and reports to the caller's Handler with what-0 messages.
 * arg1 is 2 before the request and 1 on an error or an unusable status. arg1 is 0 with the status
 * in arg2 when the status is 1, 2 or 4.
 */
package com.fentenix.oneclickpay;

import android.content.Context;
import android.os.Handler;

import com.fentenix.fastpay.message.request.GetItemsMessageRequest;
import com.fentenix.fastpay.message.response.OrderInfo;
import com.fentenix.fastpay.message.response.PayConfig;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.task.command.GetItemsCommand;
import com.fentenix.fastpay.util.StringUtils;

/**
 * 请求一键支付订单，并按订单状态通知 Handler.
 */
public final class OrderRequester {
	Handler handler;
	private Context context;
	public OrderInfo orderResponse;
	public PayConfig queryResponse;
	public String orderId;

	public OrderRequester(Context context, final Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	public final void requestOrder(final String cardNum) {
		GetItemsMessageRequest orderRequest = new GetItemsMessageRequest(
				cardNum);
		handler.sendMessage(handler.obtainMessage(0, 2, 0));
		GetItemsCommand.send(context, "http://oneclick.example:4888/one_click_pay", orderRequest,
				new TaskCallback() {
					public void onError(int err, String errMsg) {
						if (StringUtils.isEmpty(errMsg)) {
							// A blank error text is replaced, so the failure message always has
							// text to show.
							errMsg = "网络超时，请重试。。。";
						}
						handler.sendMessage(handler.obtainMessage(0, 1, 0, errMsg));
					}

					@Override
					public void onResult(Object result) {
						PayConfig obj = (PayConfig) result;
						// The results are stored before any message goes out, so a handler that
						// reads these fields sees them.
						orderId = cardNum;
						queryResponse = obj;
						Integer status = obj.status;
						// Checked first because comparing the Integer with an int below unboxes
						// it, which would throw on null.
						if (status == null) {
							handler.sendMessage(handler
									.obtainMessage(0, 1, 0));
							return;
						}
						if (status == 2) {
							handler.sendMessage(handler
									.obtainMessage(0, 0, 2));
						} else if (status == 1) {
							handler.sendMessage(handler
									.obtainMessage(0, 0, 1));
						} else if (status == 4) {
							handler.sendMessage(handler
									.obtainMessage(0, 0, 4));
						} else {
							handler.sendMessage(handler
									.obtainMessage(0, 1, 0));
						}
					}
				});
	}
}
