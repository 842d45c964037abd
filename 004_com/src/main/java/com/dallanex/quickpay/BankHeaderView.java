/*
 * Builds a payment header bar in code, showing a bank icon, a currency label to its right, a large
 * amount text, and a prompt line under the amount. Each child is placed with RelativeLayout rules
 * that point at sibling ids set in the constructor, so an id and the rules naming it must change
 * together. The amount and the prompt text are read once from the activity's orderInfo during
 * construction. setCurrencyText later swaps the label text and moves the prompt next to the label.
 */
package com.dallanex.quickpay;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dallanex.quickpay.util.CommonUtil;
import com.dallanex.quickpay.util.DensityUtil;
import com.dallanex.quickpay.util.ResourceUtils;

/**
 * 类说明：支付界面头部
 */
public final class BankHeaderView extends RelativeLayout
{

	
	/**
	 * 服务提示
	 */
	private TextView promptText;
	
	public final void setPromptText(String msg)
	{
		// The guard makes the setter a no-op rather than a crash if the prompt view is absent.
		if(promptText == null)
			return;
		promptText.setText(msg);
	}
	
	public final String getPromptText()
	{
		// Returns an empty string instead of null when there is no prompt view.
		return promptText != null ? promptText.getText().toString() : "";
	}
	
	/**
	 * 货币标志
	 */
	private TextView currencyText;
	
	
	public final void setCurrencyText(String msg)
	{
		if(currencyText != null)
			currencyText.setText(msg);
		// The new params replace the constructor's BELOW and topMargin placement, so the prompt is
		// centered vertically and left-aligned with the currency label (id 3417173) instead of
		// sitting under the amount.
		if(promptText != null)
		{
			RelativeLayout.LayoutParams rlp = BasePage.wrapRelativeParams();
			rlp.addRule(CENTER_VERTICAL);
			rlp.addRule(ALIGN_LEFT, 3417173);
			promptText.setLayoutParams(rlp);
			promptText.invalidate();
		}
	}
	
	
	/**
	 * Kept so the constructor can read orderInfo from the host activity.
	 */
	private DallanexActivity activity;
	
	public BankHeaderView(final DallanexActivity context, String bankId)
	{	
		super(context);
		setId(3294599);
		activity = context;
		setBackgroundColor(0xffe58a12);
		ImageView bankIconView = new ImageView(context);
		bankIconView.setId(3417172);
		RelativeLayout.LayoutParams bankIconViewParams2 = BasePage.wrapRelativeParams();
		bankIconViewParams2.leftMargin = DensityUtil.dip2px(context, 5.3333335F);
		bankIconView.setLayoutParams(bankIconViewParams2);
		// A result of zero or less means no bank-specific drawable was found, so the generic
		// "ump_otherbank_bg" resource is used instead.
		int identityDrawId = BankBean.getBankBgId(context, bankId);
		Drawable bankBgDrawable = null;
		if(identityDrawId<=0)
			bankBgDrawable = context.getResources().getDrawable(ResourceUtils.getDrawableId(context, "ump_otherbank_bg"));
		else
		    bankBgDrawable = context.getResources().getDrawable(identityDrawId);
		bankIconView.setBackgroundDrawable(bankBgDrawable);
		addView(bankIconView);
		currencyText = new TextView(context);
		RelativeLayout.LayoutParams rlp = BasePage.wrapRelativeParams();
		rlp.leftMargin = DensityUtil.dip2px(context, 23.333334F);
		rlp.topMargin = DensityUtil.dip2px(context, 22.666666F);
		// Puts the currency label to the right of the icon, whose id is 3417172.
		rlp.addRule(RIGHT_OF, 3417172);
		currencyText.setLayoutParams(rlp);
		currencyText.setText("\uFFE5");
		currencyText.setId(3417173);
		currencyText.setTextColor(0xffffffff);
		currencyText.setTextSize(16F);
		addView(currencyText);
		TextView payText = new TextView(context);
		RelativeLayout.LayoutParams payTexLp = BasePage.wrapRelativeParams();
		// Places the amount right of the currency label with matching tops, so both texts start on
		// the same line despite different sizes.
		payTexLp.addRule(RIGHT_OF, 3417173);
		payTexLp.addRule(ALIGN_TOP, 3417173);
		payText.setLayoutParams(payTexLp);
		payText.setTextColor(0xffffffff);
		payText.setTextSize(36F);
		payText.setId(3417174);
		// Dropping font padding and adding negative padding trims the extra space around the 36sp
		// text, so its top edge sits closer to the label.
		payText.setIncludeFontPadding(false);
		payText.setPadding(0, -2, 0, -2);
		
		// Throws if activity.orderInfo is null, so the order info must be set before the header is
		// created.
		payText.setText(CommonUtil.formatAmount(activity.orderInfo.getCvv2()));
		addView(payText);
		promptText = new TextView(context);
		RelativeLayout.LayoutParams mobileHintParams = BasePage.wrapRelativeParams();
		mobileHintParams.topMargin = DensityUtil.dip2px(context, 13.333333F);
		// The prompt starts under the amount, left-aligned with the currency label, until
		// setCurrencyText replaces this layout.
		mobileHintParams.addRule(ALIGN_LEFT, 3417173);
		mobileHintParams.addRule(BELOW, 3417174);
		promptText.setLayoutParams(mobileHintParams);
		promptText.setIncludeFontPadding(false);
		promptText.setText((new StringBuilder()).append("本服务由示例平台与").append(activity.orderInfo.getSign()).append("\u8054\u5408\u63D0\u4F9B").toString());
		promptText.setId(2372246);
		promptText.setTextColor(0xff983200);
		promptText.setTextSize(14.666667F);
		addView(promptText);
	}
}
