/*
 * Builds the same kind of confirm dialog as CancelSureDialog, but with the sure button on the left
 * and cancel on the right, and smaller message text. The constructor builds the view tree, calls
 * setContentView, then looks the title, message and buttons up by id and keeps them in fields. The
 * chained setters change the title or message or swap a button's listener. Each listener passed in
 * is bound to this dialog through setDialog, so a click dismisses it before onDlgClick runs.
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

public final class SureCancelDialog {

    private PayDialog dialog;

    private TextView titleView;
    private TextView messageView;
    private View titleBar;

    private Button sureButton;
    private Button cancelButton;

    /**
     * Until setSureListener is called the sure button has no click listener; cancel starts with a
     * dismiss-only listener.
     */
    public SureCancelDialog(Activity activity) {
        dialog = new PayDialog(activity);

        FrameLayout mainLayout = new FrameLayout(activity);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        LinearLayout v = new LinearLayout(activity);
        mainLayout.addView(v);
        int w = DensityUtil.dp2px(280, activity);
        // Both are 280dp, so the card's fixed width and minimum width match.
        int minwidth = DensityUtil.dp2px(280, activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, -2);
        v.setLayoutParams(params);
        v.setOrientation(LinearLayout.VERTICAL);
        v.setBackgroundDrawable(BackgroundDrawables.getDialogBackground(activity));
        v.setMinimumWidth(minwidth);

        FrameLayout frame = new FrameLayout(activity);
        int layoutId = ResourceLoader.getInstance(activity).getId("titlebar");
        // The ResUtils.getId("titlebar") lookup after setContentView must give this same id, or
        // titleBar is null and the title lookup throws.
        frame.setId(layoutId);
        frame.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        frame.addView(TitleBarLayout.build(activity));
        v.addView(frame);

        TextView tv = new TextView(activity);
        tv.setId(ResourceLoader.getInstance(activity).getId("dlg_tv"));
        tv.setLayoutParams(new LinearLayout.LayoutParams(minwidth, -2));
        int p5 = DensityUtil.dp2px(10, activity);
        DensityUtil.dp2px(15, activity);
        // The message gets 10dp padding on top and sides and none at the bottom, because the
        // button row below adds its own 10dp padding.
        tv.setPadding(p5, p5, p5, 0);
        tv.setTextColor(Color.parseColor("#575757"));
        tv.setTextSize(15);
        v.addView(tv);

        LinearLayout bll = new LinearLayout(activity);
        LinearLayout.LayoutParams bllParams = new LinearLayout.LayoutParams(-1, -2);
        bll.setPadding(p5, p5, p5, p5);
        bll.setLayoutParams(bllParams);
        bll.setOrientation(LinearLayout.HORIZONTAL);
        v.addView(bll);

        Button sure = new Button(activity);
        sure.setId(ResourceLoader.getInstance(activity).getId("dlg_sure"));
        int p6 = DensityUtil.dp2px(40, activity);
        // Zero width with weight 1 on both buttons gives each half the row. The sure button's
        // right margin and cancel's left margin add up to a 10dp gap.
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                0, p6);
        params4.weight = 1.0F;
        int gap = DensityUtil.dp2px(5, activity);
        params4.setMargins(0, 0, gap, 0);
        sure.setLayoutParams(params4);
        sure.setText(ResourceLoader.getInstance(activity).getString("pay_btn_sure", new Object[0]));
        sure.setBackgroundDrawable(ButtonDrawables.getSureButtonBackground(activity));
        sure.setTextColor(Color.parseColor("#cc6600"));
        int p7 = DensityUtil.dp2px(7, activity);
        sure.setPadding(p7, p7, p7, p7);
        sure.setTextSize(20);
        bll.addView(sure);

        Button cancel = new Button(activity);
        cancel.setId(ResourceLoader.getInstance(activity).getId("dlg_cancel"));
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                0, p6);
        params3.weight = 1.0F;
        params3.setMargins(gap, 0, 0, 0);
        cancel.setLayoutParams(params3);
        cancel.setText(ResourceLoader.getInstance(activity).getString("pay_btn_cancel", new Object[0]));
        cancel.setBackgroundDrawable(ButtonDrawables.getCancelButtonBackground(activity));
        cancel.setTextColor(Color.parseColor("#515151"));
        cancel.setPadding(p7, p7, p7, p7);
        cancel.setTextSize(20);

        bll.addView(cancel);
        // The lookups below search only this content, so they must come after this call.
        dialog.setContentView(mainLayout);

        titleBar = dialog.findViewById(ResUtils.getId("titlebar"));
        titleView = (TextView) titleBar.findViewById(ResUtils.getId("t_title"));
        messageView = (TextView) dialog.findViewById(ResourceLoader.getInstance(activity).getId("dlg_tv"));
        sureButton = (Button) dialog.findViewById(ResourceLoader.getInstance(activity).getId("dlg_sure"));
        cancelButton = (Button) dialog.findViewById(ResourceLoader.getInstance(activity).getId("dlg_cancel"));
        titleView.setText("提示");
        // The base class dismisses the dialog and then calls this empty method, so by default
        // cancel only closes the dialog.
        cancelButton.setOnClickListener(new DialogButtonListener(dialog) {

            @Override
            public void onDlgClick(View v) {
            }
        });
    }

    public SureCancelDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public SureCancelDialog setMessage(String msg) {
        messageView.setText(msg);
        return this;
    }

    /**
     * Binding the dialog first lets the listener's onClick dismiss it, and the new listener
     * replaces any earlier one.
     */
    public SureCancelDialog setSureListener(DialogButtonListener lis) {
        lis.setDialog(dialog);
        sureButton.setOnClickListener(lis);
        return this;
    }

    /**
     * Replaces the default dismiss-only cancel listener.
     */
    public SureCancelDialog setCancelListener(DialogButtonListener lis) {
        lis.setDialog(dialog);
        cancelButton.setOnClickListener(lis);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
