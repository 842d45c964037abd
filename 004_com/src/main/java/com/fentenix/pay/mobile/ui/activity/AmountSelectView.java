/*
 * Builds a grid of selectable amounts and tracks which one the user picked. createView wraps an
 * AmountGridView in a vertical LinearLayout, feeds it from an AmountAdapter and registers this
 * object as the grid's click listener. A click stores the position and its Integer amount, then
 * calls the listener. While drawing, the adapter highlights the cell at selectedIndex and writes
 * that cell's amount back into selectedAmount. createView must run before getAdapter returns
 * anything but null.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.ui.util.ResourceHelper;

import java.util.List;

/**
 * 面值选择列表
 */
public final class AmountSelectView implements AdapterView.OnItemClickListener
{

	private Context context;

	/**
	 * Each element is cast to Integer, both for the cell label and for the selected amount, so the
	 * list must hold only Integer values.
	 */
	List amounts;
	
	AmountGridView amountGrid;
	
	AmountAdapter adapter;

	SelectAmountActivity.OnAmountSelectedListener listener;
	
	/**
	 * Starts at 0, so the first cell is highlighted, and its amount recorded, before any click; -1
	 * after clearSelection matches no cell.
	 */
	private int selectedIndex = 0;

	private int selectedAmount = 0;

	LayoutInflater inflater = null;

	public AmountSelectView(Context context,
			List amounts,
			SelectAmountActivity.OnAmountSelectedListener listener)
	{
		this.context = context;
		this.amounts = amounts;
		this.listener = listener;
		this.inflater = LayoutInflater.from(this.context);
	}

	public final LinearLayout createView(int columnCount)
	{
		/** 最外层的布局 **/
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		
		/** 列表 **/
		amountGrid = new AmountGridView(context);
		amountGrid.setBackgroundResource(ResourceHelper.getColorRes(context, "transparent_all"));
		
		amountGrid.setNumColumns(columnCount);
		amountGrid.setHorizontalSpacing(20);
		amountGrid.setVerticalSpacing(20);
		amountGrid.setGravity(Gravity.CENTER);
		
		// A transparent selector hides the grid's own press highlight; the selected look comes
		// only from the colours set in getView.
		amountGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		adapter = new AmountAdapter(context);
		amountGrid.setAdapter(adapter);
		amountGrid.setOnItemClickListener(this);
		rootLayout.addView(amountGrid, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		return rootLayout;
	}
	
	public final AmountAdapter getAdapter()
	{
		return adapter;
	}

	/**
	 * Reads amounts by position, since the adapter's getItem returns null. It does not refresh the
	 * cells, so the new highlight appears only once the grid redraws.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id)
	{
		selectedIndex = position;
		
		selectedAmount = (Integer) amounts.get(position);
		listener.onSelected();
	}

	/**
	 * A stored amount of zero or less falls back to the first list entry, which is also saved;
	 * with an empty list, amounts.get(0) throws IndexOutOfBoundsException.
	 */
	public final int getSelectedAmount()
	{
		if (selectedAmount <= 0)
		{
			selectedAmount = (Integer) amounts.get(0);
		}
		return selectedAmount;
	}
	
	public final int getSelectedIndex()
	{
		return selectedIndex;
	}
	
	/**
	 * Only the index is reset; selectedAmount keeps its last value, which getSelectedAmount still
	 * returns.
	 */
	public final void clearSelection()
	{
		selectedIndex = -1;
	}
	
	public final void setSelectedAmount(int selectedAmount)
	{
		this.selectedAmount = selectedAmount;
	}

	private final class AmountHolder
	{
		RelativeLayout line;
		
		TextView text;
	}

	public final class AmountAdapter extends BaseAdapter
	{
		private Context context;

		public AmountAdapter(Context context)
		{
			this.context = context;
		}
		
		@Override
		public final int getCount()
		{
			return amounts.size();
		}

		@Override
		public final Object getItem(int position)
		{
			return null;
		}

		@Override
		public final long getItemId(int position)
		{
			return 0;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent)
		{
			AmountHolder holder = null;
			if (convertView == null)
			{
				holder = new AmountHolder();
				convertView = (ViewGroup) inflater.inflate(
						ResourceHelper.getLayoutRes(context, "ipay_ui_select_amount_item"),
						parent, false);
				
				holder.line = (RelativeLayout) convertView
						.findViewById(ResourceHelper.getIdRes(context, "line_select_amount"));
				holder.text = (TextView) convertView
						.findViewById(ResourceHelper.getIdRes(context, "tv_select_amount"));
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (AmountHolder) convertView.getTag();
			}
			Integer amount = (Integer) amounts.get(position);

			// Drawing the highlighted cell also syncs selectedAmount to it, so the stored amount
			// follows whatever index is current when the grid renders.
			if(position == selectedIndex)
			{
				setSelectedAmount(amount);
				holder.text.setBackgroundColor(context.getResources().getColor(ResourceHelper.getColorRes(context, "ipay_color_10")));
				holder.text.setTextColor(context.getResources().getColor(ResourceHelper.getColorRes(context, "ipay_color_1")));
				holder.line.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.text.setBackgroundColor(context.getResources().getColor(ResourceHelper.getColorRes(context, "ipay_color_8")));
				holder.text.setTextColor(context.getResources().getColor(ResourceHelper.getColorRes(context, "ipay_color_5")));
				holder.line.setVisibility(View.INVISIBLE);
			}
			
			// The label is the amount followed by 元, so 50 becomes "50元".
			holder.text.setText(String.valueOf(amount) + "元");
			
			return convertView;
		}
	}
	
	public final class AmountGridView extends GridView
	{

		public AmountGridView(Context context)
		{
			super(context, null);
		}
		
		/**
		 * An AT_MOST height of Integer.MAX_VALUE >> 2 (536870911, the largest size that fits the
		 * 30-bit size field of a MeasureSpec) makes the grid measure every row and take its full
		 * content height, so it has no need to scroll itself.
		 */
		@Override
		protected final void onMeasure(int widthMeasureSpec,
				int heightMeasureSpec)
		{
			super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
	}
}
