/*
 * Shows a plain message inside BaseDialog's content area with both of BaseDialog's buttons. The
 * constructor inflates a layout looked up by resource name, adds it to contentLayout and finds the
 * message view by an id name. The setters then fill in the message and give each button its text
 * and click listener.
 */
package com.fentenix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentenix.ui.res.ResourceUtil;

public final class ConfirmDialog2 extends BaseDialog {
    private  TextView messageText;

    public ConfirmDialog2(Context context) {
        super(context);
        // Inflated with no parent and attached to contentLayout on the next line.
        final View view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayout(getContext(), "aipay_comfirm_dialog_view"), null);
        contentLayout.addView(view);
        // This view can be null if the inflated layout has no view with that id name, which is why
        // setMessage checks for it.
        messageText = (TextView) view.findViewById(ResourceUtil.getId(getContext(), "tv_text"));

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
    public  void setMessage(String message) {
        if (messageText != null) {
            messageText.setText(message);
        }

    }

    /**
     * Only text and listener are set here; visibility is left as BaseDialog set it.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
        confirmButton.setText(text);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        cancelButton.setText(text);
    }
}
