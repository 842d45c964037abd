/*
 * Keeps the card-number field's error icon and clear icon in step with its focus. Gaining focus
 * hides the error icon, shows the clear icon when the field has text, and logs an event. Losing
 * focus shows the error icon only if isCardNumberValid fails and always hides the clear icon.
 */
package com.dallanex.quickpay;

import android.view.View;

final class CardNumberFocusListener implements View.OnFocusChangeListener {
    final ElementsInputView form;
    
    CardNumberFocusListener(ElementsInputView element) {
        form = element;
    }
    
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            form.cardNumberErrorIcon.setVisibility( View.GONE);
            // The error icon was just set to GONE, so this test comes down to whether the field
            // has text.
            if (form.cardNumberErrorIcon.getVisibility() == View.GONE
                    && ElementsInputView.fieldHasText(form.cardNumberField)) {
                form.cardNumberClearIcon.setVisibility(View.VISIBLE);
            }
            EventLogger.logEvent(form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100006", true);
        } else {
            if (!form.isCardNumberValid()) {
                form.cardNumberErrorIcon.setVisibility(View.VISIBLE);
            }
            else {
                form.cardNumberErrorIcon.setVisibility( View.GONE);
            }
            form.cardNumberClearIcon.setVisibility(View.GONE);
        }
    }
}
