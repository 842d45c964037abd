/*
 * Builds a wide pay button row and returns it inside a LinearLayout. The row has an icon on the
 * left, a text column beside it and a discount badge in the top-right corner. The clickable
 * RelativeLayout carries the "pay_btn" id and a grey button background. Its children get
 * ResourceHelper ids but no text, image or listener; they can be looked up by those ids. The text
 * column stacks a caption over a one-line account field that ends in an ellipsis when too long.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.views;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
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

public final class PayButtonLayout
{

    public static View createPayButton(Activity activity)
    {

        LinearLayout linearlayout = new LinearLayout(activity);
        // The outer LinearLayout keeps the default horizontal orientation. With its single
        // MATCH_PARENT child, that only matters if more children are added.
        ViewGroup.LayoutParams linearlayout2 = new ViewGroup.LayoutParams(-1, -2);
        linearlayout.setLayoutParams(linearlayout2);
        RelativeLayout layout;
        ImageView imageview;
        TextView textview;
        LinearLayout linearlayout3;
        layout = new RelativeLayout(activity); // 默认按钮
        ResourceHelper.init(activity);
        layout.setId(ResourceHelper.getId("pay_btn"));
        // Same fixed 63dp height and 1dp margins as the tile in HorizontalPayButtonLayout, so both
        // variants take 65dp vertically.
        int height = DensityUtil.dpToPx(63.0F, activity);
        int margin = DensityUtil.dpToPx(1.0F, activity);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, height);

        layout.setClickable(true);
        layoutparams.setMargins(margin, margin, margin, margin);
        layout.setBackgroundDrawable(ButtonStyles.greyButton(activity));
        layout.setLayoutParams(layoutparams);
        linearlayout.addView(layout);

        imageview = new ImageView(activity);
        ResourceHelper.init(activity);
        imageview.setId(ResourceHelper.getId("pay_btn_img"));

        int height1 = DensityUtil.dpToPx(36F, activity);
        int leftMargin = DensityUtil.dpToPx(7F, activity);
        // 38dp by 36dp, half the width of the tile variant's icon; here the icon shares the row
        // with the text column.
        int width = DensityUtil.dpToPx(38F, activity);
        android.widget.RelativeLayout.LayoutParams relativelayoutparams = new android.widget.RelativeLayout.LayoutParams(width, height1);

        relativelayoutparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativelayoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        relativelayoutparams.topMargin = DensityUtil.dpToPx(3.0F, activity);
        imageview.setLayoutParams(relativelayoutparams);
        imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // setMargins overwrites the 3dp top margin set above, so the icon ends with a 7dp left
        // margin and no top margin, centered vertically in the 63dp height. The params object was
        // already given to the view, so this later change applies at the next layout.
        relativelayoutparams.setMargins(leftMargin, 0, 0, 0);
        layout.addView(imageview);
        linearlayout3 = new LinearLayout(activity);
        linearlayout3.setOrientation(LinearLayout.VERTICAL);
        layout.addView(linearlayout3);
        android.widget.RelativeLayout.LayoutParams relativelayoutparams2 = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        ResourceHelper.init(activity);
        // RIGHT_OF needs the icon's id, set above. With width -1, the column runs from the icon's
        // right edge to the parent's right edge. For example, on a button 360dp wide it gets 360 -
        // 7 - 38 = 315dp.
        relativelayoutparams2.addRule(RelativeLayout.RIGHT_OF, ResourceHelper.getId("pay_btn_img"));
        relativelayoutparams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativelayoutparams2.topMargin = 0;
        linearlayout3.setLayoutParams(relativelayoutparams2);
        ResourceHelper.init(activity);
        // The column carries its own "pay_text_ly" id, so it can be found apart from its two text
        // lines.
        linearlayout3.setId(ResourceHelper.getId("pay_text_ly"));

        textview = new TextView(activity);
        ResourceHelper.init(activity);
        textview.setId(ResourceHelper.getId("pay_btn_discount"));

        android.widget.RelativeLayout.LayoutParams relativelayoutparams3 = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        int top = DensityUtil.dpToPx(5F, activity);
        int body = DensityUtil.dpToPx(2F, activity);
        relativelayoutparams3.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        relativelayoutparams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The badge has margins of 7dp left, 2dp right and 0 top and bottom, plus 2dp padding at
        // the sides. It is added after the text column, so it draws over the column's right end
        // when the text reaches that far.
        relativelayoutparams3.setMargins(leftMargin, 0, body, 0);
        textview.setPadding(body, 0, body, 0);
        textview.setLayoutParams(relativelayoutparams3);
        textview.setTextSize(12F);
        textview.setBackgroundDrawable(BackgroundDrawables.discountBackground(activity));
        textview.setTextColor(Color.parseColor("#ffffff"));
        layout.addView(textview);
        // pay_btn_text
        TextView textview2 = new TextView(activity);
        ResourceHelper.init(activity);
        textview2.setId(ResourceHelper.getId("pay_btn_text"));

        android.widget.LinearLayout.LayoutParams linearlayoutparams7 = new android.widget.LinearLayout.LayoutParams(-1, -2);

        // The variable top (5dp) serves as the left and right margin of both text lines; topMargin
        // is already 0 after this call.
        linearlayoutparams7.setMargins(top, 0, top, 0);

        linearlayoutparams7.topMargin = 0;
        textview2.setGravity(Gravity.TOP);
        textview2.setLayoutParams(linearlayoutparams7);
        textview2.setTextSize(12F);
        textview2.setTextColor(Color.parseColor("#666666"));
        linearlayout3.addView(textview2);

        // account
        TextView textview3 = new TextView(activity);
        ResourceHelper.init(activity);
        textview3.setId(ResourceHelper.getId("account"));
        android.widget.LinearLayout.LayoutParams linearlayoutparams8 = new android.widget.LinearLayout.LayoutParams(-1, -2);
        textview3.setSingleLine(true);
        linearlayoutparams8.setMargins(top, 0, top, 0);

        // 48 is the value of Gravity.TOP, the same gravity the caption uses above.
        textview3.setGravity(48);
        // Together with setSingleLine, END truncation keeps the account on one line and replaces
        // overflow at its end with an ellipsis.
        textview3.setEllipsize(TextUtils.TruncateAt.END);
        linearlayoutparams8.topMargin = 0;
        textview3.setLayoutParams(linearlayoutparams8);
        textview3.setTextSize(12F);
        textview3.setTextColor(Color.parseColor("#666666"));
        linearlayout3.addView(textview3);

        // 默认按钮end
        return linearlayout;

    }
}
