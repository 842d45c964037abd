/*
 * Non-cancellable progress dialog that keeps its message in a field and applies it only when
 * shown. setMessageText and setMessage both store the text. show displays the window, swaps in the
 * aipay_loading_dialog layout, and writes the stored text into dialog_msg. If that text is null or
 * empty, the ebpay_paying string is written instead.
 */
package com.fentenix.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.fentenix.ui.res.ResourceUtil;

/**
 * 
 *          加载对话框
 */
public final class LoadingDialog extends ProgressDialog {

    String messageText;

    public LoadingDialog(Context context) {
        super(context, ResourceUtil.getStyle(context, "ebpay_prompt_dialog"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    @Override
    public final void setMessage(CharSequence message) {
        // message must not be null, because toString is called on it directly.
        this.messageText = message.toString();
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(ResourceUtil.getLayout(getContext(), "aipay_loading_dialog"));
        TextView localTextView = (TextView) findViewById(ResourceUtil.getId(
                getContext(), "dialog_msg"));
        String dialogMsg = messageText;
        if (TextUtils.isEmpty(dialogMsg))
            dialogMsg = ResourceUtil.getStringText(getContext(),
                    "ebpay_paying");
        localTextView.setText(dialogMsg);
    }
}
