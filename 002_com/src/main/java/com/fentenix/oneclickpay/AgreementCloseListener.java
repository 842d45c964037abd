/*
 * Click listener that closes the agreement screen by finishing the AgreementActivity it was given.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class AgreementCloseListener implements View.OnClickListener {
	final AgreementActivity activity;

	AgreementCloseListener(AgreementActivity agreementactivity) {
		activity = agreementactivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
