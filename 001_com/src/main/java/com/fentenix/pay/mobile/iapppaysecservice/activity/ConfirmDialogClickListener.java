package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.UserChargeHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class ConfirmDialogClickListener extends DialogButtonListener {
	final PayHub payActivity;

	ConfirmDialogClickListener(PayHub paramPayActivity) {
		this.payActivity = paramPayActivity;
	}

	@Override
	public final void onDlgClick(View arg1) {
		EventManager.getInstance(payActivity.activity).saveEventCode(1401);
		if (payActivity.pageHandler != null) {
			payActivity.pageHandler.lifecycle.setCallback(new QueryCallback() {
				public final void onComplete() {
					ConfirmDialogClickListener.this.payActivity.pageHandler.pageStack
							.push(ConfirmDialogClickListener.this.payActivity.pageHandler.state);
					UserChargeHelper localChargeStep = new UserChargeHelper(
							ConfirmDialogClickListener.this.payActivity.pageHandler);
					localChargeStep.show2();
					ConfirmDialogClickListener.this.payActivity.pageHandler.state = localChargeStep.state;
					ConfirmDialogClickListener.this.payActivity.pageHandler.state.code = 2301;
				}
			});
		}
	}
}
