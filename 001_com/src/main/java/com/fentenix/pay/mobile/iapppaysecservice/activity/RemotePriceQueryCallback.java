/*
 * Handles the token query response behind a loading dialog: code 0 stores the TokenResponse on the
 * hub, decrypts the one-key account info, then calls the QueryCallback. Any other code shows a
 * non-cancelable network error dialog, and the callback is not called.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.data.PayAccountDetail;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.TokenResponse;
import com.fentenix.pay.mobile.iapppaysecservice.dialog.LoadingDialogBase;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import java.util.Iterator;

final class RemotePriceQueryCallback extends LoadingDialogBase {
	final QueryCallback callback;
	final PayHub payActivity;

	RemotePriceQueryCallback(PayHub paramPayActivity,
			Activity paramActivity, String paramString,
			QueryCallback paramQueryCallback) {
		super(paramActivity, paramString);
		this.payActivity = paramPayActivity;
		this.callback = paramQueryCallback;
	}

	@Override
	public final void onResponse(BaseResponse paramO) {
		// super.onResponse runs before the code check, on both paths.
		super.onResponse(paramO);

		if (paramO.getCode() == 0) {
			this.payActivity.tokenResponse = (TokenResponse) paramO;
			Iterator localIterator=this.payActivity.tokenResponse.getAccountDetails()
					.iterator();
			PayAccountDetail detail;
		label82:	
			while (true) {
				if (!localIterator.hasNext())
					break label82;
				detail=((PayAccountDetail) localIterator.next());
				// Only the first detail with pay account 15 is decrypted, with OpenIdManager's
				// random key; the break below ends the loop after it, and a null info becomes an
				// empty string.
				if (detail.getPayAccount() != 15)
					continue;
				String str = "";
				if (detail.payAccountInfo != null)
					str = DesProxy.desDecrypt(detail.payAccountInfo,
							OpenIdManager.getInstance().getRANDOM_KEY());
				((PayAccountDetail) detail).payAccountInfo = str;
				break;
			}

			// A null callback is allowed; the token is still stored.
			if (this.callback != null) {
				this.callback.onComplete();
			}

		} else {
			new SureDialog(this.payActivity.activity)
					.setMessage(
							ResourceLoader
									.getInstance(this.payActivity.activity)
									.getString("pay_network_unconnent", new Object[0]))
					.setNotCancelable()
					.setSureListener(new EmptyDialogListener(this)).show();
		}
	}
}
