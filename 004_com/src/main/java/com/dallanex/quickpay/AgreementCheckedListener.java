/*
 * Keeps the check box image in step with its state and logs each change of the agreement choice.
 */
package com.dallanex.quickpay;

import android.widget.CompoundButton;

import com.dallanex.quickpay.util.ResourceUtils;

/**
 * PaymentCardView's agreement check box: swaps its image and records the choice.
 */
final class AgreementCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PaymentCardView card;
    final int checkedDrawable;

    AgreementCheckedListener(PaymentCardView card, int checkedDrawable) {
        this.card = card;
        this.checkedDrawable = checkedDrawable;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checked image is the id passed in. The normal image is looked up by resource name on
        // every change.
        card.agreementCheck.setButtonDrawable(isChecked ? checkedDrawable
                : ResourceUtils.getDrawableId(card.activity, "ump_checkbox_normal"));
        // Event 10100018 carries 同意 or 不同意 as its label and is logged with offline false.
        EventLogger.logEvent(card.activity, ClassNameResolver.resolve(PaymentCardView.class), "10100018",
                isChecked ? "同意" : "不同意", false);
    }
}
