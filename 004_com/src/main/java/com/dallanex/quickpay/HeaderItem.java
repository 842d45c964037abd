/*
 * A list row that can't be selected and serves as a section heading: a 56 dp high LinearLayout
 * holding one text in the header colour at a larger size, inset like the other rows. The row's id
 * is the view-type value and the text has its own id, which bindView uses to put the heading into
 * a reused row.
 */
package com.dallanex.quickpay;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallanex.quickpay.util.DensityUtil;

public final class HeaderItem implements ListItem {

	@Override
	public int getLayoutType() {
		return 0;
	}

	@Override
	public final Object getData() {
		return text;
	}

	@Override
	public final int getViewType() {
		return VIEW_TYPE_ID;
	}

	@Override
	public final View bindView(View view) {
		TextView tv = (TextView) view.findViewById(TEXT_ID);
		if (tv != null)
			tv.setText(text);
		return view;
	}

	/**
	 * Set as the row's id in createView and returned as the view type.
	 */
	private static final int VIEW_TYPE_ID = 8480;
	/**
	 * Given to the TextView in createView so bindView can find it again.
	 */
	private static final int TEXT_ID = 8481;
	private String text;

	@Override
	public final boolean isSelectable() {
		return false;
	}

	@Override
	public final View createView(Context context) {

		LinearLayout ll = new LinearLayout(context);

		android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(
				android.widget.AbsListView.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 56F));

		ll.setLayoutParams(layoutParams);
		ll.setGravity(16);
		ll.setId(HeaderItem.VIEW_TYPE_ID);
		// Clears the row's own padding, so only the text's left margin places it.
		ll.setPadding(0, 0, 0, 0);

		TextView headerText = new TextView(context);

		headerText.setText(text);
		headerText.setTextColor(ThemeColors.HEADER_TEXT_COLOR);
		headerText.setTextSize(20F);
		headerText.setId(HeaderItem.TEXT_ID);

		LinearLayout.LayoutParams layoutParam = BasePage.matchWidthParams();
		layoutParam.leftMargin = DensityUtil.dip2px(context, 33.333332F);

		headerText.setLayoutParams(layoutParam);

		ll.addView(headerText);
		return ll;
	}

	/**
	 * The text is shown as given and returned by getData.
	 */
	public HeaderItem(String text) {
		this.text = text;
	}

	@Override
	public int getPadding(Context context) {
		// paddingOverride is never assigned other than at its declaration, so this always returns
		// 0.
		if (paddingOverride == -1)
			return 0;
		else
			return paddingOverride;
	}

	private int paddingOverride = -1;

}
