/*
 * Drives the card-input screen from CardInfoRequester messages with what 0. arg1 2 shows wait
 * dialog 0. arg1 0 hides it and opens the matching card screen. arg1 1 hides it and shows the
 * error as a toast. The screen opened depends on arg2: 2 opens LLUnbindCardActivity and 1 opens
 * YPUnbindCardActivity. Both receive the order response, the items response and the card number,
 * and are started with request code 1.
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
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // getcardinfo
			if (msg.arg1 == 0) {
				activity.dismissDialog(0);
				// Any arg2 other than 1 or 2 only hides the dialog and opens nothing.
				if (msg.arg2 == 2) {// 未绑卡
					Intent intent = new Intent(
							activity,
							LLUnbindCardActivity.class);
					intent.putExtra("GetOrderMessageResponse",
							activity.presenter.orderResponse);
					intent.putExtra("GetItemsMessageResponse",
							activity.presenter.itemsResponse);
					intent.putExtra("CARD_NO",
							activity.presenter.cardNo);
					activity.startActivityForResult(intent,
							1);
				} else if (msg.arg2 == 1) {
					Intent intent = new Intent(
							activity,
							YPUnbindCardActivity.class);
					intent.putExtra("GetOrderMessageResponse",
							activity.presenter.orderResponse);
					intent.putExtra("GetItemsMessageResponse",
							activity.presenter.itemsResponse);
					intent.putExtra("CARD_NO",
							activity.presenter.cardNo);
					activity.startActivityForResult(intent,
							1);
				}
			} else if (msg.arg1 == 2) {
				// 对话框
				try {
					activity.showDialog(0);
				} catch (Throwable e) {
					// ignore dialog state errors
				}
			} else if (msg.arg1 == 1) {
				// A null or empty obj, as sent for a missing pay channel, falls back to the
				// default text below.
				String errorMessage = (String) msg.obj;
				if (TextUtils.isEmpty(errorMessage)) {
					errorMessage = "获取卡信息失败，请重试";
				}
				try {
					activity.dismissDialog(0);
				} catch (Throwable e) {
					// ignore dialog state errors
				}
				Toast.makeText(activity, errorMessage, 0).show();
			}
			break;
		}
	}

	/**
	 * Package-visible constructor. The byte argument is ignored and only selects this overload.
	 */
	InputCardHandler(InputCardActivity activity, byte b) {
		this(activity);
	}
}
