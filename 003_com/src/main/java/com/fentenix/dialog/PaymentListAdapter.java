/*
 * List adapter that shows payment entries by user name and reports taps through a Handler message.
 * Each row is built in code once, with a hidden select icon, a fixed-width text and a delete icon,
 * and is reused through a ViewHolder stored in the row's tag. A tap on the text sends what 1 with
 * the row index under selIndex. A tap on the delete icon sends what 2 with the row index under
 * delIndex. The items list is used as passed in and must not be null, because getCount reads its
 * size.
 */
package com.fentenix.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.account.PayItem;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;
import com.fentenix.ui.res.DensityUtil;

import java.util.ArrayList;

/**
 * 
 *         付款方式列表
 */
public final class PaymentListAdapter extends BaseAdapter {

	@SuppressWarnings("unchecked")
	private ArrayList items = new ArrayList();
	private Activity activity = null;
	private Handler handler;
	private boolean showDelete;

	public PaymentListAdapter(Activity activity, Handler handler,
			ArrayList items, boolean showDelete) {
		this.activity = activity;
		this.handler = handler;
		this.items = items;
		this.showDelete = showDelete;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();

			// Sizes in dp become pixels according to the device density. At density 2, the 5dp
			// padding is 10 px, the 20dp delete icon is 40 by 40 px, and the 234dp text is 468 px
			// wide.
			int padding = DensityUtil.dp2px(5, activity);
			int padding2 = DensityUtil.dp2px(20, activity);
			LinearLayout ll = new LinearLayout(activity);
			ll.setOrientation(LinearLayout.HORIZONTAL);

			ImageView selectIcon = new ImageView(activity);
			// The three children get fixed ids so the holder can find them again with
			// findViewById.
			selectIcon.setId(0x9922);
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			selectIcon.setLayoutParams(layoutParams1);
			selectIcon.setVisibility(View.GONE);
			// 系统内置 drawable 资源
			selectIcon.setBackgroundResource(17301620);
			ll.addView(selectIcon);

			TextView itemText = new TextView(activity);
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					DensityUtil.dp2px(234, activity), LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams2.setMargins(padding, padding, 0, padding);
			itemText.setLayoutParams(layoutParams2);
			itemText.setId(0x9900);
			itemText.setTextColor(Color.BLACK);
			itemText.setPadding(padding, 0, 0, 0);
			ll.addView(itemText);

			ImageView deleteIcon = new ImageView(activity);
			deleteIcon.setId(0x9911);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					padding2, padding2);
			layoutParams.setMargins(0, padding, 0, padding);
			layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			deleteIcon.setLayoutParams(layoutParams);
			deleteIcon.setBackgroundDrawable(DrawableLoader.getInstance(
					activity).loadDrawable("pay_clear"));
			ll.addView(deleteIcon);

			convertView = ll;
			holder.itemText = ((TextView) convertView.findViewById(0x9900));
			holder.deleteIcon = ((ImageView) convertView.findViewById(0x9911));
			holder.selectIcon = ((ImageView) convertView.findViewById(0x9922));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The text stays empty only when the list is empty; otherwise the item at position must be
		// a PayItem.
		String itemText = "";
		if (items != null && items.size() > 0) {
			PayItem item = (PayItem) items.get(position);
			itemText = item.getUserName();
		}
		holder.itemText.setText(itemText);
		// Listeners are attached again on every bind, so a reused row reports its current position
		// rather than the one it was created for.
		holder.itemText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.e("----", "点击了" + position);
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("selIndex", position);
				msg.setData(data);
				msg.what = 1;
				handler.sendMessage(msg);

			}
		});
		// The delete icon's visibility is set on each bind from the showDelete flag given to the
		// constructor.
		if (showDelete) {
			holder.deleteIcon.setVisibility(View.VISIBLE);
		} else {
			holder.deleteIcon.setVisibility(View.GONE);
		}
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("delIndex", position);
				msg.setData(data);
				msg.what = 2;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	final class ViewHolder {
		TextView itemText;
		ImageView deleteIcon;
		ImageView selectIcon;
	}

}
