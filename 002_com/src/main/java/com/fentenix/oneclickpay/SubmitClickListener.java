/*
 * Submit button of the unbind-card screen: it calls access$3100 only when the access$3000 check
 * returns true.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 按钮点击回调监听器，校验通过后继续处理
 */
final class SubmitClickListener
        implements View.OnClickListener {
    final LLUnbindCardActivity owner;

    SubmitClickListener(LLUnbindCardActivity activity) {
        owner = activity;
    }

    public final void onClick(View view) {
        if (LLUnbindCardActivity.access$3000(owner)) {
            LLUnbindCardActivity.access$3100(owner);
        }
    }
}
