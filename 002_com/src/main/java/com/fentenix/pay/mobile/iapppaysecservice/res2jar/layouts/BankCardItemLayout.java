/*
 * Builds a bank card payment row in code rather than from XML and returns it as a View. The one
 * static method creates a horizontal container holding a logo image, a vertical text column and a
 * title block. Sizes are given in dp and converted to pixels through DensityUtil, and drawables
 * come by name from ResourceHelper or from the drawable helper classes. Child views get fixed
 * numeric ids, and two tag labels and an arrow start hidden, so code that fills in or reveals them
 * has to look them up by id in the returned tree.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class BankCardItemLayout {

	/**
	 * Each call builds a new, unattached view tree. The activity is the Context for every view and
	 * for every dp conversion.
	 */
	public static View createBankCardView(Activity activity) {
		// This 2dp spacing is reused for the outer row's vertical margins and for the tag labels'
		// margins and side padding.
		int paddingSizeS = DensityUtil.dip2px(2.0F, activity);

		
		// These are RelativeLayout params, so the margins and full-width sizing take effect when
		// the row is placed in a RelativeLayout parent.
		RelativeLayout.LayoutParams bankCardParams = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int paddingSize = DensityUtil.dip2px(5.0F, activity);
			 
		bankCardParams.setMargins(paddingSize, paddingSizeS, paddingSize, paddingSizeS);

		LinearLayout ll = new LinearLayout(activity);
		ll.setLayoutParams(bankCardParams);
		// Orientation 0 is horizontal, so the logo, text column and title block sit side by side.
		ll.setOrientation(0);
		ll.setBackgroundDrawable(ButtonStyles.imageButton(activity));
        
		ImageView iv = new ImageView(activity);
		iv.setId(17);
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(70.0F, activity), 
				DensityUtil.dip2px(57.0F, activity));
		// With the 8dp left margin, the 70dp logo takes the first 78dp of the row before the text
		// column starts.
		iv_params.setMargins(DensityUtil.dip2px(8.0F, activity), 0, 0, 0);
		iv.setLayoutParams(iv_params);
		Drawable iv_bg_Drawable = ResourceHelper.getInstance(activity)
				.getDrawable("pay_type_21");
		iv.setImageDrawable(iv_bg_Drawable);
		ll.addView(iv);
		
		LinearLayout.LayoutParams title_ll_params = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout title_ll = new LinearLayout(activity);
		title_ll.setLayoutParams(title_ll_params);
		// Orientation 1 is vertical, so the bank line, card line and phone line stack in the order
		// of the addView calls below.
		title_ll.setOrientation(1);
		title_ll.setId(136);
		
		LinearLayout.LayoutParams bank_ll_params = new  LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout bank_ll = new LinearLayout(activity);
		bank_ll.setLayoutParams(bank_ll_params);
		bank_ll.setOrientation(0);
		bank_ll.setId(259 );
		
		LinearLayout.LayoutParams namebank_tv_params = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView namebank_tv = new TextView(activity);
		namebank_tv.setId(34);
		namebank_tv_params.setMargins(
				DensityUtil.dip2px(10.0F, activity),
				DensityUtil.dip2px(1.0F, activity),
				0, 0);
		namebank_tv.setLayoutParams(namebank_tv_params);
		namebank_tv.setText("招商银行:");
		namebank_tv.setTextColor(Color.parseColor("#C09F1D"));
		namebank_tv.setTextSize(13.0F);
		bank_ll.addView(namebank_tv);
		
		TextView bank_tag = new TextView(activity);
		bank_tag.setId(260);
		LinearLayout.LayoutParams bank_tag_params = 
				new LinearLayout.LayoutParams(-2,DensityUtil.dip2px(16.0F, activity));
		// The 220dp left margin places this tag far to the right of the bank name on the same
		// line.
		bank_tag_params.setMargins(
				DensityUtil.dip2px(220.0F, activity),
				paddingSizeS, 
				paddingSizeS,
				paddingSizeS);
		bank_tag.setLayoutParams(bank_tag_params);
		bank_tag.setTextSize(12.0F);
		bank_tag.setBackgroundDrawable(
				BackgroundDrawables.tagBackground(activity));
		bank_tag.setTextColor(
				Color.parseColor("#ffffff"));
		bank_tag.setPadding(paddingSizeS, 0, paddingSizeS, 0);
		// Visibility 8 is GONE, so this tag takes no space until it is made visible.
		bank_tag.setVisibility(8);
		bank_ll.addView(bank_tag);
		title_ll.addView(bank_ll);
		
		LinearLayout card_ll = new LinearLayout(activity);
		LinearLayout.LayoutParams card_ll_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		card_ll.setId(257);
		card_ll.setLayoutParams(card_ll_params);
		card_ll.setOrientation(0);
		
		LinearLayout.LayoutParams cardinfo_tv_params = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView cardinfo_tv = new TextView(activity);
		cardinfo_tv.setId(68);
		cardinfo_tv_params.setMargins(DensityUtil.dip2px(10.0F, activity), 0, 0, 0);
		cardinfo_tv.setLayoutParams(cardinfo_tv_params);
		cardinfo_tv.setText("**** **** **** 8888");
		cardinfo_tv.setTextColor(Color.parseColor("#C09F1D"));
		cardinfo_tv.setTextSize(13.0F);
		card_ll.addView(cardinfo_tv);
		
		TextView card_tag = new TextView(activity);
		card_tag.setId(258);
		LinearLayout.LayoutParams card_taparams = 
				new LinearLayout.LayoutParams(-2,DensityUtil.dip2px(16.0F, activity));
		card_taparams.setMargins(paddingSizeS, 0, paddingSizeS, paddingSizeS);
		card_tag.setLayoutParams(card_taparams);
		card_tag.setTextSize(12.0F);
		card_tag.setBackgroundDrawable(
				BackgroundDrawables.tagBackground(activity));
		card_tag.setTextColor(
				Color.parseColor("#ffffff"));
		card_tag.setPadding(paddingSizeS, 0, paddingSizeS, 0);
		// Visibility 4 is INVISIBLE. Unlike the bank tag, this tag stays hidden but still reserves
		// its 16dp height plus its 2dp bottom margin, so the card line keeps that height even
		// while the tag is empty.
		card_tag.setVisibility(4);
		card_ll.addView(card_tag);
		
		ImageView iv_arrow = new ImageView(activity);
		iv_arrow.setId(256);
		int px_12 = DensityUtil.dip2px(12.0F, activity);
		 
		DensityUtil.dip2px(33.0F, activity);
		LinearLayout.LayoutParams arrow_params = new LinearLayout.LayoutParams(px_12, px_12);
		arrow_params.setMargins(DensityUtil.dip2px(6.0F, activity), 0, 0, 0);
		// FIT_START scales the arrow image to fit the 12dp square and anchors it to the top-left
		// corner.
		iv_arrow.setScaleType(ImageView.ScaleType.FIT_START);

		Drawable arrow_bg_Drawable = 
				ResourceHelper.getInstance(activity).getDrawable("pay_right_arrow");
		iv_arrow.setImageDrawable(arrow_bg_Drawable);
		iv_arrow.setLayoutParams(arrow_params);
		// The arrow also starts GONE, so the card line first shows only the card text and the
		// reserved tag slot.
		iv_arrow.setVisibility(8);
		card_ll.addView(iv_arrow);
		title_ll.addView(card_ll);
		
		LinearLayout phone_ll = new LinearLayout(activity);
		LinearLayout.LayoutParams phone_ll_params = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 10dp left margin matches the margins on the bank name and the card text, so all
		// three lines line up inside the column.
		phone_ll_params.setMargins(DensityUtil.dip2px(10.0F, activity), 0, 0, 0);
		phone_ll.setLayoutParams(phone_ll_params);
		phone_ll.setOrientation(0);
		
		TextView phonetitle_tv = new TextView(activity);
		phonetitle_tv.setId(51);
		phonetitle_tv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		phonetitle_tv.setText("手机号码:");
		phonetitle_tv.setTextColor(Color.parseColor("#C09F1D"));
		phonetitle_tv.setTextSize(13.0F);
		phone_ll.addView(phonetitle_tv);
		
		TextView phoneinfo_tv = new TextView(activity);
		phoneinfo_tv.setId(102);
		phoneinfo_tv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		phoneinfo_tv.setText("13000000000");
		phoneinfo_tv.setTextColor(Color.parseColor("#C09F1D"));
		phoneinfo_tv.setTextSize(13.0F);
		phone_ll.addView(phoneinfo_tv);
		title_ll.addView(phone_ll);
		
		// This block is added last in the horizontal row and has FILL_PARENT width, so it gets the
		// width left after the logo and the wrap-content text column.
		LinearLayout tittle_pic_ll = new LinearLayout(activity);
		tittle_pic_ll.setId(119);
		LinearLayout.LayoutParams tittle_pic_ll_params = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		tittle_pic_ll.setLayoutParams(tittle_pic_ll_params);
		
		TextView title_tv = new TextView(activity);
		title_tv.setId(153);
		LinearLayout.LayoutParams title_tv_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 18dp top margin moves the larger 18sp title down from the top of the row.
		title_tv_params.setMargins(
				DensityUtil.dip2px(5.0F, activity),
				DensityUtil.dip2px(18.0F, activity),
				0, 0);
		
		title_tv.setLayoutParams(title_tv_params);
		title_tv.setText("银行卡支付");
		title_tv.setTextColor(Color.parseColor("#C09F1D"));
		title_tv.setTextSize(18.0F);
		tittle_pic_ll.addView(title_tv);

		
		// Adding the text column before the title block sets their left-to-right order after the
		// logo. The returned outer row has no parent yet, so the caller must attach it to a
		// layout.
		ll.addView(title_ll);
		ll.addView(tittle_pic_ll);
		return ll;
	}
}
