package com.dallanex.quickpay.util;

import android.text.TextWatcher;
import android.widget.EditText;

// Watches an EditText and regroups its characters into blocks of four separated by spaces
public final class CardNumberFormatter {
    EditText editText;
    int cursorPos;
    boolean selectionPending = false;
    static int groupSize = 4;
    /**
     * Static, so every formatter shares it; it holds whether the last text change was rewritten.
     */
    static boolean formatted = false;

    public CardNumberFormatter(EditText editText) {
        this.editText = editText;
    }

    public final TextWatcher createWatcher() {
        return new CardNumberWatcher(this);
    }
}
