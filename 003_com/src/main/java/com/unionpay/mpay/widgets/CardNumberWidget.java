/*
 * Card-number field whose getValue drops spaces and whose isValid accepts 13 to 19 digits ending
 * in a Luhn-style check digit.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;

import org.json.JSONObject;

public final class CardNumberWidget extends BaseInputWidget {

    private TextWatcher textWatcher = new CardNumberFormatter(this);
    
    public CardNumberWidget(Context context, int width, JSONObject json)
    {
        super(context, width, json, 1014);

        input.addTextWatcher(textWatcher);
        input.setFilter(new InputFilter.LengthFilter(23));
        input.setInputType(2);
    }

    public final String getValue()
    {
        return super.getValue().replace(" ", "");
    }

    public final boolean isValid()
    {
        if (readOnly)
            return true;
        String s = getValue();
        if (13 > s.length() || 19 < s.length())
            return false;
        int i = s.length();
        int j = 0;
        int k = 0;
        // Walking left from the second-last digit, every other digit starting there is doubled and
        // its two digits added. For example, 4111111111111111 gives 22 from the doubled digits
        // plus 7 from the others, so k = 29.
        for (int l = i - 2; l >= 0; l--) {
            int m = (int) (s.charAt(l)) - 48;
            if (j % 2 == 0) {
                m = (m * 2) / 10 + ((m * 2) % 10);
            }
            j++;
            k += m;
        }
        int verifyNum = '0';
        if (k % 10 != 0) {
            // The expected check digit is 10 - k % 10 as a character, so k = 29 gives '1'. When k
            // is a multiple of 10, it is '0'.
            verifyNum = '\n' - k % 10 + '0';
        }
        if (verifyNum != s.charAt(i-1))
            return false;
        else
            return true;
    }
}
