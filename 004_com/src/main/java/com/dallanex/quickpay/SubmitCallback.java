package com.dallanex.quickpay;

final class SubmitCallback implements ResultCallback {
	final PayClickListener clickListener;

	SubmitCallback(PayClickListener listener) {
		clickListener = listener;
	}

	@Override
	public final void onSuccess() {
		clickListener.form.sendRequest();
	}

	@Override
	public final void onFailure(String message) {
		clickListener.form.showError(message);
	}
}
