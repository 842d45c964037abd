/*
 * Drives the prepaid card payment tab. It builds the form, keeps track of the chosen card type and
 * face value, and exposes the fields and helpers that the click listeners in this package read
 * when the pay button is pressed. initView picks one of two layouts by AppConfig.enabled: either a
 * tab strip with a grid of face values, or a pair of pickers built by initCardForm. Each path ends
 * by wiring a pay listener. Choosing a card type reloads denoValues and denoLabels together with
 * that type's length limits and regex patterns, so these fields describe the same type as
 * selectedType. payByCard sends the filled order and then starts a result query.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.cardcharge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.APayButtonClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.PayButtonAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.String_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.CardPayLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.ListItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CardNumberFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.request.AccountCheckRequest;
import com.fentenix.pay.mobile.protocol.response.AccountCheckResponse;
import com.fentenix.pay.statistics.EventStatistics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CardChargeHandler extends BaseHandler {
	LinearLayout indexLayout;
	LinearLayout entryBar;
	View titleBar;
	TextView indexTitle;
	TextView warnText;
	TextView denoTip;
	View indexBar;
	private MyGridView denoGrid;
	/**
	 * Face values as strings from the config helper, one per grid cell or picker entry. They are
	 * parsed as integers and divided by 100 for display, and compared raw with order.denomination
	 * at payment time.
	 */
	ArrayList<String> denoValues;
	/**
	 * Display labels built from denoValues in the same order, so an index into one list is also an
	 * index into the other.
	 */
	ArrayList<String> denoLabels;
	private PayButtonAdapter denoAdapter;
	private ArrayList cardTypes;
	/**
	 * Index of the card type. Values 0, 1 and 2 select the rule sets in loadDenominations and
	 * selectCardType, and the pay listeners treat 0 specially.
	 */
	int selectedType;
	/**
	 * Index of the chosen face value into denoValues and denoLabels. It is reset to 0 when the
	 * card type changes in the tab layout.
	 */
	int selectedDeno;
	EditText cardNumInput;
	EditText cardPwdInput;
	/**
	 * Inclusive length bounds for the card number and password, set per card type. The pay
	 * listeners skip these bounds when selectedType is 0.
	 */
	int cardNumMin;
	int cardNumMax;
	int pwdMin;
	int pwdMax;
	/**
	 * Regular expressions that checkPattern applies to the cleaned input before a payment is sent.
	 */
	String cardNumPattern;
	String pwdPattern;
	/**
	 * Whether a face value above the order amount may still be used after confirmation. It is
	 * false when the split flag is not 1 or the fee rate exceeds 100.
	 */
	boolean supportsFastPay;
	/**
	 * The request that the pay listeners fill with card number, type and encrypted password, and
	 * that payByCard sends.
	 */
	AccountCheckRequest order;
	/**
	 * Passed unchanged to the result query in payByCard; nothing in this class changes it from 0.
	 */
	int payFlag;
	/**
	 * Compared with the card type titles in initView to choose the first selected type. When it is
	 * empty or matches no title, type 0 is used.
	 */
	public String presetDenomination;
	private int feeRate;

	public CardChargeHandler(BaseTab baseTab, String tabHandler,
			PayAccountConfig data, AccountCheckRequest paymentData, View rootView) {
		super(baseTab, tabHandler, rootView);
		cardTypes = new ArrayList();
		selectedType = 0;
		selectedDeno = 0;
		supportsFastPay = true;
		denoLabels = new ArrayList();
		payFlag = 0;
		feeRate = 0;
		order = paymentData;
		// supportsFastPay is first set from the split flag and then forced off when feeRate is
		// over 100, so both conditions must hold to allow paying with a larger card.
		supportsFastPay = data.ifSplit == 1;
		feeRate = data.discount;
		if (feeRate > 100) {
			supportsFastPay = false;
		}
		// Records event 1601 as soon as the handler is built.
		EventStatistics.getInstance(getActivity().mActivity).recordEvent(1601);
	}

	public final void initRefresh() {
	}

	@Override
	protected final void initView(View rootView) {
		// Tags the view bean with the same event id that the constructor records.
		mViewBean.id = 1601;
		// When enabled, builds the tab strip and face value grid in code. Otherwise initCardForm
		// wires the picker layout from views already in rootView.
		if (AppConfig.enabled) {
			indexBar = rootView.findViewById(ResourceUtils.getId("indexbar"));
			titleBar = rootView.findViewById(ResourceUtils.getId("titlebar"));
			indexLayout = (LinearLayout) rootView.findViewById(ResourceUtils
					.getId("index_ly"));
			indexTitle = (TextView) rootView.findViewById(ResourceUtils
					.getId("index_title"));
			entryBar = (LinearLayout) rootView.findViewById(ResourceUtils
					.getId("entrybar"));
			ResourceHelper.getInstance(getActivity().mActivity);
			String titles[] = ResourceHelper
					.getStringArray("pay_shenzhoufu_charge_card_title");
			// Each title gets one row in indexLayout whose tag holds its index, so the touch
			// listener can recover which type was pressed. The same index lines up with cardTypes
			// and with the rule sets in selectCardType.
			for (int i = 0; i < titles.length; i++) {
				cardTypes.add(titles[i]);
				View item = ListItemLayout
						.buildListItemView(getActivity().mActivity);
				View itemView = item.findViewById(ResourceUtils.getId("item"));
				TextView itemText = (TextView) item.findViewById(ResourceUtils
						.getId("item_text"));
				itemText.setText(titles[i]);
				itemView.setTag(i);
				itemView.setOnTouchListener(new android.view.View.OnTouchListener() {

					public final boolean onTouch(View v, MotionEvent event) {
						// Reacts only to action 0 (ACTION_DOWN) and consumes it; other actions
						// return false. selectCardType must refill denoLabels before the adapter
						// is told the data changed.
						if (event.getAction() == 0) {
							int indext = ((Integer) v.getTag()).intValue();
							selectCardType(indext);
							updateDenoLabel(indext);
							resetDenoGrid();
							denoAdapter.notifyDataSetChanged();
							Handler handler = new Handler();
							// The first cell is highlighted in a posted task rather than at once,
							// because getChildAt returns only cells the grid has laid out, and the
							// grid rebuilds after notifyDataSetChanged.
							handler.post(new Runnable() {

								public final void run() {
									selectedDeno = 0;
									resetDenoGrid();
									View itemLayout = denoGrid.getChildAt(0);
									View itemView = itemLayout
											.findViewById(ResourceUtils
													.getId("btn"));
									TextView itemText = (TextView) itemLayout
											.findViewById(ResourceUtils
													.getId("text"));
									itemView.setBackgroundColor(Color
											.parseColor("#fec10a"));
									itemText.setTextColor(Color
											.parseColor("#ffffff"));
								}

							});
							// Index 0 matches the first cell that the posted task highlights.
							updateHints(0);
							return true;
						} else {
							return false;
						}
					}

				});
				indexLayout.addView(item);
			}

			// Looks for a card type title equal to presetDenomination. The first match wins, and
			// no match leaves type 0.
			int initType = 0;
			java.util.List types = cardTypes;
			if (!TextUtils.isEmpty(presetDenomination) && !types.isEmpty()) {
				for (int i = 0; i < types.size(); i++) {
					String t = (String) types.get(i);
					if (presetDenomination.equals(t)) {
						initType = i;
						break;
					}
				}

			}
			// Must run before the adapter is made, since it fills denoLabels, the list the adapter
			// is given.
			selectCardType(initType);
			selectedDeno = 0;
			entryBar.removeAllViews();
			View cardForm = CardPayLayout.create(getActivity().mActivity);
			entryBar.addView(cardForm);
			TextView cardNumLabel = (TextView) cardForm
					.findViewById(ResourceUtils.getId("card_num"))
					.findViewById(ResourceUtils.getId("tv"));
			TextView cardPwdLabel = (TextView) cardForm
					.findViewById(ResourceUtils.getId("card_pwd"))
					.findViewById(ResourceUtils.getId("tv"));
			cardNumLabel.setText(ResourceUtils.getText("pay_szf_card_input_label"));
			cardPwdLabel.setText(ResourceUtils.getText("pay_szf_pwd_input_label"));
			denoGrid = (MyGridView) cardForm.findViewById(ResourceUtils
					.getId("deno_grid"));
			// denoLabels is cleared and refilled in place by selectCardType and never replaced,
			// and the touch listener calls notifyDataSetChanged after each refill.
			denoAdapter = new PayButtonAdapter(getActivity(), denoLabels);
			denoGrid.setAdapter(denoAdapter);
			Handler handler = new Handler();
			handler.post(new Runnable() {

				public final void run() {
					View itemLayout = denoGrid.getChildAt(0);
					View itemView = itemLayout.findViewById(ResourceUtils
							.getId("btn"));
					TextView itemText = (TextView) itemLayout
							.findViewById(ResourceUtils.getId("text"));
					itemView.setBackgroundColor(Color.parseColor("#fec10a"));
					itemText.setTextColor(Color.parseColor("#ffffff"));
				}

			});
			denoGrid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

				public final void onItemClick(AdapterView arg0, View arg1,
						int index, long arg3) {
					// Restores the default look of the previously chosen cell before highlighting
					// the new one, so only one cell stays marked. A value of -1 skips the restore.
					if (selectedDeno != -1) {
						View itemLayout = denoGrid.getChildAt(selectedDeno);
						View itemView = itemLayout.findViewById(ResourceUtils
								.getId("btn"));
						TextView itemText = (TextView) itemLayout
								.findViewById(ResourceUtils.getId("text"));
						Activity activity = getActivity().mActivity;
						
						itemView.setBackgroundDrawable(BackgroundDrawables.getDefaultBackground());
						itemText.setTextColor(Color.parseColor("#535353"));
					}
					View itemLayout = denoGrid.getChildAt(index);
					View itemView = itemLayout.findViewById(ResourceUtils
							.getId("btn"));
					TextView itemText = (TextView) itemLayout
							.findViewById(ResourceUtils.getId("text"));
					itemView.setBackgroundColor(Color.parseColor("#fec10a"));
					itemText.setTextColor(Color.parseColor("#ffffff"));
					selectedDeno = index;
					updateHints(selectedDeno);
				}

			});
			cardNumInput = (EditText) cardForm
					.findViewById(ResourceUtils.getId("card_num"))
					.findViewById(ResourceUtils.getId("et"));
			cardPwdInput = (EditText) cardForm
					.findViewById(ResourceUtils.getId("card_pwd"))
					.findViewById(ResourceUtils.getId("et"));
			// Both inputs get the same formatter and key rules. The pay listeners later read them
			// through CardNumberFormatter.getCleanText.
			new CardNumberFormatter(cardNumInput);
			new CardNumberFormatter(cardPwdInput);
			setNumericInput(cardNumInput);
			setNumericInput(cardPwdInput);
			updateHints(0);

			denoTip = (TextView) cardForm
					.findViewById(ResourceUtils.getId("szf_deno_tip"));
			// denoTip must be found before this call, since updateDenoLabel writes into it.
			updateDenoLabel(0);
			warnText = (TextView) cardForm
					.findViewById(ResourceUtils.getId("warn"));
			// The warning and the amount tip go through Html.fromHtml, so their strings may carry
			// font tags; the amount is wrapped in a colored font tag.
			String warnTip = (new StringBuilder())
					.append(AmountFormatter.formatText("温馨提示: "))
					.append(ResourceUtils.getString("pay_card_warn")).toString();
			warnText.setText(Html.fromHtml(warnTip));
			TextView tip = (TextView) cardForm
					.findViewById(ResourceUtils.getId("pay_tip"));
			// order.amount is formatted with no unit suffix and placed between the pay_tip1 and
			// pay_tip2 strings.
			String amount = AmountFormatter.format(order.amount, "");
			ResourceHelper.getInstance(getActivity().mActivity);
			StringBuilder tipBuilder = (new StringBuilder())
					.append(ResourceHelper.getString("pay_tip1"))
					.append("<Font color=\"#ff6600\">").append(amount)
					.append("</Font>");
			ResourceHelper.getInstance(getActivity().mActivity);
			String tipHtml = tipBuilder.append(ResourceHelper.getString("pay_tip2"))
					.toString();
			// When the fee rate is over 100, a fee note with the formatted PAY_CHARGE amount is
			// appended after a comma. The same condition turned off supportsFastPay in the
			// constructor.
			if (feeRate > 100) {
				ResourceHelper.getInstance(getActivity().mActivity);
				tipHtml = (new StringBuilder()).append(tipHtml).append(",")
						.append(ResourceHelper.getString("fee_rate", (new StringBuilder("<Font color=\"#ff6600\">")).append(AmountFormatter.format(APayButtonClickListener.PAY_CHARGE, "")).append("</Font>").toString())).toString();
			}
			tip.setText(Html.fromHtml(tipHtml));
			View payBtn = cardForm.findViewById(ResourceUtils.getId("pay_btn"));
			// This layout uses CardPayClickListener, while the picker layout in initCardForm uses
			// PayClickListener.
			payBtn.setOnClickListener(new CardPayClickListener(this));
		} else {
			initCardForm(rootView);
		}
	}

	/**
	 * Builds both hints from a raw face value. For example, "5000" is parsed, divided by 100 to 50
	 * and shown as "50元". Integer division drops any remainder, so "150" shows as 1, and a
	 * non-numeric value throws NumberFormatException.
	 */
	void setHintsForDeno(String denoValue) {
		int deno = Integer.parseInt(denoValue);
		deno /= 100;
		String denoLabel = deno + "元";
		ResourceHelper.getInstance(getActivity().mActivity);
		String cardNumHint = ResourceHelper.getString("pay_please_input_cardno", denoLabel);
		ResourceHelper.getInstance(getActivity().mActivity);
		String cardPwdHint = ResourceHelper.getString("pay_please_input_cardpwd", denoLabel);
		cardNumInput.setHint(cardNumHint);
		cardPwdInput.setHint(cardPwdHint);
	}

	/**
	 * Sets up the picker layout, where two views with id spr open choice dialogs through
	 * CardTypeClickListener and DenoClickListener. loadDenominations(0) must run before the picker
	 * texts are set, because denoLabels.get(0) and denoValues.get(selectedDeno) need filled lists.
	 */
	private void initCardForm(View rootView) {
		warnText = (TextView) rootView.findViewById(ResourceUtils
				.getId("warn"));
		String warnTip = new StringBuilder()
				.append(AmountFormatter.formatText("温馨提示: "))
				.append(ResourceUtils.getString("pay_card_warn"))
				.toString();
		warnText.setText(Html.fromHtml(warnTip));

		TextView cardTypeLabel = (TextView) rootView
				.findViewById(ResourceUtils.getId("card_type"))
				.findViewById(ResourceUtils.getId("tv"));
		TextView cardDenoLabel = (TextView) rootView
				.findViewById(ResourceUtils.getId("card_deno"))
				.findViewById(ResourceUtils.getId("tv"));
		TextView cardNumLabel = (TextView) rootView
				.findViewById(ResourceUtils.getId("card_num"))
				.findViewById(ResourceUtils.getId("tv"));
		TextView cardPwdLabel = (TextView) rootView
				.findViewById(ResourceUtils.getId("card_pwd"))
				.findViewById(ResourceUtils.getId("tv"));
		cardTypeLabel
				.setText(ResourceUtils.getText("pay_szf_card_style_label"));
		cardDenoLabel.setText(ResourceUtils.getText("pay_szf_new_deno_label"));
		cardNumLabel
				.setText(ResourceUtils.getText("pay_szf_card_input_label"));
		cardPwdLabel.setText(ResourceUtils.getText("pay_szf_pwd_input_label"));
		cardNumInput = (EditText) rootView
				.findViewById(ResourceUtils.getId("card_num"))
				.findViewById(ResourceUtils.getId("et"));
		cardPwdInput = (EditText) rootView
				.findViewById(ResourceUtils.getId("card_pwd"))
				.findViewById(ResourceUtils.getId("et"));
		new CardNumberFormatter(cardNumInput);
		new CardNumberFormatter(cardPwdInput);
		setNumericInput(cardNumInput);
		setNumericInput(cardPwdInput);
		loadDenominations(0);

		TextView tip = (TextView) rootView.findViewById(ResourceUtils
				.getId("pay_tip"));
		String amount = AmountFormatter.format(order.amount, "");

		ResourceHelper.getInstance(getActivity().mActivity);
		StringBuilder tipBuilder = (new StringBuilder())
				.append(ResourceHelper.getString("pay_tip1"))
				.append("<Font color=\"#ff6600\">").append(amount)
				.append("</Font>");
		ResourceHelper.getInstance(getActivity().mActivity);
		String tipHtml = tipBuilder.append(ResourceHelper.getString("pay_tip2"))
				.toString();
		if (feeRate > 100) {
			ResourceHelper.getInstance(getActivity().mActivity);
			tipHtml = (new StringBuilder()).append(tipHtml).append(",")
					.append(ResourceHelper.getString("fee_rate", (new StringBuilder("<Font color=\"#ff6600\">")).append(AmountFormatter.format(APayButtonClickListener.PAY_CHARGE, "")).append("</Font>").toString())).toString();
		}
		tip.setText(Html.fromHtml(tipHtml));
        // In this layout the card type titles come from String_List, not from the resource helper
        // used by initView.
        final String types[] = String_List.pay_shenzhoufu_charge_card_title;
        for (int i = 0; i < types.length; i++){
            cardTypes.add(types[i]);
        }
        final View typeList = rootView.findViewById(ResourceUtils.getId("card_type")).findViewById(ResourceUtils.getId("spr"));
		final View denoList = rootView.findViewById(ResourceUtils.getId("card_deno")).findViewById(ResourceUtils.getId("spr"));
		TextView typeText = (TextView)typeList.findViewById(0x1020014);
		TextView denoText = (TextView)denoList.findViewById(0x1020014);
		typeText.setText((CharSequence)cardTypes.get(0));
		denoText.setText((CharSequence)denoLabels.get(0));
		setHintsForDeno(denoValues.get(selectedDeno));
		typeList.setOnClickListener(new CardTypeClickListener(this, types, typeList, denoList));
		// The array is a snapshot of denoLabels taken after loadDenominations(0).
		String denoLabelArray[] = new String[denoLabels.size()];
		for (int i = 0; i < denoLabels.size(); i++) {
			denoLabelArray[i] = denoLabels.get(i);
		}
		denoList.setOnClickListener(new DenoClickListener(this, denoLabelArray, denoList));
		View payBtn = rootView.findViewById(ResourceUtils.getId("pay_btn"));
		payBtn.setOnClickListener(new PayClickListener(this));
	}

	/**
	 * Loads the face values and input rules for card type 0, 1 or 2. Any other value keeps the
	 * previous values, limits and patterns, but still rebuilds the labels and sets selectedType.
	 * Type 0 allows numbers of 10 to 17 characters and passwords of 8 to 21, though the pay
	 * listeners replace these ranges with fixed pairs for that type. Type 2 is the only one whose
	 * card number pattern allows letters.
	 */
	void loadDenominations(int cardType) {
		if (cardType == 0) {
			denoValues = PayConfigHelper.getInstance(getActivity().mActivity)
					.getShenZhouFuPayList2("shenzhoufu_pay_szx");
			cardNumMin = 10;
			cardNumMax = 17;
			pwdMin = 8;
			pwdMax = 21;
			cardNumPattern = "^[0-9]+$";
			pwdPattern = "^[0-9]+$";
		} else if (cardType == 1) {
			denoValues = PayConfigHelper.getInstance(getActivity().mActivity)
					.getShenZhouFuPayList2("shenzhoufu_pay_unicom");
			cardNumMin = 15;
			cardNumMax = 15;
			pwdMin = 19;
			pwdMax = 19;
			cardNumPattern = "^[0-9]+$";
			pwdPattern = "^[0-9]+$";
		} else if (cardType == 2) {
			denoValues = PayConfigHelper.getInstance(getActivity().mActivity)
					.getShenZhouFuPayList2("shenzhoufu_pay_telecom");
			cardNumMin = 19;
			cardNumMax = 19;
			pwdMin = 18;
			pwdMax = 18;
			cardNumPattern = "^[A-Za-z0-9]+$";
			pwdPattern = "^[0-9]+$";
		}
		// Labels are rebuilt in the order of denoValues. The loop's update clause adds each label
		// after the body converts it, so "10000" becomes "100元".
		denoLabels.clear();
		String tempDeno;
		for (Iterator iterator = denoValues.iterator(); iterator.hasNext(); denoLabels
				.add(tempDeno)) {
			tempDeno = (String) iterator.next();
			int deno = Integer.parseInt(tempDeno);
			deno /= 100;
			tempDeno = deno + "元";
		}

		selectedType = cardType;
	}

	/**
	 * Does the same loading as loadDenominations, but first repaints the tab strip: every row gets
	 * the plain colors, then the row at cardType is highlighted. It needs indexLayout, so only the
	 * tab layout calls it.
	 */
	void selectCardType(int cardType) {
		for (int i = 0; i < indexLayout.getChildCount(); i++) {
			View v = indexLayout.getChildAt(i);
			View item = v.findViewById(ResourceUtils.getId("item"));
			TextView txt = (TextView) v.findViewById(ResourceUtils
					.getId("item_text"));
			item.setBackgroundColor(Color.parseColor("#00000000"));
			txt.setTextColor(Color.parseColor("#666666"));
		}

		View view = indexLayout.getChildAt(cardType);
		View item = view.findViewById(ResourceUtils.getId("item"));
		TextView txt = (TextView) view
				.findViewById(ResourceUtils.getId("item_text"));
		item.setBackgroundColor(Color.parseColor("#3399ff"));
		txt.setTextColor(Color.parseColor("#ffffff"));
		if (cardType == 0) {
			denoValues = PayConfigHelper.getInstance(getActivity().mActivity)
					.getShenZhouFuPayList2("shenzhoufu_pay_szx");
			cardNumMin = 10;
			cardNumMax = 17;
			pwdMin = 8;
			pwdMax = 21;
			cardNumPattern = "^[0-9]+$";
			pwdPattern = "^[0-9]+$";
		} else if (cardType == 1) {
			denoValues = PayConfigHelper.getInstance(getActivity().mActivity)
					.getShenZhouFuPayList2("shenzhoufu_pay_unicom");
			cardNumMin = 15;
			cardNumMax = 15;
			pwdMin = 19;
			pwdMax = 19;
			cardNumPattern = "^[0-9]+$";
			pwdPattern = "^[0-9]+$";
		} else if (cardType == 2) {
			denoValues = PayConfigHelper.getInstance(getActivity().mActivity)
					.getShenZhouFuPayList2("shenzhoufu_pay_telecom");
			cardNumMin = 19;
			cardNumMax = 19;
			pwdMin = 18;
			pwdMax = 18;
			cardNumPattern = "^[A-Za-z0-9]+$";
			pwdPattern = "^[0-9]+$";
		}
		denoLabels.clear();
		String tempDeno;
		for (Iterator iterator = denoValues.iterator(); iterator.hasNext(); denoLabels
				.add(tempDeno)) {
			tempDeno = (String) iterator.next();
			int deno = Integer.parseInt(tempDeno);
			deno /= 100;
			tempDeno = deno + "元";
		}

		selectedType = cardType;
	}

	/**
	 * Returns every laid-out grid cell to the default background and text color, before a single
	 * cell is highlighted again.
	 */
	private void resetDenoGrid() {
		for (int i = 0; i < denoGrid.getChildCount(); i++) {
			View itemLayout = denoGrid.getChildAt(i);
			View itemView = itemLayout.findViewById(ResourceUtils.getId("btn"));
			TextView itemText = (TextView) itemLayout
					.findViewById(ResourceUtils.getId("text"));
			Activity activity = getActivity().mActivity;
			
			itemView.setBackgroundDrawable(BackgroundDrawables.getDefaultBackground());
			itemText.setTextColor(Color.parseColor("#535353"));
		}

	}

	/**
	 * Index -1 clears both hints. Any other index must be valid for denoLabels, and that label,
	 * which already ends in 元, is passed into both hint strings.
	 */
	private void updateHints(int index) {
		if (index == -1) {
			cardNumInput.setHint("");
			cardPwdInput.setHint("");
			return;
		} else {
			String deno = denoLabels.get(index);
			ResourceHelper.getInstance(getActivity().mActivity);
			String cardNumHint = ResourceHelper.getString("pay_please_input_cardno",deno);
			ResourceHelper.getInstance(getActivity().mActivity);
			String cardPwdHint = ResourceHelper.getString("pay_please_input_cardpwd",deno);
			cardNumInput.setHint(cardNumHint);
			cardPwdInput.setHint(cardPwdHint);
			return;
		}
	}

	/**
	 * Formats the title of the card type at cardTypeIndex and puts it into the face value tip as
	 * HTML.
	 */
	private void updateDenoLabel(int cardTypeIndex) {
		String denoLabel = AmountFormatter.formatText((String) cardTypes
				.get(cardTypeIndex));
		ResourceHelper.getInstance(getActivity().mActivity);
		String html = ResourceHelper.getString("pay_card_deno_label", denoLabel);
		denoTip.setText(Html.fromHtml(html));
	}

	/**
	 * Caps the input at 32 characters, keeps it on one line and lets the key listener accept only
	 * ASCII letters and digits. Input type 1 is the plain text class.
	 */
	private void setNumericInput(EditText edittext) {
		edittext.setFilters(new InputFilter[] { new android.text.InputFilter.LengthFilter(
				0x20) });
		edittext.setSingleLine(true);
		edittext.setKeyListener(new NumberKeyListener() {
			protected final char[] getAcceptedChars() {
				char chars[] = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
				return chars;
			}

			public final int getInputType() {
				return 1;
			}
		});
	}

	/**
	 * Uses find, so only an anchored pattern such as ^[0-9]+$ makes the whole value match. On a
	 * miss it shows an error naming the field and returns false, which stops the payment in the
	 * pay listeners.
	 */
	boolean checkPattern(String pattern, String value, String name) {
		Matcher matcher = Pattern.compile(pattern).matcher(value);
		if (!matcher.find()) {
			ResourceHelper.getInstance(getActivity().mActivity);
			String msg = ResourceHelper.getString("pay_card_input_error", name);
			Toast.makeText(getActivity().mActivity, msg, Toast.LENGTH_SHORT)
					.show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Takes the order id from PayQueryController.lastOrderId before sending. The callback stores
	 * the chosen card type's title on the activity, then queries the result for the order id
	 * returned in the response.
	 */
	void payByCard() {
		order.orderId = PayQueryController.lastOrderId;
		PayDispatcher dispatcher = new PayDispatcher();
		dispatcher.payShenzhoufu(getActivity(), order,
				new PayCallback() {

					public final void PCallBack(Object response) {
						AccountCheckResponse apprence = (AccountCheckResponse) response;
						getActivity().cacheCardType = (String) cardTypes
								.get(selectedType);
						PayQueryController controller = new PayQueryController(
								getActivity());
						controller.queryPayResult2(2, apprence.orderId, null,
								payFlag);
					}

				});
	}

	/**
	 * Returns true only when the chosen face value is above the order amount. An equal value
	 * returns false silently, and a lower value returns false after showing the pay_deno_bigger
	 * message. The pay listeners test equality first, so here the two values differ.
	 */
	boolean isHigherDenomination(int deno) {
		if(order.denomination > deno){
			Activity activity = getActivity().mActivity;
			ResourceHelper.getInstance(getActivity().mActivity);
			String msg = ResourceHelper.getString("pay_deno_bigger");
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}else if(order.denomination < deno){
			return true;
		}
		return false;
	}

}
