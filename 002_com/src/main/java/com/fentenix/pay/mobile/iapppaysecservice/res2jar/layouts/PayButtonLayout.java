/*
 * Builds one payment-method row in code: a horizontal root holding a single clickable 56-dip
 * RelativeLayout with a white button background. Inside it, an icon is pinned left and an arrow
 * right, with a discount badge just left of the arrow. A two-line text column sits in the gap
 * between icon and badge. Every part is vertically centred, and their rules refer to each other by
 * ResourceHelper ids. The icon, title and badge are left empty for callers to fill by id; only the
 * arrow gets a drawable here.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * Payment method button: icon, title and subtitle, discount badge and a right arrow.
 */
public final class PayButtonLayout
{
  public static View buildPayButtonView(Activity activity)
  {
		LinearLayout rootLayout =new LinearLayout(activity);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		rootLayout.setOrientation(0);

		RelativeLayout payButton = new RelativeLayout(activity);
		rootLayout.addView(payButton);
		// The button is added before its params exist. The later setLayoutParams replaces the
		// defaults with full width, 56-dip height and 1-dip margins on all sides.
		payButton.setId(ResourceHelper.getInstance(activity).getId("pay_btn"));
		int buttonHeight = DensityUtil.dipToPx(56.0F, activity);
		int buttonMargin = DensityUtil.dipToPx(1.0F, activity);
		
		LinearLayout.LayoutParams payButtonParams = new LinearLayout.LayoutParams(-1, buttonHeight);
		payButton.setClickable(true);
		payButtonParams.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
		payButton.setBackgroundDrawable(ButtonStyles.whiteButton(activity));
		payButton.setLayoutParams(payButtonParams);

		ImageView payImage = new ImageView(activity);
		payImage.setId(ResourceHelper.getInstance(activity).getId("pay_btn_img"));
		int imageWidth = DensityUtil.dipToPx(75.0F, activity);
		int imageHeight = DensityUtil.dipToPx(38.0F, activity);
		int imageMargin = DensityUtil.dipToPx(7.0F, activity);
		
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
		imageParams.addRule(9, -1);
		// Rules 9 and 15 are ALIGN_PARENT_LEFT and CENTER_VERTICAL. The margins are set after
		// setLayoutParams but on the same params object, and layout reads that object later, so
		// they still apply.
		imageParams.addRule(15, -1);
		payImage.setLayoutParams(imageParams);
		payImage.setScaleType(ImageView.ScaleType.FIT_START);
		imageParams.setMargins(imageMargin, 0, imageMargin, 0);
		payButton.addView(payImage);
		
		LinearLayout textLayout = new LinearLayout(activity);
		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
		textLayoutParams.addRule(1, ResourceHelper.getInstance(activity).getId("pay_btn_img"));
		// Rule 1 (RIGHT_OF the icon) and rule 0 (LEFT_OF the badge) bound the text column on both
		// sides, so its width is limited to the gap between them.
		textLayoutParams.addRule(0, ResourceHelper.getInstance(activity).getId("pay_btn_discount"));
		textLayoutParams.addRule(15, -1);
		textLayout.setOrientation(1);
		payButton.addView(textLayout, textLayoutParams);

		TextView payText = new TextView(activity);
		payText.setId(ResourceHelper.getInstance(activity).getId("pay_btn_text"));
		payText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		payText.setTextSize(16.0F);
		payText.setTextColor(Color.parseColor("#0c5798"));
		textLayout.addView(payText);

		TextView subText = new TextView(activity);
		subText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		subText.setTextSize(12.0F);
		subText.setTextColor(Color.parseColor("#0c5798"));
		// The subtitle has no id, so it can only be reached through textLayout, as its second
		// child.
		textLayout.addView(subText);

		TextView discountText = new TextView(activity);
		discountText.setId(ResourceHelper.getInstance(activity).getId("pay_btn_discount"));
		RelativeLayout.LayoutParams discountParams = new RelativeLayout.LayoutParams(-2, -2);
		int discountPadding = DensityUtil.dipToPx(5.0F, activity);
		int discountMargin = DensityUtil.dipToPx(2.0F, activity);
		discountParams.setMargins(imageMargin, discountMargin, discountMargin, 0);
		discountText.setPadding(discountPadding, 0, discountPadding, 0);
		// Rule 0 places the badge just left of the arrow, and the arrow is pinned right. This
		// gives the left-to-right order icon, text, badge, arrow.
		discountParams.addRule(0, ResourceHelper.getInstance(activity).getId("pay_btn_arrow"));
		discountParams.addRule(15, -1);
		discountText.setLayoutParams(discountParams);
		discountText.setTextSize(13.0F);
		discountText.setBackgroundDrawable(BackgroundDrawables.discountBackground(activity));
		discountText.setTextColor(Color.parseColor("#ffffff"));
		payButton.addView(discountText);
		
		ImageView arrowImage = new ImageView(activity);
		arrowImage.setId(ResourceHelper.getInstance(activity).getId("pay_btn_arrow"));
		int arrowSize = DensityUtil.dipToPx(12.0F, activity);
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(arrowSize, arrowSize);
		// Rule 11 is ALIGN_PARENT_RIGHT. The arrow is a 12-dip square with a 15-dip right margin,
		// set later on the same params object.
		arrowParams.addRule(11, -1);
		arrowParams.addRule(15, -1);
		arrowImage.setLayoutParams(arrowParams);
		arrowImage.setScaleType(ImageView.ScaleType.FIT_START);
		
		int arrowMargin = DensityUtil.dipToPx(15.0F, activity);
		arrowImage.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_right_arrow"));
		arrowParams.setMargins(0, 0, arrowMargin, 0);
		payButton.addView(arrowImage);

	
		// The outer root is returned, so callers reach the clickable part through its "pay_btn"
		// id.
		return rootLayout;
  }
}
