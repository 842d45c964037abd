/*
 * Builds a 40dp horizontal title bar: a fixed-size logo image, a white title text with id
 * "t_title" for callers to set, and a 1dp line in the stroke colour. The background is a
 * three-stop vertical gradient with a 1px border.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class TitleBarLayout {
	public static View create(Activity localActivity)
	{
		LinearLayout localLinearLayout1 = new LinearLayout(localActivity);
		// A fixed 40dp height, so the bar does not grow with its content.
		localLinearLayout1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(40, localActivity)));
		localLinearLayout1.setId(ResourceHelper.getInstance(localActivity).getId("titlebar"));

		// vertical gradient with rounded top corners only
		int[] colors = {Color.parseColor("#15b3f9"), Color.parseColor("#149bd7"), Color.parseColor("#108fc8")};
		GradientDrawable titleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		titleBackground.setShape(GradientDrawable.RECTANGLE);
		float radius = CommonUtils.dipToPx(localActivity, 3);
		// GradientDrawable reads eight values as x/y radius pairs in the order top-left,
		// top-right, bottom-right, bottom-left. For example, a 3dp radius that converts to 6px
		// gives {6,6,6,6,0,0,0,0}.
		titleBackground.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F});
		// The stroke width 1 is in pixels, not dp.
		titleBackground.setStroke(1, Color.parseColor("#0c9efe"));
		localLinearLayout1.setBackgroundDrawable(titleBackground);
		{
			ImageView localImageView = new ImageView(localActivity);
			localImageView.setId(1);
			// The logo is fixed at 115x34dp and centred vertically inside the 40dp bar, leaving
			// 3dp above and below.
			LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(DensityUtil.dipToPx(115, localActivity), DensityUtil.dipToPx(34, localActivity));
			localLayoutParams1.leftMargin = DensityUtil.dipToPx(10, localActivity);
			localLayoutParams1.gravity = Gravity.CENTER_VERTICAL;
			localImageView.setLayoutParams(localLayoutParams1);
			localImageView.setBackgroundDrawable(ResourceHelper.getInstance(localActivity).getDrawable("appchina"));
			localLinearLayout1.addView(localImageView);

			TextView localTextView1 = new TextView(localActivity);
			localTextView1.setId(ResourceHelper.getInstance(localActivity).getId("t_title"));
			// -2 is WRAP_CONTENT.
			LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
			localLayoutParams2.leftMargin = DensityUtil.dipToPx(5, localActivity);
			// Bottom gravity with a 2dp margin seats the title near the bar's lower edge instead
			// of centring it.
			localLayoutParams2.gravity = Gravity.BOTTOM;
			localLayoutParams2.bottomMargin = DensityUtil.dipToPx(2, localActivity);
			localTextView1.setLayoutParams(localLayoutParams2);
			localTextView1.setTextSize(18);
			localTextView1.setTextColor(Color.parseColor("#ffffff"));
			localLinearLayout1.addView(localTextView1);

			//标题栏与一下部分分开
			View localView = new View(localActivity);
			int up = DensityUtil.dipToPx(1, localActivity);
			// As the third child of a horizontal row, this MATCH_PARENT line takes the width left
			// after the logo and title. With no gravity of its own it sits at the top of the row,
			// and the 1dp margins each side reuse the same converted value.
			LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, up);
			localView.setLayoutParams(localLayoutParams3);
			localLayoutParams3.leftMargin = up;
			localLayoutParams3.rightMargin = up;
			localView.setBackgroundColor(Color.parseColor("#0c9efe"));
			localLinearLayout1.addView(localView);
		}
		return localLinearLayout1;
	}
}
