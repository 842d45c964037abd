package com.dallanex.quickpay;

/**
 * Runs once the preset value is in the field: a preset that fails the field's check shows the
 * field's error icon at once.
 */
final class MobilePostRunnable implements Runnable {
    final ElementsInputView page;

    MobilePostRunnable(ElementsInputView page) {
        this.page = page;
    }

    @Override
    public final void run() {
        if (ElementsInputView.fieldHasText(page.mobileField) && !page.isMobileValid()) {
            page.mobileErrorIcon.setVisibility(0);
        }
    }
}
