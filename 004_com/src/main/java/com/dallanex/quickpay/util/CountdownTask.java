/*
 * Sends countdownSeconds down to 0 as arg1, one message per second, so the default 60 gives 61
 * messages; once running is cleared, the loop stops at the next check.
 */
package com.dallanex.quickpay.util;

import android.os.Message;

final class CountdownTask implements Runnable {
	final CountdownButtonManager owner;

	CountdownTask(CountdownButtonManager task) {
		this.owner = task;
	}

	public final void run() {
		for (int i = this.owner.countdownSeconds; (i >= 0)
				&& (this.owner.running); i--) {
			Message message = owner.handler.obtainMessage();
			message.arg1 = i;
			this.owner.handler.sendMessage(message);
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
