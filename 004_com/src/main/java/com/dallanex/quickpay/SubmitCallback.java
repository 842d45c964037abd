/*
 * Finishes a pay tap after the card BIN check: success submits the form, and failure shows the
 * message as a card number error.
 */
package com.dallanex.quickpay;

final class SubmitCallback implements ResultCallback {
	final PayClickListener clickListener;

	SubmitCallback(PayClickListener listener) {
		clickListener = listener;
	}

	@Override
	public final void onSuccess() {
		ElementsInputView.submit(clickListener.form);
	}

	@Override
	public final void onFailure(String message) {
		ElementsInputView.showCardNumberError(clickListener.form, message);
	}
}
