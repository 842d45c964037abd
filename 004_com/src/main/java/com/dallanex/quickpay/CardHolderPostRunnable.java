package com.dallanex.quickpay;

/**
 * Runs once the preset values are in place: the field takes the focus.
 */
final class CardHolderPostRunnable implements Runnable {
    final ElementsInputView page;

    CardHolderPostRunnable(ElementsInputView page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.cardHolderField.requestFocus();
    }
}
