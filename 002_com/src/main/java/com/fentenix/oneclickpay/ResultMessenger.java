/*
 * Turns the end of a task into one message with what 0, posted to the handler of owner.owner with
 * the payload as obj. Success and failure send the same message, and only the mode given at
 * construction sets arg1.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.task.callback.TaskCallback;

/**
 * 回调,根据mode发送结果消息：mode为0时arg1为0，为99时arg1为3，其他值时arg1为1
 *
 */
final class ResultMessenger implements TaskCallback {
	final int mode;
	final String payload;
	final ResultNotifier owner;

	ResultMessenger(ResultNotifier owner, int mode, String payload) {
		this.owner = owner;
		this.mode = mode;
		this.payload = payload;
	}

	/**
	 * code and message are ignored. Mode 0 gives arg1 0, mode 99 gives arg1 3, and any other mode,
	 * say 5, gives arg1 1.
	 */
	public final void onFailure(int code, String message) {
		if (mode == 0) {
			owner.owner.messageHandler.sendMessage(owner.owner.messageHandler
					.obtainMessage(0, 0, 0, payload));
		} else if (mode == 99) {
			owner.owner.messageHandler.sendMessage(owner.owner.messageHandler
					.obtainMessage(0, 3, 0, payload));
		} else {
			owner.owner.messageHandler.sendMessage(owner.owner.messageHandler
					.obtainMessage(0, 1, 0, payload));
		}
	}

	/**
	 * Uses the same mode-to-arg1 mapping as onFailure; goodsObj is not read.
	 */
	public final void onSuccess(Object goodsObj) {
		if (mode == 0) {
			owner.owner.messageHandler.sendMessage(owner.owner.messageHandler
					.obtainMessage(0, 0, 0, payload));
		} else if (mode == 99) {
			owner.owner.messageHandler.sendMessage(owner.owner.messageHandler
					.obtainMessage(0, 3, 0, payload));
		} else {
			owner.owner.messageHandler.sendMessage(owner.owner.messageHandler
					.obtainMessage(0, 1, 0, payload));
		}
	}
}
