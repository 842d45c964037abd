/*
 * Starts a card-info lookup and reports through a Handler that it shares with CardInfoCallback.
 * queryCardInfo first posts what 0, arg1 2 so the UI can show a wait dialog, then sends the
 * request over HTTP. The callback later fills cardNo and itemsResponse and posts the outcome.
 */
package com.fentenix.oneclickpay;

import android.content.Context;
import android.os.Handler;

import com.fentenix.fastpay.protocol.request.GetItemsMessageRequest;
import com.fentenix.fastpay.protocol.response.GetItemsMessageResponse;
import com.fentenix.fastpay.protocol.response.GetOrderMessageResponse;
import com.fentenix.fastpay.task.http.HttpTask;

/**
 * 卡bin信息请求者
 * 
 */
public final class CardInfoRequester {

	public String cardNo;
	public GetItemsMessageResponse itemsResponse;
	/**
	 * Not assigned in this class. Whatever the owner stores here is forwarded as an intent extra
	 * by InputCardHandler.
	 */
	public GetOrderMessageResponse orderResponse;
	private Context context;
	Handler handler;

	public CardInfoRequester(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	public final void queryCardInfo(String cardNo) {
		GetItemsMessageRequest request = new GetItemsMessageRequest(cardNo);
		handler.sendMessage(handler
				.obtainMessage(0, 2, 0));
		HttpTask.post(context,
				"http://api.example:9988/one_click_pay", request, new CardInfoCallback(this, cardNo));
	}

}
