/*
 * Shows a message with a checkbox inside BaseDialog's content area, with the cancel button hidden.
 * The constructor inflates a layout looked up by resource name, attaches it to contentLayout and
 * finds the text view and checkbox by resource id names, so the setters below only work after
 * construction. Callers read noAskCheckBox directly to get the checked state.
 */
package com.fentenix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentenix.ui.res.ResourceUtil;

public final class CheckDialog extends BaseDialog {
    private TextView messageText;
    /**
     * Public so callers can read or change the checked state themselves; no method here reads it.
     */
    public CheckBox noAskCheckBox;


    public CheckDialog(Context context) {
        super(context);
        // Inflated without a parent view, so it only becomes part of the dialog through the
        // addView call on the next line.
        final View view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayout(getContext(), "aipay_pay_no_dialog_view"), null);
        contentLayout.addView(view);

        messageText = (TextView) view.findViewById(ResourceUtil.getId(getContext(), "msg_text"));
        noAskCheckBox = (CheckBox) view.findViewById(ResourceUtil.getId(getContext(), "check_box"));


        // Only the confirm button stays visible. setNegativeButton below sets text and listener
        // but never changes this visibility.
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置message
     *
     * @param message
     */
    public void setMessage(String message) {
        // The lookup by id may return null, and in that case the message is silently dropped.
        if (messageText != null) {
            messageText.setText(message);
        }

    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        confirmButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener);
    }
}
