/*
 * Builds a CustomDialog from the ipay_ui_dialog_show_msg layout and lets callers set its message
 * and cancelability through chained calls before show(). The constructor resolves the title,
 * message and cancel views once, so setMessage only writes into the cached message view.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.ui.CustomDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.ui.util.ResourceHelper;

public final class MessageDialogBuilder
{
    private TextView titleView, messageView;
    
    private LinearLayout cancelButton;
    
    private CustomDialog dialog;
    
    public MessageDialogBuilder(Activity activity)
    {
        dialog = new CustomDialog(activity);
        dialog.setContentView(ResourceHelper.getLayoutRes(activity, "ipay_ui_dialog_show_msg"));
        titleView = (TextView) dialog.findViewById(ResourceHelper.getIdRes(activity, "t_title"));
        messageView = (TextView) dialog.findViewById(ResourceHelper.getIdRes(activity, "dlg_tv"));
        cancelButton = (LinearLayout) dialog.findViewById(ResourceHelper.getIdRes(activity, "dlg_cancel"));
        
        // The anonymous listener adds no action of its own; whatever a cancel click does comes
        // from DialogButtonListener, which is given the dialog.
        cancelButton.setOnClickListener(new DialogButtonListener(dialog)
        {
            @Override
            public final void onDlgClick(View v)
            {
            }
        });
    }
    
    public final MessageDialogBuilder setMessage(String message)
    {
        messageView.setText(message);
        return this;
    }
    
    public final void show()
    {
        dialog.show();
    }
    
    /**
     * setCancelable(false) stops the back key from closing the dialog; the method returns this for
     * chaining.
     */
    public final MessageDialogBuilder disableCancel()
    {
        dialog.setCancelable(false);
        return this;
    }
}
