package com.unionpay.mpay.widgets;

/** Told when the user taps a widget's input or its focus changes. */
public interface InputWidgetListener
{
    void onInputClick(BaseInputWidget widget);

    void onInputFocus(BaseInputWidget widget, boolean focused);
}
