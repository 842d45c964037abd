/*
 * As a TextWatcher, only afterTextChanged acts. It strips spaces, regroups the characters in fours
 * and rewrites the text when the result differs.
 */
package com.unionpay.mpay.widgets;

import android.text.Editable;
import android.text.TextWatcher;

/** Shows a card number in groups of four digits: "6222 0200 0000 0007". */
final class CardNumberFormatter implements TextWatcher
{
    /**
     * Set while the text is rewritten, so the edit this watcher makes itself does not re-enter
     * afterTextChanged.
     */
    private boolean formatting = false;

    /** widget is the card number widget whose input it formats. */
    CardNumberFormatter(CardNumberWidget widget)
    {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    public final void afterTextChanged(Editable s)
    {
        if (formatting)
            return;
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++)
        {
            // A space goes before index 4, 8, 12 and so on, so "12345" becomes "1234 5".
            if (i > 0 && i % 4 == 0)
                grouped.append(' ');
            grouped.append(digits.charAt(i));
        }
        // Equal text is left alone, which stops a rewrite from firing the watchers again for
        // nothing.
        if (!grouped.toString().equals(s.toString()))
        {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
        }
    }
}
