/*
 * A dialog with a transparent window background, so the view passed to setDialogContent draws its
 * own frame.
 */
package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class PayDialog extends Dialog {

	public PayDialog(Activity activity) {
		super(activity);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	public void setDialogContent(View view) {
		setContentView(view);
	}
}
