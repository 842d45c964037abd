/*
 * Reacts to a dialog click by handing a stored passport-bind response to the callback held on a
 * BegSessionCallback, so the begin-session flow goes on with that result.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.protocol.response.PassportBindResponse;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class BegSessionDlgListener extends DialogClickListener
{
	final PassportBindResponse info;
	final BegSessionCallback outer;
	
	BegSessionDlgListener(final BegSessionCallback outer, final PassportBindResponse info)
	{
		this.outer = outer;
		this.info = info;
	}
	
	@Override
	public void onDlgClick(final View v)
	{
		// A missing callback or a null response turns the click into a no-op.
		if (null != outer.callback && null != info)
		{
			outer.callback.onAfterBegSession(info);
		}
	}
}
