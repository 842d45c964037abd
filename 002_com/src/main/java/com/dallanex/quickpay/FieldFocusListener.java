/*
 * Focus listener for the password field. Gaining focus hides the soft keyboard and the error
 * label; losing focus shows the error only when isPasswordValid fails and hides it otherwise.
 */
package com.dallanex.quickpay;

import com.dallanex.quickpay.util.CommonUtil;

import android.view.View;


final class FieldFocusListener implements android.view.View.OnFocusChangeListener {
    final PaymentCardView owner;

    FieldFocusListener(PaymentCardView view) {
        super();
        owner = view;
    }

    public final void onFocusChange(View view, boolean flag) {
        if (flag) {
            CommonUtil.hideKeyboard(owner.activity);
        } else if (!owner.isPasswordValid()) {
            owner.passwordError.setVisibility(View.VISIBLE);
            // The early return stops the shared GONE line below from undoing the error just shown.
            return;
        }
        owner.passwordError.setVisibility(View.GONE);
    }
}
