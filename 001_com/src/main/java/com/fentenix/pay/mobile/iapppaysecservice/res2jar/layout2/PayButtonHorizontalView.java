/*
 * Builds one pay button item in code: a clickable RelativeLayout, dp2px(63) tall, holding an icon
 * centered at the top, a text column below it and a discount tag at the top right corner. All of
 * it is wrapped in a full-width horizontal LinearLayout, and that wrapper is what gets returned.
 * Each child gets an id from ResourceLoader.getId, so a caller can reach it with findViewById; no
 * image or text is set here. ResourceLoader.getInstance(activity) is called before each id lookup.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout2;

import android.app.Activity;
import android.graphics.Color;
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
 * Pay button item with the icon above the text and a discount tag at the top right
 */
public final class PayButtonHorizontalView 
{
    /**
     * create pay button item with the icon on top
     * @param activity host activity
     * @return pay button item
     */
    public static View createPayButtonHorizontalView(Activity activity)
    {
        // The caller receives this wrapper, not the button; the clickable layout inside it is
        // reached through its "pay_btn" id.
        LinearLayout content = new LinearLayout(activity);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.setOrientation(LinearLayout.HORIZONTAL);
        //主content
        RelativeLayout rl = new RelativeLayout(activity);
        content.addView(rl);    

        ResourceLoader.getInstance(activity);
        rl.setId(ResourceLoader.getId("pay_btn"));
        // Height is fixed at dp2px(63) while width fills the wrapper; the dp2px(1) value is used
        // as the margin on all four sides.
        int containerHeight = DensityUtil.dp2px(63, activity);
        int bottomMargin = DensityUtil.dp2px(1, activity);
        LinearLayout.LayoutParams rlLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight);
 

        //设置可点击
        rl.setClickable(true);
        rlLayoutParams.setMargins(bottomMargin, bottomMargin, bottomMargin, bottomMargin);

        // Background comes from ButtonDrawables; setClickable above lets this plain layout take
        // touches even though it is not a Button.
        rl.setBackgroundDrawable(ButtonDrawables.getPayButtonBackground(activity));
        rl.setLayoutParams(rlLayoutParams);

        ImageView imageView = new ImageView(activity);
        ResourceLoader.getInstance(activity);
        imageView.setId(ResourceLoader.getId("pay_btn_img"));
        int imageViewHeight = DensityUtil.dp2px(24, activity);
        int imageViewMarginLeft = DensityUtil.dp2px(7, activity);
        int imageViewWidth = DensityUtil.dp2px(50, activity);
        RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(imageViewWidth, imageViewHeight);
        // -1 is the value of RelativeLayout.TRUE, so these two rules pin the 50x24 dp icon to the
        // top edge and center it horizontally, with a 3 dp gap at the top.
        imageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        imageViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

        imageViewLayoutParams.topMargin = DensityUtil.dp2px(3, activity);
        imageView.setLayoutParams(imageViewLayoutParams);

        // FIT_XY stretches any image to exactly the 50x24 dp box, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        rl.addView(imageView);

        LinearLayout lly = new LinearLayout(activity);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These 20 are plain pixels passed straight to setMargins, not values run through dp2px
        // like the other sizes.
        rlp.setMargins(0, 20, 0, 0);
        ResourceLoader.getInstance(activity);
        // BELOW refers to the icon through the same getId("pay_btn_img") lookup used for its id,
        // which is what stacks the text column under the icon.
        rlp.addRule(RelativeLayout.BELOW, ResourceLoader.getId("pay_btn_img"));
        lly.setOrientation(LinearLayout.VERTICAL);//垂直排列
        rl.addView(lly, rlp);

        TextView tipText = new TextView(activity);
        ResourceLoader.getInstance(activity);
        tipText.setId(ResourceLoader.getId("pay_btn_text"));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        tipText.setLayoutParams(param);
        // setTextSize with a single argument takes sp units.
        tipText.setTextSize(13);
        tipText.setTextColor(Color.parseColor("#696969"));
        lly.addView(tipText);


        TextView discount = new TextView(activity);
        ResourceLoader.getInstance(activity);
        discount.setId(ResourceLoader.getId("pay_btn_discount"));
        RelativeLayout.LayoutParams discountParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //dicount 的离边距大小
        int margin = 2;
        margin = (int)DensityUtil.dp2px(margin, activity);
        // Discount margins are 7 dp on the left, the dp2px(2) value on top and right, and none at
        // the bottom; the same 2 dp value is reused as horizontal padding inside the tag.
        discountParam.setMargins(imageViewMarginLeft, margin, margin, 0);
        discount.setPadding(margin, 0,margin, 0);
        discountParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        discountParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        discount.setLayoutParams(discountParam);
        discount.setTextSize(12);
        // White text over the discount background; no text is set here.
        discount.setBackgroundDrawable(BackgroundDrawables.getDiscountBackground(activity));
        discount.setTextColor(Color.parseColor("#ffffff"));
        rl.addView(discount);

        return content;
    }
}
