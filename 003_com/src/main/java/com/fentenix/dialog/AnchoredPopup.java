/*
 * Places a transparent, focusable popup above or below an anchor view and picks its animation by
 * where the anchor sits. The constructor records the usable screen size once and inflates the
 * content layout. showAt then reads the anchor's screen bounds and measures the content. It picks
 * the vertical side with more room, stores that choice and the y position in fields, sets the
 * animation style and shows the window.
 */
package com.fentenix.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.ui.res.ResourceUtil;

/**
 * 
 *         锚点 PopupWindow
 */
public class AnchoredPopup extends PopupWindow {

    private Context context;
    private boolean ready;
    /**
     * Scratch buffers that each showAt call reuses and overwrites.
     */
    private final int[] location = new int[2];
    private final Rect anchorRect = new Rect();
    private boolean above;
    private int yPosition;
    /**
     * Computed once in the constructor and not refreshed afterwards.
     */
    private int screenWidth;
    private int screenHeight;

    public AnchoredPopup(Context context, int layoutResId) {
        super(context);

        this.context = context;
        this.ready = true;

        // 设置可以获取焦点
        setFocusable(true);
        // 设置可触摸
        setTouchable(true);
        // 点击窗口外部取消对话框
        setOutsideTouchable(true);

        // Usable size is the display minus the margin resource, in pixels, once per side.
        // For example, a width of 1080 with a margin scaling to 48 gives 984.
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager wm = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        this.screenWidth = wm.getDefaultDisplay().getWidth()
                - (int) (
                this.context.getResources().getDimension(
                        ResourceUtil.getDimen(this.context,
                                "aipay_margin_horizontal"))) * 2;
        this.screenHeight = wm.getDefaultDisplay().getHeight()
                - (int) (
                this.context.getResources().getDimension(
                        ResourceUtil.getDimen(this.context,
                                "aipay_margin_vertical"))) * 2;

        LayoutInflater inflater = LayoutInflater.from(this.context);
        // 设置内容布局
        setContentView(inflater.inflate(layoutResId, null));
        // 设置背景为透明
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void showAt(View anchor, int xOffset) {
        View contentView = getContentView();
        // Checked first, since everything below measures and positions this view.
        if (contentView == null)
            throw new IllegalStateException(
                    "You need to set the content view using the setContentView method");
        int[] location = this.location;
        anchor.getLocationOnScreen(location);
        Rect anchorRect = this.anchorRect;
        // Anchor bounds in screen pixels, taken from its on-screen origin plus its current width
        // and height; an anchor that has not been laid out yet gives a zero-size rect.
        anchorRect.set(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());
        LogUtil.log("mRect:" + anchorRect.left + "-" + anchorRect.top + "-"
                + anchorRect.right + "-" + anchorRect.bottom);
        int screenWidth = this.screenWidth;
        int screenHeight = this.screenHeight;

        // 设置布局和宽高
        contentView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // 内容布局测量宽高
        contentView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth,
                View.MeasureSpec.EXACTLY), FrameLayout.LayoutParams.WRAP_CONTENT);
        int height = contentView.getMeasuredHeight();
        // 判断上下偏移位置
        boolean isHighlight = anchorRect.top > screenHeight - anchorRect.bottom;
        int yPosition = (isHighlight ? anchorRect.top - height
                : anchorRect.bottom);
        this.above = isHighlight;
        this.yPosition = yPosition;
        // 设置弹出框动画
        setAnimationStyle(this, screenWidth, this.above);

        // One constant is used when the anchor's left edge lies right of the middle of the usable
        // width, the other otherwise; with a width of 984 the switch is at left 492.
        int gravity = (this.screenWidth / 2 < anchorRect.left ? 53 : 51);
        showAtLocation(anchor, gravity, xOffset, this.yPosition);
    }

    /**
     * Splits the usable width into quarters by the anchor's horizontal center. Up to one quarter
     * gives the Left style, from three quarters gives Right, and anything between gives Center,
     * each in the up or down form that above selects. With a width of 984, centers of 100, 500 and
     * 800 give Left, Center and Right.
     */
    private void setAnimationStyle(AnchoredPopup anchoredPopup, int screenWidth,
                                   boolean above) {
        int imageMidth = anchoredPopup.anchorRect.centerX();
        if (imageMidth <= screenWidth / 4)
            anchoredPopup
                    .setAnimationStyle(above ? ResourceUtil.getStyle(
                            this.context, "Animation_PopUp_Left")
                            : ResourceUtil.getStyle(this.context,
                            "Animation_PopDown_Left"));
        else if (imageMidth >= screenWidth * 3 / 4)
            anchoredPopup
                    .setAnimationStyle(above ? ResourceUtil.getStyle(
                            this.context, "Animation_PopUp_Right")
                            : ResourceUtil.getStyle(this.context,
                            "Animation_PopDown_Right"));
        else
            anchoredPopup.setAnimationStyle(above ? ResourceUtil.getStyle(
                    this.context, "Animation_PopUp_Center") : ResourceUtil
                    .getStyle(this.context, "Animation_PopDown_Center"));
    }
}
