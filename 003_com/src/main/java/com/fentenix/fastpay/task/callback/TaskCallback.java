/*
 * Reports a task's outcome as either a response object or an error code with its message.
 */
package com.fentenix.fastpay.task.callback;

public interface TaskCallback {
	public void onResult(Object response);
	public void onError(int errCode, String errMsg);
}
