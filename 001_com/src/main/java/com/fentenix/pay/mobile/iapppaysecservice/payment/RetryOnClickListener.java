/*
 * Dialog button listener that calls retry() on the RetryPrompt passed to its constructor whenever
 * it is clicked.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class RetryOnClickListener extends DialogButtonListener {
	final RetryPrompt owner;

	RetryOnClickListener(RetryPrompt sureRetryDialog) {
		owner = sureRetryDialog;
	}

	@Override
	public void onDlgClick(View view) {
		owner.retry();
	}
}
