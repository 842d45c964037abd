/*
 * Builds the pay-method selection screen. initView keeps only the entries of
 * getActivity().payTypeList that PayAccountConfig.isSplitType accepts, then lays them out two per
 * row in payTypeGrid. It uses createPayTypeItem when AppConfig.isLandscape is set and
 * createPayTypeItem4Portrait otherwise. Each builder picks one of three item views per entry
 * (account type 7, account type 21 with non-empty payAccountInfo, or a generic button), fills in
 * label, icon and a discount badge, and sends every click to APayButtonClickListener.onClick with
 * the tab and that entry. The type-21 branch also stores the first decrypted card's bind id in
 * mBaseTab.mAct.fastpay_bindID.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.model.FastPayBean;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.iapppaysecservice.activity.APayButtonClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.BankCardItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.CardSummaryLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.PayTypeLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.views.PayButtonLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.views.HorizontalPayButtonLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择支付方式界面
 */
public class APayTypeHandler extends BaseHandler {

	/**
	 * Set once in initView to the pay_type_warn1 string.
	 */
	TextView payTypeWarnTV;
	/**
	 * initView sets this to an empty string, and nothing else here writes it.
	 */
	TextView payTypeTipsTV;
	/**
	 * Vertical container that gets one horizontal row for every two entries; only the two builders
	 * add rows to it.
	 */
	LinearLayout payTypeGrid;

	/**
	 * Split-type entries collected by initView and read by both builders, so it must be filled
	 * before either one runs. Entries from an earlier initView call are not removed here.
	 */
	ArrayList paytypeSchemaList = new ArrayList();

	/**
	 * Passes BaseHandler both the pay_pay_type layout id and a view built in code by PayTypeLayout
	 * for the tab's activity; initView then finds children by resource name.
	 */
	public APayTypeHandler(BaseTab tabObject) {
		super(tabObject, ResourceUtils.getLayout("pay_pay_type"), PayTypeLayout.create(tabObject.mAct.mActivity));
	}

	public void initRefresh() {

	}

	@Override
	protected void initView(View view) {

		payTypeGrid = (LinearLayout) view.findViewById(ResourceUtils.getId("pay_type_grid"));
		// A null or empty payTypeList leaves paytypeSchemaList empty, and the builders then add no
		// rows at all.
		if (getActivity().payTypeList != null && !getActivity().payTypeList.isEmpty()) {
			Iterator<PayAccountConfig> iterator = getActivity().payTypeList.iterator();
			while (iterator.hasNext()) {
				PayAccountConfig paytypeSchema = iterator.next();

				if (PayAccountConfig.isSplitType(paytypeSchema.getPayAccount())) {
					paytypeSchemaList.add(paytypeSchema);
				}
			}
		}
		payTypeWarnTV = (TextView) view.findViewById(ResourceUtils.getId("pay_type_warn"));
		payTypeWarnTV.setText(ResourceUtils.getString("pay_type_warn1"));

		payTypeTipsTV = (TextView) view.findViewById(ResourceUtils.getId("pay_type_tip"));
		payTypeTipsTV.setText("");

		// Only the item views differ between the two builders; the two-per-row grid, cell weights,
		// margins and click routing are the same in both.
		if (AppConfig.isLandscape) {

			createPayTypeItem();
		} else {

			createPayTypeItem4Portrait();

		}
	}

	/**
	 * 创建数字货币显示
	 */
	private void createPayTypeItem4Portrait() {
		// lyUnit is the row being filled and index counts the cells placed so far; both are
		// carried across loop passes so two entries land in the same row.
		LinearLayout lyUnit = null;
		int index = 0;
		// One dip converted to pixels. It is used as the inner margin of each cell, so the two
		// cells in a row end up two margins apart.
		final int margin = DensityUtil.dip2px(1, getActivity().mActivity);
		Iterator<PayAccountConfig> iterator = paytypeSchemaList.iterator();
		while (iterator.hasNext()) {
			final PayAccountConfig paytypeSchema = iterator.next();
			// 创建每个数字货币的ly，两个一行
			if (index % 2 == 0) {// 第一个
				// An even index starts a new row: entries 0 and 1 share the first row, 2 and 3 the
				// second, and so on.
				lyUnit = createPayTypeItemLy4Portrait();
				payTypeGrid.addView(lyUnit);
			}

			View payBtnLy = null;
			ImageView img = null;
			TextView text = null;
			LinearLayout.LayoutParams layoutParams = null;
			// The discount is an integer percentage. The branches below show 1 to 99 as a badge,
			// look up a charge rate above 100, and hide the badge otherwise.
			int discount = paytypeSchema.getDiscount();// 折扣
			String payLabel = paytypeSchema.getPayAccountDesc();// 显示的介绍
			// Account type 7 gets a PayButtonLayout with the "new" variant of its icon. It shows a
			// price line from getFinalPricePay4Aipay and getUnit, and a balance line from
			// getAibeibi(mBalance).
			if (paytypeSchema.getPayAccount() == 7) {
				payBtnLy = PayButtonLayout.createPayButton(getActivity().mActivity);
				View payBtn = payBtnLy.findViewById(ResourceUtils.getId("pay_btn"));
				ImageView payBtnImg = (ImageView) payBtnLy.findViewById(ResourceUtils.getId("pay_btn_img"));
				TextView payBtnDiscount = (TextView) payBtnLy.findViewById(ResourceUtils.getId("pay_btn_discount"));
				TextView account = (TextView) payBtnLy.findViewById(ResourceUtils.getId("account"));
				payBtnImg.setImageDrawable(ResourceUtils.getDrawable("pay_type_" + paytypeSchema.getPayAccount() + "new"));
				TextView payBtnText = (TextView) payBtnLy.findViewById(ResourceUtils.getId("pay_btn_text"));
				// Html.fromHtml lets the price between the label string and the unit render in
				// orange #ff9933.
				payBtnText.setText(Html.fromHtml(ResourceHelper.getInstance(getActivity().mActivity).getString(
						"pay_type_aibeiLabel")
						+ "<Font color=\"#ff9933\">"
						+ getActivity().getFinalPricePay4Aipay(paytypeSchema)
						+ "</Font>"
						+ getActivity().getUnit()));
				// Worked cases: 80 ends in 0, so 80/10 = 8 and the badge reads 8折. 85 would lose
				// its fraction under integer division, so it is divided as a double and %2.1f
				// gives 8.5折. 0, 100 and negative values fall through to hiding the badge.
				if (discount > 0 && discount < 100) {
					if (("" + discount).endsWith("0")) {
						payBtnDiscount.setText(String.format("%d折", discount / 10));
					} else {
						payBtnDiscount.setText(String.format("%2.1f折", discount / (double) 10));
					}
				} else if (discount > 100) {
					// Above 100 there is no badge; the entry is passed to getPayChargeRate4Aipay
					// instead.
					payBtnDiscount.setVisibility(View.GONE);
					getActivity().getPayChargeRate4Aipay(paytypeSchema);
				} else {
					payBtnDiscount.setVisibility(View.GONE);
				}
				account.setText(Html.fromHtml(ResourceHelper.getInstance(getActivity().mActivity).getString(
						"pay_type_account")
						+ "<Font color=\"#ff9933\">"
						+ getActivity().getAibeibi(getActivity().mBalance)
						+ "</Font>"
						+ getActivity().getUnit()));
				// The listener goes on the inner pay_btn view, not on the whole item.
				payBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						APayButtonClickListener.onClick(mBaseTab, paytypeSchema, null);
					}
				});
			} else if (paytypeSchema.getPayAccount() == 21
					&& !TextUtils.isEmpty(paytypeSchema.payAccountInfo)) {
				// 组装快捷卡逻辑
				payBtnLy = CardSummaryLayout.createCardSummaryView(getActivity().mActivity);

				// The card summary's children are looked up by fixed numeric ids rather than
				// resource names. If an id is not found, the cast yields null and the later calls
				// on it throw.
				LinearLayout fastpay_ly_h = (LinearLayout) payBtnLy.findViewById(2184);
				// 暂时将这个隐藏
				LinearLayout fastpay_ly = (LinearLayout) payBtnLy.findViewById(1911);
				fastpay_ly.setVisibility(View.GONE);

				LinearLayout ly_v_left = (LinearLayout) fastpay_ly_h.findViewById(257);
				TextView cardType = (TextView) payBtnLy.findViewById(546);
				TextView cardNO = (TextView) ly_v_left.findViewById(1092);

				// The card number and bank lines are restyled here to grey at 11sp.
				cardNO.setTextColor(Color.parseColor("#5E5E5E"));
				cardNO.setTextSize(11);
				TextView bank = (TextView) fastpay_ly_h.findViewById(1638);
				bank.setTextColor(Color.parseColor("#5E5E5E"));
				bank.setTextSize(11);

				// 显示折扣
				TextView discountText = (TextView) payBtnLy.findViewById(ResourceUtils.getId("pay_btn_discount"));
				// The badge is made visible first, so only the else branches below can hide it.
				discountText.setVisibility(View.VISIBLE);
				if (discount > 0 && discount < 100) {
					if (("" + discount).endsWith("0")) {
						discountText.setText(String.format("%d折", discount / 10));
					} else {
						discountText.setText(String.format("%2.1f折", discount / (double) 10));
					}
				} else if (discount > 100) {
					discountText.setVisibility(View.GONE);
					getActivity().getPayChargeRate4Aipay(paytypeSchema);
				} else {
					discountText.setVisibility(View.GONE);
				}

				String bindid = "";
				// payAccountInfo is decrypted with the activity's RANDOM_KEY through DesProxy and
				// parsed into FastPayBean entries. Only the first entry is shown; its card suffix
				// follows three masked groups, so suffix 1234 reads **** **** **** 1234.
				List<FastPayBean> accountList = PayAccountConfig.parseAccountList(DesProxy.decrypt(paytypeSchema.payAccountInfo, mBaseTab.mAct.RANDOM_KEY));
				if (accountList != null && accountList.size() > 0) {

					final String bankCardNo = accountList.get(0).cardSuffix;// 银行卡号
					bindid = accountList.get(0).bindId;// bindid
					final String bankName = accountList.get(0).bankType;// 银行名称
					final String bankAccout = accountList.get(0).accountName;// 账户名称
					bank.setText(bankAccout);
					cardType.setText(bankName);
					cardNO.setText("**** **** **** " + bankCardNo);
				} else {
					// With a null or empty list the number is fully masked, bank and card type are
					// left as the layout created them, and bindid stays empty.
					cardNO.setText("**** **** **** ****");
				}
				// This shared field is written whether or not a card was parsed, so an empty list
				// sets it to an empty string. If several type-21 entries are present, the last one
				// built decides the value.
				mBaseTab.mAct.fastpay_bindID = bindid;

				// In this branch the whole card view takes the click, unlike the other branches,
				// which attach to the inner pay_btn.
				payBtnLy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						APayButtonClickListener.onClick(mBaseTab, paytypeSchema, null);
					}
				});
			} else {
				// Every other entry gets a horizontal button, including a type-21 entry whose
				// payAccountInfo is empty. The button is labelled with getPayAccountDesc and shows
				// the icon named pay_type_ plus the account number, so account 3 loads pay_type_3.
				payBtnLy = HorizontalPayButtonLayout.createHorizontalPayButton(getActivity().mActivity);

				img = (ImageView) payBtnLy.findViewById(ResourceUtils.getId("pay_btn_img"));

				text = (TextView) payBtnLy.findViewById(ResourceUtils.getId("pay_btn_text"));

				TextView payBtnDiscount = (TextView) payBtnLy.findViewById(ResourceUtils.getId("pay_btn_discount"));
				final View payBtn = payBtnLy.findViewById(ResourceUtils.getId("pay_btn"));

				text.setText(payLabel);
				img.setImageDrawable(ResourceUtils.getDrawable("pay_type_" + paytypeSchema.getPayAccount()));
				// 显示折扣
				if (discount > 0 && discount < 100) {
					if (("" + discount).endsWith("0")) {
						payBtnDiscount.setText(String.format("%d折", discount / 10));
					} else {
						payBtnDiscount.setText(String.format("%2.1f折", discount / (double) 10));
					}
				} else if (discount > 100) {
					// This branch uses getPayChargeRate, not the 4Aipay variant used for types 7
					// and 21.
					getActivity().getPayChargeRate(paytypeSchema);
					payBtnDiscount.setVisibility(View.GONE);
				} else {

					payBtnDiscount.setVisibility(View.GONE);
				}
				payBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						APayButtonClickListener.onClick(mBaseTab, paytypeSchema, null);
					}
				});
			}

			// 定义每个banklayout
			layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Width 0 with weight 1 makes the two cells of a row share its width equally, whatever
			// their content.
			layoutParams.weight = 1;

			if (index % 2 == 0) {// 第一个
				// The left cell gets a right margin and the right cell a left margin, so the rows'
				// outer edges stay flush.
				layoutParams.setMargins(0, 0, margin, 0);
			} else {
				layoutParams.setMargins(margin, 0, 0, 0);
			}

			payBtnLy.setLayoutParams(layoutParams);
			lyUnit.addView(payBtnLy);
			index++;
		}
		// An odd count leaves the last row with one cell, so a blank weighted View fills the
		// second slot and keeps that cell at half width. For example, 3 entries give rows [0,1]
		// and [2, blank]. With no entries index is 0 and lyUnit is never used.
		if (index % 2 != 0) {
			View view = new View(getActivity().mActivity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			layoutParams.setMargins(margin, 0, 0, 0);
			view.setLayoutParams(layoutParams);
			lyUnit.addView(view);
		}
	}

	/**
	 * Full-width horizontal row with a 1dp top and bottom margin; the builder adds it to
	 * payTypeGrid before filling it.
	 */
	private LinearLayout createPayTypeItemLy4Portrait() {
		final int margin = DensityUtil.dip2px(1, getActivity().mActivity);
		LinearLayout lyItem = new LinearLayout(getActivity().mActivity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, margin, 0, margin);
		lyItem.setLayoutParams(layoutParams);
		lyItem.setOrientation(LinearLayout.HORIZONTAL);
		return lyItem;
	}

	/**
	 * 创建数字货币显示
	 */
	private void createPayTypeItem() {
		LinearLayout lyUnit = null;
		int index = 0;
		final int margin = DensityUtil.dip2px(1, getActivity().mActivity);
		Iterator<PayAccountConfig> iterator = paytypeSchemaList.iterator();
		while (iterator.hasNext()) {
			final PayAccountConfig paytypeSchema = iterator.next();
			// 创建每个数字货币的ly，两个一行
			if (index % 2 == 0) {// 第一个
				// Same two-per-row scheme as portrait, with rows from createPayTypeItemLy.
				lyUnit = createPayTypeItemLy();
				payTypeGrid.addView(lyUnit);
			}

			View payBtnLy = null;
			ImageView img = null;
			TextView text = null;
			LinearLayout.LayoutParams layoutParams = null;
			int discount = paytypeSchema.getDiscount();// 折扣
			String payLabel = paytypeSchema.getPayAccountDesc();// 显示的介绍
			if (paytypeSchema.getPayAccount() == 7) {
				// In landscape, type 7 builds its view tree in code instead of from a layout
				// class. An outer LinearLayout holds a clickable 56dp RelativeLayout with a white
				// button background, which in turn holds the icon, a text block and a right arrow.
				Activity mActivity = getActivity().mActivity;
				LinearLayout layoutLL = new LinearLayout(mActivity);
				layoutLL.setLayoutParams(new android.view.ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				RelativeLayout layoutRL = new RelativeLayout(mActivity);
				// The findViewById calls further down use ResourceUtils.getId. They only find
				// these views if it resolves each name to the same id that ResourceHelper assigns
				// here.
				layoutRL.setId(ResourceHelper.getInstance(mActivity).getId("pay_btn"));
				int itemHeight = DensityUtil.dip2px(56F, mActivity);
				int bgBorder = DensityUtil.dip2px(1F, mActivity);
				android.widget.LinearLayout.LayoutParams layoutParams_comment = new android.widget.LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
				layoutRL.setClickable(true);
				// The 1dp margins on all sides set the white button back from the outer
				// LinearLayout's edges.
				layoutParams_comment.setMargins(bgBorder, bgBorder, bgBorder, bgBorder);
				layoutRL.setBackgroundDrawable(ButtonStyles.whiteButton(mActivity));
				layoutRL.setLayoutParams(layoutParams_comment);
				layoutLL.addView(layoutRL);
				ImageView imageView;
				img = imageView = new ImageView(mActivity);
				imageView.setId(ResourceHelper.getInstance(mActivity).getId("pay_btn_img"));
				int img_width = DensityUtil.dip2px(75F, mActivity);
				int img_height = DensityUtil.dip2px(38F, mActivity);
				int halfPadding = DensityUtil.dip2px(7F, mActivity);
				android.widget.RelativeLayout.LayoutParams layoutParams_comment1 = new android.widget.RelativeLayout.LayoutParams(
						img_width, img_height);
				// Rules given -1 (RelativeLayout.TRUE) pin the icon to the parent's left edge and
				// center it vertically.
				layoutParams_comment1.addRule(9, -1);
				layoutParams_comment1.addRule(15, -1);
				imageView.setLayoutParams(layoutParams_comment1);
				imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_START);
				// The margins are set after setLayoutParams, but on the same params object, so
				// they still apply when the layout pass runs.
				layoutParams_comment1.setMargins(halfPadding, 0, halfPadding, 0);
				layoutRL.addView(imageView);

				RelativeLayout layoutRL2 = new RelativeLayout(mActivity);
				layoutRL.addView(layoutRL2);
				android.widget.RelativeLayout.LayoutParams layoutParams_comment3 = new android.widget.RelativeLayout.LayoutParams(-2, -2);
				layoutRL2.setLayoutParams(layoutParams_comment3);
				
				layoutRL2.setId(ResourceHelper.getInstance(mActivity).getId("pay_text_ly"));
				// The text block sits right of the icon and left of the arrow. The arrow is only
				// added further down, which works because RelativeLayout resolves these id
				// references at layout time.
				layoutParams_comment3.addRule(0, ResourceHelper.getInstance(mActivity).getId("pay_btn_arrow"));
				layoutParams_comment3.addRule(1, ResourceHelper.getInstance(mActivity).getId("pay_btn_img"));
				layoutParams_comment3.addRule(15, -1);
				TextView textView;
				text = textView = new TextView(mActivity);
				textView.setId(ResourceHelper.getInstance(mActivity).getId("pay_btn_text"));

				android.widget.RelativeLayout.LayoutParams layoutParams_comment5 = new android.widget.RelativeLayout.LayoutParams(-2, -2);
				layoutParams_comment5.addRule(10, -1);
				layoutParams_comment5.addRule(9, -1);
				// The label stays left of the discount badge, and the badge itself is pinned to
				// the block's top-right corner.
				layoutParams_comment5.addRule(0, ResourceHelper.getInstance(mActivity).getId("pay_btn_discount"));

				textView.setLayoutParams(layoutParams_comment5);
				textView.setTextSize(13F);
				textView.setTextColor(Color.parseColor("#666666"));
				layoutRL2.addView(textView);
				TextView textView1;
				TextView payBtnDiscount = textView1 = new TextView(mActivity);
				textView1.setId(ResourceHelper.getInstance(mActivity).getId("pay_btn_discount"));

				android.widget.RelativeLayout.LayoutParams layoutParams_comment6 = new android.widget.RelativeLayout.LayoutParams(-2, -2);
				int halfPadding_4 = DensityUtil.dip2px(5F, mActivity);
				int halfMargin = DensityUtil.dip2px(2F, mActivity);
				layoutParams_comment6.addRule(10, -1);
				layoutParams_comment6.addRule(11, -1);
				// The badge's left margin reuses the icon's 7dp padding, and its top and right
				// margins are 2dp.
				layoutParams_comment6.setMargins(halfPadding, halfMargin, halfMargin, 0);

				textView1.setPadding(halfPadding_4, 0, halfPadding_4, 0);

				textView1.setLayoutParams(layoutParams_comment6);
				textView1.setTextSize(13F);
				textView1.setBackgroundDrawable(BackgroundDrawables.discountBackground(mActivity));
				textView1.setTextColor(Color.parseColor("#ffffff"));

				layoutRL2.addView(textView1);
				TextView textView2;
				TextView account = textView2 = new TextView(mActivity);
				textView2.setId(ResourceHelper.getInstance(mActivity).getId("account"));
				android.widget.RelativeLayout.LayoutParams layoutParams_comment7 = new android.widget.RelativeLayout.LayoutParams(-1, -2);
				int halfMargin_5 = DensityUtil.dip2px(15F, mActivity);
				// The balance line spans the block's width below the label, stays on one line and
				// ends with an ellipsis when it is too long.
				textView2.setSingleLine(true);
				layoutParams_comment7.setMargins(0, 0, halfMargin_5, 0);
				textView2.setEllipsize(android.text.TextUtils.TruncateAt.END);
				layoutParams_comment7.addRule(3, ResourceHelper.getInstance(mActivity).getId("pay_btn_text"));

				textView2.setLayoutParams(layoutParams_comment7);
				textView2.setTextSize(13F);
				textView2.setTextColor(Color.parseColor("#666666"));

				layoutRL2.addView(textView2);
				ImageView imageView1;
				ImageView payBtnArrow = imageView1 = new ImageView(mActivity);
				imageView1.setId(ResourceHelper.getInstance(mActivity).getId("pay_btn_arrow"));
				// The arrow is a 12dp square pinned to the right edge, vertically centered, with a
				// 15dp right margin that matches the balance line's.
				int imgArrow_w_h = DensityUtil.dip2px(12F, mActivity);
				android.widget.RelativeLayout.LayoutParams layoutParams_comment9 = new android.widget.RelativeLayout.LayoutParams(
						imgArrow_w_h, imgArrow_w_h);
				layoutParams_comment9.addRule(11, -1);
				layoutParams_comment9.addRule(15, -1);
				imageView1.setLayoutParams(layoutParams_comment9);
				imageView1.setScaleType(android.widget.ImageView.ScaleType.FIT_START);
				imageView1.setImageDrawable(ResourceHelper.getInstance(mActivity).getDrawable(
						"pay_right_arrow"));
				layoutParams_comment9.setMargins(0, 0, halfMargin_5, 0);
				layoutRL.addView(imageView1);

				// The outer LinearLayout becomes the grid cell, and the lookups that follow find
				// the views just created by their ids.
				payBtnLy = layoutLL;
				final View payBtn = payBtnLy.findViewById(ResourceUtils.getId("pay_btn"));
				ImageView payBtnImg = (ImageView) payBtnLy.findViewById(ResourceUtils.getId("pay_btn_img"));
				TextView payBtnText = (TextView) payBtnLy.findViewById(ResourceUtils.getId("pay_btn_text"));
				payBtnText.setText(Html.fromHtml(ResourceHelper.getInstance(getActivity().mActivity).getString(
						"pay_type_aibeiLabel")
						+ "<Font color=\"#ff9933\">"
						+ getActivity().getFinalPricePay4Aipay(paytypeSchema)
						+ "</Font>"
						+ getActivity().getUnit()));

				payBtnDiscount = (TextView) payBtnLy.findViewById(ResourceUtils.getId("pay_btn_discount"));
				account = (TextView) payBtnLy.findViewById(ResourceUtils.getId("account"));
				payBtnImg.setImageDrawable(ResourceUtils.getDrawable("pay_type_" + paytypeSchema.getPayAccount() + "new"));

				// Landscape type 7 has no charge-rate case: any discount outside 1 to 99 just
				// hides the badge.
				if (discount > 0 && discount < 100) {
					if (("" + discount).endsWith("0")) {
						payBtnDiscount.setText(String.format("%d折", discount / 10));
					} else {
						payBtnDiscount.setText(String.format("%2.1f折", discount / (double) 10));
					}
				} else {

					payBtnDiscount.setVisibility(View.GONE);
				}

				account.setText(Html.fromHtml(ResourceHelper.getInstance(getActivity().mActivity).getString(
						"pay_type_account")
						+ "<Font color=\"#ff9933\">"
						+ getActivity().getAibeibi(getActivity().mBalance)
						+ "</Font>"
						+ getActivity().getUnit()));
				payBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						APayButtonClickListener.onClick(mBaseTab, paytypeSchema, null);
					}
				});
			} else if (paytypeSchema.getPayAccount() == 21
					&& !TextUtils.isEmpty(paytypeSchema.payAccountInfo)) {
				// 组装快捷卡逻辑

				payBtnLy = BankCardItemLayout.createBankCardView(getActivity().mActivity);
				// Landscape uses BankCardItemLayout with a white button background, and it reads a
				// different set of numeric ids than the portrait card summary.
				payBtnLy.setBackgroundDrawable(ButtonStyles.whiteButton(getActivity().mActivity));

				LinearLayout fastpay_ly_h = (LinearLayout) payBtnLy.findViewById(136);
				// 暂时将这个隐藏
				LinearLayout fastpay_ly = (LinearLayout) payBtnLy.findViewById(119);
				fastpay_ly.setVisibility(View.GONE);
				LinearLayout ly_v_left = (LinearLayout) fastpay_ly_h.findViewById(257);
				ImageView fastpay_ly_sub = (ImageView) ly_v_left.findViewById(256);
				// An extra image in the left column is shown here; the portrait card layout has no
				// such step.
				fastpay_ly_sub.setVisibility(View.VISIBLE);
				TextView cardType = (TextView) payBtnLy.findViewById(34);
				TextView cardNO = (TextView) ly_v_left.findViewById(68);

				cardNO.setTextColor(Color.parseColor("#5E5E5E"));
				cardNO.setTextSize(11);
				TextView bank = (TextView) fastpay_ly_h.findViewById(102);
				bank.setTextColor(Color.parseColor("#5E5E5E"));
				bank.setTextSize(11);

				// 显示折扣
				TextView discountText = (TextView) payBtnLy.findViewById(258);
				discountText.setVisibility(View.VISIBLE);
				if (discount > 0 && discount < 100) {
					if (("" + discount).endsWith("0")) {
						discountText.setText(String.format("%d折", discount / 10));
					} else {
						discountText.setText(String.format("%2.1f折", discount / (double) 10));
					}
				} else if (discount > 100) {
					discountText.setVisibility(View.GONE);
					getActivity().getPayChargeRate4Aipay(paytypeSchema);
				} else {
					discountText.setVisibility(View.GONE);
				}

				String bindid = "";
				// Same decryption and parsing as in portrait; only the first parsed card is
				// displayed.
				List<FastPayBean> accountList = PayAccountConfig.parseAccountList(DesProxy.decrypt(
						paytypeSchema.payAccountInfo, mBaseTab.mAct.RANDOM_KEY));
				if (accountList != null && accountList.size() > 0) {

					final String bankCardNo = accountList.get(0).cardSuffix;// 银行卡号
					bindid = accountList.get(0).bindId;// bindid
					final String bankName = accountList.get(0).bankType;// 银行名称
					final String bankAccout = accountList.get(0).accountName;// 账户名称
					bank.setText(bankAccout);
					cardType.setText(bankName);
					cardNO.setText("**** **** **** " + bankCardNo);
				} else {
					cardNO.setText("**** **** **** ****");
				}
				// The same shared bind id is written here, so the last type-21 entry built in
				// either orientation sets it.
				mBaseTab.mAct.fastpay_bindID = bindid;

				payBtnLy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						APayButtonClickListener.onClick(mBaseTab, paytypeSchema, null);
					}
				});
			} else {
				// Fully qualified because the imported PayButtonLayout is the class in the views
				// package, while this is the one in the layouts package.
				payBtnLy = com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.PayButtonLayout.buildPayButtonView(getActivity().mActivity);

				img = (ImageView) payBtnLy.findViewById(ResourceUtils.getId("pay_btn_img"));

				text = (TextView) payBtnLy.findViewById(ResourceUtils.getId("pay_btn_text"));

				TextView payBtnDiscount = (TextView) payBtnLy.findViewById(ResourceUtils.getId("pay_btn_discount"));
				final View payBtn = payBtnLy.findViewById(ResourceUtils.getId("pay_btn"));

				text.setText(payLabel);
				img.setImageDrawable(ResourceUtils.getDrawable("pay_type_" + paytypeSchema.getPayAccount()));
				// 显示折扣
				if (discount > 0 && discount < 100) {
					if (("" + discount).endsWith("0")) {
						payBtnDiscount.setText(String.format("%d折", discount / 10));
					} else {
						payBtnDiscount.setText(String.format("%2.1f折", discount / (double) 10));
					}
				} else if (discount > 100) {
					payBtnDiscount.setVisibility(View.GONE);
					// Same charge-rate lookup as the portrait generic button.
					getActivity().getPayChargeRate(paytypeSchema);
				} else {

					payBtnDiscount.setVisibility(View.GONE);
				}
				payBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						APayButtonClickListener.onClick(mBaseTab, paytypeSchema, null);
					}
				});
			}

			// 定义每个banklayout
			layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Cell weights, margins and the odd-count filler below match the portrait builder.
			layoutParams.weight = 1;

			if (index % 2 == 0) {// 第一个
				layoutParams.setMargins(0, 0, margin, 0);
			} else {
				layoutParams.setMargins(margin, 0, 0, 0);
			}

			payBtnLy.setLayoutParams(layoutParams);
			lyUnit.addView(payBtnLy);
			index++;
		}
		// Pads a half-filled last row with a blank cell, as in portrait.
		if (index % 2 != 0) {
			View view = new View(getActivity().mActivity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			layoutParams.setMargins(margin, 0, 0, 0);
			view.setLayoutParams(layoutParams);
			lyUnit.addView(view);
		}
	}

	/**
	 * Builds the same full-width horizontal row with 1dp vertical margins as the portrait factory.
	 */
	private LinearLayout createPayTypeItemLy() {
		final int margin = DensityUtil.dip2px(1, getActivity().mActivity);
		LinearLayout lyItem = new LinearLayout(getActivity().mActivity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, margin, 0, margin);
		lyItem.setLayoutParams(layoutParams);
		lyItem.setOrientation(LinearLayout.HORIZONTAL);
		return lyItem;
	}

}
