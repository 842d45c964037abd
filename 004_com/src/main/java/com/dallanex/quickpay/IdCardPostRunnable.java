package com.dallanex.quickpay;

/**
 * Runs once the preset value is in the field: a preset that fails the field's check shows the
 * field's error icon at once.
 */
final class IdCardPostRunnable implements Runnable {
    final ElementsInputView page;

    IdCardPostRunnable(ElementsInputView page) {
        this.page = page;
    }

    @Override
    public final void run() {
        if (ElementsInputView.fieldHasText(page.idCardField) && !page.isIdentityCodeValid()) {
            page.idCardErrorIcon.setVisibility(0);
        }
    }
}
