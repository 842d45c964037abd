/*
 * Supplies list rows that each show one item's text on a button-like box built in code. getView
 * reuses convertView through a ViewHolder kept in the view's tag, so newButton runs only when no
 * recycled view is offered. Each item is cast to CharSequence for the label.
 */
package com.fentenix.pay.mobile.iapppaysecservice.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

import java.util.ArrayList;

public final class PayButtonAdapter extends BaseAdapter
{

	private PayActivity activity;
	/**
	 * The empty list is replaced by the constructor argument, so passing null makes getCount throw
	 * NullPointerException.
	 */
	private ArrayList items = new ArrayList();

	final class ViewHolder
	{
		View button;
		TextView label;
	}

	public PayButtonAdapter(PayActivity activity, ArrayList items)
	{
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an item's id changes if items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = newButton(activity.mActivity);
			// Lookups use ResourceUtils.getId while newButton assigns ids with
			// ResourceHelper.getId; both must give the same ids for "btn" and "text", or label
			// stays null and setText throws.
			holder.button = convertView
					.findViewById(ResourceUtils.getId("btn"));
			holder.label = (TextView) convertView
					.findViewById(ResourceUtils.getId("text"));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// An item that is not a CharSequence throws ClassCastException here.
		holder.label.setText((CharSequence) items.get(position));

		return convertView;
	}

	private View newButton(Activity activity)
	{
		// The outer wrapper takes the list's row layout params, so the inner box keeps its own
		// fixed 85x30 dp size.
		RelativeLayout layout = new RelativeLayout(activity);
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		ResourceHelper.getInstance(activity);
		relativeLayout.setId(ResourceHelper.getId("btn"));
		android.widget.RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(85, activity), DensityUtil.dipToPx(30,
						activity));
		relativeLayout.setLayoutParams(params2);
		relativeLayout.setBackgroundDrawable(BackgroundDrawables
				.getButtonBackground());
		layout.addView(relativeLayout);
		TextView textView = new TextView(activity);
		ResourceHelper.getInstance(activity);
		textView.setId(ResourceHelper.getId("text"));
		android.widget.RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(params1);
		// The rule is added after setLayoutParams, but on the same params object, so the text is
		// still centred in the box.
		params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		textView.setTextSize(15);
		textView.setTextColor(Color.parseColor("#535353"));
		relativeLayout.addView(textView);

		return layout;
	}
}
