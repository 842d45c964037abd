/*
 * Shows the TV quick-pay screen in one of two layouts, chosen by whether PayTypeManager's tipText
 * is empty after refreshPayTypes. With an empty tipText, a focusable "new card" panel is shown,
 * whose focus changes recolor its icon and text. Otherwise the bound card's name and masked number
 * are shown with a confirm button. Both panel and button call dispatchSelectedPay, and both
 * layouts show the ware name and the amount from formatOrderAmount. Results come back through the
 * PayTypeManager callback: 1001 closes the screen, and 1002 shows a result dialog that
 * resultHandler dismisses 2000 ms later.
 */
package com.fentenix.pay.tv;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.core.PayConfig;
import com.fentenix.fastpay.util.ResourceHelper;
import com.fentenix.pay.mobile.protocol.response.ResponseHolder;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PaymentManager;
import com.fentenix.pay.tv.dialog.PayResultDialog;

import java.math.BigDecimal;

/** 快捷支付界面 */
public class OneClickPayActivity extends BaseActivity implements
        View.OnFocusChangeListener {
    /** 快捷支付/新用户数据 */
    LinearLayout layout;
    private ImageView newCardIcon;
    private TextView newCardText;

    /** 商品名称和价格控件 */
    private TextView waresName;
    private TextView waresPrice;

    /** 用户自己支付方式管理 */
    private PayTypeManager payHelper;

    /** 显示支付结果对话框 */
    private PayResultDialog resultDialog;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refreshPayTypes is called before tipText and tipItem are read below, because the layout
        // choice depends on them.
        payHelper = new PayTypeManager(this);
        payHelper.refreshPayTypes();
        payHelper.setListener(new PayTypeManager.ResultCallback() {
            // Only 1001 and 1002 are handled; any other value does nothing.
            public void onResult(final int value) {
                if (1001 == value) {
                    finish();
                } else if (1002 == value) { // 支付失败
                    if (TextUtils.isEmpty(payHelper.tipText)) {
                        // With no tip the dialog has no custom message, and a DPAD_LEFT key-down
                        // is dispatched to this activity; both dialogs use the parent activity as
                        // their context.
                        resultDialog = new PayResultDialog(getParent());
                        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DPAD_LEFT));
                    } else {
                        resultDialog = new PayResultDialog(getParent(), "订单支付失败!");
                    }
                    resultDialog.setCancelable(false);
                    resultDialog.show();
                    // The dialog is non-cancelable until message 0 arrives 2000 ms later and
                    // resultHandler makes it cancelable and dismisses it.
                    resultHandler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        });
        // An empty tipText selects the unbound layout; only this branch sets newCardIcon and
        // newCardText, which onFocusChange depends on.
        if (TextUtils.isEmpty(payHelper.tipText)) {
            /** 第一次支付，显示新用户支付界面 */
            setContentView(ResourceHelper.getLayoutId(this,
                    "fentenix_tv_one_click_pay_unbind"));
            /** 获得UI控件 */
            layout = (LinearLayout) findViewById(ResourceHelper.getId(this, "layout"));
            /** 给控件设置焦点监听事件 */
            layout.setOnFocusChangeListener(this);
            layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    Log.i("onclickPay", "onClick");
                    payHelper.dispatchSelectedPay();
                }
            });
            /** 获取UI控件 */
            newCardIcon = (ImageView) findViewById(ResourceHelper.getId(this, "new_card_icon"));
            newCardText = (TextView) findViewById(ResourceHelper.getId(this, "new_card_text"));
            waresName = (TextView) findViewById(ResourceHelper.getId(this, "wares_name"));
            waresPrice = (TextView) findViewById(ResourceHelper.getId(this, "wares_price"));
            final ResponseHolder holder = PayConfig.getInstance().responseConfig;
            waresName.setText(holder.getWaresName());
            final Resources res = getResources();
            final String priceFormat = res.getString(ResourceHelper.getStringId(this, "aipay_tv_order_pay_amount"),
                    formatOrderAmount(holder));
            final SpannableString sp = new SpannableString(priceFormat);
            sp.setSpan(new RelativeSizeSpan(0.85f), priceFormat.length() - 2,
                    priceFormat.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            waresPrice.setText(sp);
        } else {
            /** 已绑定银行卡的一键支付界面 */
            setContentView(ResourceHelper.getLayoutId(this,
                    "fentenix_tv_one_click_pay_bind"));
            /** 获取UI控件 */
            ((TextView) findViewById(ResourceHelper.getId(this, "bankname"))).setText(payHelper.tipItem.name);
            findViewById(ResourceHelper.getId(this, "cardType"));
            ((TextView) findViewById(ResourceHelper.getId(this, "cardNum")))
                     .setText("**** **** **** **** "
                            + payHelper.tipItem.tip);
            ((Button) findViewById(ResourceHelper.getId(this, "sure_pay")))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payHelper.dispatchSelectedPay();
                        }
                    });
            waresName = (TextView) findViewById(ResourceHelper.getId(this, "wares_name"));
            waresPrice = (TextView) findViewById(ResourceHelper.getId(this, "wares_price"));
            final ResponseHolder holder = PayConfig.getInstance().responseConfig;
            waresName.setText(holder.getWaresName());
            final Resources res = getResources();
            final String priceFormat = res.getString(ResourceHelper.getStringId(this,
                    "aipay_tv_order_pay_amount"), formatOrderAmount(holder));
            final SpannableString sp = new SpannableString(priceFormat);
            sp.setSpan(new RelativeSizeSpan(0.85f), priceFormat.length() - 2,
                    priceFormat.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            waresPrice.setText(sp);
        }
    }
    
    /**
     * Uses only the first fee entry, so an empty list throws; a channel amount of 2000 returns
     * "20.00" and 1999 returns "19.99".
     */
    private static String formatOrderAmount(final ResponseHolder holder) {
        final BigDecimal amount = new BigDecimal(
                PaymentManager.computeChannelAmount(holder.getFeeInfos().get(0)) + "");
        final String priceFormat = amount.divide(new BigDecimal(100)).setScale(2).toString();
        return priceFormat;
    }

    /**
     * 更新UI的Handler。 主要用来关闭支付结果对话框。
     */
    private Handler resultHandler = new Handler() {
        // The handler is created when the activity is constructed, so it already exists by the
        // time the pay callback fires.
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case 0:
                // 关闭支付结果对话框
                if (resultDialog != null && resultDialog.isShowing()) {
                    // The dialog is made cancelable again before dismissal and is only dismissed
                    // if it is still showing.
                    resultDialog.setCancelable(true);
                    resultDialog.dismiss();
                }
                break;
            }
        }
    };

    public void onFocusChange(final View v, final boolean hasFocus) {
        // Only the "layout" panel reacts; focus swaps the icon drawable and switches the text
        // between the two colors.
        if (v.getId() == ResourceHelper.getId(this, "layout")) {
            if (hasFocus) {
                // 聚焦时文字颜色变化
                newCardIcon.setBackgroundResource(ResourceHelper.getDrawableId(
                        this, "aipay_tv_new_card_oper_focus"));
                newCardText.setTextColor(Color.parseColor("#00aaf9"));
            } else {
                // 非聚焦时文字颜色变化
                newCardIcon.setBackgroundResource(ResourceHelper.getDrawableId(
                        this, "aipay_tv_new_card_oper"));
                newCardText.setTextColor(Color.parseColor("#d1d1d1"));
            }
        }
    }
}
