/*
 * Builds one tappable payment-method row and returns a horizontal LinearLayout wrapping it. The
 * row is a clickable RelativeLayout with id "pay_btn" and a height of dp2px(56). From left to
 * right it holds an image, a vertical pair of texts, a discount badge and a right arrow, placed by
 * RelativeLayout rules that name sibling ids. Those ids ("pay_btn_img", "pay_btn_discount",
 * "pay_btn_arrow") must therefore stay distinct within the row. Only the arrow gets content here;
 * the image, texts and badge are left empty.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class PayButtonLayout
{
    /**
     * Creates a new row on every call; nothing is cached.
     */
    public static View build(Activity context)
    {
        RelativeLayout layout = null;
        ImageView imageview = null;
        LinearLayout linearlayout = null;
        TextView textview = null;
        TextView textview1 = null;
        ImageView imageview1 = null;
        LinearLayout linearlayout1 = new LinearLayout(context);
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT; orientation 0 is horizontal.
        linearlayout1.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -2));
        linearlayout1.setOrientation(0);
        layout = new RelativeLayout(context);
        linearlayout1.addView(layout);
        ResourceLoader.getInstance(context);
        layout.setId(ResourceLoader.getId("pay_btn"));
        int i = DensityUtil.dp2px(56F, context);
        int j = DensityUtil.dp2px(1.0F, context);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, i);
        // Clicks go to the row as a whole; none of its children is made clickable here.
        layout.setClickable(true);
        // j (dp2px 1) on all sides leaves a thin gap around the row's background.
        params.setMargins(j, j, j, j);
        layout.setBackgroundDrawable(ButtonDrawables.getPayItemBackground(context));
        layout.setLayoutParams(params);
        imageview = new ImageView(context);
        ResourceLoader.getInstance(context);
        imageview.setId(ResourceLoader.getId("pay_btn_img"));
        int k = DensityUtil.dp2px(75F, context);
        int l = DensityUtil.dp2px(38F, context);
        int i1 = DensityUtil.dp2px(7F, context);
        android.widget.RelativeLayout.LayoutParams params1 = new android.widget.RelativeLayout.LayoutParams(k, l);
        // Rules 9 and 15 put the image at the row's left edge, centred vertically; FIT_XY
        // stretches it to exactly dp2px(75) by dp2px(38).
        params1.addRule(9, -1);
        params1.addRule(15, -1);
        imageview.setLayoutParams(params1);
        imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        // The margins are set after setLayoutParams and still apply, because the view keeps this
        // same params object and reads it at the next layout pass.
        params1.setMargins(i1, 0, i1, 0);
        layout.addView(imageview);
        linearlayout = new LinearLayout(context);
        android.widget.RelativeLayout.LayoutParams params2 = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        ResourceLoader.getInstance(context);
        // Rule 1 puts the text column right of the image and rule 0 left of the discount badge, so
        // long text is squeezed between them instead of running under the badge.
        params2.addRule(1, ResourceLoader.getId("pay_btn_img"));
        ResourceLoader.getInstance(context);
        params2.addRule(0, ResourceLoader.getId("pay_btn_discount"));
        params2.addRule(15, -1);
        linearlayout.setOrientation(1);
        layout.addView(linearlayout, params2);
        textview = new TextView(context);
        ResourceLoader.getInstance(context);
        textview.setId(ResourceLoader.getId("pay_btn_text"));
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setTextSize(16F);
        textview.setTextColor(Color.parseColor("#0c5798"));
        linearlayout.addView(textview);
        // The second, smaller line of the column has no id; textview1 is reassigned next, so this
        // view can be reached only by its position in the column.
        textview1 = new TextView(context);
        textview1.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview1.setTextSize(12F);
        textview1.setTextColor(Color.parseColor("#0c5798"));
        linearlayout.addView(textview1);
        // The variable now holds the discount badge. It sits left of the arrow (rule 0), is
        // centred vertically, and shows white text on the getDiscountBackground drawable.
        textview1 = new TextView(context);
        ResourceLoader.getInstance(context);
        textview1.setId(ResourceLoader.getId("pay_btn_discount"));
        android.widget.RelativeLayout.LayoutParams params3 = new android.widget.RelativeLayout.LayoutParams(
            -2, -2);
        int j1 = DensityUtil.dp2px(5F, context);
        int k1 = DensityUtil.dp2px(2.0F, context);
        params3.setMargins(i1, k1, k1, 0);
        textview1.setPadding(j1, 0, j1, 0);
        ResourceLoader.getInstance(context);
        params3.addRule(0, ResourceLoader.getId("pay_btn_arrow"));
        params3.addRule(15, -1);
        textview1.setLayoutParams(params3);
        textview1.setTextSize(13F);
        textview1.setBackgroundDrawable(BackgroundDrawables.getDiscountBackground(context));
        textview1.setTextColor(Color.parseColor("#ffffff"));
        layout.addView(textview1);
        imageview1 = new ImageView(context);
        ResourceLoader.getInstance(context);
        imageview1.setId(ResourceLoader.getId("pay_btn_arrow"));
        int l1 = DensityUtil.dp2px(12F, context);
        android.widget.RelativeLayout.LayoutParams params4 = new android.widget.RelativeLayout.LayoutParams(
            l1, l1);
        // Rule 11 pins the arrow to the right edge, with a right margin of dp2px(15) set below; it
        // is a dp2px(12) square.
        params4.addRule(11, -1);
        params4.addRule(15, -1);
        imageview1.setLayoutParams(params4);
        imageview1.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        int i2 = DensityUtil.dp2px(15F, context);
        // The only image loaded in this builder, fetched by name through the loader instance.
        Drawable drawable = ResourceLoader.getInstance(context).getDrawable("pay_right_arrow");
        imageview1.setImageDrawable(drawable);
        params4.setMargins(0, 0, i2, 0);
        layout.addView(imageview1);
        return linearlayout1;
        
    }
}
