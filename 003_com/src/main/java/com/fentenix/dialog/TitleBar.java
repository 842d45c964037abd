/*
 * Wraps an inflated title bar view. The constructor finds the title text, title icon, and left and
 * right buttons by resource name. The methods switch the title from text to icon, or show the
 * right button with an image and a click handler.
 */
package com.fentenix.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenix.ui.res.ResourceUtil;

/**
 * 
 *         可以根据需求添加图标、按钮及处理相应的事件
 */
public final class TitleBar {

	private final TextView titleText;
	private final ImageView titleIcon;
	@SuppressWarnings("unused")
	private final ImageView leftButton;
	private final ImageView rightButton;

	public TitleBar(Context context, View titleBarView) {
		this.titleText = (TextView) titleBarView.findViewById(ResourceUtil
				.getId(context, "tv_title_aipay"));
		this.titleIcon = (ImageView) titleBarView.findViewById(ResourceUtil
				.getId(context, "iv_title_aipay"));
		this.leftButton = (ImageView) titleBarView.findViewById(ResourceUtil
				.getId(context, "iv_leftbutton_aipay"));
		this.rightButton = (ImageView) titleBarView.findViewById(ResourceUtil
				.getId(context, "iv_rightbutton_aipay"));
	}

	/**
	 * 使用标题栏图标
	 */
	public final void showIconTitle() {
		titleText.setVisibility(View.GONE);
		titleIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * icon is a drawable resource id. The right button is made visible only through this call.
	 */
	public final void setRightButton(int icon, View.OnClickListener onClickListener) {
		rightButton.setImageResource(icon);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(onClickListener);
	}

}
