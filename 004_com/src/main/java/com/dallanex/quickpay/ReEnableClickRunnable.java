/*
 * Sleeps 500 ms on its own thread and then makes the pay button clickable again. An interrupt cuts
 * the wait short but still re-enables it.
 */
package com.dallanex.quickpay;

final class ReEnableClickRunnable implements Runnable {
	final PayClickListener clickListener;

	ReEnableClickRunnable(PayClickListener listener) {
		clickListener = listener;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(500L);
			clickListener.form.payButton.setClickable(true);
		} catch (InterruptedException example) {
			example.printStackTrace();
			clickListener.form.payButton.setClickable(true);
		}
	}
}
