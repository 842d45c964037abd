/*
 * A PayDialog whose window background is made transparent, so only the content layout's own
 * drawing shows.
 */
package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class CustomDialog extends PayDialog {
	public CustomDialog(Activity activity) {
		super(activity);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	public void setDialogView(View dialogView) {
		setContentView(dialogView);
	}
}
