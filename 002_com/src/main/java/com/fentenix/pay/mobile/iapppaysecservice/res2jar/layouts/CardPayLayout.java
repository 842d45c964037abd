/*
 * Builds the prepaid-card payment screen entirely in code. The screen is a scrolling column with a
 * promotion line, a denomination label and grid, a boxed pair of card-number and password slots,
 * and a warning text, all above a pay button pinned to the bottom. Dp sizes are converted to
 * pixels once and reused. Every view that needs later filling (the promotion text, the grid, the
 * two slots, the warning, the button) gets an id from ResourceHelper, and any code that shows
 * amounts or reads input has to find them by those ids.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class CardPayLayout {
    /**
     * Returns the detached root view, ready for setContentView or addView; every id comes from
     * ResourceHelper for the same Activity.
     */
    public static View create(Activity localActivity) {
        int dp3 = DensityUtil.dipToPx(3, localActivity);
        int dp5 = DensityUtil.dipToPx(5, localActivity);
        int dp7 = DensityUtil.dipToPx(7, localActivity);
        int dp10 = DensityUtil.dipToPx(10, localActivity);
        // With AUTO_FIT the grid fits as many 85dp columns as the width allows. For example, 300dp
        // of usable width with 2dp spacing gives (300 + 2) / (85 + 2) = 3 columns.
        int deno_grid_width = DensityUtil.dipToPx(85, localActivity);
        int deno_grid_horizonspacing = DensityUtil.dipToPx(2, localActivity);
        
        
        /* -- 根RelativeLayout -- 开始 */
        RelativeLayout rootView = new RelativeLayout(localActivity);
        // The root fills its parent so the button can be pinned to its bottom edge.
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        {
        	/* 滚动容器 */
        	ScrollView scrollView = new ScrollView(localActivity);
			scrollView.setId(ResourceHelper.getInstance(localActivity).getId("scroll"));
			scrollView.setScrollbarFadingEnabled(false);
			RelativeLayout.LayoutParams rl_scroll = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so this turns the rule
			// on; boolean rules only test for a nonzero value.
			rl_scroll.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The button with this id is added further down. RelativeLayout resolves sibling ids
			// when it measures, so the add order does not matter, but the id must match the
			// button's or the scroll area will run under it.
			rl_scroll.addRule(RelativeLayout.ABOVE,ResourceHelper.getInstance(localActivity).getId("pay_btn"));
			rootView.addView(scrollView,rl_scroll);
			{
				// A ScrollView takes a single direct child, so all scrolling content goes into
				// this vertical column.
				LinearLayout contentLinearLayout = new LinearLayout(localActivity);
				contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams layout_l = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				scrollView.addView(contentLinearLayout ,layout_l);
				{
					/*** 面额 *****/
					RelativeLayout relativeLayout = new RelativeLayout(localActivity);
					layout_l = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					contentLinearLayout.addView(relativeLayout,layout_l);
					{
						TextView denoTip_tv = new TextView(localActivity);
						denoTip_tv.setText(ResourceHelper.getInstance(localActivity).getString("pay_card_deno_label"));
						denoTip_tv.setId(ResourceHelper.getInstance(localActivity).getId("szf_deno_tip"));
						denoTip_tv.setTextColor(Color.parseColor("#666666"));
						denoTip_tv.setTextSize(14);
						
						RelativeLayout.LayoutParams rl_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						rl_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.LayoutParams.MATCH_PARENT);
						// This stacks the label under the promotion text. It works even though
						// that sibling is added after this one, because the rule is looked up by
						// id.
						rl_lp.addRule(RelativeLayout.BELOW, ResourceHelper.getInstance(localActivity).getId("pay_tip"));
						rl_lp.setMargins(dp10, dp3, dp10, 0);
						
						relativeLayout.addView(denoTip_tv,rl_lp);
						
						TextView promotion_tv = new TextView(localActivity);
						// No text is set here, so the promotion line stays empty, with only its
						// margins, until something fills it by this id.
						promotion_tv.setId(ResourceHelper.getInstance(localActivity).getId("pay_tip"));
						promotion_tv.setTextColor(Color.parseColor("#333333"));
						promotion_tv.setTextSize(15);
						RelativeLayout.LayoutParams rl_lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						rl_lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.LayoutParams.MATCH_PARENT);
						rl_lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.LayoutParams.MATCH_PARENT);
						rl_lp2.setMargins(dp10, dp3, dp10, 0);
						
						relativeLayout.addView(promotion_tv,rl_lp2);
						
					}
					
					// The grid is only set up here; it gets no adapter, so its denomination cells
					// come from elsewhere.
					GridView gridView = new MyGridView(localActivity);
					gridView.setId(ResourceHelper.getInstance(localActivity).getId("deno_grid"));
					gridView.setColumnWidth(deno_grid_width);
					gridView.setHorizontalSpacing(deno_grid_horizonspacing);
					gridView.setVerticalSpacing(dp3);
					// The column count follows the width at layout time, so on a wider screen the
					// same items wrap into more columns per row.
					gridView.setNumColumns(GridView.AUTO_FIT);
					gridView.setSelector(BackgroundDrawables.gridSelector());
					layout_l = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					layout_l.setMargins(dp10, 0, dp10, 0);
					contentLinearLayout.addView(gridView,layout_l);
					
					/*********卡号  密码****/
					LinearLayout linearLayout = new LinearLayout(localActivity);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					// One shared background frames both input slots and the divider between them.
					linearLayout.setBackgroundDrawable(BackgroundDrawables.cardBackground(localActivity));
					layout_l = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					layout_l.setMargins(dp10, dp3, dp10, 0);
					contentLinearLayout.addView(linearLayout,layout_l);
                    {
                    	/*** 引入卡号布局 ***/
                    	FrameLayout  frameLayout = new FrameLayout(localActivity);
                    	// The id sits on the wrapping frame, not on the inflated item, so a lookup
                    	// by "card_num" returns this FrameLayout.
                    	frameLayout.setId(ResourceHelper.getInstance(localActivity).getId("card_num"));
                    	frameLayout.setPadding(dp3, 0, 0, 0);
                    	layout_l = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    	frameLayout.addView(BankCardItemLayout.createBankCardView(localActivity));
                    	linearLayout.addView(frameLayout,layout_l);
                    }
                    /*** 卡号 ***/
                    
	                View  line_h_v = new View(localActivity);
	                line_h_v.setBackgroundColor(Color.parseColor("#b0b0b0"));
	                // The height 1 is raw pixels, not dp, so the divider stays one pixel thick at
	                // any density.
	                linearLayout.addView(line_h_v,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
                    
                    {
                    	 /*** 引入密码布局 ***/
                    	FrameLayout frameLayout = new FrameLayout(localActivity);
                    	// Same structure as the card-number slot; only the id differs, which is
                    	// what tells the two slots apart.
                    	frameLayout.setId(ResourceHelper.getInstance(localActivity).getId("card_pwd"));
                    	frameLayout.setPadding(dp3, 0, 0, 0);
                    	layout_l = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    	frameLayout.addView(BankCardItemLayout.createBankCardView(localActivity));
                        linearLayout.addView(frameLayout,layout_l);
                    }
                    /*** 密码 ***/
                    
					TextView tips = new TextView(localActivity);
					// Empty until filled by id, so it takes no visible space beyond its margins.
					tips.setId(ResourceHelper.getInstance(localActivity).getId("warn"));
					tips.setTextSize(14);
					tips.setTextColor(Color.parseColor("#666666"));
					layout_l = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					layout_l.setMargins(dp10, 0, dp10, 0);
					contentLinearLayout.addView(tips,layout_l);
				}
			}
        	{
        		Button payBtn = new Button(localActivity);
				payBtn.setId(ResourceHelper.getInstance(localActivity).getId("pay_btn"));
				payBtn.setTextSize(20);
				// Unlike the denomination label, this caption is a fixed literal rather than a
				// ResourceHelper string.
				payBtn.setText("支付");
				payBtn.setTextColor(Color.parseColor("#cc6600"));
				payBtn.setPadding(dp7, dp7, dp7, dp7);
				payBtn.setBackgroundDrawable(ButtonStyles.amberButton(localActivity));
				RelativeLayout.LayoutParams rl_btn = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// The 5dp bottom margin keeps the pinned button clear of the screen edge, and the
				// side margins match the 10dp used by the content above.
				rl_btn.setMargins(dp10, 0, dp10, dp5);
				rl_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.LayoutParams.MATCH_PARENT);
				rootView.addView(payBtn,rl_btn);
        	}
        }
        /* -- 根RelativeLayout -- 结束*/
        
        return rootView;
    }

}
