/*
 * Numeric phone input capped at 11 characters and valid only at exactly 11, unless the row is
 * read-only.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputFilter;

import org.json.JSONObject;

public final class PhoneWidget extends BaseInputWidget
{

    public PhoneWidget(Context context, int width, JSONObject element)
    {
        super(context, width, element, 1018);

        input.setFilter(new InputFilter.LengthFilter(11));
        input.setInputType(2);
    }

    public final String getValue()
    {
        return super.getValue();
    }

    public final boolean isValid()
    {
        if(readOnly)
            return true;
        // Reads the box directly; getValue in this class returns the same text as the base class.
        if(11 == input.getInputText().length())
            return true;
        else
            return false;
    }
}
