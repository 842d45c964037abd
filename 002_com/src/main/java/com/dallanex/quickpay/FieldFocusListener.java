package com.dallanex.quickpay;

import android.view.View;

import com.dallanex.quickpay.util.DialogUtil;

final class FieldFocusListener implements android.view.View.OnFocusChangeListener {
    final PaymentCardView owner;

    FieldFocusListener(PaymentCardView view) {
        super();
        owner = view;
    }

    public final void onFocusChange(View view, boolean flag) {
        if (flag) {
            DialogUtil.hideKeyboard(owner.activity);
        } else if (!owner.isPasswordValid()) {
            owner.passwordError.setVisibility(View.VISIBLE);
            return;
        }
        owner.passwordError.setVisibility(View.GONE);
    }
}
