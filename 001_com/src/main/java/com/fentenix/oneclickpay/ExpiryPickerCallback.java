/*
 * Takes a year and month from the expiry picker, stores them on the activity and shows them as
 * MM/YY in the expiry field; for example, year 2027 and month 05 become 05/27.
 */
package com.fentenix.oneclickpay;

import android.text.TextUtils;

import com.fentenix.fastpay.ui.OnDateSelectedListener;

final class ExpiryPickerCallback implements OnDateSelectedListener {

	final ExpiryPickerClickListener owner;
	
	ExpiryPickerCallback(ExpiryPickerClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onDateSelected(String year, String month) {
		// A year that is not four characters drops the whole pick. A month that is not two
		// characters keeps the month stored earlier.
		if ((year == null) || (year.length() != 4)) {
			return;
		}
		owner.activity.expiryYear = year;
		if ((month != null) && (month.length() == 2)) {
			owner.activity.expiryMonth = month;
		}

		String tempy = owner.activity.expiryYear.substring(2);
		if (TextUtils.isEmpty(tempy)) {
			return;
		}
		// Returns if no month was ever stored, leaving the new year saved but the field unchanged.
		if (TextUtils.isEmpty(owner.activity.expiryMonth)) {
			return;
		}

		String s2 = owner.activity.expiryMonth + "/"
				+ owner.activity.expiryYear.substring(2);
		owner.activity.expiryEdit.setText(s2);
		owner.activity.checkInputState();
	}
}
