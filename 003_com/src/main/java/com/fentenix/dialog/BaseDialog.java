/*
 * Base dialog with a title, a content area and cancel and confirm buttons, styled with the dialog
 * theme and sized to a fraction of the screen. Subclasses add views to contentLayout, and the
 * setters attach text and listeners to the buttons found in the constructor. show and dismiss
 * catch any exception the window system throws and print its stack trace instead of passing it on.
 */
package com.fentenix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.ui.res.ResourceUtil;

/**
 * 
 *         基础 Dialog
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context paramContext) {
        super(paramContext, ResourceUtil.getStyle(paramContext, "dialog"));
        setContentView(ResourceUtil
                .getLayout(getContext(), "aipay_base_dialog_view"));

        Window window = getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        // The context must be an Activity, because its window manager is obtained through a cast.
        // The window is set to 40% of the display width and 50% of its height, for example 432 by
        // 960 on a 1080 by 1920 display.
        WindowManager wp = ((Activity) paramContext).getWindowManager();
        Display d = wp.getDefaultDisplay(); // 获取屏幕宽、高用
        localLayoutParams.width = (int) (d.getWidth() * 0.4);// 宽度
        localLayoutParams.height = (int) (d.getHeight() * 0.5);// 高度
        window.setAttributes(localLayoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // btn_1 is the cancel button and btn_2 the confirm button. Any of these lookups can return
        // null, which is why the setters below check before use.
        this.cancelButton = ((Button) findViewById(ResourceUtil.getId(
                getContext(), "btn_1")));
        this.confirmButton = ((Button) findViewById(ResourceUtil.getId(
                getContext(), "btn_2")));
        this.titleView = ((TextView) findViewById(ResourceUtil.getId(
                getContext(), "tv_dlg_title")));
        this.contentLayout = ((LinearLayout) findViewById(ResourceUtil.getId(
                getContext(), "v_content")));
    }

    /**
     * 标题布局
     */
    protected TextView titleView;

    /**
     * 取消按钮
     */
    protected Button cancelButton;

    /**
     * 确认按钮
     */
    protected Button confirmButton;

    /**
     * 内容布局
     */
    protected LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void setConfirmText(String str) {
        if (this.confirmButton != null)
            this.confirmButton.setText(str);
    }

    /**
     * 隐藏取消按钮
     */
    public final void hideCancel() {
        if (this.cancelButton != null)
            this.cancelButton.setVisibility(View.GONE);
    }

    /**
     * 设置取消事件监听器
     *
     * @param onClickListener
     */
    public final void setCancelListener(View.OnClickListener onClickListener) {
        if (this.cancelButton != null)
            this.cancelButton.setOnClickListener(onClickListener);
    }

    /**
     * 设置确认事件监听器
     *
     * @param onClickListener
     */
    public final void setConfirmListener(View.OnClickListener onClickListener) {
        if (this.confirmButton != null)
            this.confirmButton.setOnClickListener(onClickListener);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Focus is given to the confirm button before the window appears.
        if (this.confirmButton != null)
            this.confirmButton.requestFocus();
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
