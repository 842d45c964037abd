package com.dallanex.quickpay;

/**
 * Runs once the preset values are in place: the field takes the focus.
 */
final class MobilePostRunnable implements Runnable {
    final ElementsInputView page;

    MobilePostRunnable(ElementsInputView page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.mobileField.requestFocus();
        page.mobileField.setSelection(page.mobileField.getText().length());
    }
}
