/*
 * Read-only text rows for a form, laid out in one of two ways. The constructor that takes a width
 * puts label and value side by side in a horizontal LinearLayout inside contentLayout. The other
 * constructor stacks them as separate TextViews added directly to the widget. getValue returns
 * null and isValid and hasValue return true, so a row reports itself valid and filled whatever it
 * shows.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.layout.Dimens;

import org.json.JSONObject;

public final class TextRowWidget extends FormWidget
{
    private int width = 0;
    
    public TextRowWidget(Context context, int w, JSONObject json)
    {
        super(context, json);
        
        width = w;
        
        // The label takes 30% of the width and the value gets the remainder less the label's left
        // margin. For example, width 400 gives 120 for the label and 280 - labelMargin for the
        // value.
        int l = (int) (0.3F * width);
        int k = width - l - Dimens.labelMargin;
        RelativeLayout relativelayout = contentLayout;
        LinearLayout linearlayout = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-1, -2);
        relativelayout.addView(linearlayout, layoutparams);
        linearlayout.setOrientation(0);
        
        TextView labelView = new TextView(context);
        labelView.setTextSize(18F);
        labelView.setText(getLabel());
        labelView.setTextColor(-10066330);
        labelView.setGravity(19);

        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(l, -2);
        labelLayoutParams.gravity = 48;
        labelLayoutParams.leftMargin = Dimens.labelMargin;

        linearlayout.addView(labelView, labelLayoutParams);

        TextView valueView = new TextView(context);
        valueView.setGravity(16);
        valueView.setTextSize(18F);
        valueView.setText(getInitialValue());
        valueView.setTextColor(-16758391);
        // valueMargin is applied both as right padding and as right margin, on top of the width k
        // worked out above.
        valueView.setPadding(0, 0, Dimens.valueMargin, 0);

        LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(k, -2);
        valueLayoutParams.gravity = 48;
        valueLayoutParams.rightMargin = Dimens.valueMargin;
        linearlayout.addView(valueView, valueLayoutParams);
    }

    public TextRowWidget(Context context, JSONObject json)
    {
        super(context, json);

        int i = Dimens.labelMargin;
        String s = getLabel();
        // Label and value views are each created only when their text is non-null and non-empty,
        // so a row with neither adds no views.
        if(s != null && s.length() > 0)
        {
            TextView textview = new TextView(context);
            textview.setTextSize(20F);
            textview.setText(getLabel());
            textview.setTextColor(-7829368);
            textview.setPadding(i, 0, i, 0);
            addView(textview);
        }
        String initialValue = getInitialValue();
        if(initialValue != null && initialValue.length() > 0)
        {
            TextView textview1 = new TextView(context);
            textview1.setTextSize(18F);
            textview1.setTextColor(-7829368);
            textview1.setText(getInitialValue());
            textview1.setPadding(i, 0, i, i);
            addView(textview1);
        }
    }
    
    public final String getValue()
    {
        return null;
    }
    
    public final boolean isValid()
    {
        return true;
    }
    
    public final boolean hasValue()
    {
        return true;
    }
}
