/*
 * Shows a list of text items in a popup. Each row is built in code as a centered TextView of fixed
 * height inside a LinearLayout, and recycled rows find that TextView again through the view's tag.
 */
package com.fentenix.paytype.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import java.util.List;

public class PopupListAdapter extends ArrayAdapter {
	private static final String TAG = PopupListAdapter.class.getSimpleName();
	private Context context;
	/**
	 * Row height in pixels, passed straight to LayoutParams.
	 */
	private final int itemHeight;
	private TextView itemText;

	public PopupListAdapter(Context context, int itemHeight, List items) {
		// The resource id is 0 because getView is overridden and never inflates a layout.
		super(context, 0, items);
		this.context = context;
		this.itemHeight = itemHeight;
		LogUtil.debug(itemHeight + "");
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LinearLayout layout = new LinearLayout(context);
			layout.setGravity(Gravity.CENTER);
			itemText = new TextView(context);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
			itemText.setLayoutParams(lp);
			itemText.setGravity(Gravity.CENTER);
			itemText.setTextColor(Color.parseColor("#6f6f6f"));
			itemText.setBackgroundResource(ResourceUtil.getDrawable(context,
					"aipay_popupwindow_list_item_selector"));

			layout.addView(itemText);
			convertView = layout;
			convertView.setTag(itemText);
		} else {
			itemText = (TextView) convertView.getTag();
		}
		// Every item must be a CharSequence, or this cast throws.
		itemText.setText((CharSequence) getItem(position));
		return convertView;
	}
}
