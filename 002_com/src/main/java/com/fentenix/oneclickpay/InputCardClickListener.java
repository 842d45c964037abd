/*
 * Handles the card screen's submit click: reads the typed card number, removes spaces and hands it
 * to the activity's orderController for lookup unless nothing remains.
 */
package com.fentenix.oneclickpay;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class InputCardClickListener implements View.OnClickListener {
	final InputCardActivity activity;

	InputCardClickListener(InputCardActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// check error

		String cardNo = activity.cardNumberInput.getText().toString();
		// For example, "6222 0000" becomes "62220000", and a field holding only spaces ends up
		// empty and gets the toast.
		cardNo = cardNo.replaceAll(" ", "");
		if (TextUtils.isEmpty(cardNo)) {
			Toast.makeText(activity, "卡号不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		// request card info
		activity.orderController.queryCard(cardNo);
	}
}
