/*
 * Forwards the response it was built with to the ResponseCallback's callback when the dialog is
 * clicked, doing nothing if the callback or the response is null.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.protocol.response.BaseResponse2;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class ResponseDlgListener extends DialogClickListener
{
	final BaseResponse2 response;
	final ResponseCallback outer;

	ResponseDlgListener(final ResponseCallback outer,
			final BaseResponse2 response)
	{
		this.outer = outer;
		this.response = response;
	}

	@Override
	public void onDlgClick(final View v)
	{
		if (null != outer.callback && null != response)
		{
			outer.callback.onAfterBegSession(response);
		}
	}
}
