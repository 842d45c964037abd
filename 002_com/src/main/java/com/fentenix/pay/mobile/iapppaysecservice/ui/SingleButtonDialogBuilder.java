/*
 * Builds a one-button notice dialog in code: a frame holding a vertical card with a title bar, a
 * message text and one centered fixed-size button. The card width is chosen from
 * AppConfig.isTablet at construction time. As in the two-button builder, views are found again
 * after setContentView and kept in fields. Listeners are bound to the dialog so a click dismisses
 * it before their handler runs, and setters chain until show. No setter changes the title, so it
 * keeps the default set in the constructor.
 */
package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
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
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

public final class SingleButtonDialogBuilder {

    /**
     * Shared by the default button listener and any listener attached later, so each of them
     * dismisses this dialog.
     */
    private PayDialog dialog;
    private TextView messageView;
    private Button sureButton;
    private TextView titleView;
    private View titleBar;

    public SingleButtonDialogBuilder(Activity context) {
        dialog = new PayDialog(context);
        //parent_layout
        FrameLayout parent_layout = new FrameLayout(context);
        parent_layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        //dialog_content
        LinearLayout dialog_content = new LinearLayout(context);
        parent_layout.addView(dialog_content);
        // Tablets get a 320 dp wide card and other devices a 280 dp card. The minimum width is 280
        // dp in both cases.
        int dialog_padding_rl = DensityUtil.dpToPx(320, context);
        int dialog_md = DensityUtil.dpToPx(280, context);
        FrameLayout.LayoutParams dialog_content_LayoutParams;
        // The flag is read only here, so changing it later does not resize a dialog that was
        // already built.
        if (!AppConfig.isTablet) {
            dialog_content_LayoutParams = new FrameLayout.LayoutParams(dialog_md, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            dialog_content_LayoutParams = new FrameLayout.LayoutParams(dialog_padding_rl, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog_content.setLayoutParams(dialog_content_LayoutParams);
        dialog_content.setOrientation(LinearLayout.VERTICAL);
        Drawable dialog_dr = BackgroundDrawables.dialogBackground(context);
        dialog_content.setBackgroundDrawable(dialog_dr);
        dialog_content.setMinimumWidth(dialog_md);
        //t_header_container
        FrameLayout t_header_container = new FrameLayout(context);
        t_header_container.setId(ResourceHelper.getInstance(context).getId("titlebar"));
        LinearLayout.LayoutParams t_header_container_linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        t_header_container.setLayoutParams(t_header_container_linearParams);
        View title = TitleBarLayout.create(context);
        t_header_container.addView(title);
        dialog_content.addView(t_header_container);
        //dlg_tv
        TextView dlg_tv = new TextView(context);
        dlg_tv.setId(ResourceHelper.getInstance(context).getId("dlg_tv"));
        // The message fills the card width. Its spacing is set as margins on these params rather
        // than as padding: 10 dp at the sides, 15 dp on top and none below.
        LinearLayout.LayoutParams dlg_tv_linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlg_tv.setLayoutParams(dlg_tv_linearLayoutParams);
        int padding_lr = DensityUtil.dpToPx(10, context);
        int padding_t = DensityUtil.dpToPx(15, context);
        int padding_b = 0;
        // The margins are set on the params object after setLayoutParams but before the view is
        // added to the card.
        dlg_tv_linearLayoutParams.setMargins(padding_lr, padding_t, padding_lr, padding_b);
        dlg_tv.setTextColor(Color.parseColor("#575757"));
        // The text is 15 sp here, against 17 in the two-button dialog, while the button text stays
        // 20.
        dlg_tv.setTextSize(15);

        dialog_content.addView(dlg_tv);
        //dialog_ok
        Button dialog_ok = new Button(context);
        dialog_ok.setId(ResourceHelper.getInstance(context).getId("dlg_sure"));
        // The button is 150 dp by 40 dp, centered horizontally, with 10 dp margins on every side.
        // The bottom margin is the card's only spacing below the button.
        int button_width = DensityUtil.dpToPx(150, context);
        int button_height = DensityUtil.dpToPx(40, context);
        LinearLayout.LayoutParams dialog_ok_LinearLayout_params = new LinearLayout.LayoutParams(
                button_width, button_height);
        dialog_ok_LinearLayout_params.gravity = Gravity.CENTER_HORIZONTAL;
        dialog_ok_LinearLayout_params.setMargins(padding_lr, padding_lr, padding_lr, padding_lr);
        dialog_ok.setLayoutParams(dialog_ok_LinearLayout_params);
        dialog_ok.setText(ResourceHelper.getInstance(context).getString("pay_btn_sure"));
        Drawable dialog_ok_drawable = ButtonStyles.amberButton(context);
        dialog_ok.setBackgroundDrawable(dialog_ok_drawable);
        dialog_ok.setTextColor(Color.parseColor("#cc6600"));
        int btn_padding = DensityUtil.dpToPx(7, context);
        dialog_ok.setPadding(btn_padding, btn_padding, btn_padding, btn_padding);
        dialog_ok.setTextSize(20);
        dialog_content.addView(dialog_ok);
        //dialog
        dialog.setContentView(parent_layout);
        titleBar = dialog.findViewById(ResourceUtils.findId("titlebar"));
        // The title text view is found inside the title bar view only.
        titleView = (TextView) titleBar.findViewById(ResourceUtils.findId("t_title"));
        messageView = (TextView) dialog.findViewById(ResourceHelper.getInstance(context).getId("dlg_tv"));
        sureButton = (Button) dialog.findViewById(ResourceHelper.getInstance(context).getId("dlg_sure"));

        titleView.setText("提示");
        // the button only dismisses the dialog by default
        sureButton.setOnClickListener(new DialogClickListener(dialog) {
            @Override
            public void onDlgClick(View v) {
            }
        });

    }


    public final SingleButtonDialogBuilder setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /**
     * Binds the listener to this dialog, replacing any dialog it held, and leaves the label
     * unchanged. A null listener throws at setDialog.
     */
    public final SingleButtonDialogBuilder setSureListener(DialogClickListener clickListener) {
        clickListener.setDialog(dialog);
        sureButton.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Does the same as setSureListener and also replaces the button label.
     */
    public final SingleButtonDialogBuilder setSureButton(String text, DialogClickListener clickListener) {
        clickListener.setDialog(dialog);
        sureButton.setText(text);
        sureButton.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Later setter calls still update the visible views, since the fields point at the same
     * instances.
     */
    public final void show() {
        dialog.show();
    }

    /**
     * The back key and other cancel paths stop closing the dialog. Only the button's listener
     * dismisses it then.
     */
    public final SingleButtonDialogBuilder disableCancelable() {
        dialog.setCancelable(false);
        return this;
    }

    // The names the 3.3.5 callers use for the same builder steps.
    public final SingleButtonDialogBuilder setNotCancelable() {
        return disableCancelable();
    }

    /**
     * Both overloads act on the single sure button. The one with text also replaces its label.
     */
    public final SingleButtonDialogBuilder setPositiveButton(DialogClickListener clickListener) {
        return setSureListener(clickListener);
    }

    public final SingleButtonDialogBuilder setPositiveButton(String text, DialogClickListener clickListener) {
        return setSureButton(text, clickListener);
    }
}
