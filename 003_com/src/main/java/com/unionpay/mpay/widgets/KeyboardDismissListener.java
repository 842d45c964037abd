package com.unionpay.mpay.widgets;

import android.view.ViewTreeObserver.OnGlobalLayoutListener;

/** Once the system keyboard has gone, the PIN widget shows its own keyboard again. */
final class KeyboardDismissListener implements OnGlobalLayoutListener
{
    private final UPPinWidget widget;

    KeyboardDismissListener(UPPinWidget widget)
    {
        this.widget = widget;
    }

    public final void onGlobalLayout()
    {
        widget.refreshKeyboard();
    }
}
