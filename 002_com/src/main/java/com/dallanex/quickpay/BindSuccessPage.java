/*
 * Builds the page shown after a card is linked. On result code "0000" it lays out a header with an
 * icon, the bank name with the card type, and the supplied description, followed by a card-detail
 * block and a return button wired to a ResultBackClickListener. Any other code sends the current
 * view straight back. The constructor records the result code on the activity before any layout
 * happens. buildInfoLayout is public so PaySuccessPage can reuse the same detail block. Title and
 * detail rows both take their card-type text from getCardTypeName, so they always agree.
 */
package com.dallanex.quickpay;

import com.dallanex.quickpay.util.DensityUtil;
import com.dallanex.quickpay.util.ResourceUtils;

import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


public class BindSuccessPage extends BasePage {
	
	/**
	 * Static and public, so every instance shares this id; PaySuccessPage declares the same value
	 * for its own button.
	 */
	public static int buttonId = 5242881;
	
	private String description;
	
	private UmpSdkParamBean payParam;
	
	private String cardNo;
	
	private UmpPayInfoBean cardInfo;
	
	private String resultCode;
	
	/**
	 * When true, the detail block adds the holder-name and identity-number rows; otherwise only
	 * the card-number and mobile rows appear.
	 */
	private boolean showIdentity;
	
	private View.OnClickListener clickListener;
	
	public BindSuccessPage(DallanexActivity activity, String resultCode, String description, UmpSdkParamBean payParam, String cardNo, boolean showIdentity) {
		super(activity, "关联结果页", true);
		this.clickListener = new ResultBackClickListener(this);
		this.resultCode = resultCode;
		this.description = description;
		this.payParam = payParam;
		this.cardNo = cardNo;
		this.showIdentity = showIdentity;
		// cardInfo comes from payParam here, so a null payParam fails at construction; the info
		// rows later read the holder, identity code and mobile from it.
		this.cardInfo = payParam.getPayInfoBean();
		// The status code reaches the activity as soon as the page is created, whether or not the
		// code means success.
		activity.setStatusCode(resultCode);
	}

	@Override
	protected final void fillContent(LinearLayout layout) {
		// Only the exact string "0000" counts as success; null or any other code falls through to
		// goBack and no views are added.
		if ("0000".equals(this.resultCode)) {
			RelativeLayout headerLayout = new RelativeLayout(this.activity);
			headerLayout.setLayoutParams(matchWidthParams());
			
			headerLayout.setPadding(0, 0, 0, DensityUtil.dpToPx(activity, 19.0F));
			headerLayout.setBackgroundColor(-1734126);
			
			
			ImageView payImg = new ImageView(activity);
			// The title and description below position themselves relative to this id.
			payImg.setId(3417172);
			RelativeLayout.LayoutParams payparams = BasePage.wrapRelativeParams();
			payparams.setMargins(DensityUtil.dpToPx(activity, 15.0F), DensityUtil.dpToPx(activity, 19.0F), 0, 0);
			payImg.setLayoutParams(payparams);
			payImg.setBackgroundResource(ResourceUtils.getDrawableId(activity, "ump_pay_success"));
			headerLayout.addView(payImg);

			
			TextView ItemTextview2 = new TextView(activity);
			RelativeLayout.LayoutParams titleParams = BasePage.wrapRelativeParams();
			titleParams.setMargins(DensityUtil.dpToPx(activity, 4.0F), DensityUtil.dpToPx(activity, 19.0F), 0, 0);
			// Rule 1 is RelativeLayout.RIGHT_OF, which places the title to the right of the icon
			// with id 3417172.
			titleParams.addRule(1, 3417172);
			ItemTextview2.setLayoutParams(titleParams);
			
			String cardTypeName = getCardTypeName();
			// Example: bank name X with card type "1" gives "已开通" + X + "信用卡"; any other card type
			// gives the debit label instead.
			String text = "已开通" + this.payParam.getBankBean().getBankName() + cardTypeName;
			
			ItemTextview2.setText(text);
			// As an ARGB int, -1 is opaque white.
			ItemTextview2.setTextColor(-1);
			ItemTextview2.setTextSize(23.0F);
			ItemTextview2.setId(3417173);
			headerLayout.addView(ItemTextview2);
			
			
			TextView ItemTextview3 = new TextView(activity);
			RelativeLayout.LayoutParams descriptionParams = BasePage.wrapRelativeParams();
			descriptionParams.topMargin = DensityUtil.dpToPx(activity, 13.333333F);
			// Rules 5 (ALIGN_LEFT) and 3 (BELOW) line the description's left edge up with the
			// title and place it underneath.
			descriptionParams.addRule(5, 3417173);
			descriptionParams.addRule(3, 3417173);
			ItemTextview3.setLayoutParams(descriptionParams);
			ItemTextview3.setIncludeFontPadding(false);
			ItemTextview3.setText(this.description);
			ItemTextview3.setTextColor(-6802944);
			ItemTextview3.setTextSize(14.666667F);
			headerLayout.addView(ItemTextview3);
			
			layout.addView(headerLayout);

			LinearLayout infoLayout = buildInfoLayout(this.cardInfo);
			layout.addView(infoLayout);
			
			
			// 返回按钮
			LinearLayout.LayoutParams buttonParams = matchWidthParams();
			buttonParams.setMargins(DensityUtil.dpToPx(this.activity, 18.0F),DensityUtil.dpToPx(this.activity, 70.0F), 
					DensityUtil.dpToPx(this.activity, 18.0F), 0);
			Button runButton = (Button)createButton(buttonId, "返        回");
			runButton.setLayoutParams(buttonParams);
			
			StateButtonDrawable buttonDrawdable = new StateButtonDrawable(this.activity, "ump_forward_btn_normal", "ump_forward_btn_forcus");
			runButton.setBackgroundDrawable(buttonDrawdable.getBackgroundDrawable());
			runButton.setOnClickListener(this.clickListener);
			layout.addView(runButton);
			
			return;
		}
		
		// Non-success path: the page renders nothing and asks the current view to go back.
		this.activity.getCurrentView().goBack();
	}

	
	private String getCardTypeName() {
		// Defaults to the debit label; only a card type equal to "1" switches to credit, so a null
		// or unknown type shows debit.
		String cardTypeName = "借记卡";
		boolean flag = "1".equals(this.payParam.getCardType());
		
		if (flag)
			cardTypeName = "信用卡";
		
		return cardTypeName;
	}

	public final LinearLayout buildInfoLayout(UmpPayInfoBean cardInfo) {
		LinearLayout layout = new LinearLayout(this.activity);
		LinearLayout.LayoutParams params = matchWidthParams();
		
		// i is 20dp converted to pixels, so the side margins are 20dp and the top margin is twice
		// that, 40dp.
		int i = DensityUtil.dpToPx(this.activity, 20.0F);
		params.setMargins(i, 2 * i, i, 0);
		layout.setLayoutParams(params);
		// 1 is LinearLayout.VERTICAL, which stacks the title, dividers and rows.
		layout.setOrientation(1);
		
		TextView cardType = new TextView(this.activity);
		
		LinearLayout.LayoutParams cardTypeParams = wrapParams();
		cardTypeParams.setMargins(0, 0, 0, DensityUtil.dpToPx(this.activity, 6.0F));
		cardType.setLayoutParams(cardTypeParams);
		
		String cardTypeName = getCardTypeName();
		cardType.setText(cardTypeName + "信息");
		
		cardType.setTextSize(20.0F);
		// -16777216 is opaque black.
		cardType.setTextColor(-16777216);
		layout.addView(cardType);
		
		ImageView divider = (ImageView) createDividerView();
		layout.addView(divider);
		
		LinearLayout cardNumText = createInfoRow(cardTypeName + "卡号：",
				cardNo);
		layout.addView(cardNumText);
		
		if (showIdentity) {
			// The title is passed empty and replaced below with a styled span; the span is found
			// through the id that createInfoRow gives every title view.
			LinearLayout nameText = createInfoRow("", cardInfo.getCardHolder());
			TextView nameTitle = (TextView) nameText.findViewById(3429497);
			// the transparent middle characters pad the label to the width of the other titles
			SpannableString ss = new SpannableString("姓占位符名：");
			ForegroundColorSpan span = new ForegroundColorSpan(0);
			// The span covers indices 1 to 3 (the end is exclusive). Colour 0 is fully
			// transparent, and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
			ss.setSpan(span, 1, 4, 33);
			nameTitle.setText(ss);
			
			layout.addView(nameText);
			
			LinearLayout identitynoText = createInfoRow("身份证号码：",
					cardInfo.getIdentityCode().toUpperCase());
			layout.addView(identitynoText);
		}
		
		LinearLayout mobileText = createInfoRow("银行预留手机号码：",
				cardInfo.getMobileId());
		layout.addView(mobileText);
		
		
		ImageView divider2 = (ImageView) createDividerView();
		layout.addView(divider2);
		return layout;
	}

	private View createDividerView() {
		ImageView dividerView = new ImageView(this.activity);
		
		// -1 is MATCH_PARENT width; the height is a single pixel, which draws as the divider line.
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, 1);
		dividerParams.setMargins(DensityUtil.dpToPx(this.activity, 5.0F), 
				DensityUtil.dpToPx(this.activity, 5.0F),
				DensityUtil.dpToPx(this.activity, 5.0F), 0);
		dividerView.setLayoutParams(dividerParams);
		
		// -7829368 is opaque gray (0xFF888888).
		dividerView.setBackgroundDrawable(new ColorDrawable(-7829368));
		
		return dividerView;
	}

	/**
	 * Builds one row of two gray 16sp text views. The ids 3429497 (title) and 3429496 (value)
	 * repeat in every row, so findViewById on a row returns that row's own views.
	 */
	private LinearLayout createInfoRow(String infoTitle, String infoValue) {
		LinearLayout rowItem = new LinearLayout(this.activity);
		LinearLayout.LayoutParams params = matchWidthParams();
		params.setMargins(0, DensityUtil.dpToPx(this.activity, 4.0F), 0, DensityUtil.dpToPx(this.activity, 4.0F));
		rowItem.setLayoutParams(params);
		// 0 is LinearLayout.HORIZONTAL, so the value sits after the title on the same line.
		rowItem.setOrientation(0);

		TextView tvTitle = new TextView(this.activity);
		tvTitle.setId(3429497);
		tvTitle.setLayoutParams(wrapParams());
		tvTitle.setText(infoTitle);
		tvTitle.setTextSize(16.0F);
		tvTitle.setTextColor(-7829368);
		rowItem.addView(tvTitle);

		TextView tvContent = new TextView(this.activity);
		tvContent.setId(3429496);
		tvContent.setLayoutParams(wrapParams());
		tvContent.setText(infoValue);
		tvContent.setTextSize(16.0F);
		tvContent.setTextColor(-7829368);
		rowItem.addView(tvContent);

		return rowItem;
	}
}
