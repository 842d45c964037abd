/*
 * Builds one list row in code: a clickable vertical container with a padded text view, then a
 * 1-pixel light-grey line, both inside a full-width root. The "item" and "item_text" ids let an
 * adapter find the row and set its text.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * Clickable text list item followed by a thin divider line.
 */
public final class ListItemLayout
{
  public static View buildListItemView(Activity activity)
  {
		LinearLayout rootLayout = new LinearLayout(activity);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		rootLayout.setOrientation(1);
		LinearLayout itemLayout = new LinearLayout(activity);
		itemLayout.setId(ResourceHelper.getInstance(activity).getId("item"));
		itemLayout.setOrientation(1);
		itemLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		// Being clickable makes the container handle presses and clicks itself.
		itemLayout.setClickable(true);
		rootLayout.addView(itemLayout);

		TextView itemText = new TextView(activity);
		itemText.setId(ResourceHelper.getInstance(activity).getId("item_text"));
		itemText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		int textPadding = DensityUtil.dipToPx(5.0F, activity);
		itemText.setPadding(textPadding, textPadding, 0, textPadding);
		itemText.setTextColor(Color.parseColor("#575757"));
		itemText.setTextSize(16.0F);
		itemLayout.addView(itemText);

		View divider = new View(activity);
		// A plain View measured with WRAP_CONTENT takes the whole width its parent offers, so the
		// line spans the row. Its height is one literal pixel.
		divider.setLayoutParams(new LinearLayout.LayoutParams(-2, 1));
		int dividerPadding = DensityUtil.dipToPx(1.0F, activity);
		divider.setBackgroundColor(Color.parseColor("#e6e6e6"));
		divider.setPadding(dividerPadding, 0, 0, 0);
		rootLayout.addView(divider);

    return rootLayout;
  }
}
