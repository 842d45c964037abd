/*
 * On each click, opens the card-number keyboard with the field's current text, the same action
 * CardNoFocusListener takes when focus arrives.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class UnbindCardQueryClickListener implements View.OnClickListener {

	final LLUnbindCardActivity activity;

	UnbindCardQueryClickListener(LLUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String me = activity.cardNoEdit.getText().toString();
		activity.cardNoKeyboard.show(me);
	}
}
