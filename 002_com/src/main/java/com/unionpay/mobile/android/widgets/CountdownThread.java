/*
 * Background timer for CountdownSmsField that, for sixty seconds, posts the remaining whole
 * seconds to the field's handler about once a second. It then posts the finish message, which is
 * also sent if the sleep is interrupted.
 */
package com.unionpay.mobile.android.widgets;

import android.os.Message;

//Thread
final class CountdownThread extends Thread {
	private final CountdownSmsField owner;
	private final int durationSeconds;

	CountdownThread(CountdownSmsField field) {
		owner = field;
		durationSeconds = 60;
	}

	@Override
	public final void run() {
		long used = 0;
		long secondsLeft = 0;
		long stopTime = System.currentTimeMillis() + durationSeconds * 1000;

		while ((used = System.currentTimeMillis()) <= stopTime) {
			// The added 60 ms rounds a fresh start up to 60: 60000 ms left gives 60060/1000 = 60,
			// while under 940 ms left gives 0 and ends the loop.
			secondsLeft = (stopTime - used + durationSeconds) / 1000;
			if (secondsLeft <= 0) {
				break;
			}

			Message m = Message.obtain();
			m.what = 0;
			m.arg1 = (int) secondsLeft;
			owner.handler.sendMessage(m);

			try {
				sleep(1 * 1000);
			} catch (InterruptedException e) {
				owner.handler.sendEmptyMessage(1);
				return;
			}
		}

		owner.handler.sendEmptyMessage(1);	//finished
	}
}
