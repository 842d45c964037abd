package com.dallanex.quickpay;

import android.view.View;

final class CardNumberFocusListener implements View.OnFocusChangeListener {
    final ElementsInputView form;
    
    CardNumberFocusListener(ElementsInputView element) {
        form = element;
    }
    
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            form.cardNumberErrorIcon.setVisibility( 8);
            if (form.cardNumberErrorIcon.getVisibility() == 8
                    && ElementsInputView.fieldHasText(form.cardNumberField)) {
                form.cardNumberClearIcon.setVisibility(View.VISIBLE);
            }
            EventLogger.logEvent(form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100006", true);
        } else {
            if (!form.isCardNumberValid()) {
                form.cardNumberErrorIcon.setVisibility(0);
            }
            else {
                form.cardNumberErrorIcon.setVisibility( 8);
            }
            form.cardNumberClearIcon.setVisibility(8);
        }
    }
}
