/*
 * On each click of the attached view, opens AgreementActivity over the unbound-card screen through
 * an explicit intent with no extras.
 */
package com.fentenix.oneclickpay;

import android.content.Intent;
import android.view.View;

final class AgreementLinkClickListener implements View.OnClickListener {

	final LLUnbindCardActivity activity;
	
	AgreementLinkClickListener(LLUnbindCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent i = new Intent(activity, AgreementActivity.class);
		activity.startActivity(i);
	}
}
