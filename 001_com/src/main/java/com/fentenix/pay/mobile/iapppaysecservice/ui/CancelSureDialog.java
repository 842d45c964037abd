/*
 * Builds a confirm dialog in code, with a title bar, a message, and a row holding a cancel button
 * on the left and a sure button on the right. The constructor first builds the view tree and calls
 * setContentView. It then looks the title, message and buttons up by id and keeps them in fields.
 * Chained setters change text or swap listeners and return this. Each listener passed in is bound
 * to this dialog through setDialog, so a click dismisses the dialog before onDlgClick runs.
 */
package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.graphics.Color;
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
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

public final class CancelSureDialog {

    private PayDialog dialog;

    private TextView titleView;
    private TextView messageView;
    private View titleBar;

    private Button sureButton;
    private Button cancelButton;

    /**
     * Until a caller sets one, the sure button has no click listener, while cancel gets a default
     * one that only dismisses.
     */
    public CancelSureDialog(Activity activity) {
        dialog = new PayDialog(activity);
        FrameLayout mainLayout = new FrameLayout(activity);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        LinearLayout v = new LinearLayout(activity);
        mainLayout.addView(v);

        int w = DensityUtil.dp2px(280, activity);
        // Both values are 280dp, so the card's fixed width and its minimum width are the same.
        int minwidth = DensityUtil.dp2px(280, activity);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, -2);
        v.setLayoutParams(params);
        v.setOrientation(LinearLayout.VERTICAL);
        v.setBackgroundDrawable(BackgroundDrawables.getDialogBackground(activity));
        v.setMinimumWidth(minwidth);

        FrameLayout frame = new FrameLayout(activity);
        // This frame is what the lookup after setContentView finds, and that lookup goes through
        // ResUtils.getId("titlebar"). Both calls must give the same id, or titleBar is null and
        // the next line throws.
        int layoutId = ResourceLoader.getInstance(activity).getId("titlebar");
        frame.setId(layoutId);
        frame.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        frame.addView(TitleBarLayout.build(activity));
        v.addView(frame);

        TextView tv = new TextView(activity);
        tv.setId(ResourceLoader.getInstance(activity).getId("dlg_tv"));
        tv.setLayoutParams( new LinearLayout.LayoutParams(minwidth, -2) );
        // p5 holds 10dp. It is the message's side padding and the button row's padding on all
        // sides.
        int p5 = DensityUtil.dp2px(10, activity);
        tv.setPadding(p5, DensityUtil.dp2px(15, activity), p5, 0);
        tv.setTextColor(Color.parseColor("#575757"));
        tv.setTextSize(17);
        v.addView(tv);

        LinearLayout bll = new LinearLayout(activity);
        LinearLayout.LayoutParams bllParams = new LinearLayout.LayoutParams(-1, -2);
        bll.setPadding(p5, p5, p5, p5);
        bll.setLayoutParams(bllParams);
        bll.setOrientation(LinearLayout.HORIZONTAL);
        v.addView(bll);

        Button cancel = new Button(activity);
        cancel.setId(ResourceLoader.getInstance(activity).getId("dlg_cancel"));
        int p6 = DensityUtil.dp2px(40, activity);
        // Zero width with weight 1 on both buttons splits the row evenly. The 5dp margins on their
        // facing sides leave a 10dp gap between them.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                0, p6);
        params3.weight = 1.0F;
        int gap = DensityUtil.dp2px(5, activity);
        params3.setMargins(0, 0, gap, 0);
        cancel.setLayoutParams(params3);
        cancel.setText(ResourceLoader.getInstance(activity).getString("pay_btn_cancel", new Object[0]));
        cancel.setBackgroundDrawable(ButtonDrawables.getCancelButtonBackground(activity));
        cancel.setTextColor(Color.parseColor("#515151"));
        int p7 = DensityUtil.dp2px(7, activity);
        cancel.setPadding(p7, p7, p7, p7);
        cancel.setTextSize(20);
        bll.addView(cancel);

        Button sure = new Button(activity);
        sure.setId(ResourceLoader.getInstance(activity).getId("dlg_sure"));
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                0, p6);
        params4.weight = 1.0F;
        params4.setMargins(gap, 0, 0, 0);
        sure.setLayoutParams(params4);
        sure.setText(ResourceLoader.getInstance(activity).getString("pay_btn_sure", new Object[0]));
        sure.setBackgroundDrawable(ButtonDrawables.getSureButtonBackground(activity));
        sure.setTextColor(Color.parseColor("#cc6600"));
        sure.setPadding(p7, p7, p7, p7);
        sure.setTextSize(20);

        bll.addView(sure);

        // This has to come before the findViewById calls below, which search only the dialog's
        // content.
        dialog.setContentView(mainLayout);

        titleBar = dialog.findViewById(ResUtils.getId("titlebar"));
        titleView = (TextView) titleBar.findViewById(ResUtils.getId("t_title"));
        messageView = (TextView) dialog.findViewById(ResourceLoader.getInstance(activity).getId("dlg_tv"));
        sureButton = (Button) dialog.findViewById(ResourceLoader.getInstance(activity).getId("dlg_sure"));
        cancelButton = (Button) dialog.findViewById(ResourceLoader.getInstance(activity).getId("dlg_cancel"));
        titleView.setText("提示");
        // The base class dismisses the dialog and then calls the empty onDlgClick, so by default
        // cancel just closes the dialog.
        cancelButton.setOnClickListener(new DialogButtonListener(dialog) {

            @Override
            public void onDlgClick(View v) {
            }
        });
    }

    public CancelSureDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CancelSureDialog setMessage(String msg) {
        messageView.setText(msg);
        return this;
    }

    /**
     * setDialog is called first so that onClick dismisses this dialog; the new listener replaces
     * any earlier one on the button.
     */
    public CancelSureDialog setSureListener(DialogButtonListener lis) {
        lis.setDialog(dialog);
        sureButton.setOnClickListener(lis);
        return this;
    }

    /**
     * Same as setSureListener, but also replaces the button's default text.
     */
    public CancelSureDialog setSure(String name, DialogButtonListener lis) {
        lis.setDialog(dialog);
        sureButton.setText(name);
        sureButton.setOnClickListener(lis);
        return this;
    }

    public CancelSureDialog setCancelListener(DialogButtonListener lis) {
        lis.setDialog(dialog);
        cancelButton.setOnClickListener(lis);
        return this;
    }

    /**
     * Replaces the default dismiss-only listener and the button's text in one call.
     */
    public CancelSureDialog setCancel(String name, DialogButtonListener lis) {
        lis.setDialog(dialog);
        cancelButton.setText(name);
        cancelButton.setOnClickListener(lis);
        return this;
    }

    /**
     * Passes false to the dialog's setCancelable.
     */
    public CancelSureDialog setNotCancelable() {
        dialog.setCancelable(false);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
