/*
 * Records event 1401 when the confirm button is clicked and, if the hub has a navigator, loads the
 * charge list and then moves the navigator to a new charge step.
 */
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
		EventManager.getInstance(payActivity.activity).saveEvent(1401);
		if (payActivity.navigator != null) {
			payActivity.loadChargeList(new QueryCallback() {
				public final void onComplete() {
					// The current state goes onto history before it is replaced below, so it is
					// not lost when the UserChargeHelper state takes over with index 2301.
					ConfirmDialogClickListener.this.payActivity.navigator.history
							.push(ConfirmDialogClickListener.this.payActivity.navigator.state);
					UserChargeHelper localChargeStep = new UserChargeHelper(
							ConfirmDialogClickListener.this.payActivity.navigator);
					localChargeStep.render();
					ConfirmDialogClickListener.this.payActivity.navigator.state = localChargeStep.state;
					ConfirmDialogClickListener.this.payActivity.navigator.state.index = 2301;
				}
			});
		}
	}
}
