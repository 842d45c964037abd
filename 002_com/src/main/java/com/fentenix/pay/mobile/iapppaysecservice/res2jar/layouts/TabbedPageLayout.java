/*
 * Builds the skeleton of a full-screen page: a title bar slot, a row of two equal tabs, and an
 * empty vertical content area, stacked top to bottom on the page background. The outer title
 * frame's ID comes from Id_List, and the others are resolved by name through ResourceHelper. The
 * title bar's own views come from TitleBarLayout.create, nested inside two FrameLayouts. The
 * content area is left empty here.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class TabbedPageLayout {

	public static View createTabLayout(Activity context) {

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundDrawable(BackgroundDrawables.pageBackground(context));
		root.setLayoutParams(new LayoutParams(-1, -1));
		// The outer frame carries the Id_List title bar ID. The inner frame carries the name-based
		// titlebar ID and holds the actual title bar views.
		FrameLayout titleTapContainer = new FrameLayout(context);
		titleTapContainer.setId(Id_List.common_titlebar);
		titleTapContainer.setLayoutParams(new LayoutParams(-1, -2));
		root.addView(titleTapContainer);
		FrameLayout titleContainer = new FrameLayout(context);
		titleContainer.setId(ResourceHelper.getInstance(context).getId("titlebar"));
		titleContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
		titleContainer.addView(TitleBarLayout.create(context));
		titleTapContainer.addView(titleContainer);

		LinearLayout tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setBackgroundColor(Color.parseColor("#6f94ac"));
		LinearLayout.LayoutParams tabLayoutParams = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// These 4 pixel side margins are raw pixels, not converted through DensityUtil, so their
		// physical size varies across screens.
		tabLayoutParams.setMargins(4, 0, 4, 0);
		root.addView(tabContainer, tabLayoutParams);

		TextView tab1 = new TextView(context);
		tab1.setId(ResourceHelper.getInstance(context).getId("tab_1"));
		// Only the first tab gets the tab background; the second tab gets none here.
		tab1.setBackgroundDrawable(BackgroundDrawables.tabBackground(context));
		int paddingSize = DensityUtil.dip2px(5, context);
		tab1.setPadding(0, paddingSize, 0, paddingSize);
		tab1.setTextColor(Color.parseColor("#4e7085"));
		tab1.setTextSize(16);
		tab1.setGravity(Gravity.CENTER);
		// Width 0 with weight 1 on both tabs splits the row evenly. For example, if the row
		// measures 712 px, each tab is 356 px wide.
		LinearLayout.LayoutParams tab1LayoutParams = new LayoutParams(0, -2, 1);
		tab1LayoutParams.setMargins(0, paddingSize, 0, 0);
		tabContainer.addView(tab1, tab1LayoutParams);

		TextView tab2 = new TextView(context);
		tab2.setId(ResourceHelper.getInstance(context).getId("tab_2"));
		tab2.setPadding(0, paddingSize, 0, paddingSize);
		tab2.setTextColor(Color.parseColor("#4e7085"));
		tab2.setTextSize(16);
		tab2.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams tab2LayoutParams = new LayoutParams(0, -2, 1);
		tab2LayoutParams.setMargins(0, paddingSize, 0, 0);
		tabContainer.addView(tab2, tab2LayoutParams);

		LinearLayout frameContainer = new LinearLayout(context);
		frameContainer.setOrientation(LinearLayout.VERTICAL);
		frameContainer.setId(ResourceHelper.getInstance(context).getId("frame"));
		// The content area wraps its height instead of filling the rest of the screen.
		LinearLayout.LayoutParams frameLayoutParams = new LayoutParams(-1, -2);
		root.addView(frameContainer, frameLayoutParams);
		return root;
	}
}
