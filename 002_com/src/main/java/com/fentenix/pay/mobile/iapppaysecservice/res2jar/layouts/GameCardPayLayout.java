/*
 * Builds the game-card payment page as a RelativeLayout with two siblings: a scroll view pinned to
 * the top and a full-width pay button pinned to the bottom. The scroll view must end above the
 * button, so the button stays on screen however long the form gets. Inside the scroll view, a
 * vertical column stacks a tip area, an auto-fit denomination grid, a framed input row, a bordered
 * group of two input rows split by a hairline, and a warning text. Each input row is a fresh view
 * from InputRowLayout.createInputRow. Most views are left empty or hidden and carry ResourceHelper
 * ids so other code can fill in their text, adapters and visibility.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * Game card payment screen: scrollable form above a pay button pinned to the bottom.
 */
public final class GameCardPayLayout
{
  /**
   * Each call returns a new tree that is not attached to any parent. Nothing here sets the tip
   * text, the warning text or a grid adapter.
   */
  public static View buildGameCardPayView(Activity activity)
  {
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

		ScrollView scrollView = new ScrollView(activity);
		scrollView.setId(ResourceHelper.getInstance(activity).getId("scroll"));
		scrollView.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -2);
		// Rule 2 is ABOVE and rule 10 is ALIGN_PARENT_TOP. RelativeLayout resolves sibling ids at
		// layout time, so naming "pay_btn" works even though the button is added last, as long as
		// getId returns the same id both times.
		scrollParams.addRule(2, ResourceHelper.getInstance(activity).getId("pay_btn"));
		scrollParams.addRule(10, -1);
		relativeLayout.addView(scrollView, scrollParams);

		LinearLayout contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(1);
		scrollView.addView(contentLayout, new RelativeLayout.LayoutParams(-1, -2));

		RelativeLayout tipLayout = new RelativeLayout(activity);
		contentLayout.addView(tipLayout, new LinearLayout.LayoutParams(-1, -2));

		TextView denoTip = new TextView(activity);
		denoTip.setId(ResourceHelper.getInstance(activity).getId("gamecard_deno_tip"));
		denoTip.setTextColor(Color.parseColor("#666666"));
		denoTip.setTextSize(14.0F);
		int margin11 = DensityUtil.dipToPx(11.0F, activity);
		RelativeLayout.LayoutParams denoTipParams = new RelativeLayout.LayoutParams(-2, -2);
		denoTipParams.setMargins(margin11, 0, 0, 0);
		// Rule 3 (BELOW) names the pay tip frame by its Id_List id. That frame is added after this
		// view, which works because the rule is only resolved at layout time.
		denoTipParams.addRule(3, Id_List.pay_tip_ly);
		tipLayout.addView(denoTip, denoTipParams);

		FrameLayout payTipLayout = new FrameLayout(activity);
		payTipLayout.setId(Id_List.pay_tip_ly);
		RelativeLayout.LayoutParams payTipParams = new RelativeLayout.LayoutParams(-2, -2);
		payTipParams.addRule(9, -1);
		int margin3 = DensityUtil.dipToPx(3.0F, activity);
		int margin10 = DensityUtil.dipToPx(10.0F, activity);
		payTipParams.setMargins(margin11, margin3, margin10, 0);
		tipLayout.addView(payTipLayout, payTipParams);

		TextView chargeAmount = new TextView(activity);
		chargeAmount.setId(ResourceHelper.getInstance(activity).getId("gamecard_charge_amount"));
		chargeAmount.setTextColor(Color.parseColor("#333333"));
		chargeAmount.setTextSize(15.0F);
		// Both amount texts start GONE and share one FrameLayout, so if both are shown they
		// overlap at its top-left. Their text is the "pay_back_aibeibi_text" string, formatted
		// with an empty argument array.
		chargeAmount.setVisibility(View.GONE);
		chargeAmount.setText(ResourceHelper.getInstance(activity).getString("pay_back_aibeibi_text", new Object[0]));
		payTipLayout.addView(chargeAmount, new FrameLayout.LayoutParams(-2, -2));

		TextView payAmount = new TextView(activity);
		payAmount.setId(ResourceHelper.getInstance(activity).getId("gamecard_pay_amount"));
		payAmount.setTextColor(Color.parseColor("#333333"));
		payAmount.setTextSize(15.0F);
		payAmount.setVisibility(View.GONE);
		payAmount.setText(ResourceHelper.getInstance(activity).getString("pay_back_aibeibi_text", new Object[0]));
		payTipLayout.addView(payAmount, new FrameLayout.LayoutParams(-2, -2));

		MyGridView denominationGrid = new MyGridView(activity);
		denominationGrid.setId(ResourceHelper.getInstance(activity).getId("gamecard_denomination_grid"));
		int columnWidth = DensityUtil.dipToPx(85.0F, activity);
		int horizontalSpacing = DensityUtil.dipToPx(2.0F, activity);
		int verticalSpacing = DensityUtil.dipToPx(5.0F, activity);
		denominationGrid.setColumnWidth(columnWidth);
		denominationGrid.setHorizontalSpacing(horizontalSpacing);
		denominationGrid.setVerticalSpacing(verticalSpacing);
		// -1 is GridView.AUTO_FIT. The column count is however many 85-dip columns, with 2-dip
		// gaps, fit the grid's width after its 10-dip left margin.
		denominationGrid.setNumColumns(-1);
		denominationGrid.setSelector(BackgroundDrawables.gridSelector());
		LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(-1, -2);
		gridParams.setMargins(margin10, 0, 0, 0);
		contentLayout.addView(denominationGrid, gridParams);

		FrameLayout cardDenoLayout = new FrameLayout(activity);
		cardDenoLayout.setId(ResourceHelper.getInstance(activity).getId("gamecard_card_deno"));
		int margin13 = DensityUtil.dipToPx(13.0F, activity);
		// The left padding reuses verticalSpacing, the same 5-dip value. The frame wraps its
		// content, so the denomination background fits closely around the input row.
		cardDenoLayout.setPadding(verticalSpacing, 0, 0, 0);
		cardDenoLayout.setBackgroundDrawable(BackgroundDrawables.denominationBackground());
		LinearLayout.LayoutParams cardDenoParams = new LinearLayout.LayoutParams(-2, -2);
		cardDenoParams.setMargins(margin13, margin3, 0, 0);
		View cardDenoRow = InputRowLayout.createInputRow(activity);
		cardDenoLayout.addView(cardDenoRow);
		contentLayout.addView(cardDenoLayout, cardDenoParams);

		LinearLayout inputGroup = new LinearLayout(activity);
		inputGroup.setOrientation(1);
		inputGroup.setBackgroundDrawable(BackgroundDrawables.inputGroupBackground(activity));
		LinearLayout.LayoutParams inputGroupParams = new LinearLayout.LayoutParams(-1, -2);
		// 10 dip on both sides and 3 dip on top, which matches the grid's left inset.
		inputGroupParams.setMargins(margin10, margin3, margin10, 0);
		contentLayout.addView(inputGroup, inputGroupParams);
		
		FrameLayout cardNumLayout = new FrameLayout(activity);
		cardNumLayout.setId(ResourceHelper.getInstance(activity).getId("card_num"));
		cardNumLayout.setPadding(margin3, 0, 0, 0);
		LinearLayout.LayoutParams cardNumParams = new LinearLayout.LayoutParams(-1, -2);
		View cardNumRow = InputRowLayout.createInputRow(activity);
		cardNumLayout.addView(cardNumRow);
		inputGroup.addView(cardNumLayout, cardNumParams);

		View inputDivider = new View(activity);
		inputDivider.setBackgroundColor(Color.parseColor("#b0b0b0"));
		// A height of 1 is a literal pixel, drawing a hairline between the card-number and
		// password rows.
		inputGroup.addView(inputDivider, new LinearLayout.LayoutParams(-1, 1));
		
		FrameLayout cardPwdLayout = new FrameLayout(activity);
		cardPwdLayout.setId(ResourceHelper.getInstance(activity).getId("card_pwd"));
		cardPwdLayout.setPadding(margin3, 0, 0, 0);
		LinearLayout.LayoutParams cardPwdParams = new LinearLayout.LayoutParams(-1, -2);
		View cardPwdRow = InputRowLayout.createInputRow(activity);
		cardPwdLayout.addView(cardPwdRow);
		inputGroup.addView(cardPwdLayout, cardPwdParams);

		TextView warnText = new TextView(activity);
		warnText.setId(ResourceHelper.getInstance(activity).getId("warn"));
		warnText.setTextSize(14.0F);
		warnText.setTextColor(Color.parseColor("#666666"));
		LinearLayout.LayoutParams warnParams = new LinearLayout.LayoutParams(-2, -2);
		warnParams.setMargins(margin10, 0, margin10, 0);
		// The warning is the last child of the scroll column and is returned with no text.
		contentLayout.addView(warnText, warnParams);

		Button payButton = new Button(activity);
		payButton.setId(ResourceHelper.getInstance(activity).getId("pay_btn"));
		payButton.setTextSize(20.0F);
		payButton.setText("支付");
		payButton.setTextColor(Color.parseColor("#cc6600"));
		int buttonPadding = DensityUtil.dipToPx(7.0F, activity);
		payButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		payButton.setBackgroundDrawable(ButtonStyles.amberButton(activity));
		RelativeLayout.LayoutParams payButtonParams = new RelativeLayout.LayoutParams(-1, -2);
		// The bottom margin reuses verticalSpacing (5 dip). Rule 12 is ALIGN_PARENT_BOTTOM, which
		// together with the scroll view's ABOVE rule keeps the button fixed under the form.
		payButtonParams.setMargins(margin10, 0, margin10, verticalSpacing);
		payButtonParams.addRule(12, -1);
		relativeLayout.addView(payButton, payButtonParams);

    return relativeLayout;
  }
}
