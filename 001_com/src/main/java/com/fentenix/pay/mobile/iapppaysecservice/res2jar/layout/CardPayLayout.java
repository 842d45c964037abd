/*
 * Builds the card-payment screen in code and returns its root RelativeLayout. A ScrollView pinned
 * to the top and kept above the pay button holds a vertical column: a header with two labels, a
 * grid of denominations, a bordered group holding two containers each filled by DenoViewFactory,
 * and a warning line. The pay button is pinned to the bottom of the root, so the form scrolls
 * while the button stays put. Views are tagged with ids from ResourceLoader.getId so they can be
 * found by id after build returns; pay_tip and warn get no text here.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class CardPayLayout
{
    /**
     * Each call creates a new, unattached view tree for the given activity; nothing is kept
     * between calls.
     */
    public static View build(Activity context)
    {
        ScrollView scrollview = null;
        TextView textview1 = null;
        FrameLayout framelayout = null;
        View view = null;
        FrameLayout framelayout1 = null;
        // -1 is MATCH_PARENT, so the root fills its parent in both directions.
        RelativeLayout relativelayout1 = new RelativeLayout(context);
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
            -1, -1);
        relativelayout1.setLayoutParams(params);
        scrollview = new ScrollView(context);
        // The returned loader is not used; in this file every static ResourceLoader lookup comes
        // right after such a call.
        ResourceLoader.getInstance(context);
        scrollview.setId(ResourceLoader.getId("scroll"));
        // Keeps the scroll bar visible instead of letting it fade.
        scrollview.setScrollbarFadingEnabled(false);
        android.widget.RelativeLayout.LayoutParams params1 = new android.widget.RelativeLayout.LayoutParams(
            -1, -2);
        // Rule 10 aligns the scroll view to the parent's top, and rule 2 keeps its bottom above
        // the view with id "pay_btn". RelativeLayout resolves these ids at layout time, so naming
        // the button before it is added works.
        params1.addRule(10, -1);
        ResourceLoader.getInstance(context);
        params1.addRule(2, ResourceLoader.getId("pay_btn"));
        relativelayout1.addView(scrollview, params1);
        LinearLayout linearlayout = new LinearLayout(context);
        // Orientation 1 is vertical; the -2 (WRAP_CONTENT) height lets the column grow past the
        // screen so the ScrollView has something to scroll.
        linearlayout.setOrientation(1);
        scrollview.addView(linearlayout, new android.widget.LinearLayout.LayoutParams(
            -1, -2));
        RelativeLayout relativelayout = new RelativeLayout(context);
        linearlayout.addView(relativelayout, new android.widget.LinearLayout.LayoutParams(
            -1, -2));
        TextView textview2 = new TextView(context);
        ResourceLoader.getInstance(context);
        textview2.setText(ResourceLoader.getString("pay_card_deno_label", new Object[0]));
        ResourceLoader.getInstance(context);
        textview2.setId(ResourceLoader.getId("szf_deno_tip"));
        textview2.setTextColor(Color.parseColor("#666666"));
        textview2.setTextSize(14F);
        android.widget.RelativeLayout.LayoutParams params2 = new android.widget.RelativeLayout.LayoutParams(
            -2, -2);
        // Rule 9 aligns left and rule 3 places this label below "pay_tip", which is added after it
        // in the same RelativeLayout, so the denomination label sits under the tip.
        params2.addRule(9, -1);
        ResourceLoader.getInstance(context);
        params2.addRule(3, ResourceLoader.getId("pay_tip"));
        // i and j, the dp2px results for 3 and 10, are reused below for most margins, padding and
        // grid spacing, so changing them shifts the whole form.
        int i = DensityUtil.dp2px(3F, context);
        int j = DensityUtil.dp2px(10F, context);
        params2.setMargins(j, i, j, 0);
        relativelayout.addView(textview2, params2);
        TextView textview3 = new TextView(context);
        ResourceLoader.getInstance(context);
        textview3.setId(ResourceLoader.getId("pay_tip"));
        textview3.setTextColor(Color.parseColor("#333333"));
        textview3.setTextSize(15F);
        android.widget.RelativeLayout.LayoutParams params3 = new android.widget.RelativeLayout.LayoutParams(
            -2, -2);
        // Rules 9 and 10 pin pay_tip to the top-left, making it the anchor for the label above.
        params3.addRule(9, -1);
        params3.addRule(10, -1);
        params3.setMargins(j, i, j, 0);
        relativelayout.addView(textview3, params3);
        MyGridView mygridview1 = new MyGridView(context);
        ResourceLoader.getInstance(context);
        mygridview1.setId(ResourceLoader.getId("deno_grid"));
        int k = DensityUtil.dp2px(85F, context);
        int l = DensityUtil.dp2px(2.0F, context);
        mygridview1.setColumnWidth(k);
        mygridview1.setHorizontalSpacing(l);
        mygridview1.setVerticalSpacing(i);
        // -1 is AUTO_FIT: the column count follows the available width divided by the dp2px(85)
        // column width, with dp2px(2) between columns and i between rows.
        mygridview1.setNumColumns(-1);
        mygridview1.setSelector(BackgroundDrawables.getGridSelector());
        android.widget.LinearLayout.LayoutParams params4 = new android.widget.LinearLayout.LayoutParams(
            -1, -2);
        params4.setMargins(j, 0, j, 0);
        linearlayout.addView(mygridview1, params4);

        LinearLayout linearlayout1 = new LinearLayout(context);
        linearlayout1.setOrientation(1);
        // The two input containers share one background and are split by a thin grey divider.
        linearlayout1.setBackgroundDrawable(BackgroundDrawables.getInputGroupBackground(context));
        android.widget.LinearLayout.LayoutParams params5 = new android.widget.LinearLayout.LayoutParams(
            -1, -2);
        params5.setMargins(j, i, j, 0);
        linearlayout.addView(linearlayout1, params5);

        framelayout1 = new FrameLayout(context);
        ResourceLoader.getInstance(context);
        framelayout1.setId(ResourceLoader.getId("card_num"));
        framelayout1.setPadding(i, 0, 0, 0);
        android.widget.LinearLayout.LayoutParams params6 = new android.widget.LinearLayout.LayoutParams(
            -1, -2);
        // Each container gets its own view from DenoViewFactory.create; a View can have only one
        // parent, so the second container calls the factory again instead of reusing this view.
        View view2 = DenoViewFactory.create(context);
        framelayout1.addView(view2);
        linearlayout1.addView(framelayout1, params6);
        view = new View(context);
        view.setBackgroundColor(Color.parseColor("#b0b0b0"));
        // A height of 1 is one literal pixel, not dp, so the divider is one pixel thick on every
        // density.
        linearlayout1.addView(view, new android.widget.LinearLayout.LayoutParams(
            -1, 1));

        framelayout = new FrameLayout(context);
        ResourceLoader.getInstance(context);
        framelayout.setId(ResourceLoader.getId("card_pwd"));
        framelayout.setPadding(i, 0, 0, 0);
        android.widget.LinearLayout.LayoutParams params7 = new android.widget.LinearLayout.LayoutParams(
            -1, -2);
        View view3 = DenoViewFactory.create(context);
        framelayout.addView(view3);
        linearlayout1.addView(framelayout, params7);
        textview1 = new TextView(context);
        ResourceLoader.getInstance(context);
        textview1.setId(ResourceLoader.getId("warn"));
        textview1.setTextSize(14F);
        textview1.setTextColor(Color.parseColor("#666666"));
        android.widget.LinearLayout.LayoutParams params8 = new android.widget.LinearLayout.LayoutParams(
            -2, -2);
        params8.setMargins(j, 0, j, 0);
        // The warning label wraps its content inside margins of j on both sides; it gets no text
        // here.
        linearlayout.addView(textview1, params8);


        Button button = new Button(context);
        ResourceLoader.getInstance(context);
        button.setId(ResourceLoader.getId("pay_btn"));
        button.setTextSize(20F);
        // The button label is a fixed string literal rather than a ResourceLoader lookup.
        button.setText("\u652F\u4ED8");
        button.setTextColor(Color.parseColor("#cc6600"));
        // j1 (dp2px 7) pads all four sides of the button; k1 (dp2px 5) is used only as its bottom
        // margin, lifting it off the screen edge.
        int j1 = DensityUtil.dp2px(7F, context);
        int k1 = DensityUtil.dp2px(5F, context);
        button.setPadding(j1, j1, j1, j1);
        button.setBackgroundDrawable(ButtonDrawables.getPayButtonBackground(context));
        android.widget.RelativeLayout.LayoutParams params9 = new android.widget.RelativeLayout.LayoutParams(
            -1, -2);
        params9.setMargins(j, 0, j, k1);
        // Rule 12 pins the button to the root's bottom; together with the scroll view's rule 2,
        // this keeps the button visible below the scrolling form.
        params9.addRule(12, -1);
        relativelayout1.addView(button, params9);

        return relativelayout1;
    }
}
