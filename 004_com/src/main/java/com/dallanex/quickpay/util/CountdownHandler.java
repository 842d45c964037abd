/*
 * Applies each tick from CountdownTask on the handler's thread. arg1 is the seconds left, and it
 * is copied into remainingSeconds so that register can show the current count on a button added
 * mid-countdown.
 */
package com.dallanex.quickpay.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import java.util.Iterator;

final class CountdownHandler extends Handler {
	final CountdownButtonManager owner;

	CountdownHandler(CountdownButtonManager owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		int remaining = msg.arg1;
		this.owner.remainingSeconds = msg.arg1;
		for (Iterator i = owner.countdownButtons.iterator(); i.hasNext();) {
			Button btn = (Button) i.next();
			if (btn != null) {
				// Zero is the last tick (60 down to 0), so the run ends here and every button gets
				// back its idle label and is enabled again.
				if (remaining == 0) {
					this.owner.running = false;
					this.owner.countdownThread = null;

					btn.setEnabled(true);
					btn.setText(" 获   取 ");
					btn.clearFocus();
				} else {
					btn.setText(String.valueOf(remaining));
					if (btn.isEnabled()) {
						btn.setEnabled(false);
					}
				}
			}
		}
	}
}
