/*
 * Focus listener for the identity-number field of a PaymentCardView. On focus, a masked value
 * containing "*" is wiped from the field and from the pay info bean, and event 10100009 is logged.
 * On blur, the error label follows isIdNumberValid and the clear button is hidden.
 */
package com.dallanex.quickpay;

import android.view.View;
import android.widget.EditText;

final class CvvFocusListener implements android.view.View.OnFocusChangeListener {
    final PaymentCardView owner;

    CvvFocusListener(PaymentCardView view) {
        super();
        owner = view;
    }

    public final void onFocusChange(View view, boolean flag) {
        if (flag) {
            if (owner.idNumberInput.getText().toString().contains("*")) {
                owner.idNumberInput.setText("");
                owner.params.getPayInfoBean().setIdentityCode("");
            }
            EventLogger.logEvent(owner.activity, ClassNameResolver.resolve(PaymentCardView.class), "10100009", true);
            // In touch mode the focused view is cast to EditText and clicked, so this listener
            // must only be attached to an EditText.
            if (view.isInTouchMode())
                ((EditText)view).performClick();
            owner.idNumberError.setVisibility(View.GONE);
            // The error was just set to GONE, so the clear button shows whenever the field holds
            // text.
            if (owner.idNumberError.getVisibility() == View.GONE && PaymentCardView.hasText(owner.idNumberInput)) {
                owner.idNumberClear.setVisibility(View.VISIBLE);
            }
        } else {
            if (!owner.isIdNumberValid())
            	owner.idNumberError.setVisibility(View.VISIBLE);
            else
            	owner.idNumberError.setVisibility(View.GONE);
            owner.idNumberClear.setVisibility(View.GONE);
        }
    }
}
