/*
 * On click, opens an ExpiryDatePicker preset with the activity's current expiry year and month.
 * The user's choice is routed to ExpiryPickerCallback.
 */
package com.fentenix.oneclickpay;

import android.util.DisplayMetrics;
import android.view.View;

import com.fentenix.fastpay.ui.ExpiryDatePicker;

final class ExpiryPickerClickListener implements View.OnClickListener {

	final LLUnbindCardActivity activity;

	ExpiryPickerClickListener(LLUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int hight = dm.heightPixels;
		// Height not greater than width counts as horizontal, so a square screen also gets the
		// horizontal layout.
		boolean isHorizontal = (hight <= width);
		ExpiryDatePicker bankPicker = new ExpiryDatePicker(activity, isHorizontal);
		bankPicker.setOnDateSelectedListener(new ExpiryPickerCallback(this));
		bankPicker.show(activity.expiryYear, activity.expiryMonth);
	}
}
