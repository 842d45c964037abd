/*
 * Watches an input field on the unbind-card screen; after each edit it re-runs the screen's input
 * check and then calls its access$2900 helper. The before- and on-change callbacks do nothing.
 */
package com.fentenix.oneclickpay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框输入监听器
 */
final class InputTextWatcher
        implements TextWatcher {
    final LLUnbindCardActivity owner;

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    InputTextWatcher(LLUnbindCardActivity activity) {
        owner = activity;
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    /**
     * 输入框中的文字发生改变时回调此方法
     */
    public final void afterTextChanged(Editable editable) {
        owner.checkInputs();
		LLUnbindCardActivity.access$2900(owner);
    }
}
