/*
 * Builds, in code, a compact card summary: a grey box 63 dip tall holding a logo row, then three
 * small text lines for the bank label, the masked card number and the phone number, then a large
 * payment title. The single static method assembles the tree from the top down. It returns an
 * outer LinearLayout that wraps the box with a 1 dip margin. Most children get literal numeric
 * IDs, but the discount tag's ID is resolved by name through ResourceHelper. Each call creates a
 * new tree with no parent.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class CardSummaryLayout {

	public static View createCardSummaryView(Activity activity) {
		LinearLayout ll;
		ll = new LinearLayout(activity);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the wrapper spans the full width and takes
		// its height from the inner box.
		ll.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

		LinearLayout l2 = new LinearLayout(activity);
		// The inner box's height is fixed at 63 dip, so every row stacked inside must fit in it.
		// Taller content is clipped rather than growing the box. The 1 dip margin on each side
		// leaves a thin gap around the grey background.
		LinearLayout.LayoutParams t_lp = new LinearLayout.LayoutParams(-1,
				DensityUtil.dip2px(63.0f, activity));
		int px_1 = DensityUtil.dip2px(1.0f, activity);
		t_lp.setMargins(px_1, px_1, px_1, px_1);
		// Passing t_lp here attaches these params to l2, so its size and margins come from them.
		ll.addView(l2, t_lp);
		l2.setOrientation(LinearLayout.VERTICAL);
		l2.setBackgroundDrawable(ButtonStyles.greyButton(activity));

		LinearLayout title_ll = new LinearLayout(activity);

		LinearLayout.LayoutParams title_ll_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dip2px(18.0f, activity));
		title_ll.setOrientation(0);
		title_ll.setLayoutParams(title_ll_params);
		ImageView logo = new ImageView(activity);
		logo.setId(273);
		LinearLayout.LayoutParams logo_params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(38.0f, activity),
				DensityUtil.dip2px(18.0f, activity));
		logo_params.setMargins(DensityUtil.dip2px(8.0f, activity), 0, 0, 0);
		logo.setLayoutParams(logo_params);
		Drawable logo_bg_Drawable = ResourceHelper.getInstance(activity)
				.getDrawable("pay_type_21");
		logo.setImageDrawable(logo_bg_Drawable);
		title_ll.addView(logo);

		TextView discount_tag = new TextView(activity);
		// This ID comes from a name lookup instead of a literal, so it equals whatever
		// ResourceHelper returns for that name.
		discount_tag.setId(ResourceHelper.getInstance(activity).getId(
				"pay_btn_discount"));
		int px_2 = DensityUtil.dip2px(2.0f, activity);
		LinearLayout.LayoutParams discount_tag_params = new LinearLayout.LayoutParams(
				-1, DensityUtil.dip2px(16.0f, activity));
		discount_tag_params.setMargins(DensityUtil.dip2px(60.0f, activity), px_2,
				px_2, px_2);
		discount_tag.setLayoutParams(discount_tag_params);
		discount_tag.setTextSize(12.0f);
		discount_tag.setBackgroundDrawable(BackgroundDrawables.tagBackground(activity));
		discount_tag.setTextColor(Color.parseColor("#ffffff"));
		discount_tag.setPadding(px_2, 0, px_2, 0);
		discount_tag.setVisibility(8);
		title_ll.addView(discount_tag);
		l2.addView(title_ll);

		LinearLayout optionLL = new LinearLayout(activity);
		optionLL.setPadding(0, 0, 0, 0);
		optionLL.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		optionLL.setOrientation(LinearLayout.VERTICAL);
		// A vertical block for the three text lines. Each line is 10 sp and indented 10 dip,
		// either through its own margin or through its row's margin.
		optionLL.setId(2184);

		TextView optionTV = new TextView(activity);
		optionTV.setId(546);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		params.setMargins(DensityUtil.dip2px(10.0f, activity), 0, 0, 0);
		optionTV.setLayoutParams(params);
		optionTV.setText("招商银行卡号:");
		optionTV.setTextColor(Color.parseColor("#C09F1D"));
		optionTV.setTextSize(10.0f);
		optionLL.addView(optionTV);

		LinearLayout card_ll = new LinearLayout(activity);
		// Uses ID 257, the same number as the card row in BankCardItemLayout.
		card_ll.setId(257);
		LinearLayout.LayoutParams card_ll_params = new LinearLayout.LayoutParams(
				-1, -2);
		card_ll.setLayoutParams(card_ll_params);
		card_ll.setOrientation(0);

		TextView cardinfo_tv = new TextView(activity);
		cardinfo_tv.setId(1092);
		LinearLayout.LayoutParams cardinfo_tv_params = new LinearLayout.LayoutParams(
				-2, -2);
		cardinfo_tv_params.setMargins(DensityUtil.dip2px(10.0f, activity), 0, 0, 0);
		cardinfo_tv.setLayoutParams(cardinfo_tv_params);
		cardinfo_tv.setText("**** **** **** 8888");
		cardinfo_tv.setTextColor(Color.parseColor("#C09F1D"));
		cardinfo_tv.setTextSize(10.0f);
		card_ll.addView(cardinfo_tv);

		optionLL.addView(card_ll);

		LinearLayout msg_ll = new LinearLayout(activity);
		LinearLayout.LayoutParams msg_ll_params = new LinearLayout.LayoutParams(
				-2, -2);
		msg_ll_params.setMargins(DensityUtil.dip2px(10.0f, activity), 0, 0, 0);
		msg_ll.setLayoutParams(msg_ll_params);
		msg_ll.setOrientation(LinearLayout.HORIZONTAL);

		TextView msg_tv = new TextView(activity);
		msg_tv.setId(819);
		msg_tv.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		msg_tv.setText("手机号码:");
		msg_tv.setTextColor(Color.parseColor("#C09F1D"));
		msg_tv.setTextSize(10.0f);
		msg_ll.addView(msg_tv);

		TextView mobilenum_tv = new TextView(activity);
		mobilenum_tv.setId(1638);
		mobilenum_tv.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		mobilenum_tv.setText("13000000000");
		mobilenum_tv.setTextColor(Color.parseColor("#C09F1D"));
		mobilenum_tv.setTextSize(10.0f);
		msg_ll.addView(mobilenum_tv);
		optionLL.addView(msg_ll);
		// The title wrapper goes below the text block in the vertical box. Its 18 dip top margin
		// and 18 sp text add to what the fixed 63 dip height must hold.
		LinearLayout tittle_pic_ll = new LinearLayout(activity);
		tittle_pic_ll.setId(1911);
		LinearLayout.LayoutParams tittle_pic_ll_params = new LinearLayout.LayoutParams(
				-1, -2);
		tittle_pic_ll.setLayoutParams(tittle_pic_ll_params);

		TextView title_tv = new TextView(activity);
		title_tv.setId(153);
		LinearLayout.LayoutParams title_tv_params = new LinearLayout.LayoutParams(
				-2, -2);
		title_tv_params.setMargins(DensityUtil.dip2px(5.0f, activity),
				DensityUtil.dip2px(18.0f, activity), 0, 0);
		title_tv.setLayoutParams(title_tv_params);
		title_tv.setText("银行卡支付");
		title_tv.setTextColor(Color.parseColor("#C09F1D"));
		title_tv.setTextSize(18.0f);
		tittle_pic_ll.addView(title_tv);

		// l2 is vertical, so the order of these calls is top to bottom: the logo row added
		// earlier, then the text block, then the title.
		l2.addView(optionLL);
		l2.addView(tittle_pic_ll);

		return ll;
	}
}
