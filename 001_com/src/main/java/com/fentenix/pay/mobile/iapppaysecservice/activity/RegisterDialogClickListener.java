/*
 * Opens the registration UI when the dialog button is clicked, using the hub's activity and appId,
 * with an AccountActivationCallback built on this listener and both boolean flags false.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class RegisterDialogClickListener extends DialogButtonListener {
	final PayHub activity;

	RegisterDialogClickListener(PayHub paramPayActivity) {
		this.activity = paramPayActivity;
	}

	@Override
	public final void onDlgClick(View arg1) {
		IpayAccountApi.getInstance().RegisterUI4PayHub(activity.activity,
				activity.appId, new AccountActivationCallback(this), false,false);
	}
}
