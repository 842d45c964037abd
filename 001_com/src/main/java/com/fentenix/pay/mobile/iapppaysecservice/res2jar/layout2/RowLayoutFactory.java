/*
 * Builds a settings-style row entirely in code, with no XML. A grey label sits on the left. To its
 * right is a clickable container that holds a single-line blue text aligned right and a 17dp icon
 * pinned to the far right. The label and the container get ids from ResourceLoader, so callers can
 * find them. The inner text and icon use the platform ids text1 and icon1.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

public final class RowLayoutFactory {
    public static View createRow(Context activity) {
        RelativeLayout params1 = new RelativeLayout(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the parent's width and is
        // only as tall as its children.
        params1.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        TextView tv = new TextView(activity);
        params1.addView(tv);
        tv.setId(ResourceLoader.getInstance(activity).getId("tv"));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 9 is ALIGN_PARENT_LEFT and 15 is CENTER_VERTICAL; -1 is RelativeLayout.TRUE.
        params2.addRule(9, -1);
        params2.addRule(15, -1);
        tv.setLayoutParams(params2);
        tv.setTextColor(Color.parseColor("#575757"));
        tv.setTextSize(16);
        RelativeLayout spr = new RelativeLayout(activity);
        params1.addView(spr);
        spr.setClickable(true);
        spr.setId(ResourceLoader.getInstance(activity).getId("spr"));

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(-1, -2);
        params4.addRule(15, -1);
        // Rule 1 is RIGHT_OF, so the container starts after the label; this depends on getId("tv")
        // returning the same id assigned to the label above.
        params4.addRule(1, ResourceLoader.getInstance(activity).getId("tv"));
        spr.setLayoutParams(params4);
        int p5 = ToolUtils2.dpToPx(activity, 5);
        // Mutating params4 after setLayoutParams still takes effect, because the view holds this
        // same object and reads it at the next layout.
        params4.setMargins(p5, 0, 0, 0);
        spr.setBackgroundResource(android.R.color.transparent);

        TextView ssItemTv = new TextView(activity);

        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(-1, -2);
        params6.addRule(9, -1);
        // Rule 0 is LEFT_OF icon1; RelativeLayout resolves rules by id, so it works even though
        // the icon is added after this text.
        params6.addRule(0, android.R.id.icon1);
        params6.addRule(15, -1);
        params6.setMargins(0, 0, p5, 0);
        ssItemTv.setLayoutParams(params6);
        ssItemTv.setId(android.R.id.text1);
        ssItemTv.setGravity(Gravity.RIGHT);
        ssItemTv.setSingleLine(true);
        ssItemTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ssItemTv.setTextColor(Color.parseColor("#0c5798"));
        ssItemTv.setTextSize(17);
        spr.addView(ssItemTv);
        ImageView ig = new ImageView(activity);
        // Lets the icon show the pressed state of the clickable container, which owns the click.
        ig.setDuplicateParentStateEnabled(true);
        spr.addView(ig);
        ig.setId(android.R.id.icon1);
        int p7 = ToolUtils2.dpToPx(activity, 17);
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(p7, p7);
        ig.setLayoutParams(params7);
        params7.setMargins(0, 0, p5, 0);
        // Rule 11 is ALIGN_PARENT_RIGHT, which pins the icon to the container's right edge, 5dp in
        // from it.
        params7.addRule(11, -1);
        params7.addRule(15, -1);
        ig.setScaleType(ImageView.ScaleType.FIT_XY);
        ig.setBackgroundDrawable(ButtonDrawables.getSpinnerIcon(activity));
        return params1;
    }
}
