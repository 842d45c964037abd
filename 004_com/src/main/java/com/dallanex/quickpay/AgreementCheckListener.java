/*
 * Swaps the agreement checkbox's drawable and logs an agree or disagree event each time its
 * checked state changes.
 */
package com.dallanex.quickpay;

import android.widget.CompoundButton;
import com.dallanex.quickpay.util.ResourceUtils;

final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ElementsInputView form;
    final int buttonDrawableRes;

    /**
     * The caller supplies the drawable resource id, which is used only for the checked state; the
     * unchecked state looks up a named drawable at run time.
     */
    AgreementCheckListener(final ElementsInputView inputView, int i) {
        form = inputView;
        buttonDrawableRes = i;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            form.agreementCheck.setButtonDrawable(buttonDrawableRes);
            // Logs event 10100018 with "同意" (agree). The else branch logs the same event code with
            // "不同意" (disagree), so the two states differ only by label.
            EventLogger.logEvent(form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100018", "同意", false);
        } else {
            form.agreementCheck.setButtonDrawable(
                    ResourceUtils.getDrawableId(form.activity, "ump_checkbox_normal"));
            EventLogger.logEvent(form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100018", "不同意", false);
        }
    }
}
