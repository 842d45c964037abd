/*
 * A non-clickable section title row for CardListAdapter, of layout kind 1 and 56dp high. Its root
 * id 7780 marks views that can be recycled for it, and its text id 7781 lets bindView reuse such a
 * view by only replacing the text.
 */
package com.dallanex.quickpay;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallanex.quickpay.util.DensityUtil;

public final class TitleItem implements ListItem {

    private String title;

    /**
     * Nothing here changes it from -1, so getPadding returns 0 and the divider after a title gets
     * size 0.
     */
    private int padding = -1;

    @Override // com.dallanex.quickpay.ListItem
    public final int getLayoutType() {
        return 1;
    }

    @Override // com.dallanex.quickpay.ListItem
    public final Object getData() {
        return this.title;
    }

    @Override // com.dallanex.quickpay.ListItem
    public final int getViewType() {
        return 7780;
    }

    /**
     * Reuses a recycled row by setting this title; if the text view is absent the view is returned
     * unchanged.
     */
    @Override // com.dallanex.quickpay.ListItem
    public final View bindView(View convertView) {
        TextView textView = (TextView) convertView.findViewById(7781);
        if (textView != null) {
            textView.setText(this.title);
        }
        return convertView;
    }

    @Override // com.dallanex.quickpay.ListItem
    public final boolean isSelectable() {
        return false;
    }

    @Override // com.dallanex.quickpay.ListItem
    public final View createView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        // AbsListView params suit a ListView row; gravity 16 centers the text vertically.
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtil.dipToPx(context, 56.0f)));
        linearLayout.setGravity(16);
        linearLayout.setId(7780);
        TextView textView = new TextView(context);
        textView.setText(this.title);
        textView.setTextColor(ThemeColors.titleTextColor);
        textView.setTextSize(20.0f);
        textView.setId(7781);
        LinearLayout.LayoutParams matchWidthParams = BasePage.matchWidthParams();
        matchWidthParams.leftMargin = DensityUtil.dipToPx(context, 33.333332f);
        textView.setLayoutParams(matchWidthParams);
        linearLayout.addView(textView);
        return linearLayout;
    }

    public TitleItem(String str) {
        this.title = str;
    }

    @Override // com.dallanex.quickpay.ListItem
    public final int getPadding(Context context) {
        return this.padding == -1 ? 0 : this.padding;
    }
}
