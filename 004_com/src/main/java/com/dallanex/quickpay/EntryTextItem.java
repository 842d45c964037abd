/*
 * A selectable list row that shows a bank's name in a row of fixed height, with the text inset
 * from the left. getData returns the BankBean, so a caller can tell which bank a row holds.
 * bindView writes the name into a reused view, finding the text by the id createView gave it.
 */
package com.dallanex.quickpay;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallanex.quickpay.util.DensityUtil;

public final class EntryTextItem
    implements ListItem
{

    @Override
    public final int getLayoutType() {
		return 3;
	}

	@Override
	public final Object getData()
    {
        return item;
    }

    /**
     * item must not be null, because createView and bindView both call getBankName on it.
     */
    public EntryTextItem(BankBean item)
    {
        this.item = item;
    }

    @Override
    public final int getViewType()
    {
        return 0xa50;
    }

    @Override
    public final View bindView(View view)
    {
        TextView tv = (TextView)view.findViewById(0xa51);
        if(tv != null)
            tv.setText(item.getBankName());
        return view;
    }

    @Override
    public final boolean isSelectable()
    {
        return true;
    }

    @Override
    public final View createView(Context context)
    {
        LinearLayout ll = new LinearLayout(context);
        // The row height is 56 dp, converted to pixels through DensityUtil.
        ll.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, DensityUtil.dip2px(context, 56F)));
        ll.setId(0xa50);
        TextView text = new TextView(context);
        text.setText(item.getBankName());
        text.setTextColor(ThemeColors.ITEM_TEXT_COLOR);
        text.setTextSize(18.666666F);
        text.setId(0xa51);
        android.widget.LinearLayout.LayoutParams lp = BasePage.matchWidthParams();
        // Uses the same 33.333332 dp left inset as HeaderItem and IconTextItem, so the texts of
        // these rows line up.
        lp.leftMargin = DensityUtil.dip2px(context, 33.333332F);
        text.setLayoutParams(lp);
        // gravity is set on the same params object already attached to text, so it still applies
        // when the row is laid out.
        lp.gravity = 16;
        ll.addView(text);
        return ll;
    }

    @Override
    public int getPadding(Context context)
    {
        // paddingOverride is private and nothing here assigns it, so this always returns 16 dp in
        // pixels.
        if(paddingOverride == -1)
        {
            return DensityUtil.dip2px(context, 16F);
        } else
        {
            return paddingOverride;
        }
    }

    private BankBean item;
    private int paddingOverride = -1;

}
