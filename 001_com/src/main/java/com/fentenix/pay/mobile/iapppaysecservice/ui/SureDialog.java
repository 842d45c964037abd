/*
 * Builds a one-button notice dialog in code, with a title bar, a message and a centred sure
 * button. The card is 320dp wide when AppConfig.isLargeScreen is true and 280dp otherwise, and is
 * never narrower than 280dp. After setContentView, the constructor looks the title, message and
 * button up by id through ResourceLoader. By default the button only dismisses the dialog.
 * setSureListener and setSure bind a new listener to the dialog so that a click still dismisses it
 * before onDlgClick runs.
 */
package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class SureDialog {

    /**
     * Public, so callers can reach the underlying dialog directly.
     */
    public PayDialog dialog;

    private TextView titleView;
    private TextView messageView;
    private View titleBar;
    private Button sureButton;

    public SureDialog(Activity activity) {
        dialog = new PayDialog(activity);
        FrameLayout mainLayout = new FrameLayout(activity);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        LinearLayout v = new LinearLayout(activity);
        mainLayout.addView(v);
        int w = DensityUtil.dp2px(320, activity);
        int minwidth = DensityUtil.dp2px(280,
                activity);
        FrameLayout.LayoutParams params;
        // For example, on a large screen the card is 320dp wide; otherwise it is 280dp, the same
        // as its minimum.
        if (!AppConfig.isLargeScreen) {
            params = new FrameLayout.LayoutParams(minwidth, -2);
        } else {
            params = new FrameLayout.LayoutParams(w, -2);
        }

        v.setLayoutParams(params);
        v.setOrientation(LinearLayout.VERTICAL);
        v.setBackgroundDrawable(BackgroundDrawables.getDialogBackground(activity));
        v.setMinimumWidth(minwidth);

        FrameLayout frame = new FrameLayout(activity);
        int layoutId = ResourceLoader.getInstance(activity).getId("titlebar");
        frame.setId(layoutId);
        frame.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        frame.addView(TitleBarLayout.build(activity));
        v.addView(frame);

        TextView tv = new TextView(activity);
        tv.setId(ResourceLoader.getInstance(activity).getId("dlg_tv"));
        // Unlike the two-button dialogs, the message fills the card's width and is inset with
        // margins (10dp on the sides, 15dp on top) rather than padding.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1,
                -2);
        tv.setLayoutParams(params2);
        int p5 = DensityUtil.dp2px(10, activity);
        params2.setMargins(p5, DensityUtil.dp2px(15, activity), p5, 0);
        tv.setTextColor(Color.parseColor("#575757"));
        tv.setTextSize(15);
        v.addView(tv);

        Button sure = new Button(activity);
        sure.setId(ResourceLoader.getInstance(activity).getId("dlg_sure"));
        int p6 = DensityUtil.dp2px(150, activity);
        int p7 = DensityUtil.dp2px(40, activity);
        // A fixed 150dp by 40dp button, centred horizontally, with 10dp margins on every side.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(p6,
                p7);
        params3.gravity = Gravity.CENTER_HORIZONTAL;
        params3.setMargins(p5, p5, p5, p5);
        sure.setLayoutParams(params3);
        sure.setText(ResourceLoader.getInstance(activity).getString("pay_btn_sure", new Object[0]));
        sure.setBackgroundDrawable(ButtonDrawables.getSureButtonBackground(activity));
        sure.setTextColor(Color.parseColor("#cc6600"));
        int p8 = DensityUtil.dp2px(7, activity);
        sure.setPadding(p8, p8, p8, p8);
        sure.setTextSize(20);
        v.addView(sure);
        // The lookups below search only this content, so they must come after this call.
        dialog.setContentView(mainLayout);

        titleBar = dialog.findViewById(ResourceLoader.getInstance(activity).getId("titlebar"));
        titleView = (TextView) titleBar.findViewById(ResourceLoader.getInstance(activity).getId("t_title"));
        messageView = (TextView) dialog.findViewById(ResourceLoader.getInstance(activity).getId("dlg_tv"));
        sureButton = (Button) dialog.findViewById(ResourceLoader.getInstance(activity).getId("dlg_sure"));
        titleView.setText("提示");
        // The base class dismisses the dialog and then calls this empty method, so by default the
        // button just closes the dialog.
        sureButton.setOnClickListener(new DialogButtonListener(dialog) {
            @Override
            public void onDlgClick(View v) {

            }
        });
    }

    public SureDialog setMessage(String msg) {
        messageView.setText(msg);
        return this;
    }

    /**
     * setDialog binds the listener to this dialog so its onClick can dismiss it. The listener
     * replaces the default one.
     */
    public SureDialog setSureListener(DialogButtonListener lis) {
        lis.setDialog(dialog);
        sureButton.setOnClickListener(lis);
        return this;
    }

    /**
     * Same as setSureListener, but also replaces the button's default text.
     */
    public SureDialog setSure(String name, DialogButtonListener lis) {
        lis.setDialog(dialog);
        sureButton.setText(name);
        sureButton.setOnClickListener(lis);
        return this;
    }

    public void show() {
        // dialog is a public field that a caller could set to null, so show does nothing in that
        // case.
        if (dialog != null)
            dialog.show();
    }

    /**
     * Passes false to the dialog's setCancelable.
     */
    public SureDialog setNotCancelable() {
        dialog.setCancelable(false);
        return this;
    }
}
