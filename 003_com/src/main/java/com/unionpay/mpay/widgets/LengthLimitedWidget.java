/*
 * Text input whose maximum length comes from the element's "maxLength" string, defaulting to 23
 * when that string is missing or empty.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputFilter;

import com.unionpay.mpay.utils.JsonUtils;

import org.json.JSONObject;

public final class LengthLimitedWidget extends BaseInputWidget
{
    private int maxLength = 0;

    public LengthLimitedWidget(Context context, int width, JSONObject json)
    {
        super(context, width, json, 1021);

        String s = JsonUtils.getString(json, "maxLength");
        // A non-numeric maxLength makes Integer.parseInt throw NumberFormatException out of this
        // constructor.
        if(s != null && s.length() > 0)
            maxLength = Integer.parseInt(s);
        else
            maxLength = 23;
        input.setFilter(new InputFilter.LengthFilter(maxLength));
    }

    public final boolean isValid()
    {
        if(readOnly)
            return true;
        // Any length up to the maximum passes, including an empty box.
        if(maxLength >= getValue().length())
            return true;
        else
            return false;
    }
}
