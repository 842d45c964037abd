/*
 * Text watcher that re-checks the pay button after each edit to the field it is attached to; only
 * afterTextChanged does any work.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入内容变化后刷新确定按钮状态的监听
 *
 */
final class UnbindCardSecondWatcher implements TextWatcher {

	final YPUnbindCardActivity activity;

	UnbindCardSecondWatcher(YPUnbindCardActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
		
		// This runs after the edit is applied, so the check sees the new text.
		YPUnbindCardActivity.updatePayButton(this.activity);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

}
