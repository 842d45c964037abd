/*
 * Puts a single-line EditText in a horizontal row, with an optional icon of Dimens.iconSize on its
 * left. Text, hint, selection, filter, input type and watcher calls all pass straight to that
 * EditText. The click handler and PIN listener are kept in fields and read when a tap comes in, so
 * they can be set after construction. The focus handler is instead installed on the EditText
 * itself.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.mpay.layout.Dimens;

/**
 * A widget's input box: its icon, then the text. A tap goes to the click handler and, for a PIN
 * input, asks for the PIN keyboard.
 */
public final class InputView extends LinearLayout
{
    private final EditText edit;
    private InputClickHandler clickHandler = null;
    /**
     * While this is null, a tap does not ask for the PIN keyboard.
     */
    private PinInputListener pinListener = null;

    public InputView(Context context, String text, int width, Drawable icon)
    {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumWidth(width);
        // With a null icon the row holds only the EditText.
        if (icon != null)
        {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            addView(iconView, new LayoutParams(Dimens.iconSize, Dimens.iconSize));
        }
        edit = new EditText(context);
        edit.setSingleLine();
        edit.setText(text);
        // The click handler runs first, then the keyboard is requested with true. It receives this
        // InputView rather than the EditText.
        edit.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                if (clickHandler != null)
                    clickHandler.onClick(InputView.this);
                if (pinListener != null)
                    pinListener.onKeyboardStateChanged(true);
            }
        });
        // A width of 0 with weight 1 lets the EditText take all the width the icon leaves, within
        // the row's minimum width.
        addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public final String getInputText()
    {
        return edit.getText().toString();
    }

    public final void setInputText(String text)
    {
        edit.setText(text);
    }

    public final void setInputSelection(int index)
    {
        // index must lie within the current text length, or EditText throws an
        // IndexOutOfBoundsException.
        edit.setSelection(index);
    }

    public final void clearInput()
    {
        edit.setText("");
    }

    public final void setPlaceholder(String text)
    {
        edit.setHint(text);
    }

    public final void applyReadOnlyStyle()
    {
        edit.setTextColor(0xFF666666);
        edit.setBackgroundColor(0);
    }

    /** Typing is off; taps still arrive. */
    public final void disableEditing()
    {
        // Without a key listener no typed key changes the text. Because the EditText can no longer
        // take focus, the handler from setFocusHandler stops firing.
        edit.setKeyListener(null);
        edit.setFocusable(false);
    }

    public final void setFilter(InputFilter filter)
    {
        // This replaces every filter set before, so only the latest one applies.
        edit.setFilters(new InputFilter[] { filter });
    }

    public final void setInputType(int type)
    {
        edit.setInputType(type);
    }

    public final void addTextWatcher(TextWatcher watcher)
    {
        edit.addTextChangedListener(watcher);
    }

    public final void setClickHandler(InputClickHandler handler)
    {
        clickHandler = handler;
    }

    public final void setFocusHandler(InputFocusHandler handler)
    {
        edit.setOnFocusChangeListener(handler);
    }

    public final void setPinInputListener(PinInputListener listener)
    {
        pinListener = listener;
    }
}
