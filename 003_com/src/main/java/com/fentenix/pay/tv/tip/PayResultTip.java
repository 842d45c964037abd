/*
 * Shows a dimmed full-screen overlay window with a logo and a success message. About two seconds
 * later it removes the overlay, broadcasts com.fentenix.tv.queryorder and stops QueryOrderService.
 * One instance holds the window manager, root view and shown flag. show rebuilds the view on every
 * call, first removing any overlay still on screen, and the instance's handler performs the timed
 * teardown. stopQueryService stops the same service directly, without touching the overlay or
 * sending the broadcast.
 */
package com.fentenix.pay.tv.tip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.pay.tv.QueryOrderService;

/**
 * 支付成功提示框
 *
 */
public final class PayResultTip {

    /**
     * Created eagerly when the class initializes, which also creates the handler at that time.
     */
    private static PayResultTip instance = new PayResultTip();

    private WindowManager windowManager;
    private LayoutParams layoutParams;
    private RelativeLayout rootView;
    /**
     * True while rootView is attached to windowManager. Both show and the timer check it before
     * removing the view.
     */
    private boolean shown;
    private Context appContext;

    private PayResultTip() {

    }

    public static PayResultTip getInstance() {
        return instance;
    }

    public final void show(Context context) {
        // The application context is kept so the delayed broadcast and service stop do not use the
        // caller's context.
        appContext = context.getApplicationContext();
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // TYPE_SYSTEM_ERROR makes this a system-level overlay window. The flags value passed here
        // is overwritten on the next line by FLAG_DIM_BEHIND alone.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                LayoutParams.TYPE_SYSTEM_ERROR, 8, PixelFormat.TRANSPARENT);
        layoutParams.flags = LayoutParams.FLAG_DIM_BEHIND;
        // Windows behind the overlay are darkened with a dim amount of 0.3.
        layoutParams.dimAmount = 0.3f;
        layoutParams.gravity = Gravity.CENTER;

        Display display = windowManager.getDefaultDisplay();

        // A tip still on screen from an earlier call is removed before the new root view is built.
        if (shown) {
            windowManager.removeView(rootView);
            shown = false;
        }
        rootView = new RelativeLayout(context.getApplicationContext());
        rootView.setBackgroundResource(ResourceUtil.getDrawable(context.getApplicationContext(), "fentenix_tv_pay_result_tip_bg"));

        LinearLayout.LayoutParams params_root = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params_root.gravity = Gravity.CENTER;
        rootView.setLayoutParams(params_root);

        RelativeLayout mainView = new RelativeLayout(context.getApplicationContext());
        mainView.setBackgroundResource(ResourceUtil.getDrawable(context.getApplicationContext(), "fentenix_tv_main_bg"));
        // The panel takes 40 percent of the display width and 20 percent of its height, for
        // example 768 × 216 on a 1920 × 1080 display.
        RelativeLayout.LayoutParams params_main = new RelativeLayout.LayoutParams((int) (display.getWidth() * 0.4), (int) (display.getHeight() * 0.2));
        params_main.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(mainView, params_main);

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout ll = new LinearLayout(context.getApplicationContext());
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainView.addView(ll, relParams);

        LinearLayout.LayoutParams params_logo = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView logo = new ImageView(context.getApplicationContext());
        logo.setBackgroundResource(ResourceUtil.getDrawable(context.getApplicationContext(), "fentenix_tv_pay_result_tip"));
        ll.addView(logo, params_logo);


        LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView text = new TextView(context.getApplicationContext());
        text.setText("订单支付成功！");
        text.setTextColor(Color.parseColor("#52ae00"));
        text.setTextSize(40);
        ll.addView(text, params_text);

        // shown was cleared above, so this always takes the addView branch and sets the flag.
        if (shown) {
            windowManager.updateViewLayout(rootView, layoutParams);
        } else {
            windowManager.addView(rootView, layoutParams);
            shown = true;
        }
        // Queues a teardown for 2000 ms later. Messages from earlier calls are not removed, and
        // each one closes whatever tip is shown when it runs.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that initialized
     * the singleton.
     */
    private Handler handler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    PayResultTip payResultTip = PayResultTip.getInstance();
                    // The shown check stops a later message from removing a view that is already
                    // detached.
                    if (payResultTip.shown) {
                        payResultTip.windowManager.removeView(payResultTip.rootView);
                        payResultTip.shown = false;
                    }
                    //停止查单
                    Intent orderFinishIntent = new Intent();
                    // The broadcast and the service stop happen on every timer message, even when
                    // the tip was already gone.
                    orderFinishIntent.setAction("com.fentenix.tv.queryorder");
                    appContext.sendBroadcast(orderFinishIntent);

                    appContext.stopService(new Intent(appContext, QueryOrderService.class));
                    break;
            }
        }
    };

    /**
     * Can be called from any context. It leaves the overlay and the pending timer untouched.
     */
    public static void stopQueryService(Context context) {
        context.stopService(new Intent(context, QueryOrderService.class));
    }
}
