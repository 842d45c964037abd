/*
 * A bottom popup that spans the window width and is as tall as its key grid. Every key shares the
 * one click listener it is given, which tells the keys apart by their tags.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;

/** The PIN keyboard of widget, at the bottom of the window: keys 0-9 and a delete key ("del" as its tag). */
final class PinKeyboard extends PopupWindow
{
    PinKeyboard(Context context, View.OnClickListener keyListener, UPPinWidget widget)
    {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        keys.setBackgroundColor(Color.DKGRAY);
        // Twelve labels in three columns make four rows. The empty label fills the bottom-left
        // cell.
        String[] labels = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除" };
        for (int i = 0; i < labels.length; i++)
        {
            Button key = new Button(context);
            key.setText(labels[i]);
            // Only index 11, the delete key, gets the tag "del". Each digit key is tagged with its
            // own label.
            key.setTag(i == 11 ? "del" : labels[i]);
            // Only the blank cell is disabled.
            key.setEnabled(labels[i].length() > 0);
            key.setOnClickListener(keyListener);
            keys.addView(key);
        }
        setContentView(keys);
    }

    final void show(View anchor)
    {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
