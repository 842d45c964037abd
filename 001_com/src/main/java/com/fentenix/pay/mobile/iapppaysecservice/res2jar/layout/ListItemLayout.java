/*
 * Builds one list row in code: a clickable vertical item holding a text view, with a grey line of
 * 1 pixel under it. Other code reaches the item and its text through the ids "item" and
 * "item_text".
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class ListItemLayout {

    /** 生成 list_item 视图 */
    public static View createView(Activity mContext) {
		
		LinearLayout root = new LinearLayout(mContext);
		root.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		root.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout linearLayout2 = new LinearLayout(mContext);
		linearLayout2.setId(ResourceLoader.getInstance(mContext).getId("item"));
		linearLayout2.setOrientation(LinearLayout.VERTICAL);
		linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		// Only the inner item is clickable. The line under it is a sibling, not a child.
		linearLayout2.setClickable(true);
		
		root.addView(linearLayout2);
		
		TextView textview4 = new TextView(mContext);
		textview4.setId(ResourceLoader.getInstance(mContext).getId("item_text"));
		textview4.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		int dip5 = DensityUtil.dp2px(5, mContext);
		// Padding of 5 through dp2px goes on the left, top and bottom, and none on the right.
		textview4.setPadding(dip5, dip5, 0, dip5);
		textview4.setTextColor(Color.parseColor("#575757"));
		textview4.setTextSize(16);
		linearLayout2.addView(textview4);

		View divider = new View(mContext);
		// The line is 1 raw pixel high and is added to the root after the item, so it always sits
		// below the text.
		divider.setLayoutParams(new LinearLayout.LayoutParams(-2, 1));
		int dip1 = DensityUtil.dp2px(1, mContext);
		divider.setBackgroundColor(Color.parseColor("#e6e6e6"));
		divider.setPadding(dip1, 0, 0, 0);
		root.addView(divider);
		
		return root;
	}

}
