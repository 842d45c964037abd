/*
 * Handles the reply to the request for a bound card's order items and posts a what-0 message to
 * the owning CardInfoRequester's handler. arg1 0 means success, with arg2 giving the payment
 * channel. arg1 1 means failure.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.message.response.GetItemsMessageResponse;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.StringUtils;

/**
 * 获取绑定后的订单请求回调
 */
final class BindOrderCallback implements TaskCallback {
	final CardInfoRequester owner;
	final String        cardNo;

	BindOrderCallback(CardInfoRequester requester, String cardNo) {
		this.owner = requester;
		this.cardNo = cardNo;
	}

	public final void onFail(int code, String error) {
		if (StringUtils.isEmpty(error)) {
			// A null or empty error falls back to a fixed timeout text, so the handler always gets
			// a non-empty message on failure.
			error = "网络超时，请重试。。。";
		}
		owner.handler.sendMessage(owner.handler.obtainMessage(0, 1, 0, error));
	}

	public final void onSuccess(Object value) {
		GetItemsMessageResponse itemsResponse = (GetItemsMessageResponse) value;
		// The card number and reply are stored on the owner only on success, before the channel is
		// checked.
		this.owner.cardNo = this.cardNo;
		this.owner.itemsResponse = itemsResponse;

		final Integer channelType = itemsResponse.payChannelType;// 绑定的卡所属支付渠道（连连支付or易宝）
		// Null is checked first because comparing a null Integer with == 2 would unbox it and
		// throw NullPointerException.
		if (channelType == null) {
			owner.handler.sendMessage(owner.handler.obtainMessage(0, 1, 0));
			return;
		}
		if (channelType == 2) {//连连支付
			owner.handler.sendMessage(owner.handler.obtainMessage(0, 0, 2));
		} else if (channelType == 1) {//易宝
			owner.handler.sendMessage(owner.handler.obtainMessage(0, 0, 1));
		} else {
			owner.handler.sendMessage(owner.handler.obtainMessage(0, 1, 0));
		}
	}
}
