/*
 * Whenever the watched view gains focus, opens the activity's card-number keyboard preloaded with
 * the card field's current text. Losing focus does nothing.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class CardNoFocusListener implements
		View.OnFocusChangeListener {

	final LLUnbindCardActivity activity;
	
	CardNoFocusListener(LLUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			String me = activity.cardNoEdit.getText().toString();
			activity.cardNoKeyboard.show(me);
		}
	}
}
