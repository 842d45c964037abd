package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Hands a signed order to the Alipay client (its PayTask) on a background thread and posts the
 * client's result string ("resultStatus={..};memo={..};result={..}") to the handler as message 2.
 */
public final class PaySigner {
	private Thread worker;

	public final void launch(final String orderInfo, final Handler handler, final Activity activity) {
		worker = new Thread() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo);
				Message msg = handler.obtainMessage(2, result);
				handler.sendMessage(msg);
			}
		};
		worker.start();
	}

	/** The demo's form: starts the hand-off and tells that it has begun. */
	public final boolean pay(String orderInfo, Handler handler, Activity activity) {
		launch(orderInfo, handler, activity);
		return true;
	}

	/** Gives up waiting for the client's answer. */
	public final void stop() {
		if (worker != null) {
			worker.interrupt();
		}
	}
}
