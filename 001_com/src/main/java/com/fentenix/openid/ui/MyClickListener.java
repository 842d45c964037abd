/*
 * Turns a view click into a dialog callback: onClick ignores the clicked view and calls onDlgClick
 * with the PayDialog set at construction or later through setDialog.
 */
package com.fentenix.openid.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;

public abstract class MyClickListener implements IclickListener
{
	private PayDialog dialog;
	
	public MyClickListener(PayDialog dialog) {
		this.dialog = dialog;
	}
	
	public void setDialog(PayDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		onDlgClick(dialog);
	}
	
	public abstract void onDlgClick(PayDialog dialog);
}
