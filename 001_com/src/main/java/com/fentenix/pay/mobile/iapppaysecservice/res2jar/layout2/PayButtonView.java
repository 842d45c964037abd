/*
 * Builds one pay button item in code: a clickable RelativeLayout, dp2px(63) tall, with a 38x36 dp
 * icon at its left edge. To the right of the icon is a vertical column holding a text line and a
 * single-line account line, and a discount tag sits at the top right. All of it is inside a
 * full-width LinearLayout, which is returned. Children get ids from ResourceLoader.getId so
 * callers can find and fill them; no image or text is set here. The discount tag is added after
 * the text column, so where the two overlap the tag draws on top.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout2;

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

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * Pay button item: icon on the left, text and account lines beside it, discount tag at the top right
 */
public final class PayButtonView
{	
    /**
     * create pay button item
     * @param activity host activity
     * @return pay button item
     */
    public static View createPayButtonView(Activity activity)
    {
        // No orientation is set, so this wrapper uses LinearLayout's default horizontal
        // orientation.
        LinearLayout content = new LinearLayout(activity);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //主content
        RelativeLayout rl = new RelativeLayout(activity);
        ResourceLoader.getInstance(activity);
        rl.setId(ResourceLoader.getId("pay_btn"));
        int containerHeight = DensityUtil.dp2px(63, activity);
        int bottomMargin = DensityUtil.dp2px(1, activity);
        LinearLayout.LayoutParams rlLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight);
 

        //设置可点击
        rl.setClickable(true);
        // The dp2px(1) value is applied as the margin on all four sides of the button.
        rlLayoutParams.setMargins(bottomMargin, bottomMargin, bottomMargin, bottomMargin);

        rl.setBackgroundDrawable(ButtonDrawables.getPayButtonBackground(activity));
        rl.setLayoutParams(rlLayoutParams);
        content.addView(rl);

        ImageView imageView = new ImageView(activity);
        ResourceLoader.getInstance(activity);
        imageView.setId(ResourceLoader.getId("pay_btn_img"));
        int imageViewHeight = DensityUtil.dp2px(36, activity);
        int imageViewMarginLeft = DensityUtil.dp2px(7, activity);
        int imageViewWidth = DensityUtil.dp2px(38, activity);
        RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(imageViewWidth, imageViewHeight);
        // -1 is RelativeLayout.TRUE: the icon is centered vertically and pinned to the left edge.
        imageViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        imageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

        imageViewLayoutParams.topMargin = DensityUtil.dp2px(3, activity);
        imageView.setLayoutParams(imageViewLayoutParams);
        
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // setMargins overwrites all four margins, so the 3 dp topMargin set above ends as 0 and
        // only the 7 dp left margin remains; vertical centering alone places the icon.
        imageViewLayoutParams.setMargins(imageViewMarginLeft, 0, 0, 0);
        rl.addView(imageView);

        // Despite the variable name, this is a vertical LinearLayout that stacks the text line
        // over the account line.
        LinearLayout tipText = new LinearLayout(activity);
        tipText.setOrientation(LinearLayout.VERTICAL);//垂直排列
        rl.addView(tipText);
        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ResourceLoader.getInstance(activity);
        // RIGHT_OF uses the same getId("pay_btn_img") lookup as the icon's id, which places the
        // column just right of the icon; MATCH_PARENT then stretches it to the right edge.
        rl2.addRule(RelativeLayout.RIGHT_OF, ResourceLoader.getId("pay_btn_img"));

        // CENTER_VERTICAL centers the two-line column within the 63 dp button height.
        rl2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        rl2.topMargin = 0;
        tipText.setLayoutParams(rl2);

        ResourceLoader.getInstance(activity);
        tipText.setId(ResourceLoader.getId("pay_text_ly"));

        //discount
        TextView discount = new TextView(activity);
        ResourceLoader.getInstance(activity);
        discount.setId(ResourceLoader.getId("pay_btn_discount"));
        RelativeLayout.LayoutParams discountParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //文字左右边距
        int margin = DensityUtil.dp2px(5, activity);
        //discount 的边距
        int margin2 = DensityUtil.dp2px(2, activity);
        discountParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        discountParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        // The discount sits at the top right with a 7 dp left margin, a 2 dp right margin and no
        // top margin; it overlaps the right end of the text column, which reaches the edge.
        discountParam.setMargins(imageViewMarginLeft, 0, margin2, 0);
        // margin2 is the tag's own inner horizontal padding, while the 5 dp margin above is kept
        // for the two text lines.
        discount.setPadding(margin2, 0, margin2, 0);
        discount.setLayoutParams(discountParam);
        discount.setTextSize(12);
        discount.setBackgroundDrawable(BackgroundDrawables.getDiscountBackground(activity));
        discount.setTextColor(Color.parseColor("#ffffff"));
        // RelativeLayout draws children in the order they are added, so adding the tag after the
        // column keeps it visible over the text.
        rl.addView(discount);

        //文字
        TextView tipText3 = new TextView(activity);
        ResourceLoader.getInstance(activity);
        tipText3.setId(ResourceLoader.getId("pay_btn_text"));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        int topMargin = 0;

        // 5 dp on the left and right, 0 on top and bottom; the topMargin line after it only
        // reassigns 0.
        param.setMargins(margin, topMargin, margin, topMargin);
        param.topMargin = 0;

        tipText3.setGravity(Gravity.TOP);
        tipText3.setLayoutParams(param);
        tipText3.setTextSize(12);
        tipText3.setTextColor(Color.parseColor("#666666"));
        tipText.addView(tipText3);
        //增加account信息
        TextView tipText4 = new TextView(activity);
        ResourceLoader.getInstance(activity);
        tipText4.setId(ResourceLoader.getId("account"));
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Single line with an end ellipsis: a long account string is cut to one line ending in an
        // ellipsis instead of growing the item past its fixed height.
        tipText4.setSingleLine(true);
        param2.setMargins(margin, topMargin, margin, topMargin);
        tipText4.setGravity(Gravity.TOP);
        tipText4.setEllipsize(TextUtils.TruncateAt.END);
        param2.topMargin = 0;

        tipText4.setLayoutParams(param2);
        tipText4.setTextSize(12);
        tipText4.setTextColor(Color.parseColor("#666666"));
        // The account line is added second, so it shows under the text line in the vertical
        // column.
        tipText.addView(tipText4);

        return content;
    }
}
