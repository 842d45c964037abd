/*
 * Turns a view click into a dialog callback: onClick ignores the clicked View and passes the
 * stored CustomDialog to the subclass's onDlgClick.
 */
package com.fentenix.openid.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.CustomDialog;

public abstract class MyClickListener implements IclickListener{
	
	private CustomDialog dialog;
	
	public MyClickListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	public void setDialog(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		onDlgClick(dialog);
	}
	
	public abstract void onDlgClick(CustomDialog dialog);
}
