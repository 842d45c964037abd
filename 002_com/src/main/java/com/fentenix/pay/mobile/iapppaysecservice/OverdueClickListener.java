/*
 * A dialog button for the overdue-client case: a click passes the saved session response to the
 * listener held by its SessionOwner, so the waiting caller can go on.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.model2.BaseResponse;

/**
 * 对话框按钮点击：客户端已过期（须升级而不能升级），把会话应答交给等待会话的监听
 */
final class OverdueClickListener extends DialogButtonListener
{
	final SessionOwner owner;
	final BaseResponse response;

	OverdueClickListener(final SessionOwner owner, final BaseResponse response)
	{
		this.owner = owner;
		this.response = response;
	}

	@Override
	public final void onDlgClick(View view)
	{
		// Without a listener the click does nothing.
		if (owner.listener != null)
		{
			owner.listener.onAfterBegSession(response);
		}
	}
}
