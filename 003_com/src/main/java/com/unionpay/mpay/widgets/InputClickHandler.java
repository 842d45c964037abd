package com.unionpay.mpay.widgets;

import android.view.View;

/** Hands a tap on the widget's input to the widget's listener. */
final class InputClickHandler implements View.OnClickListener
{
    private final BaseInputWidget widget;

    InputClickHandler(BaseInputWidget widget)
    {
        this.widget = widget;
    }

    public final void onClick(View v)
    {
        if (widget.listener != null)
            widget.listener.onInputClick(widget);
    }
}
