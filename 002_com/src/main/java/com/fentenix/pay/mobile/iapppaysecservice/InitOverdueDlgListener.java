package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.protocol.response.BaseResponse2;

/**
 * The sure button of the "client overdue" dialog after a key exchange: hands the reply to the
 * caller waiting for the session.
 */
final class InitOverdueDlgListener extends DialogClickListener {
	final ResponseCallback outer;
	final BaseResponse2 response;

	InitOverdueDlgListener(ResponseCallback outer, BaseResponse2 response) {
		this.outer = outer;
		this.response = response;
	}

	@Override
	public void onDlgClick(View v) {
		if (null != outer.callback && null != response) {
			outer.callback.onAfterBegSession(response);
		}
	}
}
