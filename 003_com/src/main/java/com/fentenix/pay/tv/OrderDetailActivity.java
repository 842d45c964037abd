/*
 * Shows the order detail screen: the ware name and the first fee entry's channel amount are read
 * from the shared response in PayConfig. The amount is divided by 100, shown with two decimals,
 * and placed in the pay-amount string resource.
 */
package com.fentenix.pay.tv;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.fentenix.core.PayConfig;
import com.fentenix.fastpay.util.ResourceHelper;
import com.fentenix.pay.mobile.protocol.response.ResponseHolder;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PaymentManager;

import java.math.BigDecimal;

/**
 * 显示订单详细资料的界面。
 * 
 */
public class OrderDetailActivity extends BaseActivity {
    /** 商品名称和价格控件 */
    private TextView waresName;
    private TextView waresPrice;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "fentenix_tv_order_detail"));
        waresName = (TextView) findViewById(ResourceHelper.getId(this, "wares_name"));
        waresPrice = (TextView) findViewById(ResourceHelper.getId(this, "wares_price"));
        final ResponseHolder holder = PayConfig.getInstance().responseConfig;
        waresName.setText(holder.getWaresName());
        final Resources res = getResources();
        // An amount of 2000 gives 20, which setScale(2) turns into "20.00"; an empty fee list
        // makes get(0) throw.
        final String priceFormat = res.getString(ResourceHelper.getStringId(this, "aipay_tv_order_pay_amount"), 
                new BigDecimal(PaymentManager.computeChannelAmount(holder.getFeeInfos().get(0)) + "")
                .divide(new BigDecimal(100)).setScale(2).toString());
        final SpannableString sp = new SpannableString(priceFormat);
        // The last two characters are drawn at 85% size, so the formatted text must have at least
        // two characters.
        sp.setSpan(new RelativeSizeSpan(0.85f), priceFormat.length() - 2, priceFormat.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        waresPrice.setText(sp);
    }
}
