/*
 * Turns the pay request's outcome into handler messages with what 2: arg1 1 carries the failure
 * status in arg2 and its text in obj, and arg1 0 signals success.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.task.callback.TaskCallback;

final class UnbindCallback implements TaskCallback {
	final UnbindRequester owner;

	UnbindCallback(UnbindRequester unbindrequester) {
		owner = unbindrequester;
	}

	public final void onFailure(int status, String msg) {
		owner.handler.sendMessage(owner.handler.obtainMessage(
				2, 1, status, msg));
	}

	public final void onSuccess(Object obj) {
		owner.handler.sendMessage(owner.handler.obtainMessage(
				2, 0, 0));
	}
}
