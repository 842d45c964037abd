/*
 * Vertical container with an optional right-aligned expand/collapse icon followed by a full-width
 * underline. updateIcon swaps the icon drawable between the expanded and collapsed images. The
 * constructor calls it once, so the layout starts in the expanded state.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.resource.ResourceManager;

// 可能带有一个展开/收起按钮的Layout。不带有标题文本的信息单块区域
public final class ToggleIconLayout extends LinearLayout {
	private ResourceManager resourceManager = null;
	private ImageView toggleIcon = null;
	private ImageView underline = null;

	public ToggleIconLayout(Context context) {
		// The one-argument form always shows the toggle icon.
		this(context, true);

	}

	public ToggleIconLayout(Context context, boolean showToggle) {
		super(context);

		resourceManager = ResourceManager.getInstance(context);

		// 布局设置
		setBackgroundColor(Color.TRANSPARENT);
		setOrientation(LinearLayout.VERTICAL);

		// 右侧: 展开/收起图标
		LinearLayout.LayoutParams lp = null;
		// When showToggle is false, toggleIcon stays null and updateIcon then does nothing.
		if (showToggle) {
			toggleIcon = new ImageView(context);
			lp = new LinearLayout.LayoutParams(Dimens.iconSize, Dimens.iconSize);
			lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			lp.rightMargin = Dimens.padding;
			addView(toggleIcon, lp);
		}

		// add underline
		underline = new ImageView(context);
		underline.setBackgroundDrawable(resourceManager.getLineDrawable());
		lp = new LinearLayout.LayoutParams(-1, Dimens.lineHeight);
		lp.gravity = Gravity.BOTTOM;
		addView(underline, lp);

		updateIcon(true);
	}

	public final void updateIcon(boolean expanded) {
		// Drawable 1001 is used when expanded and 1003 when collapsed.
		Drawable d = resourceManager.getDrawable(1001);
		if (!expanded) {
			d = resourceManager.getDrawable(1003);
		}
		if (toggleIcon != null) {
			toggleIcon.setBackgroundDrawable(d);
		}
	}
}
