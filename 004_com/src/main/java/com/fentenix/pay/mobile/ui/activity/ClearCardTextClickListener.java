/*
 * Dialog button listener that, when clicked, empties the card amount input of the
 * SelectCardAmountActivity it was built with.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class ClearCardTextClickListener extends DialogButtonListener {

	final SelectCardAmountActivity activity;

	ClearCardTextClickListener(SelectCardAmountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDlgClick(View v) {
		activity.cardAmountInput.setText("");
	}

}
