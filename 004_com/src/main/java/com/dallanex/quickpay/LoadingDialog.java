package com.dallanex.quickpay;

import android.app.ProgressDialog;
import android.content.Context;

public final class LoadingDialog {
	protected Context context;
	private ProgressDialog dialog;

	public LoadingDialog(Context context) {
		super();
		this.context = context;
	}

	/**
	 * One dialog is reused. If it is already showing, the new message is ignored. Exceptions while
	 * showing are printed and swallowed.
	 */
	public final void showMessage(String mess) {
		try {
			if (null == dialog) {
				dialog = new ProgressDialog(context);
			}
			if (!dialog.isShowing()) {
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage(mess);
				dialog.setCancelable(false);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing if no dialog was ever shown, or if the dialog is already hidden.
	 */
	public final void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
