package com.dallanex.quickpay;

/**
 * Runs once the preset values are in place: the field takes the focus.
 */
final class IdCardPostRunnable implements Runnable {
    final ElementsInputView page;

    IdCardPostRunnable(ElementsInputView page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.idCardField.requestFocus();
    }
}
