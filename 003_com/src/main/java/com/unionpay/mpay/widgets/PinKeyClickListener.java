package com.unionpay.mpay.widgets;

import android.view.View;

/**
 * A key of the PIN keyboard: a digit is enciphered into the widget's list and shown as "*", the delete
 * key drops the last one; the sixth digit ends the input.
 */
final class PinKeyClickListener implements View.OnClickListener
{
    private final UPPinWidget widget;

    PinKeyClickListener(UPPinWidget widget)
    {
        this.widget = widget;
    }

    public final void onClick(View key)
    {
        String ch = (String) key.getTag();
        if ("del".equals(ch))
        {
            if (!widget.pwdList.isEmpty())
                widget.pwdList.remove(widget.pwdList.size() - 1);
        }
        else if (widget.pwdList.size() < 6)
            widget.pwdList.add(widget.encryptPwdOnce(widget.keyIndex, ch));
        String masked = "";
        for (int i = 0; i < widget.pwdList.size(); i++)
            masked += "*";
        widget.input.setInputText(masked);
        if (widget.pwdList.size() == 6)
            UPPinWidget.pwdInputFinished(widget);
    }
}
