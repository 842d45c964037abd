package com.dallanex.quickpay;

/**
 * Runs once the preset value is in the field: a preset that fails the field's check shows the
 * field's error icon at once.
 */
final class CardHolderPostRunnable implements Runnable {
    final ElementsInputView page;

    CardHolderPostRunnable(ElementsInputView page) {
        this.page = page;
    }

    @Override
    public final void run() {
        if (ElementsInputView.fieldHasText(page.cardHolderField) && !page.isCardHolderValid()) {
            page.nameErrorIcon.setVisibility(0);
        }
    }
}
