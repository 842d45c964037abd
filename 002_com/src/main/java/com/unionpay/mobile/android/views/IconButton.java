/*
 * Lays out one horizontal row: a square icon, a label that fills the leftover width, and a
 * half-size mark at the right. Only the label can change after create.
 */
package com.unionpay.mobile.android.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.Dimens;

/** A tappable row: an icon, a label, and a small mark at the right. */
public final class IconButton extends LinearLayout {

	private final TextView label;

	private IconButton(Context context, Drawable icon, Drawable mark) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(Dimens.itemMargin, Dimens.itemMargin, Dimens.itemMargin, Dimens.itemMargin);
		ImageView iconView = new ImageView(context);
		iconView.setImageDrawable(icon);
		addView(iconView, new LayoutParams(Dimens.iconSize, Dimens.iconSize));
		label = new TextView(context);
		label.setTextColor(Color.BLACK);
		// Width 0 with weight 1 gives the label all the space left by the two images, which pushes
		// the mark to the end.
		LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		lp.leftMargin = Dimens.itemMargin;
		addView(label, lp);
		ImageView markView = new ImageView(context);
		markView.setImageDrawable(mark);
		// The mark's side is iconSize / 2 in integer division, so an iconSize of 41 gives 20.
		addView(markView, new LayoutParams(Dimens.iconSize / 2, Dimens.iconSize / 2));
	}

	public static IconButton create(Context context, Drawable icon, Drawable mark) {
		return new IconButton(context, icon, mark);
	}

	public void setLabel(String text) {
		label.setText(text);
	}

	/**
	 * The size is in scaled pixels, TextView's default unit.
	 */
	public void setLabelSize(int size) {
		label.setTextSize(size);
	}
}
