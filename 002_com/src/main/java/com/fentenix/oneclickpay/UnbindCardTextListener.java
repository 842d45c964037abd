/*
 * Takes the text confirmed on the secure keyboard, puts it in the CVV2 field and refreshes the pay
 * button.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.keyboard.SecureKeyboardListener;

/**
 * 安全键盘的回调接口;把输入的内容填入CVV2输入框
 *
 */
final class UnbindCardTextListener implements SecureKeyboardListener {

    final YPUnbindCardActivity activity;

    UnbindCardTextListener(YPUnbindCardActivity activity) {
        this.activity = activity;
    }


    /**
     * 填入安全码并刷新确定按钮的状态
     */
    public final void onConfirm(String cvvStr) {
        activity.cvv2Edit.setText(cvvStr.toString());
        // The refresh comes after the field is set, so the check sees the new value.
        YPUnbindCardActivity.updatePayButton(activity);
    }

}
