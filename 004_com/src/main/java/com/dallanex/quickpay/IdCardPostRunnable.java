package com.dallanex.quickpay;

/**
 * Runs once the preset values are in place: the cursor goes to the end of the preset text. The
 * field does not take the focus, since its focus listener clears a masked preset.
 */
final class IdCardPostRunnable implements Runnable {
    final ElementsInputView page;

    IdCardPostRunnable(ElementsInputView page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.idCardField.setSelection(page.idCardField.getText().length());
    }
}
