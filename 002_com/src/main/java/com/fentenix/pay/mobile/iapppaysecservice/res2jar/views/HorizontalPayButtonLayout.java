/*
 * Builds a single tile-style pay button, wrapped in a horizontal LinearLayout that is returned.
 * The tile has an icon on top, a caption under it and a discount badge in the top-right corner. It
 * is a clickable RelativeLayout with a grey button background. The icon, caption and badge have no
 * content and carry ResourceHelper ids, by which they can be looked up and filled.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class HorizontalPayButtonLayout
{

    public static View createHorizontalPayButton(Activity activity)
    {

        LinearLayout linearLayout = new LinearLayout(activity);
        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutparams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 默认按钮
        RelativeLayout layout = new RelativeLayout(activity);
        linearLayout.addView(layout);

        ResourceHelper.init(activity);
        // The tile itself takes the "pay_btn" id, so a click listener attached by that id covers
        // the whole tile rather than the icon or the text.
        layout.setId(ResourceHelper.getId("pay_btn"));
        int height = DensityUtil.dpToPx(63.0F, activity);
        int margin = DensityUtil.dpToPx(1.0F, activity);
        // Width -1 lets the tile span the row, since it is the wrapper's only child. The height is
        // fixed at 63dp whatever the content, and with 1dp margins the wrap-content wrapper ends
        // up 65dp tall.
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-1, height);

        // Making the RelativeLayout clickable lets it take presses itself instead of passing them
        // on.
        layout.setClickable(true);
        layoutParams.setMargins(margin, margin, margin, margin);
        layout.setBackgroundDrawable(ButtonStyles.greyButton(activity));
        layout.setLayoutParams(layoutParams);

        // pay_btn_img
        ImageView imageview = new ImageView(activity);
        ResourceHelper.init(activity);
        imageview.setId(ResourceHelper.getId("pay_btn_img"));
        int height1 = DensityUtil.dpToPx(36F, activity);
        int leftMargin = DensityUtil.dpToPx(7F, activity);
        int width = DensityUtil.dpToPx(76F, activity);
        // The icon box is 76dp by 36dp, twice as wide as the 38dp icon in PayButtonLayout.
        // CENTER_INSIDE only scales an image down to fit, never crops it.
        android.widget.RelativeLayout.LayoutParams relativelayoutparams = new android.widget.RelativeLayout.LayoutParams(width, height1);

        relativelayoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        relativelayoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        relativelayoutparams.topMargin = DensityUtil.dpToPx(3.0F, activity);
        imageview.setLayoutParams(relativelayoutparams);
        imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        layout.addView(imageview);

        // 包含 pay_btn_text 的 linearLayout
        LinearLayout textLayout = new LinearLayout(activity);

        android.widget.RelativeLayout.LayoutParams relativelayoutparams2 = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        ResourceHelper.init(activity);
        // BELOW points at the id given to the icon above. If the icon lost that id, the rule would
        // find no anchor and the caption column would sit at the tile's top.
        relativelayoutparams2.addRule(RelativeLayout.BELOW, ResourceHelper.getId("pay_btn_img"));

        textLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(textLayout, relativelayoutparams2);

        // pay_btn_text
        TextView payBtnTextView = new TextView(activity);
        ResourceHelper.init(activity);
        payBtnTextView.setId(ResourceHelper.getId("pay_btn_text"));

        android.widget.LinearLayout.LayoutParams parentTextParams = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The caption wraps its text and is centered inside the full-width column, so short
        // captions line up under the centered icon.
        parentTextParams.gravity = Gravity.CENTER_HORIZONTAL;
        payBtnTextView.setLayoutParams(parentTextParams);
        payBtnTextView.setTextSize(13F);
        payBtnTextView.setTextColor(Color.parseColor("#696969"));

        textLayout.addView(payBtnTextView);

        // pay_btn_discount
        TextView textview = new TextView(activity);
        ResourceHelper.init(activity);
        textview.setId(ResourceHelper.getId("pay_btn_discount"));

        android.widget.RelativeLayout.LayoutParams discountParams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        int top = DensityUtil.dpToPx(2F, activity);
        // The badge has margins of 7dp left, 2dp top, 2dp right and 0 bottom, plus 2dp padding at
        // the sides inside its background. It is added last, so it draws over the icon where the
        // two overlap.
        discountParams.setMargins(leftMargin, top, top, 0);
        textview.setPadding(top, 0, top, 0);
        discountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        discountParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        textview.setLayoutParams(discountParams);
        textview.setTextSize(12F);
        textview.setBackgroundDrawable(BackgroundDrawables.discountBackground(activity));
        textview.setTextColor(Color.parseColor("#ffffff"));
        layout.addView(textview);

        // 默认按钮END

        return linearLayout;

    }
}
