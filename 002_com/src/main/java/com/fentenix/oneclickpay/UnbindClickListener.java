package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 解绑的事件监听
 *
 */
final class UnbindClickListener implements View.OnClickListener {
	final YPUnbindCardActivity activity;

	UnbindClickListener(YPUnbindCardActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The unbind is submitted only when checkInput passes. Otherwise checkInput shows what is missing.
		if(YPUnbindCardActivity.checkInput(activity)){
			YPUnbindCardActivity.submitParams(activity);
		}
	}
}
