/*
 * Text watcher that caps an EditText at maxLength characters and keeps the owning PaymentCardView
 * in step. After each edit it trims the excess, picks the error and clear views that match the
 * watched field, and passes emptiness and truncation to updateFieldState. It calls
 * updateSubmitState only when the field crosses between empty and non-empty, which it tracks in
 * wasEmpty.
 */
package com.dallanex.quickpay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

final class MaxLengthTextWatcher implements TextWatcher {
    final PaymentCardView owner;
    /**
     * Starts true, assuming the field is empty when the watcher is attached, and flips only on
     * empty/non-empty transitions.
     */
    private boolean wasEmpty;
    private boolean truncated;
    private EditText field;
    private int maxLength;

    public MaxLengthTextWatcher(PaymentCardView view, EditText edittext, int i) {
        super();
        owner = view;
        wasEmpty = true;
        truncated = false;
        field = edittext;
        maxLength = i;
    }

    public final void afterTextChanged(Editable editable) {
        int i = editable.length();
        if (i > maxLength) {
            // delete(maxLength, i) drops everything past the limit; for example, maxLength 4 with
            // 6 characters keeps the first 4. The deletion itself notifies text watchers again.
            editable.delete(maxLength, i);
            truncated = true;
        } else {
            truncated = false;
        }
        // Fields are matched by reference. A field that is none of these five gets no error or
        // clear update but still drives the submit state below.
        if (field == owner.holderNameInput) {
            PaymentCardView.updateFieldState(wasEmpty, TextUtils.isEmpty(editable), owner.holderNameError, owner.holderNameClear, truncated);
        } else if (field == owner.idNumberInput) {
            PaymentCardView.updateFieldState(wasEmpty, TextUtils.isEmpty(editable), owner.idNumberError, owner.idNumberClear, truncated);
        } else if (field == owner.bankPhoneInput) {
            PaymentCardView.updateFieldState(wasEmpty, TextUtils.isEmpty(editable), owner.bankPhoneError, owner.bankPhoneClear, truncated);
        } else if (field == owner.smsCodeInput) {
            PaymentCardView.updateFieldState(wasEmpty, TextUtils.isEmpty(editable), owner.smsCodeError, owner.smsCodeClear, truncated);
        } else if (field == owner.cardNumberInput) {
            PaymentCardView.updateFieldState(wasEmpty, TextUtils.isEmpty(editable), owner.cardNumberError, owner.cardNumberClear, truncated);
        }
        // Submit state is refreshed only on a transition, not on every keystroke; typing more
        // characters into a non-empty field skips both branches.
        if (!wasEmpty && TextUtils.isEmpty(editable)) {
            wasEmpty = true;
            owner.updateSubmitState();
        } else if (wasEmpty && !TextUtils.isEmpty(editable)) {
            wasEmpty = false;
            owner.updateSubmitState();
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
