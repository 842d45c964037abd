/*
 * A list row that can't be selected and draws one line drawable inside a full-width LinearLayout,
 * with equal left and right margins taken from the constructor. createView builds the row and
 * bindView reapplies the margins when a recycled view is reused, both reading them through
 * getPadding.
 */
package com.dallanex.quickpay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallanex.quickpay.util.ResourceUtils;

public final class DividerItem implements ListItem
{

    @Override
    public final Object getData()
    {
        return null;
    }

    @Override
    public final int getViewType()
    {
        return 0x1127;
    }

    /**
     * The margin is used in pixels as passed; -1 is the unset marker, which getPadding turns into
     * 0.
     */
    public DividerItem(int margin){
    	this.margin = margin;
    }

    @Override
    public final View bindView(View view)
    {
        // Found by the id set in createView; a view without that child is returned unchanged.
        ImageView iv = (ImageView)view.findViewById(0x1c0f);
        if(iv != null)
        {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iv.getLayoutParams();
            lp.leftMargin = getPadding(view.getContext());
            lp.rightMargin = getPadding(view.getContext());
        }
        return view;
    }

    @Override
    public final boolean isSelectable()
    {
        return false;
    }

    @Override
    public final View createView(Context context)
    {
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -2));
        ImageView iv = new ImageView(context);
        iv.setId(0x1c0f);
        iv.setBackgroundResource(ResourceUtils.getDrawableId(context, "ump_qucikpay_line_list"));
        LinearLayout.LayoutParams lp = BasePage.matchWidthParams();
        lp.gravity = 80;
        lp.leftMargin = getPadding(context);
        lp.rightMargin = getPadding(context);
        ll.addView(iv, lp);
        return ll;
    }
    
    @Override
    public int getPadding(Context context)
    {
        // For example, new DividerItem(12) gives 12 on both sides and new DividerItem(-1) gives 0.
        if(margin == -1)
        {
            return 0;
        } else
        {
            return margin;
        }
    }

    /**
     * Defaults to -1, and only the constructor assigns it.
     */
    private int margin = -1;

    @Override
    public int getLayoutType() {
		return 4;
	}

}
