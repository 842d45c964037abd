/*
 * Closes the pay activity, reached through the ResponseCallback's owner, when the dialog is
 * clicked.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class FinishDlgListener extends DialogClickListener
{

	final ResponseCallback outer;

	FinishDlgListener(ResponseCallback outer)
	{
		this.outer = outer;
	}

	@Override
	public void onDlgClick(View v)
	{
		outer.owner.payActivity.mActivity.finish();
	}
}
