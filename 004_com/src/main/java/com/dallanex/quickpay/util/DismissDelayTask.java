/*
 * Runs on its own thread, waits 500 ms, then sends MSG_DISMISS to dismissHandler so the key tip
 * popups close on the handler's thread.
 */
package com.dallanex.quickpay.util;

/**
 * @Description: 取消延迟任务
 */
final class DismissDelayTask implements Runnable {
	final PasswordKeyboard handler;

	DismissDelayTask(PasswordKeyboard boardHandler) {
		this.handler = boardHandler;
	}

	public final void run() {
		try {
			Thread.sleep(500L);
			this.handler.dismissHandler.sendEmptyMessage(handler.MSG_DISMISS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
