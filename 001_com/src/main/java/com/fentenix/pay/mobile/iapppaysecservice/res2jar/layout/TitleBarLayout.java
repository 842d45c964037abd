/*
 * Builds a title bar view in code: a vertical LinearLayout of fixed height holding a centered
 * white title and a thin colored divider beneath it. Ids come from ResourceLoader by name, so
 * callers can find the bar and its title as "titlebar" and "t_title".
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class TitleBarLayout
{
    public static View build(Activity context)
    {
        TextView textview = null;
        LinearLayout linearlayout1 = new LinearLayout(context);
        int i = DensityUtil.dp2px(40F, context);
        // -1 is MATCH_PARENT, so the bar spans its parent's width while its height stays fixed at
        // 40dp converted to pixels.
        linearlayout1.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, i));
        ResourceLoader.getInstance(context);
        linearlayout1.setId(ResourceLoader.getId("titlebar"));
        int j = DensityUtil.dp2px(5F, context);
        linearlayout1.setPadding(j, 0, j, 0);
        linearlayout1.setOrientation(LinearLayout.VERTICAL);
        linearlayout1.setBackgroundDrawable(BackgroundDrawables.getTitleBarBackground(context));
        textview = new TextView(context);
        ResourceLoader.getInstance(context);
        textview.setId(ResourceLoader.getId("t_title"));
        // Height 0 with weight 1 lets the title take all vertical space left after the 1dp
        // divider.
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 0, 1F));
        textview.setTextSize(18F);
        textview.setTextColor(Color.parseColor("#ffffff"));
        // Gravity 17 is CENTER, so the title sits centered in the bar's full width and the height above the divider.
        textview.setGravity(17);
        linearlayout1.addView(textview);
        View view = new View(context);
        int k = DensityUtil.dp2px(1.0F, context);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
            -1, k);
        view.setLayoutParams(params);
        // The margins still take effect although they are set after setLayoutParams, because the
        // view keeps this same params object until addView.
        params.leftMargin = k;
        params.rightMargin = k;
        view.setBackgroundColor(Color.parseColor("#0c9efe"));
        linearlayout1.addView(view);
        return linearlayout1;
    }
}
