/*
 * Passes each click to onDlgClick with the stored dialog. With no constructor, that dialog is null
 * until setDialog is called.
 */
package com.fentenix.openid.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.CustomDialog;

public abstract class MyConfirmClickListener implements IclickListener{
	
	private CustomDialog dialog;

	public void setDialog(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		onDlgClick(dialog);
	}
	
	public abstract void onDlgClick(CustomDialog dialog);
}
