/*
 * Builds a two-button confirmation dialog entirely in code: a full-screen frame holding a
 * fixed-width vertical card with a title bar, a message text and a row of two buttons. The
 * constructor builds the views, calls setContentView, then finds the title, message and buttons
 * again and keeps them in fields for the setters to change. Every setter that takes a listener
 * first binds it to this builder's dialog, so a click dismisses the dialog before the listener's
 * own handler runs. Callers chain setters and finish with show. The last group of methods only
 * forwards to the earlier ones.
 */
package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

public final class ConfirmDialogBuilder {

    /**
     * Created once in the constructor and handed to every listener attached here, so all buttons
     * dismiss this same dialog.
     */
    private PayDialog dialog;
    private TextView messageView;
    private TextView titleView;
    private View titleBar;
    private Button sureButton;
    private Button cancelButton;

    public ConfirmDialogBuilder(Activity context) {
        dialog = new PayDialog(context);
        // root frame layout
        FrameLayout parent_layout = new FrameLayout(context);
        parent_layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        //dialog_content
        LinearLayout dialog_content = new LinearLayout(context);
        parent_layout.addView(dialog_content);
        // Both values are 280 dp, so the card's layout width, its minimum width and the message
        // text's width all match.
        int dialog_padding_rl = DensityUtil.dpToPx(280, context);
        int dialog_md = DensityUtil.dpToPx(280, context);
        FrameLayout.LayoutParams dialog_content_LayoutParams = new FrameLayout.LayoutParams(dialog_padding_rl, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_content.setLayoutParams(dialog_content_LayoutParams);
        dialog_content.setOrientation(LinearLayout.VERTICAL);
        Drawable dialog_dr = BackgroundDrawables.dialogBackground(context);
        dialog_content.setBackgroundDrawable(dialog_dr);
        dialog_content.setMinimumWidth(dialog_md);
        //t_header_container
        FrameLayout t_header_container = new FrameLayout(context);
        // The id lets the title bar be found again after setContentView.
        t_header_container.setId(ResourceHelper.getInstance(context).getId("titlebar"));
        LinearLayout.LayoutParams t_header_container_linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        t_header_container.setLayoutParams(t_header_container_linearParams);
        // The title bar view is built elsewhere; its title text view is located later by searching
        // inside this container.
        View title = TitleBarLayout.create(context);
        t_header_container.addView(title);
        dialog_content.addView(t_header_container);
        //dlg_tv
        TextView dlg_tv = new TextView(context);
        dlg_tv.setId(ResourceHelper.getInstance(context).getId("dlg_tv"));
        LinearLayout.LayoutParams dlg_tv_linearLayoutParams = new LinearLayout.LayoutParams(
                dialog_md, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlg_tv.setLayoutParams(dlg_tv_linearLayoutParams);
        // The message gets 10 dp side padding, 15 dp top padding and no bottom padding, because
        // the button row below adds its own 10 dp padding.
        int padding_lr = DensityUtil.dpToPx(10, context);
        int padding_t = DensityUtil.dpToPx(15, context);
        int padding_b = 0;
        dlg_tv.setPadding(padding_lr, padding_t, padding_lr, padding_b);
        dlg_tv.setTextColor(Color.parseColor("#575757"));
        dlg_tv.setTextSize(17);

        dialog_content.addView(dlg_tv);
        //button_content
        LinearLayout button_content = new LinearLayout(context);
        LinearLayout.LayoutParams button_content_LayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        button_content.setPadding(padding_lr, padding_lr, padding_lr, padding_lr);
        button_content.setLayoutParams(button_content_LayoutParams);
        button_content.setOrientation(LinearLayout.HORIZONTAL);
        dialog_content.addView(button_content);
        //dialog_ok
        Button dialog_ok = new Button(context);
        dialog_ok.setId(ResourceHelper.getInstance(context).getId("dlg_sure"));
        int button_height = DensityUtil.dpToPx(40, context);
        LinearLayout.LayoutParams dialog_ok_LinearLayout_params = new LinearLayout.LayoutParams(
                0, button_height);
        dialog_ok_LinearLayout_params.weight = 1;
        int margin = DensityUtil.dpToPx(5, context);
        dialog_ok_LinearLayout_params.setMargins(0, 0, margin, 0);
        dialog_ok.setLayoutParams(dialog_ok_LinearLayout_params);
        dialog_ok.setText(ResourceHelper.getInstance(context).getString("pay_btn_sure"));
        Drawable dialog_ok_drawable = ButtonStyles.amberButton(context);
        dialog_ok.setBackgroundDrawable(dialog_ok_drawable);
        dialog_ok.setTextColor(Color.parseColor("#cc6600"));
        int btn_padding = DensityUtil.dpToPx(7, context);
        dialog_ok.setPadding(btn_padding, btn_padding, btn_padding, btn_padding);
        dialog_ok.setTextSize(20);
        button_content.addView(dialog_ok);
        //dialog_cancel
        Button dialog_cancel = new Button(context);
        dialog_cancel.setId(ResourceHelper.getInstance(context).getId("dlg_cancel"));
        LinearLayout.LayoutParams dialog_cancel_LinearLayout_params = new LinearLayout.LayoutParams(
                0, button_height);
        dialog_cancel_LinearLayout_params.weight = 1;
        dialog_cancel_LinearLayout_params.setMargins(margin, 0, 0, 0);
        dialog_cancel.setLayoutParams(dialog_cancel_LinearLayout_params);
        dialog_cancel.setText(ResourceHelper.getInstance(context).getString("pay_btn_cancel"));
        Drawable dialog_cancel_drawable = ButtonStyles.greyButton(context);
        dialog_cancel.setBackgroundDrawable(dialog_cancel_drawable);
        dialog_cancel.setTextColor(Color.parseColor("#515151"));
        dialog_cancel.setPadding(btn_padding, btn_padding, btn_padding, btn_padding);
        dialog_cancel.setTextSize(20);
        button_content.addView(dialog_cancel);
        // This must run before the findViewById lookups below, because until then the dialog holds
        // no views to search.
        dialog.setContentView(parent_layout);

        titleBar = dialog.findViewById(ResourceUtils.findId("titlebar"));
        // The title text view is searched for only within the title bar, not the whole dialog.
        titleView = (TextView) titleBar.findViewById(ResourceUtils.findId("t_title"));
        messageView = (TextView) dialog.findViewById(ResourceHelper.getInstance(context).getId("dlg_tv"));

        sureButton = (Button) dialog.findViewById(ResourceHelper.getInstance(context).getId("dlg_sure"));
        cancelButton = (Button) dialog.findViewById(ResourceHelper.getInstance(context).getId("dlg_cancel"));

        // This is the default title, which stays unless setTitle is called.
        titleView.setText("提示");
        // cancel only dismisses the dialog by default
        cancelButton.setOnClickListener(new DialogClickListener(dialog) {
            @Override
            public void onDlgClick(View v) {
            }
        });

    }


    public final ConfirmDialogBuilder setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public final ConfirmDialogBuilder setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /**
     * Binds the listener to this dialog through setDialog, replacing any dialog it held, then
     * installs it. The button label is left as it is, and a null listener throws at setDialog.
     */
    public final ConfirmDialogBuilder setSureListener(DialogClickListener clickListener) {
        clickListener.setDialog(dialog);
        sureButton.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Works like setSureListener but also replaces the button label.
     */
    public final ConfirmDialogBuilder setSureButton(String text, DialogClickListener clickListener) {
        clickListener.setDialog(dialog);
        sureButton.setText(text);
        sureButton.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Replaces the default cancel listener set in the constructor. The new one still dismisses
     * first, because its onClick comes from DialogClickListener.
     */
    public final ConfirmDialogBuilder setCancelListener(DialogClickListener clickListener) {
        clickListener.setDialog(dialog);
        cancelButton.setOnClickListener(clickListener);
        return this;
    }

    public final ConfirmDialogBuilder setCancelButton(String text, DialogClickListener clickListener) {
        clickListener.setDialog(dialog);
        cancelButton.setText(text);
        cancelButton.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Only the dialog's own cancel paths stop working, such as the back key. Both buttons still
     * dismiss through their listeners.
     */
    public final ConfirmDialogBuilder disableCancelable() {
        dialog.setCancelable(false);
        return this;
    }

    /**
     * The setters change the same view instances, so calling them after show still updates the
     * visible dialog.
     */
    public final void show() {
        dialog.show();
    }

    // The names the 3.3.5 callers use for the same builder steps.
    public final ConfirmDialogBuilder setNotCancelable() {
        return disableCancelable();
    }

    /**
     * Positive maps to the sure button and negative to the cancel button. Each overload with text
     * also replaces the button label.
     */
    public final ConfirmDialogBuilder setPositiveButton(DialogClickListener clickListener) {
        return setSureListener(clickListener);
    }

    public final ConfirmDialogBuilder setPositiveButton(String text, DialogClickListener clickListener) {
        return setSureButton(text, clickListener);
    }

    public final ConfirmDialogBuilder setNegativeButton(DialogClickListener clickListener) {
        return setCancelListener(clickListener);
    }

    public final ConfirmDialogBuilder setNegativeButton(String text, DialogClickListener clickListener) {
        return setCancelButton(text, clickListener);
    }
}
