/*
 * Moves focus to the form's focus holder so the field being edited loses focus and runs its check,
 * then opens the month dialog.
 */
package com.dallanex.quickpay;

import android.view.View;

final class FocusAndUpdateListener implements View.OnClickListener {
    final ElementsInputView form;

    FocusAndUpdateListener(ElementsInputView element) {
        form = element;
    }

    @Override
    public final void onClick(View v) {
        form.focusHolder.requestFocus();
        ElementsInputView.showMonthDialog(form);
    }
}
