package com.dallanex.quickpay;

/**
 * Runs once the preset values are in place: the cursor goes to the end of the preset text. The
 * field does not take the focus, since its focus listener clears a masked preset.
 */
final class MobilePostRunnable implements Runnable {
    final ElementsInputView page;

    MobilePostRunnable(ElementsInputView page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.mobileField.setSelection(page.mobileField.getText().length());
    }
}
