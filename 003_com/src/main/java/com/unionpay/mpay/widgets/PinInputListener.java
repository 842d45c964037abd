package com.unionpay.mpay.widgets;

/** A PIN input asks for its keyboard (true) or lets it go (false). */
interface PinInputListener
{
    void onKeyboardStateChanged(boolean showing);
}
