/*
 * Forwards view clicks to onDlgClick with the PayDialog last stored by setDialog; before any
 * setDialog call, that argument is null.
 */
package com.fentenix.openid.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;

public abstract class MyConfirmClickListener implements IclickListener
{
	private PayDialog dialog;

	public MyConfirmClickListener()
	{
	}

	public void setDialog(PayDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		onDlgClick(dialog);
	}

	public abstract void onDlgClick(PayDialog dialog);
}
