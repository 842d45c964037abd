/*
 * Reruns updatePayButton whenever the agreement checkbox is toggled, because a visible checkbox
 * that is unchecked keeps pay disabled.
 */
package com.fentenix.oneclickpay;

import android.widget.CompoundButton;

final class ProtocolCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final YPUnbindCardActivity activity;

	ProtocolCheckListener(YPUnbindCardActivity ypunbindcardactivity) {
		activity = ypunbindcardactivity;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton,
			boolean flag) {
		YPUnbindCardActivity.updatePayButton(activity);
	}
}
