/*
 * Builds the payment result page. On result code "0000" it shows a header with a success icon, a
 * currency sign, the formatted value from the activity's order info and a 支付成功 title, then
 * optionally the card-detail block, then a return button wired to ResultButtonClickListener. Any
 * other code sends the view back. The detail block comes from an internal BindSuccessPage, which
 * only the six-argument constructor creates; that constructor also sets cardInfo from the pay
 * parameters. With the two-argument constructor cardInfo stays null, so the detail block is
 * skipped.
 */
package com.dallanex.quickpay;

import com.dallanex.quickpay.util.DensityUtil;
import com.dallanex.quickpay.util.CommonUtil;
import com.dallanex.quickpay.util.ResourceUtils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


public class PaySuccessPage extends BasePage {
	
	public static int buttonId = 5242881;
	
	/**
	 * Non-null only with the six-argument constructor, and used solely to call buildInfoLayout.
	 */
	private BindSuccessPage detailPage;
	
	private String resultCode;
	
	private String description;
	
	private UmpSdkParamBean payParam;
	
	private String cardNo;
	
	private UmpPayInfoBean cardInfo;
	
	private View.OnClickListener clickListener;
	
	public PaySuccessPage(DallanexActivity activity, String resultCode) {
		super(activity, "结果页", true);
		this.clickListener = new ResultButtonClickListener(this);
		this.resultCode = resultCode;
		// The status code goes to the activity at construction, whatever its value.
		activity.setStatusCode(resultCode);
	}

	public PaySuccessPage(DallanexActivity activity, String resultCode, String description, UmpSdkParamBean payParam, String cardNo, boolean showIdentity) {
		super(activity, "关联结果页", true);
		this.clickListener = new ResultButtonClickListener(this);
		this.resultCode = resultCode;
		this.description = description;
		this.payParam = payParam;
		this.cardNo = cardNo;
		this.cardInfo = payParam.getPayInfoBean();
		activity.setStatusCode(resultCode);
		// The nested page's constructor also calls setStatusCode with the same code, so the
		// activity receives it twice.
		this.detailPage = new BindSuccessPage(activity, resultCode, description, payParam, cardNo, showIdentity);
	}

	@Override
	protected final void fillContent(LinearLayout layout) {
		// Only the exact string "0000" renders content; anything else, including null, falls
		// through to goBack.
		if ("0000".equals(this.resultCode)) {
			RelativeLayout headerLayout = new RelativeLayout(this.activity);
			headerLayout.setLayoutParams(matchWidthParams());
			
			headerLayout.setPadding(0, 0, 0, DensityUtil.dpToPx(activity, 19.0F));
			headerLayout.setBackgroundColor(-1734126);
			
			ImageView payImg = new ImageView(activity);
			payImg.setId(3417172);
			RelativeLayout.LayoutParams payImgparams = BasePage.wrapRelativeParams();
			payImgparams.setMargins(DensityUtil.dpToPx(activity, 15.0F), DensityUtil.dpToPx(activity, 19.0F), 0, 0);
			payImg.setLayoutParams(payImgparams);
			payImg.setBackgroundResource(ResourceUtils.getDrawableId(activity, "ump_pay_success"));
			headerLayout.addView(payImg);
			
			
			TextView rmbTextview = new TextView(activity);
			RelativeLayout.LayoutParams rmbParams = BasePage.wrapRelativeParams();
			rmbParams.setMargins(DensityUtil.dpToPx(activity, 14.0F), DensityUtil.dpToPx(activity, 19.0F), 0, 0);
			// Rule 1 (RIGHT_OF) puts the currency sign to the right of the icon.
			rmbParams.addRule(1, 3417172);
			rmbTextview.setLayoutParams(rmbParams);
			rmbTextview.setText("￥");
			rmbTextview.setId(3417173);
			rmbTextview.setTextColor(-1);
			rmbTextview.setTextSize(16.0F);
			headerLayout.addView(rmbTextview);
			
			
			TextView ItemTextview2 = new TextView(activity);
			RelativeLayout.LayoutParams amountParams = BasePage.wrapRelativeParams();
			amountParams.addRule(1, 3417173);
			// Rules 1 (RIGHT_OF) and 6 (ALIGN_TOP) place the value to the right of the currency
			// sign with their tops aligned.
			amountParams.addRule(6, 3417173);
			ItemTextview2.setLayoutParams(amountParams);
			ItemTextview2.setTextColor(-1);
			ItemTextview2.setTextSize(36.0F);
			ItemTextview2.setId(3417174);
			ItemTextview2.setIncludeFontPadding(false);
			// Negative vertical padding, together with the font padding turned off, tightens the
			// 36sp text around its glyphs.
			ItemTextview2.setPadding(0, -2, 0, -2);
			String money = this.activity.orderInfo.getCvv2();
			String s = CommonUtil.formatAmount(money);
			ItemTextview2.setText(s);
			headerLayout.addView(ItemTextview2);
			
			TextView ItemTextview3 = new TextView(activity);
			RelativeLayout.LayoutParams titleParams = BasePage.wrapRelativeParams();
			titleParams.setMargins(DensityUtil.dpToPx(activity, 15.0F), DensityUtil.dpToPx(activity, 4.0F), 0, 0);
			// Rules 5 (ALIGN_LEFT) and 3 (BELOW) align the title with the currency sign and place
			// it under the value, offset by a further 15dp left margin.
			titleParams.addRule(5, 3417173);
			titleParams.addRule(3, 3417174);
			ItemTextview3.setLayoutParams(titleParams);
			ItemTextview3.setText("支付成功");
			ItemTextview3.setTextColor(-1);
			ItemTextview3.setTextSize(23.0F);
			headerLayout.addView(ItemTextview3);
			
			
			layout.addView(headerLayout);

			// This guard covers the two-argument constructor, where detailPage is also null, and a
			// pay parameter bean that carries no pay info.
			if (this.cardInfo != null) {
				
				LinearLayout infoLayout = this.detailPage.buildInfoLayout(this.cardInfo);
				layout.addView(infoLayout);
			}
			
			// 返回按钮
			LinearLayout.LayoutParams buttonParams = matchWidthParams();
			buttonParams.setMargins(DensityUtil.dpToPx(this.activity, 18.0F), DensityUtil.dpToPx(this.activity, 70.0F), DensityUtil.dpToPx(this.activity, 18.0F), 0);
			
			Button runButton = (Button)createButton(buttonId, "返        回");
			runButton.setLayoutParams(buttonParams);

			StateButtonDrawable buttonDrawdable = new StateButtonDrawable(this.activity, "ump_forward_btn_normal", "ump_forward_btn_forcus");
			runButton.setBackgroundDrawable(buttonDrawdable.getBackgroundDrawable());
			runButton.setOnClickListener(this.clickListener);
			
			layout.addView(runButton);
			return;
		}
		// Non-success path: nothing is added and the current view goes back.
		this.activity.getCurrentView().goBack();
	}

}
