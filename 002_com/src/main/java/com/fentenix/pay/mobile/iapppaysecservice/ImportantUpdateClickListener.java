/*
 * On the dialog's button, the reply that demanded the update goes unchanged to the owner's
 * listener as the begin-session result. Without a listener, the click does nothing.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.model2.BaseResponse;

/**
 * 对话框按钮点击：秘钥应答要求重要升级而不能升级，把应答交给等待会话的监听
 */
final class ImportantUpdateClickListener extends DialogButtonListener
{
	final PayFailOwner owner;
	final BaseResponse response;

	ImportantUpdateClickListener(final PayFailOwner owner, final BaseResponse response)
	{
		this.owner = owner;
		this.response = response;
	}

	@Override
	public final void onDlgClick(View view)
	{
		if (owner.listener != null)
		{
			owner.listener.onAfterBegSession(response);
		}
	}
}
