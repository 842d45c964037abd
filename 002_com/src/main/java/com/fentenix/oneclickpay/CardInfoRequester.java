/*
 * Starts a card lookup for the card-entry screen. queryCard first posts a progress message to the
 * screen's handler, then sends a GetItemsMessageRequest for the card number with a
 * BindOrderCallback that receives this requester and the number. The public order, items and
 * card-number fields are read by InputCardHandler when it opens the next screen.
 */
package com.fentenix.oneclickpay;

import android.content.Context;
import android.os.Handler;

import com.fentenix.fastpay.message.request.GetItemsMessageRequest;
import com.fentenix.fastpay.message.response.GetItemsMessageResponse;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.task.request.CardCheckSender;

public final class CardInfoRequester {
	// handler
	Handler handler;

	public String cardNo;

	// context
	private Context context;

	// order
	public GetOrderMessageResponse orderResponse;

	public GetItemsMessageResponse itemsResponse;

	public CardInfoRequester(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	public final void queryCard(String cardNo) {
		GetItemsMessageRequest requestOrder = new GetItemsMessageRequest(cardNo);

		// The message with what 0 and arg1 2 is the one InputCardHandler answers by showing
		// progress dialog 0, so it goes out before the request is sent.
		handler.sendMessage(handler.obtainMessage(0, 2, 0));
		CardCheckSender.sendCheckRequest(context,
				"http://pay.example:9988/one_click_pay",
				requestOrder, new BindOrderCallback(this, cardNo));
	}
}
