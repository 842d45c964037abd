/*
 * Wraps the two text views of an inflated title bar, finds them by resource name, and sets their
 * text.
 */
package com.fentenix.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fentenix.ui.res.ResourceUtil;

/**
 * 标题栏（布局中的 title_bar）：主标题 title_bar_title，副标题 title_bar_sub_title。
 */
public class TitleBarManageUI {

	private final TextView masterTitle;
	private final TextView subTitle;

	public TitleBarManageUI(Activity activity, View titleBar) {
		// Both views are searched only under titleBar, so it must contain both ids or the setters
		// fail on null.
		masterTitle = (TextView) titleBar.findViewById(ResourceUtil.getId(activity, "title_bar_title"));
		subTitle = (TextView) titleBar.findViewById(ResourceUtil.getId(activity, "title_bar_sub_title"));
	}

	public void setMasterTitle(String title) {
		masterTitle.setText(title);
	}

	public void setSubTitle(String title) {
		subTitle.setText(title);
		// Setting a subtitle also makes it visible.
		subTitle.setVisibility(View.VISIBLE);
	}
}
