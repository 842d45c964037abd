/*
 * Dismisses the bound CustomDialog, then runs the subclass's onDlgClick. A dialog must be set
 * through the constructor or setDialog before any click reaches onClick.
 */
package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.view.View;

public abstract class DialogButtonListener implements View.OnClickListener {

	private CustomDialog dialog;
		
		public DialogButtonListener(CustomDialog dialog) {
			super();
			this.dialog = dialog;
		}
	
	public DialogButtonListener() {
		super();
	}

	public void setDialog(CustomDialog dialog) {		
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		onDlgClick(v);
	}
	
	public abstract void onDlgClick(View v);
}
