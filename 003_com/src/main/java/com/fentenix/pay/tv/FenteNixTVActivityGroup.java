/*
 * Hosts the TV payment window as a group of two pages, one-click pay and mobile pay, each with a
 * tab button. onCreate sizes the window, wires the tabs and opens page 0; clicking or focusing a
 * tab calls selectPage, which launches that page's class through startSubActivity. currentIndex
 * records the page shown and is what getActivityId reports. Pressing left moves focus back to the
 * tab that matches the current page, and Back asks before cancelling the payment.
 */
package com.fentenix.pay.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentenix.core.PayProxy;
import com.fentenix.fastpay.util.ResourceHelper;

/**
 * 电视版支付ActivityGroup。
 * 
 */
public class FenteNixTVActivityGroup extends SubActivityGroup {

    /** 由此Activity启动的SubActivity */
    private Intent launchIntent = new Intent();

    /** ActivityGroup中的Activity列表 */
    private Class pageClasses[];

    /** 一键支付和手机支付的按钮布局 */
    private LinearLayout oneClickPayLayout;
    private LinearLayout mobilePayLayout;

    /** 一键支付和手机支付的按钮布局集合 */
    private LinearLayout[] payLayouts;

    /** 一键支付和手机支付的按钮图标控件 */
    private ImageView oneClickPayIcon;
    private ImageView mobilePayIcon;

    /** 一键支付和手机支付的按钮图标数组 */
    private ImageView[] payIcons;

    /** 按钮聚焦和非聚焦状态的图片数组 */
    private int[] normalBackgrounds;
    private int[] focusBackgrounds;

    /** 前一个Activity的索引 */
    private int previousIndex = -1;

    /** 当前Activity的索引 */
    private int currentIndex = -1;

    /** SubActivity的容器 */
    private LinearLayout container;

    @Override
    public final int getActivityId() {
        // Stays -1 until the first selectPage call at the end of onCreate, then holds 0 or 1 as an
        // index into pageClasses.
        return currentIndex;
    }

    @Override
    public final LinearLayout getContainer() {
        // Set once in onCreate from the "container" view; null before that.
        return container;
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index order matters: 0 is one-click pay and 1 is mobile pay, matching the tab arrays and
        // the indexes passed to selectPage.
        pageClasses = new Class[] { OneClickPayActivity.class,
                MobilePayActivity.class };
        payLayouts = new LinearLayout[2];
        payIcons = new ImageView[2];
        normalBackgrounds = new int[2];
        focusBackgrounds = new int[2];
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getLayoutId(this, "fentenix_tv_base_group"));
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        // The window takes 70% of the display in each direction, truncated to whole pixels: a
        // 1920x1080 display gives 1344x756.
        wl.width = (int) (display.getWidth() * 0.7);
        wl.height = (int) (display.getHeight() * 0.7);
        window.setAttributes(wl);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        /** 获得一键支付和手机支付按钮聚焦和非聚焦状态资源ID */
        normalBackgrounds[0] = ResourceHelper.getDrawableId(this, "aipay_tv_fast_pay_normal");
        normalBackgrounds[1] = ResourceHelper.getDrawableId(this, "aipay_tv_mobile_pay_normal");
        focusBackgrounds[0] = ResourceHelper.getDrawableId(this, "aipay_tv_fast_pay_focus");
        focusBackgrounds[1] = ResourceHelper.getDrawableId(this, "aipay_tv_mobile_pay_focus");
        /** 获取到SubActivity的容器，即用来显示SubActivity的View */
        container = (LinearLayout) findViewById(ResourceHelper.getId(this, "container"));
        /** 获得一键支付和手机支付控件 */
        oneClickPayLayout = (LinearLayout) findViewById(ResourceHelper.getId(this, "one_click_pay"));
        mobilePayLayout = (LinearLayout) findViewById(ResourceHelper.getId(this, "mobile_pay"));
        /** 将一键支付和手机支付控件保存到数组中 */
        payLayouts[0] = oneClickPayLayout;
        payLayouts[1] = mobilePayLayout;
        /** 获得一键支付和手机支付图片控件 */
        oneClickPayIcon = (ImageView) findViewById(ResourceHelper.getId(this, "one_click_pay_icon"));
        mobilePayIcon = (ImageView) findViewById(ResourceHelper.getId(this, "mobile_pay_icon"));
        /** 将获得一键支付和手机支付图片控件保存到数组中 */
        payIcons[0] = oneClickPayIcon;
        payIcons[1] = mobilePayIcon;
        /** 控件点击和聚焦事件的注册 */
        oneClickPayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                selectPage(0);
            }
        });
        // Focus both shows the page and swaps the icon image; when page 0 is already shown,
        // selectPage does nothing, so returning focus here does not relaunch the page. Drawable
        // ids are looked up by name on every change.
        oneClickPayLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    selectPage(0);
                    oneClickPayIcon.setBackgroundResource(ResourceHelper.getDrawableId(FenteNixTVActivityGroup.this,
                            "aipay_tv_fast_pay_focus"));
                } else {
                    oneClickPayIcon.setBackgroundResource(ResourceHelper.getDrawableId(FenteNixTVActivityGroup.this,
                            "aipay_tv_fast_pay_normal"));
                }
            }
        });
        /** 控件点击和聚焦事件的注册 */
        mobilePayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                selectPage(1);
            }
        });
        // Same as the one-click tab, for page 1 and the mobile-pay images.
        mobilePayLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    selectPage(1);
                    mobilePayIcon.setBackgroundResource(ResourceHelper.getDrawableId(FenteNixTVActivityGroup.this,
                            "aipay_tv_mobile_pay_focus"));
                } else {
                    mobilePayIcon.setBackgroundResource(ResourceHelper.getDrawableId(FenteNixTVActivityGroup.this,
                            "aipay_tv_mobile_pay_normal"));
                }
            }
        });
        /** 默认选中一键支付页面 */
        selectPage(0);
    }

    /**
     * 设置选中当前Activity。
     */
    private void selectPage(final int index) {
        // Selecting the page already shown does nothing, so repeated clicks or focus changes do
        // not restart it.
        if (currentIndex != index) {
            // On the first call there is no earlier page, so previousIndex starts at 0 instead of
            // -1.
            if (currentIndex == -1) {
                previousIndex = 0;
            } else {
                previousIndex = currentIndex;
            }
            currentIndex = index;
            // The one Intent is reused for every launch and only its target class changes;
            // selectPage(1) points it at MobilePayActivity.
            launchIntent.setClass(this, pageClasses[currentIndex]);
            startSubActivity(launchIntent);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
            // Pages pass keys they do not handle up to this group, so left moves focus from the
            // page to its tab. The page is matched by simple class name against pageClasses[0],
            // and any other page is taken to be mobile pay. The focus listener then swaps the
            // icon, and selectPage sees the same index and launches nothing.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                final Activity activity = getCurrentActivity(); // 获取当前Activity对象
                if (activity.getClass().getSimpleName()
                        .equals(pageClasses[0].getSimpleName())) { // 当前Activity是一键支付
                    oneClickPayLayout.requestFocus(); // 获取焦点
                } else { // 当前Activity是手机支付
                    mobilePayLayout.requestFocus(); // 获取焦点
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The same confirmation the pages show, built on this group; Yes finishes the
                // group and cancels the pay process.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("是否取消支付?")
                        .setCancelable(false)
                        .setPositiveButton("是",
                                new DialogInterface.OnClickListener() {
                                    public final void onClick(
                                            final DialogInterface dialog,
                                            final int id) {
                                        finish();
                                        PayProxy.payProcess.cancelPay();
                                    }
                                })
                        .setNegativeButton("否",
                                new DialogInterface.OnClickListener() {
                                    public final void onClick(
                                            final DialogInterface dialog,
                                            final int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
                // Back is consumed here, so the default handling never closes the group without
                // the dialog.
                return true;
            }
        // Left also falls through after the focus change, so the base class still sees it.
        return super.onKeyDown(keyCode, event);
    }
}
