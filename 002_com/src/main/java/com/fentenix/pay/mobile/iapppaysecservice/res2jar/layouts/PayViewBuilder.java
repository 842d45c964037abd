/*
 * Builds the whole payment screen in code, with no XML layout, and returns it as one vertical
 * LinearLayout for an Activity to show. The stack runs top to bottom: a title band with the
 * account and balance rows, a logo and a phone row; then a divider image; a product icon and name
 * row; a price block with the pay buttons; and a scrolling tip line. Views that need to be found
 * later get ids from ResourceHelper by name. Many text views are left empty so they can be filled
 * by id once the layout exists. Sibling placement inside RelativeLayouts relies on those same
 * named ids matching.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

/**
 * Holds only a static factory; it keeps no state, so each call builds a new, independent view tree
 * for the given activity.
 */
public final class PayViewBuilder {
	/**
	 * Builds every child in order and attaches each to its parent as it goes, then returns the
	 * root. The activity is used both as the view Context and for resource and density lookups.
	 */
	public static View createPayView(Activity act) {
		LinearLayout titleLayout;
		ImageView accountButton;
		LinearLayout balanceLayout;
		RelativeLayout priceLayout;
		
		// The root is vertical with full width and wrapped height, so its height is the sum of its
		// five children added below.
		LinearLayout payView = new LinearLayout(act);
		payView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		payView.setOrientation(LinearLayout.VERTICAL);
		payView.setBackgroundDrawable(BackgroundDrawables.payViewBackground(act));
		
		RelativeLayout titleContainer = new RelativeLayout(act);// title layout
		
		// The title band has a fixed height from DensityUtil.dip2px(80f); the title column and the
		// logo are placed inside that height.
		int titleHeight = DensityUtil.dip2px(80f, act);
		LinearLayout.LayoutParams relativeLayoutlp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,titleHeight);
		// These margins are raw pixel values, not passed through dip2px, so the inset does not
		// scale with screen density.
		relativeLayoutlp.setMargins(4, 4, 4, 0);
		
		// Three stops run top to bottom, so the band shades from the first colour at the top to
		// the last at the bottom.
		GradientDrawable titleIconDrawable = new GradientDrawable(Orientation.TOP_BOTTOM,new int[]{Color.parseColor("#c5e4f9"),Color.parseColor("#d6e9f7"),Color.parseColor("#e7f0f5")});
		titleIconDrawable.setShape(GradientDrawable.RECTANGLE);  
        float corner = CommonUtils.toPixels(act, 15);  
        // Radii come as (x, y) pairs for top-left, top-right, bottom-right and bottom-left. Here
        // the first four values round the two top corners by the converted 15, and the last four
        // zeros keep the bottom corners square where the divider follows.
        float conrners[] = new float[] { corner, corner, corner, corner, 0, 0, 0, 0 };  
        titleIconDrawable.setCornerRadii(conrners);  
		titleContainer.setBackgroundDrawable(titleIconDrawable);
		titleContainer.setLayoutParams(relativeLayoutlp);
		
		/** title **/
		titleLayout = new LinearLayout(act);
		// The title column is a vertical stack of the account row over the balance row.
		RelativeLayout.LayoutParams payviewTitleLayoutViewlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayout.setLayoutParams(payviewTitleLayoutViewlp);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		int titlePadding = DensityUtil.dip2px(5f, act);
		titleLayout.setPadding(0, titlePadding, 0, 0);
		// -1 is RelativeLayout.TRUE. Together with LEFT_OF the logo, this pins the column between
		// the left edge and the logo, so long account text cannot overlap the logo.
		payviewTitleLayoutViewlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		payviewTitleLayoutViewlp.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		// This refers to the logo by id before the logo is added. RelativeLayout resolves the rule
		// at layout time, so it only works while getId("pay_logo") returns the same id set on the
		// logo view below.
		payviewTitleLayoutViewlp.addRule(RelativeLayout.LEFT_OF,ResourceHelper.getInstance(act).getId("pay_logo"));
		int payview_title_marginLeft = DensityUtil.dip2px(10f, act);
		payviewTitleLayoutViewlp.setMargins(payview_title_marginLeft, 0, payview_title_marginLeft, 0);
		
		/** title --> account  linearlayout **/
		LinearLayout accountLayout = new LinearLayout(act);
		LinearLayout.LayoutParams accountLayouglp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		accountLayout.setLayoutParams(accountLayouglp);
		accountLayout.setOrientation(LinearLayout.HORIZONTAL);
		accountLayout.setId(ResourceHelper.getInstance(act).getId("account_ly"));
		titleLayout.addView(accountLayout);
		
		/** title --> account--> label textview **/
		TextView accountlabel = new TextView(act);
		// The label has an id but no text here, so its caption must be set through that id.
		accountlabel.setId(ResourceHelper.getInstance(act).getId("account_label"));
		LinearLayout.LayoutParams accountlabellp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int account_label_marginRight = DensityUtil.dip2px(3f, act);
		accountlabellp.setMargins(0, 0, account_label_marginRight, 0);
		accountlabel.setLayoutParams(accountlabellp);
		accountlabel.setTextSize(16);
		accountlabel.setTextColor(Color.parseColor("#575757"));
		accountLayout.addView(accountlabel);		
		
		/** title --> account -->account textview**/
		TextView account = new TextView(act);
		account.setId(ResourceHelper.getInstance(act).getId("account"));
		LinearLayout.LayoutParams accountlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		account.setLayoutParams(accountlp);
		// Single line, END ellipsis and the max width of 150 dip work together: a long account
		// name is cut with an ellipsis instead of wrapping or widening the row.
		account.setSingleLine(true);
		account.setEllipsize(TruncateAt.END);
		account.setBackgroundDrawable(ButtonStyles.orangeColorButton());
		account.setClickable(true);
		account.setLinkTextColor(Color.parseColor("#0066cc"));
		account.setTextColor(Color.parseColor("#0c5798"));
		account.setTextSize(16);
		account.setMaxWidth(DensityUtil.dip2px(150f, act));
		accountLayout.addView(account);	
		
		/** title --> account -->charge image **/
		int accountButtonw = DensityUtil.dip2px(65f, act);
		int accountButtonh = DensityUtil.dip2px(28f, act);
		accountButton = new ImageView(act);
		accountButton.setId(ResourceHelper.getInstance(act).getId("chargeview"));
		accountButton.setImageDrawable(ButtonStyles.chargeButton());
		LinearLayout.LayoutParams accountButtonlp = new LinearLayout.LayoutParams(accountButtonw,accountButtonh);
		// titlePadding, the 5 dip top padding value, is reused here as the gap between the account
		// text and the charge image.
		accountButtonlp.setMargins(titlePadding, 0, 0, 0);
		accountButton.setLayoutParams(accountButtonlp);
		accountLayout.addView(accountButton);	
		
		/** title --> balance  linearlayout **/
		balanceLayout = new LinearLayout(act);
		LinearLayout.LayoutParams balanceLayoutlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		balanceLayout.setLayoutParams(balanceLayoutlp);
		balanceLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The balance row starts GONE, so at first only the account row takes space in the title
		// column.
		balanceLayout.setVisibility(View.GONE);
		balanceLayout.setId(ResourceHelper.getInstance(act).getId("balance_ly"));
		titleLayout.addView(balanceLayout);
		
		/** title --> balance--> label textview **/
		TextView balanceLabel = new TextView(act);
		LinearLayout.LayoutParams balanceLabellp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		balanceLabel.setLayoutParams(balanceLabellp);
		balanceLabel.setTextSize(16);
		balanceLabel.setTextColor(Color.parseColor("#575757"));
		// The empty Object array passes no format arguments to the string lookup.
		balanceLabel.setText(ResourceHelper.getInstance(act).getString("pay_money_name", new Object[0]));
		balanceLayout.addView(balanceLabel);			
		
		/** title --> balance --> balance textview **/
		TextView balance = new TextView(act);
		balance.setId(ResourceHelper.getInstance(act).getId("balance"));
		LinearLayout.LayoutParams balancelp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The 3 here is raw pixels, unlike the dip-based margins around it.
		balancelp.setMargins(0, 0, 3, 0);
		balance.setLayoutParams(balancelp);
		balance.setTextSize(16);
		balance.setTextColor(Color.parseColor("#575757"));
		balanceLayout.addView(balance);	
		
		TextView balanceButton = new TextView(act);
		// This button is GONE inside a row that is itself GONE. Both must be made visible before
		// it shows.
		balanceButton.setVisibility(View.GONE);
		LinearLayout.LayoutParams balanceButtonlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		balanceButtonlp.setMargins(payview_title_marginLeft, 0, 0, 0);
		balanceButton.setId(ResourceHelper.getInstance(act).getId("account_btn"));
		balanceButton.setLayoutParams(balanceButtonlp);
		balanceButton.setSingleLine(true);
		balanceButton.setEllipsize(TruncateAt.END);
		balanceButton.setBackgroundDrawable(ButtonStyles.orangeColorButton());
		balanceButton.setClickable(true);
		balanceButton.setLinkTextColor(Color.parseColor("#0066cc"));
		balanceButton.setTextColor(Color.parseColor("#0c5798"));
		balanceButton.setTextSize(16);
		balanceButton.setText(ResourceHelper.getInstance(act).getString("pay_charge", new Object[0]));
		balanceLayout.addView(balanceButton);	
		// The column is added to the band before the logo, so the logo is drawn above it if they
		// ever overlap.
		titleContainer.addView(titleLayout);
		
		/** title logo **/
		ImageView payLogoView = new ImageView(act);
		payLogoView.setId(ResourceHelper.getInstance(act).getId("pay_logo"));
		// The logo has a fixed 164 by 55 dip size and is pinned to the top-right corner of the 80
		// dip band.
		RelativeLayout.LayoutParams payLogoViewlp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(164f, act),
				DensityUtil.dip2px(55f, act));
		payLogoView.setLayoutParams(payLogoViewlp);
		payLogoView.setClickable(true);
		payLogoView.setImageDrawable(ResourceHelper.getInstance(act).getDrawable("pay_logo"));
		payLogoViewlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		payLogoViewlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		int paylogo_margin = DensityUtil.dip2px(2f, act);
		payLogoViewlp.setMargins(paylogo_margin, 0, payview_title_marginLeft, 0);
		titleContainer.addView(payLogoView);
		
		/** title-phonelayout **/
		LinearLayout phonelayout = new LinearLayout(act);
		RelativeLayout.LayoutParams phonelayoutlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Placed below the logo and right-aligned, so the phone row fills the space under the logo
		// in the band.
		phonelayoutlp.addRule(RelativeLayout.BELOW, ResourceHelper.getInstance(act).getId("pay_logo"));
		phonelayoutlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		phonelayoutlp.setMargins(0, 0,payview_title_marginLeft, 0);
		phonelayout.setLayoutParams(phonelayoutlp);
		phonelayout.setOrientation(LinearLayout.HORIZONTAL);
		titleContainer.addView(phonelayout);
		
		/** title-phonelayout-cp_phone_label  **/
		TextView cp_phone_label = new TextView(act);
		cp_phone_label.setId(ResourceHelper.getInstance(act).getId("cp_phone_label"));
		LinearLayout.LayoutParams cp_phone_labellp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cp_phone_labellp.setMargins(0, 0, payview_title_marginLeft, 0);
		cp_phone_label.setLayoutParams(cp_phone_labellp);
		cp_phone_label.setTextSize(14);
		cp_phone_label.setLinkTextColor(Color.parseColor("#666666"));
		cp_phone_label.setTextColor(Color.parseColor("#666666"));
		// The underline comes from the HTML u tag parsed by Html.fromHtml, not from a paint flag.
		cp_phone_label.setText(Html.fromHtml("<u>客  服</u>"));
		phonelayout.addView(cp_phone_label);
		
		/** title-phonelayout-cp_phone  **/
		TextView cp_phone = new TextView(act);
		cp_phone.setId(ResourceHelper.getInstance(act).getId("cp_phone"));
		LinearLayout.LayoutParams cp_phonelp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cp_phone.setLayoutParams(cp_phonelp);
		cp_phone.setTextSize(14);
		cp_phone.setLinkTextColor(Color.parseColor("#666666"));
		cp_phone.setTextColor(Color.parseColor("#666666"));
		// LinkMovementMethod lets link spans in this view's text respond to taps. The link colour
		// above only shows on such spans.
		cp_phone.setMovementMethod(LinkMovementMethod.getInstance());
		phonelayout.addView(cp_phone);
		
		payView.addView(titleContainer);
		
		ImageView image = new ImageView(act);
		// The divider spans the full width, and CENTER_CROP fills the view bounds from the
		// drawable's centre.
		image.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		image.setImageDrawable(ResourceHelper.getInstance(act).getDrawable("apay_hub_divid"));
		image.setScaleType(ScaleType.CENTER_CROP);
		payView.addView(image);
		
		/** 商品名称,商品图标 **/
		LinearLayout chargepoint_layout = new LinearLayout(act);//商品名称,商品图标
		// The product row is horizontal: the icon on the left, then the name beside it.
		chargepoint_layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		chargepoint_layout.setOrientation(LinearLayout.HORIZONTAL);
		payView.addView(chargepoint_layout);
		
		ImageView chargepoint_iv = new ImageView(act);
		chargepoint_iv.setId(ResourceHelper.getInstance(act).getId("app_icon"));
		int chargepoint_iv_wh = DensityUtil.dip2px(65f, act);
		int chargepoint_iv_margin_left = DensityUtil.dip2px(35f, act);
		int chargepoint_iv_margin_left_width = DensityUtil.dip2px(10f, act);
		int chargepoint_margin_top = DensityUtil.dip2px(5f, act);
		LinearLayout.LayoutParams chargepoint_ivlp = new LinearLayout.LayoutParams(chargepoint_iv_wh, chargepoint_iv_wh);
		chargepoint_iv.setLayoutParams(chargepoint_ivlp);
		chargepoint_iv.setScaleType(ScaleType.CENTER_CROP);
		GradientDrawable bgdDrawable = new GradientDrawable();
		bgdDrawable.setShape(GradientDrawable.RECTANGLE);
		bgdDrawable.setCornerRadius(CommonUtils.toPixels(act, 7));  
		// Alpha 00 makes this fill fully transparent, so the rounded rectangle adds no visible
		// colour behind the icon.
		bgdDrawable.setColor(Color.parseColor("#00ffffff"));
		chargepoint_iv.setBackgroundDrawable(bgdDrawable);
		chargepoint_iv.setImageDrawable(ResourceHelper.getInstance(act).getDrawable("pay_icon"));
		// Margins are set on the params object after it was assigned. This still works because the
		// view keeps that same object and reads it at layout time.
		chargepoint_ivlp.setMargins(chargepoint_iv_margin_left, chargepoint_margin_top, chargepoint_iv_margin_left_width, 0);
		chargepoint_layout.addView(chargepoint_iv);
		
		/** 商品名称 **/
		TextView chargepoint_tv = new TextView(act);//商品名称
		chargepoint_tv.setId(ResourceHelper.getInstance(act).getId("chargepoint_tv"));
		LinearLayout.LayoutParams chargepoint_tvlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		chargepoint_tvlp.setMargins(chargepoint_iv_margin_left_width,chargepoint_iv_margin_left_width, 0, 0);
		chargepoint_tv.setLayoutParams(chargepoint_tvlp);
		chargepoint_tv.setTextSize(23);
		chargepoint_tv.setTextColor(Color.parseColor("#333333"));
		chargepoint_layout.addView(chargepoint_tv);
		
		priceLayout = new RelativeLayout(act);//价格,支付按钮
		// The price block has a fixed height of 90 dip: the 30 dip fee row plus the 60 dip button
		// row below it add up to exactly that.
		LinearLayout.LayoutParams priceLayoutlp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,DensityUtil.dip2px(90f, act));
		priceLayoutlp.bottomMargin = DensityUtil.dip2px(5f, act);		
		priceLayout.setLayoutParams(priceLayoutlp);
		payView.addView(priceLayout);
		
		/** 价格 **/
		LinearLayout feeItemsLayout = new LinearLayout(act);
		feeItemsLayout.setId(ResourceHelper.getInstance(act).getId("fee_ly"));
		int feeItemsLayouth = DensityUtil.dip2px(30f, act);
		int feeItemsLayoutleft = DensityUtil.dip2px(35f, act);
		int feeItemsLayoutRight = DensityUtil.dip2px(20f, act);
		RelativeLayout.LayoutParams feeItemsLayoutlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, feeItemsLayouth);
		// The fee row sits at the top of the price block, and the pay controls below refer to it
		// by the fee_ly id.
		feeItemsLayoutlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		feeItemsLayoutlp.setMargins(feeItemsLayoutleft, 0, feeItemsLayoutRight, 0);
		feeItemsLayout.setLayoutParams(feeItemsLayoutlp);
		feeItemsLayout.setOrientation(LinearLayout.HORIZONTAL);
		priceLayout.addView(feeItemsLayout);
		
		TextView tv_price_tv1 = new TextView(act);
		LinearLayout.LayoutParams tv_price_tv1lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tv_price_tv1.setLayoutParams(tv_price_tv1lp);
		tv_price_tv1.setTextSize(20); 
		tv_price_tv1.setTextColor(Color.parseColor("#666666"));
		tv_price_tv1.setText(ResourceHelper.getInstance(act).getString("apay_price_tv_1", new Object[0]));
		// The price reads as three parts in a row: a fixed prefix string, the empty price_tv
		// filled by id, and a fixed suffix string.
		feeItemsLayout.addView(tv_price_tv1);
		
		TextView price_tv = new TextView(act);
		price_tv.setId(ResourceHelper.getInstance(act).getId("price_tv"));
		LinearLayout.LayoutParams price_tvlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		price_tv.setLayoutParams(price_tvlp);
		price_tv.setTextSize(23);
		price_tv.setTextColor(Color.parseColor("#ff7800"));
		feeItemsLayout.addView(price_tv);
		
		TextView tv_price_tv2 = new TextView(act);
		LinearLayout.LayoutParams tv_price_tv2lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv_price_tv2.setLayoutParams(tv_price_tv2lp);
		tv_price_tv2.setTextSize(20);
		tv_price_tv2.setTextColor(Color.parseColor("#666666"));
		tv_price_tv2.setText(ResourceHelper.getInstance(act).getString("apay_price_tv_2", new Object[0]));
		feeItemsLayout.addView(tv_price_tv2);
		
		/** aibeibi 价格 **/
		LinearLayout price_aibeibi_layout = new LinearLayout(act);
		price_aibeibi_layout.setId(ResourceHelper.getInstance(act).getId("aibeibi_price_ly"));
		price_aibeibi_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// A second price, with its own prefix text, value and unit, starts GONE. It sits at the
		// end of the same fee row and only takes space once made visible.
		price_aibeibi_layout.setVisibility(View.GONE);
		price_aibeibi_layout.setOrientation(LinearLayout.HORIZONTAL);
		feeItemsLayout.addView(price_aibeibi_layout);
		
		TextView tv_price_tv3 = new TextView(act);
		LinearLayout.LayoutParams tv_price_tv3lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv_price_tv3.setLayoutParams(tv_price_tv3lp);
		tv_price_tv3.setTextSize(20);
		tv_price_tv3.setTextColor(Color.parseColor("#666666"));
		tv_price_tv3.setText(ResourceHelper.getInstance(act).getString("apay_price_tv_3", new Object[0]));
		price_aibeibi_layout.addView(tv_price_tv3);
		
		TextView price_aibeibi_tv = new TextView(act);
		price_aibeibi_tv.setId(ResourceHelper.getInstance(act).getId("price_aibeibi_tv"));
		LinearLayout.LayoutParams price_aibeibi_tvlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		price_aibeibi_tv.setLayoutParams(price_aibeibi_tvlp);
		price_aibeibi_tv.setTextSize(23);
		price_aibeibi_tv.setTextColor(Color.parseColor("#ff7800"));
		price_aibeibi_layout.addView(price_aibeibi_tv);
		
		/** 价格单位 **/
		TextView price_unit = new TextView(act);
		price_unit.setId(ResourceHelper.getInstance(act).getId("price_unit"));
		LinearLayout.LayoutParams price_unitlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		price_unit.setLayoutParams(price_unitlp);
		price_unit.setTextSize(20);
		price_unit.setTextColor(Color.parseColor("#666666"));
		price_unit.setText(ResourceHelper.getInstance(act).getString("price_unit", new Object[0]));
		price_aibeibi_layout.addView(price_unit);
		
	
		int payButtonh = DensityUtil.dip2px(60f, act);
		int payButtonw = DensityUtil.dip2px(15f, act);
		Button changePayButton = new Button(act);
		changePayButton.setId(ResourceHelper.getInstance(act).getId("pay_btn"));
		// FILL_PARENT width combined with ALIGN_PARENT_LEFT and LEFT_OF more_pay makes this button
		// stretch from the left margin up to the more-pay button. The 60 dip height fills the
		// space under the fee row.
		RelativeLayout.LayoutParams changePayButtonlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, payButtonh);
		changePayButtonlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		changePayButtonlp.addRule(RelativeLayout.BELOW, ResourceHelper.getInstance(act).getId("fee_ly"));
		changePayButtonlp.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getInstance(act).getId("more_pay"));
		changePayButtonlp.setMargins(feeItemsLayoutRight,0,payButtonw, 0);
		changePayButton.setLayoutParams(changePayButtonlp);
		changePayButton.setBackgroundDrawable(ButtonStyles.yellowButton(act));
		changePayButton.setTextColor(Color.parseColor("#8d5202"));
		changePayButton.setTextSize(23);
		changePayButton.setGravity(Gravity.CENTER);
		priceLayout.addView(changePayButton);
		
		// This layout uses the same rules and margins as the pay button, so it occupies the same
		// slot. It starts GONE, leaving only the pay button showing at first.
		LinearLayout autoPayLayout = new LinearLayout(act);
		autoPayLayout.setId(ResourceHelper.getInstance(act).getId("first_pay_btn_ly"));
		RelativeLayout.LayoutParams autoPayLayoutlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, payButtonh);
		autoPayLayoutlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		autoPayLayoutlp.addRule(RelativeLayout.BELOW, ResourceHelper.getInstance(act).getId("fee_ly"));
		autoPayLayoutlp.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getInstance(act).getId("more_pay"));
		autoPayLayout.setLayoutParams(autoPayLayoutlp);
		autoPayLayout.setVisibility(View.GONE);
		autoPayLayoutlp.setMargins(feeItemsLayoutRight,0,payButtonw, 0);
		autoPayLayout.setOrientation(LinearLayout.HORIZONTAL);
		priceLayout.addView(autoPayLayout);	
		
		// A third option for the same slot, built by BankCardItemLayout, also starts GONE. Its id
		// comes from ResourceUtils.getId rather than the ResourceHelper lookup used elsewhere, and
		// its width is a fixed 390 dip.
		View payWithBankButton = BankCardItemLayout.createBankCardView(act);
		payWithBankButton.setId(ResourceUtils.getId("apy_yjzf_btn"));
		RelativeLayout.LayoutParams payWithBankButtonlp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(390f, act), payButtonh);
		payWithBankButtonlp.addRule(RelativeLayout.BELOW, ResourceHelper.getInstance(act).getId("fee_ly"));
		payWithBankButtonlp.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getInstance(act).getId("more_pay"));
		payWithBankButtonlp.setMargins(0,0,DensityUtil.dip2px(10f, act),0);
		payWithBankButton.setLayoutParams(payWithBankButtonlp);
		payWithBankButton.setVisibility(View.GONE);
		priceLayout.addView(payWithBankButton);
		
		Button morePayButton = new Button(act);
		morePayButton.setId(ResourceHelper.getInstance(act).getId("more_pay"));
		int morePayButtonw = DensityUtil.dip2px(50f, act);
		// Square at 50 dip, it sits at the bottom-right of the price block with a 5 dip bottom
		// margin. The three slot views lay out relative to this button.
		RelativeLayout.LayoutParams morePayButtonlp = new RelativeLayout.LayoutParams(morePayButtonw, morePayButtonw);
		morePayButtonlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		morePayButtonlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		morePayButtonlp.setMargins(0, 0,feeItemsLayoutRight,DensityUtil.dip2px(5f, act));
		morePayButton.setLayoutParams(morePayButtonlp);
		morePayButton.setPadding(0, 0, 0, 0);
		morePayButton.setTextColor(Color.parseColor("#4e7085"));
		morePayButton.setTextSize(16);
		// The newline splits the label over two lines, which with zero padding fits the square
		// button.
		morePayButton.setText("更多\n支付");
		morePayButton.setBackgroundDrawable(ButtonStyles.lightBlueButton(act));
		priceLayout.addView(morePayButton);
		
		/** cheap 图标 **/
		ImageView marketimageView = new ImageView(act);
		marketimageView.setId(ResourceHelper.getInstance(act).getId("cheap"));
		int marketimageViewWH = DensityUtil.dip2px(25f, act);
		RelativeLayout.LayoutParams marketimageViewlp = new RelativeLayout.LayoutParams(marketimageViewWH, marketimageViewWH);
		// The badge shares the right edge of the more-pay button and sits just above it. It starts
		// GONE.
		marketimageViewlp.addRule(RelativeLayout.ALIGN_RIGHT, ResourceHelper.getInstance(act).getId("more_pay"));
		marketimageViewlp.addRule(RelativeLayout.ABOVE, ResourceHelper.getInstance(act).getId("more_pay"));
		marketimageView.setLayoutParams(marketimageViewlp);
		marketimageView.setVisibility(View.GONE);
		marketimageView.setImageDrawable(ResourceHelper.getInstance(act).getDrawable("apay_cheap"));
		priceLayout.addView(marketimageView);
	
		
		// The tip row is the last child of the root, below the price block.
		LinearLayout cp_tip_layout = new LinearLayout(act);
		cp_tip_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		cp_tip_layout.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView cp_tip_iv = new ImageView(act);
		int cp_tip_ivWH = DensityUtil.dip2px(20f, act);
		LinearLayout.LayoutParams cp_tip_ivlp = new LinearLayout.LayoutParams(cp_tip_ivWH, cp_tip_ivWH);
		// This indent is 25 dip, less than the 35 dip left margin of the icon and fee rows above.
		cp_tip_ivlp.leftMargin = DensityUtil.dip2px(25f, act);
		cp_tip_iv.setLayoutParams(cp_tip_ivlp);
		cp_tip_iv.setImageDrawable(ResourceHelper.getInstance(act).getDrawable("pay_tips"));
		cp_tip_layout.addView(cp_tip_iv);
		
		AlwaysMarqueeTextView cp_tip_tv = new AlwaysMarqueeTextView(act);
		cp_tip_tv.setId(ResourceHelper.getInstance(act).getId("cp_tip"));
		LinearLayout.LayoutParams cp_tip_tvlp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		cp_tip_tv.setLayoutParams(cp_tip_tvlp);
		cp_tip_tvlp.leftMargin = DensityUtil.dip2px(5f, act);
		cp_tip_tv.setTextSize(14);
		// MARQUEE ellipsis with a single line lets a tip longer than the row scroll instead of
		// wrapping.
		cp_tip_tv.setEllipsize(TruncateAt.MARQUEE);
		cp_tip_tv.setText(ResourceHelper.getInstance(act).getString("pay_bbs", new Object[0]));
		cp_tip_tv.setSingleLine(true);
		cp_tip_tv.setTextColor(Color.parseColor("#0066cc"));
		cp_tip_layout.addView(cp_tip_tv);
		payView.addView(cp_tip_layout);
		return payView;		
	}
}
