/*
 * Runs on the card-entry screen's handler and reacts to lookup messages with what 0. arg1 2 shows
 * progress dialog 0, arg1 1 hides it and toasts the error text carried in obj, and arg1 0 hides it
 * and opens an unbind screen chosen by arg2. That screen receives the order, items and card number
 * held by the activity's orderController. Other what values are ignored.
 */
package com.fentenix.oneclickpay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

final class InputCardHandler extends Handler {
	final InputCardActivity activity;

	private InputCardHandler(InputCardActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (msg.arg1 == 0) {
				Intent intent;
				activity.dismissDialog(0);
				// arg2 2 opens LLUnbindCardActivity and arg2 1 opens YPUnbindCardActivity, both
				// with request code 1; any other arg2 only closes the dialog.
				if (msg.arg2 == 2) {
					intent = new Intent(activity, LLUnbindCardActivity.class);
					intent.putExtra("GetOrderMessageResponse",
							activity.orderController.orderResponse);
					intent.putExtra("GetItemsMessageResponse",
							activity.orderController.itemsResponse);
					intent.putExtra("CARD_NO", activity.orderController.cardNo);
					activity.startActivityForResult(intent, 1);
				} else if (msg.arg2 == 1) {
					intent = new Intent(activity, YPUnbindCardActivity.class);
					intent.putExtra("GetOrderMessageResponse",
							activity.orderController.orderResponse);
					intent.putExtra("GetItemsMessageResponse",
							activity.orderController.itemsResponse);
					intent.putExtra("CARD_NO", activity.orderController.cardNo);
					activity.startActivityForResult(intent, 1);
				}
			} else if (msg.arg1 == 2) {
				try {
					activity.showDialog(0);
				} catch (Throwable e) {
					// the dialog may not be available any more
				}
			} else if (msg.arg1 == 1) {
				String message = (String) msg.obj;
				// A null or empty obj falls back to a generic failure text.
				if (TextUtils.isEmpty(message)) {
					message = "获取卡信息失败，请重试";
				}
				try {
					activity.dismissDialog(0);
				} catch (Throwable e) {
					// the dialog may not have been shown
				}
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The byte parameter is ignored; this constructor only lets code in the package reach the
	 * private one.
	 */
	InputCardHandler(InputCardActivity activity, byte b) {
		this(activity);
	}
}
