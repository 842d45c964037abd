/*
 * Builds and runs a prepaid-card charge form in one of two layouts. In landscape, a side list of
 * card types drives a denomination grid; in portrait, two dialog pickers do the same. Choosing a
 * card type reloads shenzhoufuAmountList from PayConfigHelper, sets that type's length bounds and
 * character patterns, and rebuilds denoArrayString. The charge button validates the entered number
 * and password against those settings and passes them to shenzhoufuCharge, which sends the request
 * and starts status polling. Because of this shared state, a card type must be loaded before any
 * code reads the amount list, the labels or the bounds.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.ChargeStatusPoller;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.PayButtonAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.CardPayLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.CardTypeLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.ListItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CardNumberFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.request.AccountCheckRequest;
import com.fentenix.pay.mobile.protocol.response.AccountCheckResponse;
import com.fentenix.pay.statistics.EventStatistics;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ASZFChargeHandler extends BaseHandler {
	/**
	 * Assigned only in handlerUITips; showCardDesc writes into it, so it is null until
	 * handlerUITips has run.
	 */
	TextView szf_deno_tip;
	private LinearLayout indexLy;
	private View indexbar;
	private LinearLayout entryLy;
	private MyGridView denoGridView;
	private PayButtonAdapter gridAdapter;
	/**
	 * Card-type titles in resource order. A position here equals the card-type index used by the
	 * loaders and by shenZhouCardType.
	 */
	private ArrayList types = new ArrayList();
	private EditText cardNumET;
	private EditText cardPwdET;
	TextView paytipTV;
	/**
	 * The four bounds and the two patterns below are rewritten on every card-type change, by
	 * dealwithPortraitCardDeno or onClickIndex.
	 */
	private int cardNoMinLen;
	private int cardNoMaxLen;
	private int cardPwdMinLen;
	private int cardPwdMaxLen;
	private String cardNoInputType;
	private String cardPwdInputType;
	/**
	 * Both patterns are anchored at both ends, so the whole input must consist of the allowed
	 * characters, not just part of it.
	 */
	private static final String REGEX_NUM = "^[0-9]+$";
	private static final String REGEX_TEXT = "^[A-Za-z0-9]+$";
	/**
	 * Card-type index, 0 to 2 for the shown cases. Type 0 skips the min/max length check and uses
	 * the fixed number/password length pairs in the charge handlers instead.
	 */
	private int shenZhouCardType = 0;
	/**
	 * Selected position, shared by shenzhoufuAmountList and denoArrayString; both lists are built
	 * in the same order, so one index serves both.
	 */
	private int shenZhouAmountIndex = 0;
	public String cardType;
	/**
	 * Display labels derived from shenzhoufuAmountList by integer division by 100 plus "元". For
	 * example, "1000" becomes "10元", and "1050" also becomes "10元".
	 */
	private ArrayList denoArrayString = new ArrayList();
	/**
	 * Raw amount strings for the current card type, read back with Integer.parseInt. The same
	 * value is what shenzhoufuCharge sends.
	 */
	private ArrayList shenzhoufuAmountList;
	private TextView warnTV;
	/**
	 * Written by displayGetAibeiBi with the fee-inclusive price of the last displayed amount.
	 */
	private int finalPrice = 0;

	/**
	 * Builds its own view through CardTypeLayout and records statistics event 1601 for opening
	 * this handler.
	 */
	public ASZFChargeHandler(BaseTab mBaseTab, String mTag) {
		super(mBaseTab, mTag, CardTypeLayout.buildCardTypeView(mBaseTab.mAct.mActivity));
		EventStatistics.getInstance(getActivity().mActivity).recordEvent(1601);
	}

	/**
	 * Same as the other constructor, but uses a view supplied by the caller.
	 */
	public ASZFChargeHandler(BaseTab mBaseTab, String mTag, View view) {
		super(mBaseTab, mTag, view);
		EventStatistics.getInstance(getActivity().mActivity).recordEvent(1601);
	}

	public void initRefresh() {
	}

	/**
	 * Chooses the layout by orientation. In landscape, createIndex must run before createEntry,
	 * because createIndex's onClickIndex(0) fills shenzhoufuAmountList and denoArrayString, which
	 * createEntry reads right away.
	 */
	@Override
	protected void initView(View v) {

		if (AppConfig.isLandscape) {
			mViewBean.id = 1601;
			indexbar = v.findViewById(ResourceUtils.getId("indexbar"));
			indexLy = (LinearLayout) v.findViewById(ResourceUtils.getId("index_ly"));
			entryLy = (LinearLayout) v.findViewById(ResourceUtils.getId("entrybar"));

			createIndex();
			createEntry();
		} else {
			dealwithPortraitUI(v);
		}

	}

	private void dealwithPortraitUI(View v) {
		warnTV = (TextView) v.findViewById(ResourceUtils.getId("warn"));
		String warnFormatText = AmountFormatter.formatText("温馨提示: ") + ResourceUtils.getString("pay_card_warn");
		warnTV.setText(Html.fromHtml(warnFormatText));

		// 卡类型
		TextView card_type_tvTV = (TextView) v.findViewById(ResourceUtils.getId("card_type")).findViewById(
				ResourceUtils.getId("tv"));
		// 请选择充值卡面额
		TextView card_deno_tvTV = (TextView) v.findViewById(ResourceUtils.getId("card_deno")).findViewById(
				ResourceUtils.getId("tv"));
		// 请填写充值卡卡号
		TextView card_num_tvTV = (TextView) v.findViewById(ResourceUtils.getId("card_num")).findViewById(
				ResourceUtils.getId("tv"));
		// 请填写充值卡密码
		TextView card_pwd_tvTV = (TextView) v.findViewById(ResourceUtils.getId("card_pwd")).findViewById(
				ResourceUtils.getId("tv"));

		card_type_tvTV.setText(ResourceUtils.getLocalizedString("pay_szf_card_style_label"));
		card_deno_tvTV.setText(ResourceUtils.getLocalizedString("pay_szf_new_deno_label"));
		card_num_tvTV.setText(ResourceUtils.getLocalizedString("pay_szf_card_input_label"));
		card_pwd_tvTV.setText(ResourceUtils.getLocalizedString("pay_szf_pwd_input_label"));

		// Both fields must be bound before dealwithProtaritDisplayHint runs, since it sets hints
		// on them.
		cardNumET = (EditText) v.findViewById(ResourceUtils.getId("card_num")).findViewById(ResourceUtils.getId("et"));
		cardPwdET = (EditText) v.findViewById(ResourceUtils.getId("card_pwd")).findViewById(ResourceUtils.getId("et"));

		CardNumberFormatter cardNumE = new CardNumberFormatter(cardNumET);
		CardNumberFormatter cardPwdE = new CardNumberFormatter(cardPwdET);

		setEditTextStyle(cardNumET);
		setEditTextStyle(cardPwdET);

		// Loads card type 0 before any read of shenzhoufuAmountList or denoArrayString further
		// down this method.
		dealwithPortraitCardDeno(0);

		paytipTV = (TextView) v.findViewById(ResourceUtils.getId("pay_tip"));

		// paytipTV has to be assigned on the line above, because displayGetAibeiBi writes its text
		// into it.
		displayGetAibeiBi(Integer.parseInt((String) shenzhoufuAmountList.get(0)));

		dealwithProtaritDisplayHint((String) shenzhoufuAmountList.get(0));

		ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
		String[] cardTypes = mResourceHelper.getStringArray("pay_shenzhoufu_charge_card_title");
		// types must be filled before setDefaultCardType reads types.get(0).
		for (int i = 0; i < cardTypes.length; i++) {
			types.add(cardTypes[i]);
		}

		final String[] titles = cardTypes;
		final View cardTypeSpr = v.findViewById(ResourceUtils.getId("card_type")).findViewById(ResourceUtils.getId("spr"));
		final View cardDenoSpr = v.findViewById(ResourceUtils.getId("card_deno")).findViewById(ResourceUtils.getId("spr"));
        setDefaultCardType(cardTypeSpr);
        setDefaultCardDeno(cardDenoSpr);
		// Picking a card type reloads that type's amounts and bounds, resets the denomination to
		// position 0, and refreshes the hints and the tip. It then replaces the denomination
		// picker's listener, because the ss array captured at setup still holds type 0's labels.
		cardTypeSpr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The checked item is shenZhouCardType, read each time the dialog opens, so the
				// current type appears selected.
				new AlertDialog.Builder(getActivity().mActivity).setSingleChoiceItems(titles, shenZhouCardType, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						TextView caedTypeSprTV = (TextView) cardTypeSpr.findViewById(android.R.id.text1);
						caedTypeSprTV.setText(titles[which]);
						dealwithPortraitCardDeno(which);
						TextView carDenoSprTV = (TextView) cardDenoSpr.findViewById(android.R.id.text1);
						carDenoSprTV.setText((String) denoArrayString.get(0));
						shenZhouAmountIndex = 0;

						dealwithProtaritDisplayHint((String) shenzhoufuAmountList.get(shenZhouAmountIndex));
						displayGetAibeiBi(Integer.parseInt((String) shenzhoufuAmountList.get(shenZhouAmountIndex)));

						// A fresh snapshot of the labels for the newly chosen type, captured by
						// the replacement listener below.
						final String[] ss = new String[denoArrayString.size()];
						for (int i = 0; i < denoArrayString.size(); i++) {
							ss[i] = (String) denoArrayString.get(i);
						}
						cardDenoSpr.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								new AlertDialog.Builder(getActivity().mActivity).setItems(ss, new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// Storing the index first makes the tip and hint calls
										// below read the newly chosen amount.
										shenZhouAmountIndex = which;
										TextView carDenoSprTV = (TextView) cardDenoSpr.findViewById(android.R.id.text1);
										carDenoSprTV.setText((String) denoArrayString.get(which));
										displayGetAibeiBi(Integer.parseInt((String) shenzhoufuAmountList.get(shenZhouAmountIndex)));
										dealwithProtaritDisplayHint((String) shenzhoufuAmountList.get(shenZhouAmountIndex));
									}
								}).show();
							}
						});
					}
				}).show();
			}
		});
		// Initial label snapshot for card type 0, used until a card-type pick installs a new
		// listener.
		final String ss[] = new String[denoArrayString.size()];
		for (int i = 0; i < denoArrayString.size(); i++) {
			ss[i] = (String) denoArrayString.get(i);
		}
		cardDenoSpr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity().mActivity).setItems(ss, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						shenZhouAmountIndex = which;
						TextView carDenoSprTV = (TextView) cardDenoSpr.findViewById(android.R.id.text1);
						carDenoSprTV.setText((String) denoArrayString.get(which));
						displayGetAibeiBi(Integer.parseInt((String) shenzhoufuAmountList.get(shenZhouAmountIndex)));
						dealwithProtaritDisplayHint((String) shenzhoufuAmountList.get(shenZhouAmountIndex));
					}
				}).show();
			}
		});

		btn_charge(v);
	}
	
	//设置默认卡类型
	private void setDefaultCardType(View v){
		// Expects types to be non-empty; get(0) throws on an empty list.
		TextView carTypeSprTV = (TextView) v.findViewById(android.R.id.text1);
		carTypeSprTV.setText((String) types.get(0));
	}
	
	//设置默认卡面额
	private void setDefaultCardDeno(View v){
		// Expects denoArrayString to be filled already, which dealwithPortraitCardDeno(0) does
		// earlier in dealwithPortraitUI.
		TextView carDenoSprTV = (TextView) v.findViewById(android.R.id.text1);
		carDenoSprTV.setText((String) denoArrayString.get(0));
	}

	private void btn_charge(View v) {
		// Portrait charge button. Checks run in order: empty number, empty password, per-type
		// length range, type 0 length pairs, then character patterns. The first failure shows a
		// toast and stops.
		Button chargeBtn = (Button) v.findViewById(ResourceUtils.getId("pay_btn"));
		ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
		String shenzhouCharge = mResourceHelper.getString("pay_charge_btn_text", ResourceUtils.getString("pay_v_name"));
		chargeBtn.setText(shenzhouCharge);
		chargeBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Records statistics event 1602 on every press, before any validation.
				EventStatistics.getInstance(getActivity().mActivity).recordEvent(1602);
				CommonUtils.hideKeyboard(getActivity().mActivity);
				String cardNum = CardNumberFormatter.getCleanText(cardNumET);
				String cardPwd = CardNumberFormatter.getCleanText(cardPwdET);
				boolean isOtherSzf = false;
				// For card type 0 the range checks below are skipped, and only the fixed length
				// combinations further down apply.
				if (shenZhouCardType == 0) {
					isOtherSzf = true;
				}

				// 检查卡号是否为空
				if (TextUtils.isEmpty(cardNum)) {
					Toast.makeText(getActivity().mActivity, "请输入卡号", Toast.LENGTH_SHORT).show();
					return;
				}

				// 检查卡密码是否为空
				if (TextUtils.isEmpty(cardPwd)) {
					Toast.makeText(getActivity().mActivity, "请输入卡密码", Toast.LENGTH_SHORT).show();
					return;
				}

				// Example: card type 1 requires exactly 15 digits, so a 14-digit number fails here
				// and the toast is formatted with cardNoMaxLen, 15.
				if (cardNum.length() < cardNoMinLen || cardNum.length() > cardNoMaxLen) {
					if (!isOtherSzf) {
						ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
						String cardNoError = mResourceHelper.getString("pay_card_no_min_error_1", cardNoMaxLen);
						Toast.makeText(getActivity().mActivity, cardNoError, Toast.LENGTH_SHORT).show();
						return;
					}
				}

				if (cardPwd.length() < cardPwdMinLen || cardPwd.length() > cardPwdMaxLen) {
					if (!isOtherSzf) {
						ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
						String cardNoError = mResourceHelper.getString("pay_card_pwd_min_error_1", cardPwdMaxLen);
						Toast.makeText(getActivity().mActivity, cardNoError, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (isOtherSzf) {
					// Example: a 16-character number with a 21-character password passes all three
					// checks. A 16-character number with an 18-character password passes the first
					// two, but no listed pair matches, so the pair-mismatch toast appears.
					if (cardNum.length() != 10 && cardNum.length() != 16 && cardNum.length() != 17) {
						Toast.makeText(getActivity().mActivity, ResourceUtils.getLocalizedString("pay_error_cardno"), Toast.LENGTH_SHORT).show();
						return;
					}

					if (cardPwd.length() != 8 && cardPwd.length() != 17 && cardPwd.length() != 18 && cardPwd.length() != 21) {
						Toast.makeText(getActivity().mActivity, ResourceUtils.getLocalizedString("pay_error_cardpassword"), Toast.LENGTH_SHORT).show();
						return;
					}

					if (!((cardNum.length() == 17 && cardPwd.length() == 18) || (cardNum.length() == 10 && cardPwd.length() == 8)
							|| (cardNum.length() == 16 && cardPwd.length() == 17) || (cardNum.length() == 16 && cardPwd.length() == 21))) {
						Toast.makeText(getActivity().mActivity, ResourceUtils.getLocalizedString("pay_error_pwd_to_cardno"), Toast.LENGTH_SHORT).show();
						return;
					}

				}

				// 检查卡号密码格式
				if (validateEditInput(cardNoInputType, cardNum, "卡号") && validateEditInput(cardPwdInputType, cardPwd, "密码")) {
					// The && short-circuits, so at most one pattern toast appears. The amount is
					// read at shenZhouAmountIndex, the last denomination chosen.
					int shenzhoufuAmount = Integer.valueOf((String) shenzhoufuAmountList.get(shenZhouAmountIndex));
					shenzhoufuCharge(shenzhoufuAmount, cardNum, cardPwd);
				}
			}
		});
	}

	/**
	 * 竖屏卡类型切换处理
	 * 
	 * @param cardDeno
	 */
	private void dealwithPortraitCardDeno(int cardDeno) {
		// Same card-type table as onClickIndex; a change to one must be copied to the other. For
		// an index outside 0 to 2, the amount list, bounds and patterns keep their previous
		// values, yet the labels are rebuilt and shenZhouCardType still takes the new index.
		if (cardDeno == 0) {
			shenzhoufuAmountList = PayConfigHelper.getInstance((Context) getActivity().mActivity).getShenZhouFuPayList2("shenzhoufu_pay_szx");
			// 神州行卡号 >= 10位 <= 17位
			// 神州行密码 >= 8位 <= 21位
			cardNoMinLen = 10;
			cardNoMaxLen = 17;
			cardPwdMinLen = 8;
			cardPwdMaxLen = 21;
			cardNoInputType = REGEX_NUM;
			cardPwdInputType = REGEX_NUM;

		} else if (cardDeno == 1) {
			shenzhoufuAmountList = PayConfigHelper.getInstance((Context) getActivity().mActivity).getShenZhouFuPayList2("shenzhoufu_pay_unicom");
			// 联通卡号 = 15位
			// 联通密码 = 19位
			cardNoMinLen = 15;
			cardNoMaxLen = 15;
			cardPwdMinLen = 19;
			cardPwdMaxLen = 19;
			cardNoInputType = REGEX_NUM;
			cardPwdInputType = REGEX_NUM;

		} else if (cardDeno == 2) {
			shenzhoufuAmountList = PayConfigHelper.getInstance((Context) getActivity().mActivity).getShenZhouFuPayList2("shenzhoufu_pay_telecom");
			// 电信卡号 = 19位
			// 电信密码 = 18位
			cardNoMinLen = 19;
			cardNoMaxLen = 19;
			cardPwdMinLen = 18;
			cardPwdMaxLen = 18;
			cardNoInputType = REGEX_TEXT;
			cardPwdInputType = REGEX_NUM;
		}

		// Cleared first so the labels never mix two card types. Integer.parseInt throws on a
		// non-numeric amount string.
		denoArrayString.clear();
		for (String amount : (ArrayList<String>) shenzhoufuAmountList) {
			int tmpAmount = Integer.parseInt(amount);
			String yuan = tmpAmount / 100 + "元";
			denoArrayString.add(yuan);
		}

		shenZhouCardType = cardDeno;
	}

	/**
	 * 提示文本处理
	 * 
	 * @param amount
	 */
	private void dealwithProtaritDisplayHint(String amount) {
		// Uses the same integer-division label as the denomination list. For example, "3000" gives
		// "30元", which is inserted into both hint templates.
		int tmpAmount = Integer.parseInt(amount);
		String yuan = tmpAmount / 100 + "元";

		ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
		String hint1 = mResourceHelper.getString("pay_please_input_cardno", yuan);

		mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
		String hint2 = mResourceHelper.getString("pay_please_input_cardpwd", yuan);

		cardNumET.setHint(hint1);
		cardPwdET.setHint(hint2);
	}


	private void createIndex() {
		// Adds one list row per card type. A row reacts on ACTION_DOWN by selecting itself and
		// consuming the event; other actions return false and are not consumed.
		ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
		String[] cardTypes = mResourceHelper.getStringArray("pay_shenzhoufu_charge_card_title");
		for (int i = 0; i < cardTypes.length; i++) {
			types.add(cardTypes[i]);

			View v = ListItemLayout.buildListItemView(getActivity().mActivity);

			View itemBtn = v.findViewById(ResourceUtils.getId("item"));
			TextView itemText = (TextView) v.findViewById(ResourceUtils.getId("item_text"));
			itemText.setText(cardTypes[i]);

			// The row position is stored as the tag and read back in onTouch, so each listener
			// knows its card type without capturing the loop variable.
			itemBtn.setTag(i);
			itemBtn.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						int id = (Integer) v.getTag();
						// onClickIndex must reload the lists before refreshRight redraws the grid,
						// and before the tip and hint read position 0.
						onClickIndex(id);
						showCardDesc(id);

						// 右侧的面额
						refreshRight();

						displayGetAibeiBi(Integer.parseInt((String) shenzhoufuAmountList.get(0)));
						displayHint(0);
						return true;
					}
					return false;
				}
			});

			indexLy.addView(v);
		}

		// 默认显示第0个
		onClickIndex(0);
	}

	private void resetIndexUIStatus() {
		// Clears the highlight on every row so that onClickIndex can mark exactly one.
		for (int i = 0; i < indexLy.getChildCount(); i++) {
			View v = indexLy.getChildAt(i);
			View itemBtn = v.findViewById(ResourceUtils.getId("item"));

			TextView itemText = (TextView) v.findViewById(ResourceUtils.getId("item_text"));

			itemBtn.setBackgroundColor(Color.parseColor("#00000000"));
			itemText.setTextColor(Color.parseColor("#666666"));
		}
	}

	private void onClickIndex(int index) {
		// 重置所有UI和选中状态
		resetIndexUIStatus();

		// Expects index to be a valid row position; getChildAt returns null for an out-of-range
		// index, and the next line would then fail.
		View v = indexLy.getChildAt(index);
		View itemBtn = v.findViewById(ResourceUtils.getId("item"));
		TextView itemText = (TextView) v.findViewById(ResourceUtils.getId("item_text"));

		itemBtn.setBackgroundColor(Color.parseColor("#3399ff"));
		itemText.setTextColor(Color.parseColor("#ffffff"));

		// Landscape copy of the card-type table in dealwithPortraitCardDeno, with the same bounds
		// and patterns per index.
		if (index == 0) {
			shenzhoufuAmountList = PayConfigHelper.getInstance((Context) getActivity().mActivity).getShenZhouFuPayList2("shenzhoufu_pay_szx");
			// 神州行卡号 >= 10位 <= 17位
			// 神州行密码 >= 8位 <= 21位
			cardNoMinLen = 10;
			cardNoMaxLen = 17;
			cardPwdMinLen = 8;
			cardPwdMaxLen = 21;
			cardNoInputType = REGEX_NUM;
			cardPwdInputType = REGEX_NUM;

		} else if (index == 1) {
			shenzhoufuAmountList = PayConfigHelper.getInstance((Context) getActivity().mActivity).getShenZhouFuPayList2("shenzhoufu_pay_unicom");
			// 联通卡号 = 15位
			// 联通密码 = 19位
			cardNoMinLen = 15;
			cardNoMaxLen = 15;
			cardPwdMinLen = 19;
			cardPwdMaxLen = 19;
			cardNoInputType = REGEX_NUM;
			cardPwdInputType = REGEX_NUM;

		} else if (index == 2) {
			shenzhoufuAmountList = PayConfigHelper.getInstance((Context) getActivity().mActivity).getShenZhouFuPayList2("shenzhoufu_pay_telecom");
			// 电信卡号 = 19位
			// 电信密码 = 18位
			cardNoMinLen = 19;
			cardNoMaxLen = 19;
			cardPwdMinLen = 18;
			cardPwdMaxLen = 18;
			cardNoInputType = REGEX_TEXT;
			cardPwdInputType = REGEX_NUM;
		}

		// The grid adapter is built over this list in createEntry. The refill happens in place,
		// and refreshRight then calls notifyDataSetChanged to show the new labels.
		denoArrayString.clear();
		for (String a : (ArrayList<String>) shenzhoufuAmountList) {
			int tmpAmount = Integer.parseInt(a);
			String yuan = tmpAmount / 100 + "元";
			denoArrayString.add(yuan);
		}

		shenZhouCardType = index;
	}

	private void resetRightUIStatus() {
		// Restores the normal background and text colour on the grid cells currently present as
		// children.
		for (int i = 0; i < denoGridView.getChildCount(); i++) {
			View v = denoGridView.getChildAt(i);
			View itemBtn = v.findViewById(ResourceUtils.getId("btn"));
			TextView itemText = (TextView) v.findViewById(ResourceUtils.getId("text"));
			Activity mActivity = getActivity().mActivity;

			itemBtn.setBackgroundDrawable(BackgroundDrawables.getNormalButtonBackground());
			itemText.setTextColor(Color.parseColor("#535353"));
		}
	}

	private void refreshRight() {
		// The first-cell highlight is posted to the handler rather than run directly, so it runs
		// on a later pass of the current thread's looper, after the data-change notification. The
		// selected index is also reset to 0 inside that posted task.
		resetRightUIStatus();
		gridAdapter.notifyDataSetChanged();
		Handler handler = new Handler();
		// 默认选中第一个
		handler.post(new Runnable() {
			public void run() {
				shenZhouAmountIndex = 0;
				resetRightUIStatus();

				View itemView = denoGridView.getChildAt(0);
				View itemBtn = itemView.findViewById(ResourceUtils.getId("btn"));
				TextView itemText = (TextView) itemView.findViewById(ResourceUtils.getId("text"));

				itemBtn.setBackgroundColor(Color.parseColor("#fec10a"));
				itemText.setTextColor(Color.parseColor("#ffffff"));
			}

		});
	}

	private void showCardDesc(int index) {
		// Requires szf_deno_tip to be bound, which handlerUITips does in createEntry. Touch
		// selection only occurs after that.
		String s = (String) types.get(index);

		s = AmountFormatter.formatText(s);
		ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
		String s1 = mResourceHelper.getString("pay_card_deno_label", s);
		szf_deno_tip.setText(Html.fromHtml(s1));
	}

	private void createEntry() {
		// Starts with the first denomination and rebuilds the entry area from scratch, removing
		// any earlier content.
		shenZhouAmountIndex = 0;
		entryLy.removeAllViews();

		View v = CardPayLayout.create(getActivity().mActivity);

		this.entryLy.addView(v);

		// 请填写充值卡卡号
		TextView card_num_tvTV = (TextView) v.findViewById(ResourceUtils.getId("card_num")).findViewById(ResourceUtils.getId("tv"));
		// 请填写充值卡密码
		TextView card_pwd_tvTV = (TextView) v.findViewById(ResourceUtils.getId("card_pwd")).findViewById(ResourceUtils.getId("tv"));

		card_num_tvTV.setText(ResourceUtils.getLocalizedString("pay_szf_card_input_label"));
		card_pwd_tvTV.setText(ResourceUtils.getLocalizedString("pay_szf_pwd_input_label"));

		this.denoGridView = (MyGridView) v.findViewById(ResourceUtils.getId("deno_grid"));

		// The adapter is given the same denoArrayString that onClickIndex refills, so later
		// card-type changes only need notifyDataSetChanged.
		this.gridAdapter = new PayButtonAdapter(getActivity(), this.denoArrayString);
		this.denoGridView.setAdapter(this.gridAdapter);

		// 默认选中第一个
		Handler handler = new Handler();
		// Posted so it runs after the grid has been given its adapter, when cell 0 is expected to
		// exist as a child view.
		handler.post(new Runnable() {
			public void run() {
				View itemView = ASZFChargeHandler.this.denoGridView.getChildAt(0);
				View itemBtn = itemView.findViewById(ResourceUtils.getId("btn"));
				TextView itemText = (TextView) itemView.findViewById(ResourceUtils.getId("text"));

				itemBtn.setBackgroundColor(Color.parseColor("#fec10a"));
				itemText.setTextColor(Color.parseColor("#ffffff"));
			}

		});

		this.denoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
				// Unhighlights the cell at the previous index before highlighting the tapped one,
				// so at most one cell stays marked.
				if (shenZhouAmountIndex != -1) {
					View lastItemView = ASZFChargeHandler.this.denoGridView.getChildAt(shenZhouAmountIndex);
					View lastItemBtn = lastItemView.findViewById(ResourceUtils.getId("btn"));
					TextView lastItemText = (TextView) lastItemView.findViewById(ResourceUtils.getId("text"));
					Activity mActivity = ASZFChargeHandler.this.getActivity().mActivity;

					lastItemBtn.setBackgroundDrawable(BackgroundDrawables.getNormalButtonBackground());
					lastItemText.setTextColor(Color.parseColor("#535353"));
				}

				View itemView = ASZFChargeHandler.this.denoGridView.getChildAt(pos);
				View itemBtn = itemView.findViewById(ResourceUtils.getId("btn"));
				TextView itemText = (TextView) itemView.findViewById(ResourceUtils.getId("text"));

				itemBtn.setBackgroundColor(Color.parseColor("#fec10a"));
				itemText.setTextColor(Color.parseColor("#ffffff"));

				// The index is stored before the amount, tip and hint reads below, so they all use
				// the new cell.
				shenZhouAmountIndex = pos;
				getActivity().getAibeibi(Integer.parseInt((String) shenzhoufuAmountList.get(shenZhouAmountIndex)));
				displayGetAibeiBi(Integer.parseInt((String) shenzhoufuAmountList.get(shenZhouAmountIndex)));
				displayHint(shenZhouAmountIndex);
			}
		});
		// Bound before displayGetAibeiBi, which writes into it.
		paytipTV = (TextView) v.findViewById(ResourceUtils.getId("pay_tip"));
		getActivity().getAibeibi(Integer.parseInt((String) shenzhoufuAmountList.get(0)));
		displayGetAibeiBi(Integer.parseInt((String) shenzhoufuAmountList.get(0)));

		cardNumET = (EditText) v.findViewById(ResourceUtils.getId("card_num")).findViewById(ResourceUtils.getId("et"));
		cardPwdET = (EditText) v.findViewById(ResourceUtils.getId("card_pwd")).findViewById(ResourceUtils.getId("et"));

		// Runs after the edit texts are bound on the lines above; it formats the hints from
		// denoArrayString's first label.
		displayHint(0);

		CardNumberFormatter cardNumE = new CardNumberFormatter(cardNumET);
		CardNumberFormatter cardPwdE = new CardNumberFormatter(cardPwdET);

		setEditTextStyle(cardNumET);
		setEditTextStyle(cardPwdET);

		// Binds szf_deno_tip and the warning text. It is passed true here, so the HTML-formatted
		// warning branch is used.
		handlerUITips(v, true);

		Button chargeBtn = (Button) v.findViewById(ResourceUtils.getId("pay_btn"));
		ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
		String shenzhouCharge = mResourceHelper.getString("pay_charge_btn_text", ResourceUtils.getString("pay_v_name"));
		chargeBtn.setText(shenzhouCharge);
		// Landscape charge button. It applies the same checks in the same order as the portrait
		// one, but takes every message from ResourceHelper.
		chargeBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				EventStatistics.getInstance(getActivity().mActivity).recordEvent(1602);
				//隐藏键盘
				CommonUtils.hideKeyboard(getActivity().mActivity);
				String cardNum = CardNumberFormatter.getCleanText(cardNumET);
				String cardPwd = CardNumberFormatter.getCleanText(cardPwdET);
				boolean isOtherSzf = false;
				if (shenZhouCardType == 0) {
					isOtherSzf = true;
				}

				// 检查卡号是否为空
				if (TextUtils.isEmpty(cardNum)) {ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
					// Empty-number message comes from resources here, unlike the literal text in
					// the portrait handler.
					String str = mResourceHelper.getString("pay_pleast_input_id");
					Toast.makeText(getActivity().mActivity, str, Toast.LENGTH_SHORT).show();
					return;
				}

				// 检查卡密码是否为空
				if (TextUtils.isEmpty(cardPwd)) {ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
					String str = mResourceHelper.getString("pay_pleast_input_pwd");
					Toast.makeText(getActivity().mActivity, str, Toast.LENGTH_SHORT).show();
					return;
				}

				if ((cardNum.length() < cardNoMinLen) || (cardNum.length() > cardNoMaxLen)) {
					if (!isOtherSzf) {
						new StringBuilder("cardNum: ").append(cardNum).append(" min ").append(cardNoMinLen)
								.append(" max ").append(cardNoMaxLen).toString();
						ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
						String cardNoError = mResourceHelper.getString("pay_card_no_min_error_1", cardNoMaxLen);
						Toast.makeText(getActivity().mActivity, cardNoError, Toast.LENGTH_SHORT).show();
						return;
					}
				}

				if ((cardPwd.length() < cardPwdMinLen) || (cardPwd.length() > cardPwdMaxLen)) {
					if (!isOtherSzf) {
						ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
						String cardNoError = mResourceHelper.getString("pay_card_pwd_min_error_1", cardPwdMaxLen);
						Toast.makeText(getActivity().mActivity, cardNoError, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (isOtherSzf) {
					if ((cardNum.length() != 10) && (cardNum.length() != 16) && (cardNum.length() != 17)) {
						ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
						Toast.makeText(getActivity().mActivity, mResourceHelper.getString("pay_error_cardno"), Toast.LENGTH_SHORT).show();
						return;
					}
					if ((cardPwd.length() != 8) && (cardPwd.length() != 17) && (cardPwd.length() != 18) && (cardPwd.length() != 21)) {
						ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
						Toast.makeText(getActivity().mActivity, mResourceHelper.getString("pay_error_cardpassword"), Toast.LENGTH_SHORT).show();
						return;
					}

					// The empty branch means the pair is accepted and the code falls through to
					// the pattern check. Any other combination shows the mismatch toast and
					// returns.
					if (((cardNum.length() == 17) && (cardPwd.length() == 18)) || ((cardNum.length() == 10) && (cardPwd.length() == 8))
							|| ((cardNum.length() == 16) && (cardPwd.length() == 17)) || ((cardNum.length() == 16) && (cardPwd.length() == 21))) {

					} else {
						ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
						Toast.makeText(getActivity().mActivity, mResourceHelper.getString("pay_error_pwd_to_cardno"), Toast.LENGTH_SHORT).show();
						return;
					}
				}

				// 检查卡号密码格式
				if (validateEditInput(cardNoInputType, cardNum, "卡号") && validateEditInput(cardPwdInputType, cardPwd, "密码")) {
					int shenzhoufuAmount = Integer.valueOf((String) shenzhoufuAmountList.get(shenZhouAmountIndex));
					shenzhoufuCharge(shenzhoufuAmount, cardNum, cardPwd);
				}
			}
		});
	}

	/**
	 * Adds the fee through AUserChargeHandler and converts the result with getAibeibi. It then
	 * builds HTML with the converted value in a highlighted font followed by the unit. The fee
	 * sentence is appended only when FEE_RATE is above zero.
	 */
	private void displayGetAibeiBi(int amount) {

		// 加上手续费
		finalPrice = AUserChargeHandler.getChargeFinalPrice(amount, AUserChargeHandler.FEE_RATE);
		int rateAmount = AUserChargeHandler.getChargeRatePrice(amount, AUserChargeHandler.FEE_RATE);
		String aibeibi = getActivity().getAibeibi(finalPrice);
		ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
		String text1 = mResourceHelper.getString("pay_back_aibeibi_text") + "<Font color=\"#ff6600\">" + aibeibi + "</Font>"
				+ getActivity().getUnit();
		if (AUserChargeHandler.FEE_RATE > 0) {
			text1 += ",";
			mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
			text1 += mResourceHelper.getString("fee_rate_4_charge", "<Font color=\"#ff6600\">" + AmountFormatter.format(rateAmount, "")
					+ "</Font>");
		}
		paytipTV.setText(Html.fromHtml(text1));

	}

	/**
	 * An index of -1 clears both hints. Any other index must be within denoArrayString, and its
	 * label, such as "10元", fills both hint templates.
	 */
	private void displayHint(int index) {
		if (index == -1) {
			cardNumET.setHint("");
			cardPwdET.setHint("");
			return;
		}

		String yuan = (String) denoArrayString.get(index);
		ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
		String hint1 = mResourceHelper.getString("pay_please_input_cardno", yuan);

		mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
		String hint2 = mResourceHelper.getString("pay_please_input_cardpwd", yuan);

		cardNumET.setHint(hint1);
		cardPwdET.setHint(hint2);
	}

	/**
	 * Sends the charge request. The password is encrypted with DesProxy using the activity's
	 * RANDOM_KEY, while the card number is sent as entered. The same amount fills both token_id
	 * and paymoney.
	 */
	public void shenzhoufuCharge(int amount, String cardNum, String cardPwd) {
		AccountCheckRequest accountCheckRequest = new AccountCheckRequest();
		accountCheckRequest.cardno = cardNum;
		accountCheckRequest.pwd = DesProxy.encrypt(cardPwd, getActivity().RANDOM_KEY);
		// Concatenation turns the card-type index into a string, so type 2 is sent as "2".
		accountCheckRequest.cardtype = "" + shenZhouCardType;
		accountCheckRequest.token_id = amount;// 价格
		accountCheckRequest.paymoney = amount;
		accountCheckRequest.consumeStamp = getActivity().getmPricingMessageResponse().getConsumeStamp();
		accountCheckRequest.paytype = 2;

		PayDispatcher payDispatcher = new PayDispatcher();
		// The callback casts the result to AccountCheckResponse and polls the order by its orderId
		// with type 2. When polling calls back, the tab returns to its top view.
		payDispatcher.payShenzhoufu(getActivity(), accountCheckRequest, new PayCallback() {
			@Override
			public void PCallBack(Object result) {
				AccountCheckResponse accountCheckResponse = (AccountCheckResponse) result;
				Logger.d("UserChargeHelper", "diankaCharge()",
						"yeepay GameCard charge finish and start query chargeResult");
				ChargeStatusPoller chargeStatusPoller = new ChargeStatusPoller(getActivity());
				chargeStatusPoller.startCharging(2, accountCheckResponse.orderId, null, new ICallBack() {

					@Override
					public void onCallBack() {
						ASZFChargeHandler.this.mBaseTab.back2Top();
					}
				});
			}
		});
	}

	/**
	 * Compiles the pattern on each call. The patterns are anchored, so find() succeeds only when
	 * the whole content matches. Example: "12AB" fails REGEX_NUM and shows pay_card_input_error
	 * formatted with the message argument.
	 */
	private boolean validateEditInput(String type, String content, String message) {
		Pattern p = Pattern.compile(type);
		Matcher m = p.matcher(content);
		boolean b = m.find();
		if (!b) {
			ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
			String msg = mResourceHelper.getString("pay_card_input_error", message);
			Toast.makeText(getActivity().mActivity, msg, Toast.LENGTH_SHORT).show();
		}
		return b;
	}

	/**
	 * Caps input at 32 characters, keeps it on one line, and limits keys to ASCII digits and
	 * letters. The per-type patterns then narrow this further at submit time.
	 */
	private void setEditTextStyle(EditText v) {
		v.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		v.setSingleLine(true);

		v.setKeyListener(new NumberKeyListener() {

			// Reports a text input type, so a full keyboard is offered; getAcceptedChars still
			// filters out any other characters.
			@Override
			public int getInputType() {
				
				return InputType.TYPE_CLASS_TEXT;
			}

			@Override
			protected char[] getAcceptedChars() {
				char[] ss = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
				

				return ss;
			}
		});
	}

	/**
	 * szf_deno_tip must be bound before showCardDesc(0) writes into it. isPortrait chooses between
	 * the HTML-formatted warning and the plain resource text.
	 */
	private void handlerUITips(View v, boolean isPortrait) {
		szf_deno_tip = (TextView) v.findViewById(ResourceUtils.getId("szf_deno_tip"));
		showCardDesc(0);
		this.warnTV = (TextView) v.findViewById(ResourceUtils.getId("warn"));
		if (isPortrait) {
			String warnFormatText = AmountFormatter.formatText("温馨提示: ") + ResourceUtils.getString("pay_card_warn");
			this.warnTV.setText(Html.fromHtml(warnFormatText));
		} else {
			ResourceHelper mResourceHelper = ResourceHelper.getInstance(getActivity().mActivity);
			String warn = mResourceHelper.getString("pay_card_warn");
			this.warnTV.setText(warn);
		}
	}

}
