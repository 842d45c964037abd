/*
 * Text watcher that refreshes the pay button after each change to the field it watches; the before
 * and during callbacks stay empty.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入内容变化后刷新确定按钮状态的监听
 *
 */
final class UnbindCardWatcher implements TextWatcher {

	final YPUnbindCardActivity activity;

	UnbindCardWatcher(YPUnbindCardActivity activity) {
		this.activity = activity;
	}

	/**
	 * 更改状态
	 */
	public final void afterTextChanged(Editable s) {
		// This runs once the text is final, so the button state matches the field's new contents.
		YPUnbindCardActivity.updatePayButton(this.activity);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
