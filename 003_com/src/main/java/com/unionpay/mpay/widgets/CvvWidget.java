/*
 * Three-digit numeric security-code input, valid only when exactly three characters have been
 * entered.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputFilter;

import org.json.JSONObject;

public final class CvvWidget extends BaseInputWidget
{

    public CvvWidget(Context context, int width, JSONObject json)
    {
        super(context, width, json, 1014);

        input.setFilter(new InputFilter.LengthFilter(3));
        // Input type 2 is the numeric class, so the soft keyboard offers digits.
        input.setInputType(2);
    }

    public final boolean isValid()
    {
        if (3 == getValue().length())
            return true;
        else
            return false;
    }
}
