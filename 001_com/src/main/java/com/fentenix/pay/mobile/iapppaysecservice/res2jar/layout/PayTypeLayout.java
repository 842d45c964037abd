/*
 * Builds the payment-method selection page and returns a full-screen vertical LinearLayout. A
 * title bar from TitleBarLayout.build sits inside two nested FrameLayouts at the top, and a
 * ScrollView fills the rest. The scrolled column holds a header row with a warning text on the
 * left and a charge-option text on the right, then an empty vertical LinearLayout with id
 * "pay_type_grid" for payment rows, then a tip text. None of these texts is set here; each is
 * tagged with an id so it can be filled later.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class PayTypeLayout
{
    /**
     * Each call returns a fresh tree, including a fresh title bar.
     */
    public static View build(Activity context)
    {
        TextView textview = null;
        FrameLayout framelayout = null;
        LinearLayout linearlayout = null;
        TextView textview1 = null;
        LinearLayout linearlayout2 = null;
        LinearLayout linearlayout1 = new LinearLayout(context);
        linearlayout1.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
        linearlayout1.setOrientation(1);
        linearlayout1.setBackgroundDrawable(BackgroundDrawables.getPageBackground(context));
        FrameLayout framelayout1 = new FrameLayout(context);
        // The outer frame takes a fixed id from Id_List, while both the inner frame and the title
        // bar's own root get the "titlebar" id from ResourceLoader.
        framelayout1.setId(Id_List.common_titlebar);
        framelayout1.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        linearlayout1.addView(framelayout1);
        framelayout = new FrameLayout(context);
        ResourceLoader.getInstance(context);
        framelayout.setId(ResourceLoader.getId("titlebar"));
        framelayout
            .setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, -2));
        framelayout.addView(TitleBarLayout.build(context));
        framelayout1.addView(framelayout);
        // MATCH_PARENT height inside the vertical root gives the ScrollView the space left below
        // the title bar.
        android.widget.LinearLayout.LayoutParams params2 = new android.widget.LinearLayout.LayoutParams(-1, -1);
        ScrollView scrollview = new ScrollView(context);
        scrollview.setLayoutParams(params2);
        scrollview.setScrollbarFadingEnabled(false);
        linearlayout1.addView(scrollview);
        linearlayout2 = new LinearLayout(context);
        // The column inside wraps its height, which lets it grow past the screen and scroll.
        android.widget.LinearLayout.LayoutParams params3 = new android.widget.LinearLayout.LayoutParams(
            -1, -2);
        linearlayout2.setLayoutParams(params3);
        linearlayout2.setOrientation(1);
        scrollview.addView(linearlayout2);
        RelativeLayout relativelayout = new RelativeLayout(context);
        ViewGroup.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
            -1, -2);
        relativelayout.setLayoutParams(layoutparams);
        linearlayout2.addView(relativelayout);
        textview1 = new TextView(context);
        ResourceLoader.getInstance(context);
        textview1.setId(ResourceLoader.getId("pay_type_warn"));
        android.widget.RelativeLayout.LayoutParams params4 = new android.widget.RelativeLayout.LayoutParams(
            -2, -2);
        textview1.setLayoutParams(params4);
        // i, j and k are the dp2px results for 22, 15 and 3; j is also used for the payment grid's
        // side margins.
        int i = DensityUtil.dp2px(22F, context);
        int j = DensityUtil.dp2px(15F, context);
        int k = DensityUtil.dp2px(3F, context);
        params4.topMargin = k;
        params4.rightMargin = j;
        params4.leftMargin = i;
        // Rule 9 puts the warning text at the left of the header row; the charge option below uses
        // rule 11 for the right edge, with a right margin of dp2px(35).
        params4.addRule(9, -1);
        textview1.setTextSize(15F);
        textview1.setTextColor(Color.parseColor("#333333"));
        relativelayout.addView(textview1);
        TextView textview2 = new TextView(context);
        ResourceLoader.getInstance(context);
        textview2.setId(ResourceLoader.getId("pay_charge_option"));
        android.widget.RelativeLayout.LayoutParams params5 = new android.widget.RelativeLayout.LayoutParams(
            -2, -2);
        textview2.setLayoutParams(params5);
        int l = DensityUtil.dp2px(35F, context);
        params5.rightMargin = l;
        params5.addRule(11, -1);
        textview2.setTextSize(15F);
        textview2.setBackgroundDrawable(ButtonDrawables.getLinkBackground());
        textview2.setTextColor(Color.parseColor("#333333"));
        // The link colour applies only to link spans within the text, not to the plain text colour
        // set just above.
        textview2.setLinkTextColor(Color.parseColor("#0066cc"));
        relativelayout.addView(textview2);

        linearlayout = new LinearLayout(context);
        ResourceLoader.getInstance(context);
        linearlayout.setId(ResourceLoader.getId("pay_type_grid"));
        android.widget.LinearLayout.LayoutParams params6 = new android.widget.LinearLayout.LayoutParams(
            -1, -2);
        linearlayout.setLayoutParams(params6);
        // These margins are written after params6 was attached and still take effect, because the
        // view keeps this same object.
        params6.leftMargin = j;
        params6.rightMargin = j;
        linearlayout.setOrientation(1);
        // Vertical, so rows added to it later stack top to bottom; it starts with no children.
        linearlayout2.addView(linearlayout);

        textview = new TextView(context);
        ResourceLoader.getInstance(context);
        textview.setId(ResourceLoader.getId("pay_type_tip"));
        android.widget.RelativeLayout.LayoutParams params7 = new android.widget.RelativeLayout.LayoutParams(
            -1, -2);
        // The tip spans the full width, so its text is inset with padding (dp2px 25 left, k top, j
        // right) rather than with margins.
        textview.setPadding(DensityUtil.dp2px(25F, context), k, j, 0);
        textview.setLayoutParams(params7);
        textview.setTextSize(15F);
        textview.setTextColor(Color.parseColor("#333333"));
        linearlayout2.addView(textview);

        return linearlayout1;
    }
}
