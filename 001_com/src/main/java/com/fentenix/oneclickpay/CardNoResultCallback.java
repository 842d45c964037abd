/*
 * Receives text from the custom input keyboard, writes it into the card-number field and then
 * re-validates the form.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.input.OnTextInputListener;

final class CardNoResultCallback implements OnTextInputListener {

	final LLUnbindCardActivity activity;
	CardNoResultCallback(LLUnbindCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTextInput(String text) {
		activity.cardNoEdit.setText(text.toString());
		activity.checkInputState();
	}
}
