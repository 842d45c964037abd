package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputFilter;

import java.util.Calendar;

import org.json.JSONObject;

public final class ExpiryDateWidget extends BaseInputWidget
{

    public ExpiryDateWidget(Context context, int width, JSONObject json)
    {
        super(context, width, json, 1015);

        input.setFilter(new InputFilter.LengthFilter(4));
        input.setInputType(2);
    }

    public final String getValue()
    {
        String s = super.getValue();
        // Leading and trailing spaces are removed before length and date checks.
        return s.trim();
    }

    public final boolean isValid()
    {
        String s = getValue();
        if(4 == s.length())
        {
            // The format is MMYY. Years are compared by their last two digits only. Calendar.MONTH
            // is 0-based, hence the increment. Example: in month 6 of a year ending in
            // 30, "0630" and "0131" pass and "0530" fails.
            int i = Integer.parseInt(s.substring(0, 2));
            int j = Integer.parseInt(s.substring(2));
            int k = Calendar.getInstance().get(Calendar.YEAR);
            int l = k % 100;
            k = Calendar.getInstance().get(Calendar.MONTH);
            k++;
            if (i > 0 && i <= 12 && (j > l || j == l && i >= k))
                return true;
            else
                return false;
        } else
        {
            return false;
        }
    }
}
