/*
 * Moves focus to the form's focus holder so the field being edited loses focus and runs its check,
 * then opens the year dialog.
 */
package com.dallanex.quickpay;

import android.view.View;

final class FocusAndRefreshListener implements View.OnClickListener {
    final ElementsInputView form;

    FocusAndRefreshListener(ElementsInputView element) {
        form = element;
    }
    
    @Override
    public final void onClick(View v) {
        form.focusHolder.requestFocus();
        ElementsInputView.showYearDialog(form);
    }
}
