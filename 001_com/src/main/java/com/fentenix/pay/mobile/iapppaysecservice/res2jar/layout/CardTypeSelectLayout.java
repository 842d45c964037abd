/*
 * Builds the card type selection screen in code and returns its root. A vertical root stacks a
 * title bar frame over a horizontal content area. The content area holds an index column, a thin
 * vertical divider and an empty entry area. The index column is a RelativeLayout whose title, line
 * and scroll list are placed with BELOW rules. Those rules find their siblings through ids that
 * ResourceLoader returns by name. Parts that are left empty here are reached through those ids.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class CardTypeSelectLayout {

    /**
     * 生成 view
     */
    public static View createView(Activity mContext) {

        LinearLayout rootLayout = new LinearLayout(mContext);
        rootLayout.setBackgroundDrawable(BackgroundDrawables.createRootBackground(mContext));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp_root_layout = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(lp_root_layout);

        // The outer frame takes its id from Id_List.common_titlebar. The inner frame takes
        // "titlebar" from ResourceLoader and holds the view built by TitleBarLayout.build.
        FrameLayout commonTitleBar = new FrameLayout(mContext);
        commonTitleBar.setId(Id_List.common_titlebar);
        LinearLayout.LayoutParams common_titlebarLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        commonTitleBar.setLayoutParams(common_titlebarLayoutParams);
        rootLayout.addView(commonTitleBar);

        FrameLayout private_titlebar = new FrameLayout(mContext);
        private_titlebar.setId(ResourceLoader.getInstance(mContext).getId("titlebar"));
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        private_titlebar.setLayoutParams(parms);

        View titlebarLayout = TitleBarLayout.build(mContext);
        private_titlebar.addView(titlebarLayout);
        commonTitleBar.addView(private_titlebar);


        LinearLayout contentBar = new LinearLayout(mContext);
        contentBar.setOrientation(LinearLayout.HORIZONTAL);
        contentBar.setId(ResourceLoader.getInstance(mContext).getId("contentbar"));
        // In LinearLayout params, -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Here the content area
        // takes the height left below the title bar.
        rootLayout.addView(contentBar, new LinearLayout.LayoutParams(-1, -1));


        RelativeLayout indexRelativeLayout = new RelativeLayout(mContext);
        indexRelativeLayout.setId(ResourceLoader.getInstance(mContext).getId("indexbar"));
        int indexBarWidth = DensityUtil.dp2px(120, mContext);
        // The column width comes from 120 through dp2px. The margins of 4 are raw pixels, not
        // passed through dp2px.
        LinearLayout.LayoutParams indexLayoutParams = new LinearLayout.LayoutParams(indexBarWidth, -1);
        indexLayoutParams.setMargins(4, 4, 0, 4);
        contentBar.addView(indexRelativeLayout, indexLayoutParams);

        TextView indexText = new TextView(mContext);
        indexText.setId(ResourceLoader.getInstance(mContext).getId("index_title"));
        int leftPadding = DensityUtil.dp2px(5, mContext);
        indexText.setPadding(leftPadding, leftPadding, 0, 0);
        indexText.setTextColor(Color.parseColor("#0c5798"));
        indexText.setTextSize(16);
        indexText.setText("请选择卡类型");

        RelativeLayout.LayoutParams lp_index_title = new RelativeLayout.LayoutParams(-2, -2);
        // -1 equals RelativeLayout.TRUE, so these rules pin the title to the top left corner.
        lp_index_title.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        lp_index_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        indexRelativeLayout.addView(indexText, lp_index_title);

        // add id = seportor
        View view_divider = new View(mContext);
        view_divider.setId(ResourceLoader.getInstance(mContext).getId("seportor"));
        view_divider.setBackgroundColor(Color.parseColor("#38a8ff"));

        RelativeLayout.LayoutParams lp_index_sep_title = new RelativeLayout.LayoutParams(-1, 1);
        // The BELOW rule looks up "index_title" again. It resolves only if ResourceLoader returns
        // the same id that was set on the title view, and the same holds for "seportor" further
        // down.
        lp_index_sep_title.addRule(RelativeLayout.BELOW, ResourceLoader.getInstance(mContext).getId("index_title"));
        lp_index_sep_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        indexRelativeLayout.addView(view_divider, lp_index_sep_title);

        ScrollView scrollView = new ScrollView(mContext);
        // Turning fading off keeps the scrollbar visible instead of letting it fade away after
        // scrolling.
        scrollView.setScrollbarFadingEnabled(false);
        RelativeLayout.LayoutParams lp_indexsv = new RelativeLayout.LayoutParams(-1, -2);
        lp_indexsv.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        lp_indexsv.addRule(RelativeLayout.BELOW, ResourceLoader.getInstance(mContext).getId("seportor"));
        indexRelativeLayout.addView(scrollView, lp_indexsv);

        LinearLayout indexLayout = new LinearLayout(mContext);
        indexLayout.setId(ResourceLoader.getInstance(mContext).getId("index_ly"));
        indexLayout.setOrientation(LinearLayout.VERTICAL);
        // The index list is left empty here. The id "index_ly" is how other code can reach it to
        // add items.
        scrollView.addView(indexLayout, new LinearLayout.LayoutParams(-1, -2));

        View view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#b0b0b0"));
        int divider_Width = DensityUtil.dp2px(1, mContext);
        // The divider is 1 wide through dp2px and spans the full height, less 4 raw pixels at the
        // top and bottom.
        LinearLayout.LayoutParams divider_lp = new LinearLayout.LayoutParams(divider_Width, -1);
        divider_lp.setMargins(0, 4, 0, 4);
        contentBar.addView(view, divider_lp);

        LinearLayout entrybar = new LinearLayout(mContext);
        entrybar.setId(ResourceLoader.getInstance(mContext).getId("entrybar"));
        // In a horizontal LinearLayout, MATCH_PARENT here gives the entry area the width left
        // after the 120 column and the divider. It is returned empty.
        contentBar.addView(entrybar, new LinearLayout.LayoutParams(-1, -1));


        return rootLayout;
    }

}
