/*
 * Builds a page in code: a title bar across the top, then a horizontal row below it. The row holds
 * a fixed-width left column, a 1-dip grey divider and a right area that takes the remaining width.
 * The left column stacks a title, a thin rule and a scrolling vertical list, each placed under the
 * one before by RelativeLayout id rules. The list and the right area are returned empty, with
 * ResourceHelper ids that other code can use to find and fill them.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * Card type screen: title bar on top, an index column on the left and an entry bar on the right.
 */
public final class CardTypeLayout
{
  public static View buildCardTypeView(Activity activity)
  {
		LinearLayout rootLayout =new LinearLayout(activity);		
		rootLayout.setBackgroundDrawable(BackgroundDrawables.pageBackground(activity));
		// Orientation 1 is vertical. -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the root
		// fills its parent.
		rootLayout.setOrientation(1);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		
		FrameLayout frameLayout=new FrameLayout(activity);
		// The outer frame carries the fixed Id_List id and the inner frame carries the looked-up
		// "titlebar" id, so the title bar can be reached through either.
		frameLayout.setId(Id_List.common_titlebar);
		frameLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		rootLayout.addView(frameLayout);
		
		FrameLayout titleBarFrame= new FrameLayout(activity);
		titleBarFrame.setId(ResourceHelper.getInstance(activity).getId("titlebar"));
		titleBarFrame.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
		View titleBar = TitleBarLayout.create(activity);
		titleBarFrame.addView(titleBar);
		frameLayout.addView(titleBarFrame);
		
		LinearLayout contentBar = new LinearLayout(activity);
		contentBar.setOrientation(0);
		contentBar.setId(ResourceHelper.getInstance(activity).getId("contentbar"));
		// The row follows the wrap-content title bar with MATCH_PARENT height, so the vertical
		// root gives it the height that is left.
		rootLayout.addView(contentBar, new LinearLayout.LayoutParams(-1, -1));

		RelativeLayout indexBar = new RelativeLayout(activity);
		indexBar.setId(ResourceHelper.getInstance(activity).getId("indexbar"));
		LinearLayout.LayoutParams indexBarParams = new LinearLayout.LayoutParams(DensityUtil.dipToPx(120.0F, activity), -1);
		// These margins are literal pixels, while the width goes through DensityUtil.dipToPx.
		indexBarParams.setMargins(4, 4, 0, 4);
		contentBar.addView(indexBar, indexBarParams);

		TextView indexTitle = new TextView(activity);
		indexTitle.setId(ResourceHelper.getInstance(activity).getId("index_title"));
		indexTitle.setPadding(DensityUtil.dipToPx(5.0F, activity), DensityUtil.dipToPx(5.0F, activity), 0, 0);
		indexTitle.setTextColor(Color.parseColor("#0c5798"));
		indexTitle.setTextSize(16.0F);
		indexTitle.setText("请选择卡类型");
		RelativeLayout.LayoutParams indexTitleParams = new RelativeLayout.LayoutParams(-2, -2);
		// Rules 10 and 9 are ALIGN_PARENT_TOP and ALIGN_PARENT_LEFT, and -1 means true, so the
		// title is pinned to the column's top-left corner.
		indexTitleParams.addRule(10, -1);
		indexTitleParams.addRule(9, -1);
		indexBar.addView(indexTitle, indexTitleParams);

		View separator = new View(activity);
		separator.setId(ResourceHelper.getInstance(activity).getId("seportor"));
		separator.setBackgroundColor(Color.parseColor("#38a8ff"));
		RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(-1, 1);
		// Rule 3 is BELOW. It matches the title only if ResourceHelper returns the same id for
		// "index_title" here as at the title's setId call.
		separatorParams.addRule(3, ResourceHelper.getInstance(activity).getId("index_title"));
		separatorParams.addRule(9, -1);
		indexBar.addView(separator, separatorParams);

		ScrollView indexScroll = new ScrollView(activity);
		indexScroll.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -2);
		scrollParams.addRule(9, -1);
		scrollParams.addRule(3, ResourceHelper.getInstance(activity).getId("seportor"));
		indexBar.addView(indexScroll, scrollParams);		
				
		LinearLayout indexList = new LinearLayout(activity);
		indexList.setId(ResourceHelper.getInstance(activity).getId("index_ly"));
		indexList.setOrientation(1);
		indexScroll.addView(indexList, new LinearLayout.LayoutParams(-1, -2));
		
		View divider = new View(activity);
		divider.setBackgroundColor(Color.parseColor("#b0b0b0"));
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DensityUtil.dipToPx(1.0F, activity), -1);
		dividerParams.setMargins(0, 4, 0, 4);
		contentBar.addView(divider, dividerParams);
		
		LinearLayout entryBar = new LinearLayout(activity);
		entryBar.setId(ResourceHelper.getInstance(activity).getId("entrybar"));
		// MATCH_PARENT width after the 120-dip column and the divider gives this area the rest of
		// the row.
		contentBar.addView(entryBar, new LinearLayout.LayoutParams(-1, -1));

    return rootLayout;
  }
}
