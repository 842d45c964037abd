package com.unionpay.mpay.widgets;

import android.view.View;

/** Hands a focus change of the widget's input to the widget's listener. */
final class InputFocusHandler implements View.OnFocusChangeListener
{
    private final BaseInputWidget widget;

    InputFocusHandler(BaseInputWidget widget)
    {
        this.widget = widget;
    }

    public final void onFocusChange(View v, boolean focused)
    {
        if (widget.listener != null)
            widget.listener.onInputFocus(widget, focused);
    }
}
