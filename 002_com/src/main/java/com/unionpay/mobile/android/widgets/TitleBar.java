/*
 * Fixed-height title bar filled with the configured title colour. It shows the title text at the
 * right edge and a logo image at the left, both vertically centred. All sizes, margins and the
 * colour come from Dimens, and the logo drawable comes from ResourceManager. The text is set once
 * in the constructor.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.resource.ResourceManager;

// 标题栏
public final class TitleBar extends RelativeLayout {
	private Context context = null;
	private TextView subtitleView = null;
	private TextView titleText = null;
	private int barHeight = 0;

	public TitleBar(Context context, String text) {
		super(context);

		this.context = context;

		// Initialize Internal Field Variables
		barHeight = Dimens.titleBarHeight;
		// Full width at bar height; the title text reuses the same height so its CENTER_VERTICAL
		// gravity centres it within the bar.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, barHeight);

		// Title Bar
		setLayoutParams(lp);
		setBackgroundColor(Dimens.titleBarColor);
		lp = new RelativeLayout.LayoutParams(-2, barHeight);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// Keeps the title clear of the right edge by the common padding.
		lp.rightMargin = Dimens.padding;

		titleText = new TextView(this.context);
		titleText.setTextSize(20);
		titleText.setTextColor(Color.WHITE);
		titleText.setText(text);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		addView(titleText, lp);

		// Logo
		int logoMargin = Dimens.logoMargin;
		lp = new RelativeLayout.LayoutParams(Dimens.logoWidth, Dimens.logoHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp.leftMargin = logoMargin;

		// Resource 1035 is set as the view background, so it is stretched to logoWidth by
		// logoHeight.
		Drawable icon = ResourceManager.getInstance(this.context).getDrawable(1035);

		ImageView logoView = new ImageView(this.context);
		logoView.setBackgroundDrawable(icon);
		addView(logoView, lp);
	}
}
