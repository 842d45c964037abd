/*
 * Turns the reply to a card-info request into messages for the requester's handler, all with what
 * 0. On success it first stores the card number and response on the requester, then posts arg1 0
 * with the pay channel in arg2. A missing or unsupported channel posts arg1 1 instead. A request
 * error posts arg1 1 with a message text.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.protocol.response.GetItemsMessageResponse;
import com.fentenix.fastpay.task.callback.RequestCallback;
import com.fentenix.fastpay.util.StringUtil;

final class CardInfoCallback implements
		RequestCallback {

	final CardInfoRequester owner;
	final String cardNo;
	
	CardInfoCallback(CardInfoRequester owner, String cardNo) {
		this.owner = owner;
		this.cardNo = cardNo;
	}

	// 请求错误
	@Override
	public final void onError(int code, String errorMessage) {
		if (StringUtil.isEmpty(errorMessage)) {
			errorMessage = "网络超时，请重试。。。";
		}
		owner.handler.sendMessage(owner.handler
				.obtainMessage(0, 1, 0, errorMessage));
	}

	// 请求成功
	@Override
	public final void onSuccess(Object result) {
		GetItemsMessageResponse length = (GetItemsMessageResponse) result;
		// Stored before any message is posted, so the handler can read them when it opens the next
		// screen.
		owner.cardNo = cardNo;
		owner.itemsResponse = length;

		Integer unable = length.payChannel;
		if (unable == null) {
			// No obj is attached here, so InputCardHandler uses its own default error text.
			owner.handler
					.sendMessage(owner.handler
							.obtainMessage(
									0, 1, 0));
			return;
		}
		if (unable.intValue() == 2) {// 2代表未绑卡
			owner.handler.sendMessage(owner.handler
					.obtainMessage(0, 0, 2));
			return;
		}
		if (unable.intValue() == 1) {
			owner.handler.sendMessage(owner.handler
					.obtainMessage(0, 0, 1));
		} else {// 不支持一键支付
			owner.handler.sendMessage(owner.handler
					.obtainMessage(0, 1, 0));
		}
	}
}
