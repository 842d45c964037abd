/*
 * Builds a non-cancelable download prompt by placing the DownLoad_ui layout in a CustomDialog with
 * a fixed title and the given message. It exposes the download and cancel buttons as public fields
 * and attaches no listeners, so callers wire them up before calling show.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentenix.openid.ui.DownLoad_ui;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CustomDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceStrings;

/**
 * Download prompt dialog (下载模块).
 */
public class DownLoadDialogPrompt {

    private TextView title;

    private CustomDialog dialog;

    private TextView messageTV;

    public Button downLoadBtn;
    public Button cancelBtn;
    private View titlebar;

    /**
     * Creates the download prompt dialog.
     * 
     * @param context
     *            the context
     * @param value
     *            the message to show
     */
    DownLoadDialogPrompt(Activity context, String value) {
        // The constructor is package-private, so only classes in com.fentenix.openid can create
        // this prompt.
        dialog = new CustomDialog(context);
        View view =  DownLoad_ui.getView(context);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        titlebar = dialog.findViewById(ResourceStrings
                .getResourceId("titlebar"));
        title = (TextView) titlebar.findViewById(ResourceStrings
                .getResourceId("t_title"));
        messageTV = (TextView) dialog
                .findViewById(ResourceHelper.getInstance(context)
                        .getId("dlg_tv"));
        title.setText("正在下载中...");
        messageTV.setText(value);
        // Both buttons come from fixed numeric ids that the DownLoad_ui layout must assign;
        // otherwise these fields stay null.
        downLoadBtn = (Button) dialog.findViewById(26200);
        cancelBtn = (Button) dialog.findViewById(26201);
    }

    /**
     * @return the dialog
     */
    public CustomDialog getDialog() {
        return dialog;
    }

    /**
     * Show.
     */
    public void show() {
        dialog.show();
    }

    /**
     * Dismisses the dialog if it is showing.
     */
    public void dismiss() {
        // The isShowing check makes a second dismiss call do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }

}
