/*
 * A selectable list row that shows a bank's icon and name side by side. createView loads the icon
 * from a drawable named after the bank's bin id, gives it margins on both sides and then appends
 * the name text. bindView refreshes both text and icon in a reused row. In bindView the icon comes
 * from BankBean.getBankIconId rather than from the name lookup used in createView.
 */
package com.dallanex.quickpay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallanex.quickpay.util.DensityUtil;
import com.dallanex.quickpay.util.ResourceUtils;

public final class IconTextItem implements ListItem {

	@Override
	public final Object getData() {
		return item;
	}

	@Override
	public final int getViewType() {
		return VIEW_TYPE_ID;
	}

	/**
	 * item and its bin id must not be null, because createView lowercases getBinBankId().
	 */
	public IconTextItem(BankBean item) {
		this.item = item;
	}

	@Override
	public final View bindView(View view) {
		TextView tv = (TextView) view.findViewById(TEXT_ID);
		if (tv != null)
			tv.setText(item.getBankName());
		ImageView iv = (ImageView) view.findViewById(ICON_ID);
		if (iv != null) {
			// Resolves the icon through BankBean, so it can differ from the one createView picked
			// by name.
			iv.setImageResource(BankBean.getBankIconId(view.getContext(), item
					.getBinBankId()));
		}
		return view;
	}

	private BankBean item;
	private static final int VIEW_TYPE_ID = 2789;
	private static final int TEXT_ID = 2790;
	private static final int ICON_ID = 2791;

	@Override
	public final boolean isSelectable() {
		return true;
	}

	@Override
	public final View createView(Context context) {
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(new android.widget.AbsListView.LayoutParams(
				android.widget.AbsListView.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 56F)));
		ll.setGravity(16);
		ll.setId(IconTextItem.VIEW_TYPE_ID);

		ImageView icon = new ImageView(context);
		// For example, a bin id "ABC" gives the drawable name "ump_abc"; lowercasing matters
		// because Android resource names are lowercase.
		icon.setImageResource(ResourceUtils.getDrawableId(context,
				(new StringBuilder()).append("ump_").append(
						item.getBinBankId().toLowerCase()).toString()));
		icon.setId(ICON_ID);

		LinearLayout.LayoutParams layoutParams = BasePage.wrapParams();
		layoutParams.leftMargin = DensityUtil.dip2px(context, 33.333332F);
		// The right margin is the gap between the icon and the bank name.
		layoutParams.rightMargin =  DensityUtil.dip2px(context, 33.333332F);

		ll.addView(icon, layoutParams);

		TextView text = new TextView(context);
		text.setText(item.getBankName());
		text.setTextColor(ThemeColors.ITEM_TEXT_COLOR);
		text.setTextSize(18.666666F);
		text.setId(IconTextItem.TEXT_ID);
		ll.addView(text);
		return ll;
	}

	@Override
	public int getPadding(Context context) {
		// paddingOverride keeps its -1 default, so this always returns 16 dp in pixels.
		if (paddingOverride == -1)
			return DensityUtil.dip2px(context, 16F);
		else
			return paddingOverride;
	}

	private int paddingOverride = -1;

	@Override
	public int getLayoutType() {
		return 2;
	}
}
