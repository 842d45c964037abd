/*
 * Builds and drives the card payment page, where the user picks a card type and a denomination and
 * then types the card number and password. initView chooses a layout by
 * AppConfig.indexLayoutEnabled: either a tappable list of card types with a grid of denomination
 * buttons, or selector rows built by initCardPayViews. Both layouts read the denominations from
 * PayConfigHelper and the card types from the activity's mHelper settings into parallel lists.
 * Both keep the chosen type in cardType and cardTypeCode, and each hands this handler to its pay
 * button listener. refreshPayState pays the request after a different denomination has been
 * accepted, then queries the result.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.channel;

import android.app.Activity;
import android.content.Context;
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

import com.fentenix.pay.statistics.EventStatistics;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.request.AccountCheckRequest;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.PayButtonAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.activity.APayButtonClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.CardPayLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.ListItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CardNumberFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

import java.util.ArrayList;

public final class ChannelPayHandler extends BaseHandler
{
	EditText cardNumInput;
	EditText cardPwdInput;
	/**
	 * The code of the selected card type, taken from cardTypeCodes.
	 */
	String cardType;
	/**
	 * Taken from denoCodes at the same index as cardType, not from the denomination grid.
	 */
	String cardTypeCode;
	/**
	 * The card request; its amount fills the pay tip, and refreshPayState sets its orderId.
	 */
	AccountCheckRequest payRequest;
	/**
	 * When set, the tab list starts on the first card type whose code equals it; in the selector
	 * layout it is not read.
	 */
	public String preferredCardType;
	TextView denoTipText;
	ArrayList denoLabels;
	/**
	 * The index of the highlighted denomination in denoLabels and in the grid; -1 means none, and
	 * both onItemClick and showDenoHints check for it.
	 */
	int selectedDeno;
	TextView warnText;
	/**
	 * cardTypeCodes, denoCodes and cardTypeNames are filled together from the same setting, so one
	 * index addresses the same card type in all three.
	 */
	ArrayList cardTypeCodes;
	ArrayList denoCodes;
	ArrayList cardTypeNames;
	/**
	 * Denomination amounts as strings, parallel to denoLabels; showAmountHints turns one into hint
	 * text.
	 */
	ArrayList denoAmounts;
	boolean fastPayEnabled;
	TextView payTipText;
	/**
	 * Passed to the result query in refreshPayState.
	 */
	int requestId;
	private int cardCount;
	/**
	 * The config's discount; above 100 it turns fast pay off and adds the fee sentence to the pay
	 * tip.
	 */
	private int amount;
	private LinearLayout indexLayout;
	private LinearLayout entryLayout;
	private View indexBar;
	private View titleBar;
	private MyGridView denoGrid;
	private PayButtonAdapter denoAdapter;

	/**
	 * Keeps only the request and two config values; the views are built later, in initView.
	 */
	public ChannelPayHandler(BaseTab basetab, String s, PayAccountConfig paccountconfig, AccountCheckRequest accountcheckrequest, View v)
	{
		super(basetab, s, v);
		denoLabels = new ArrayList();
		selectedDeno = 0;
		cardTypeCodes = new ArrayList();
		denoCodes = new ArrayList();
		cardTypeNames = new ArrayList();
		denoAmounts = new ArrayList();
		fastPayEnabled = true;
		requestId = 0;
		amount=0;
		payRequest = accountcheckrequest;
		// For example, ifSplit 1 with discount 80 keeps fast pay on, while ifSplit 1 with discount
		// 120 turns it off at the check below.
		fastPayEnabled = paccountconfig.ifSplit == 1;
		amount = paccountconfig.discount;
		if (amount > 100)
		{
			fastPayEnabled = false;
		}
		// Records event 1601, the same id that initView stores as this page's statistics id.
		EventStatistics.getInstance(getActivity().mActivity).recordEvent(1601);
	}

	@Override
	protected final void initView(View v)
	{
		mViewBean.id = (1601);
		// With the index layout the card types become a tappable list and the denominations a
		// button grid; otherwise initCardPayViews builds the selector rows.
		if(AppConfig.indexLayoutEnabled){
			indexBar = v.findViewById(ResourceUtils.getId("indexbar"));
			titleBar = v.findViewById(ResourceUtils.getId("titlebar"));
			indexLayout = (LinearLayout) v.findViewById(ResourceUtils.getId("index_ly"));
			entryLayout = (LinearLayout) v.findViewById(ResourceUtils.getId("entrybar"));


			// 初始化面额，卡号
			denoAmounts = PayConfigHelper.getInstance((Context) getActivity().mActivity)
					.getGaoyangDenominationList();
			denoLabels = PayConfigHelper.getInstance((Context) getActivity().mActivity)
					.getGaoyangDenominationLabels();

			// The count setting defaults to "0", so if it is missing no card types are loaded.
			String c = getActivity().mHelper.getValue(
					"gaoyang_cardnum", "0");
			cardCount = Integer.parseInt(c);
			if (cardCount > 0) {
				// Keys run from gaoyang_cardtype_1 up to the count, and empty values are skipped.
				// Positions can therefore fall below key numbers: with a count of 3 and key 2
				// empty, key 3 lands at index 1.
				for (int i = 1; i <= cardCount; i++) {
					String c1 = getActivity().mHelper.getValue(
							new StringBuilder("gaoyang_cardtype_")
									.append(i).toString(), "");
					if (!TextUtils.isEmpty(c1)) {
						// Each value must hold at least three colon-separated fields. The first
						// goes to cardTypeCodes, the second to denoCodes and the third to
						// cardTypeNames.
						String[] split = c1.split(":");
						String s1 = split[0];
						String s3 = split[1];
						String s5 = split[2];
						cardTypeCodes.add(s1);
						denoCodes.add(s3);
						cardTypeNames.add(s5);
					}
				}
			}

			//渲染卡片简易选择
			for (int i = 0; i < cardTypeNames.size(); i++) {
				// One list item per card type; its tag is the item's index into the three parallel
				// lists.
				View v1 = ListItemLayout.buildListItemView(getActivity().mActivity);
				View view = v1.findViewById(ResourceUtils.getId("item"));
				TextView textView = (TextView)v1.findViewById(ResourceUtils.getId("item_text"));
				textView.setText((String) cardTypeNames.get(i));
				view.setTag(i);


				view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {


						// Only the press selects, and it is consumed by returning true; other
						// events return false and pass on.
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							int tag = (int) v.getTag();


							// Highlights the tab, updates cardType and cardTypeCode, shows the
							// type's name in the denomination tip and clears the grid's highlight
							// before the grid redraws.
							selectCardType(tag);
							showDenoLabel(tag);
							resetDenoButtons();
							denoAdapter.notifyDataSetChanged();

							// Posted so it runs after this touch event, when the refreshed grid
							// has its children; it then highlights the first denomination and sets
							// selectedDeno back to 0.
							new Handler().post(new Runnable() {
								@Override
								public void run() {
									selectedDeno = 0;

									// 去掉其它按钮的背景色.
									resetDenoButtons();

									View view = denoGrid.getChildAt(0);
									View layout = view
											.findViewById(ResourceUtils.getId("btn"));
									TextView textView = (TextView) view
											.findViewById(ResourceUtils.getId("text"));

									textView.setTextColor(Color
											.parseColor("#ffffff"));
									layout.setBackgroundColor(Color
											.parseColor("#fec10a"));
								}
							});

							// The hints follow denomination 0 at once, matching the highlight that
							// the posted task applies.
							showDenoHints(0);

							return true;

						}


						return false;
					}

				});

				indexLayout.addView(v1);
			}

			// The starting tab is the index of preferredCardType, or 0; at least one card type
			// must exist for a tab to be highlighted.
			selectCardType(findCardTypeIndex(cardTypeCodes));


			//渲染卡片操作界面
			entryLayout.removeAllViews();

            // The card form is added to the entry area after that area has been emptied, so the
            // form is its only child.
            View view =  CardPayLayout.create(getActivity().mActivity);
			entryLayout.addView(view);

			View llCardNum = view
					.findViewById(ResourceUtils.getId("card_num"));

			View llCardPwd = view
					.findViewById(ResourceUtils.getId("card_pwd"));
 
 
			// Both rows use the same child ids, so each label and each input is looked up inside
			// its own row.
			TextView tvCardNum = (TextView) llCardNum
					.findViewById(ResourceUtils.getId("tv"));
			TextView tvCardPwd = (TextView) llCardPwd
					.findViewById(ResourceUtils.getId("tv"));
			tvCardNum.setText(ResourceUtils
					.getLabel("pay_szf_card_input_label"));
			tvCardPwd.setText(ResourceUtils
					.getLabel("pay_szf_pwd_input_label"));
 

			// 初始化面额及输入框
			denoGrid = (MyGridView) view
					.findViewById(ResourceUtils.getId("deno_grid"));
			// The grid's buttons show denoLabels, and selectedDeno indexes both.
			denoAdapter = new PayButtonAdapter(getActivity(),
					denoLabels);
			denoGrid.setAdapter(denoAdapter);

			selectedDeno = 0;

			// Posted so the first grid child exists when it is coloured; denomination 0 starts
			// highlighted to match selectedDeno.
			new Handler().post(new Runnable() {

				@Override
				public void run() {

					View vTmp = denoGrid.getChildAt(0);
					View layout = vTmp
							.findViewById(ResourceUtils.getId("btn"));
					TextView textView = (TextView) vTmp
							.findViewById(ResourceUtils.getId("text"));
					textView.setTextColor(Color.parseColor("#ffffff"));
					layout
							.setBackgroundColor(Color
									.parseColor("#fec10a"));
				}
			});

			denoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					// The previous button gets its normal look back, so only the tapped button
					// stays highlighted.
					if (selectedDeno != -1) {
						// 去掉上一个按钮的背景色.
						View vtmp = denoGrid.getChildAt(selectedDeno);
						View btnImg = vtmp
								.findViewById(ResourceUtils.getId("btn"));
						TextView textViewTmp = (TextView) vtmp
								.findViewById(ResourceUtils.getId("text"));
						Activity activity = getActivity().mActivity;
						btnImg.setBackgroundDrawable(BackgroundDrawables
								.getButtonBackground());
						textViewTmp.setTextColor(Color.parseColor("#535353"));
					}

					// 改变背景色.
					View vTmp = denoGrid.getChildAt(position);
					View layout = vTmp
							.findViewById(ResourceUtils.getId("btn"));
					TextView textView = (TextView) vTmp
							.findViewById(ResourceUtils.getId("text"));
					textView.setTextColor(Color.parseColor("#ffffff"));
					layout
							.setBackgroundColor(Color
									.parseColor("#fec10a"));
					// The index is kept for the next tap and for the hints.
					selectedDeno = position;
					showDenoHints(selectedDeno);
				}
			});
			cardNumInput = (EditText) view
					.findViewById(ResourceUtils.getId("card_num"))
					.findViewById(ResourceUtils.getId("et"));
			cardPwdInput = (EditText) view
					.findViewById(ResourceUtils.getId("card_pwd"))
					.findViewById(ResourceUtils.getId("et"));
			// Both inputs, the password included, get the same formatter and the digit-only setup.
			new CardNumberFormatter(cardNumInput);
			new CardNumberFormatter(cardPwdInput);
			setupNumericInput(cardNumInput);
			setupNumericInput(cardPwdInput);
			// showDenoHints touches only the inputs, so it can run here; showDenoLabel needs
			// denoTipText and therefore comes after it is found.
			showDenoHints(0);
			denoTipText = ((TextView) (view
					.findViewById(ResourceUtils.getId("szf_deno_tip"))));
			showDenoLabel(0);
			warnText = (TextView) view.findViewById(ResourceUtils.getId("warn"));
			// The warning is HTML: a formatted prefix followed by the pay_card_warn string.
			String warnMsg = new StringBuilder().append(AmountFormatter.formatText("温馨提示: ")).append(ResourceUtils.getString("pay_card_warn")).toString();
			warnText.setText(Html.fromHtml(warnMsg));
			payTipText = (TextView) view
					.findViewById(ResourceUtils.getId("pay_tip"));
			// The tip is pay_tip1, then the request's amount in the highlight font, then pay_tip2,
			// all rendered as HTML.
			String sPayTip = AmountFormatter.formatAmount(
					payRequest.amount, "");

			sPayTip = new StringBuilder().append(

					ResourceHelper.getInstance(getActivity().mActivity)
							.getString("pay_tip1"))

					.append("<Font color=\"#ff6600\">").append(sPayTip)

					.append("</Font>")

					.append(

							ResourceHelper.getInstance(getActivity().mActivity)
									.getString("pay_tip2"))

					.toString();

			// The fee sentence with PAY_CHARGE is added after a comma only when the discount is
			// above 100. A discount of 120 adds it; a discount of 100 does not.
			if (amount > 100) {
				sPayTip = new StringBuilder().append(sPayTip).append(",")
						.append(

								ResourceHelper
										.getInstance(getActivity().mActivity)
										.getString(
												"fee_rate",
												new StringBuilder()
														.append("<Font color=\"#ff6600\">")
														.append(
																AmountFormatter
																		.formatAmount(
																				APayButtonClickListener.PAY_CHARGE,
																				""))
														.append("</Font>")
														.toString()))
						.toString();
			}

			payTipText.setText(Html.fromHtml(sPayTip));
			View payBtn = view
					.findViewById(ResourceUtils.getId("pay_btn"));
			// The confirm listener gets this handler, and through it the inputs, the selected type
			// and payRequest.
			payBtn.setOnClickListener(new PayConfirmButtonListener(this));
		}else{
			initCardPayViews(v);
		}


	}

	public final void initRefresh()
	{
	}

	/**
	 * Builds the selector layout: fixed labels and digit-only inputs first, then loadCardData
	 * fills the lists. The selectors read index 0 of each list, so at least one card type and one
	 * denomination must be configured.
	 */
	private void initCardPayViews(View v)
	{
		warnText = (TextView) v.findViewById(ResourceUtils.getId("warn"));
		String warnMsg = new StringBuilder().append(AmountFormatter.formatText("温馨提示: ")).append(ResourceUtils.getString("pay_card_warn")).toString();
		warnText.setText(Html.fromHtml(warnMsg));
		TextView tv = (TextView) v.findViewById(ResourceUtils.getId("card_type")).findViewById(ResourceUtils.getId("tv"));
		TextView tvDeno = (TextView) v.findViewById(ResourceUtils.getId("card_deno")).findViewById(ResourceUtils.getId("tv"));
		TextView tvCardNum = (TextView) v.findViewById(ResourceUtils.getId("card_num")).findViewById(ResourceUtils.getId("tv"));
		TextView tvCardPwd = (TextView) v.findViewById(ResourceUtils.getId("card_pwd")).findViewById(ResourceUtils.getId("tv"));
		tv.setText("卡类型:");
		tvDeno.setText("卡面额:");
		tvCardNum.setText("卡号:");
		tvCardPwd.setText("卡密:");
		cardNumInput = (EditText)v.findViewById(ResourceUtils.getId("card_num")).findViewById(ResourceUtils.getId("et"));
		cardPwdInput = (EditText)v.findViewById(ResourceUtils.getId("card_pwd")).findViewById(ResourceUtils.getId("et"));
		new CardNumberFormatter(cardNumInput);
		new CardNumberFormatter(cardPwdInput);
		setupNumericInput(cardNumInput);
		setupNumericInput(cardPwdInput);
		// This must run before the card type entries and the starting values below read the lists.
		loadCardData();

		payTipText = (TextView) v.findViewById(ResourceUtils.getId("pay_tip"));
		String sPayTip = AmountFormatter.formatAmount(payRequest.amount, "");

		// The same tip as in the index layout, but with fixed text around the highlighted amount.
		sPayTip = new StringBuilder().append("本次支付金额为").append("<Font color=\"#ff6600\">").append(sPayTip).append("</Font>").append("元").toString();
		if (amount > 100) {
			sPayTip = new StringBuilder().append(sPayTip).append(",").append(ResourceHelper.getInstance(getActivity().mActivity).getString("fee_rate",
					new StringBuilder().append("<Font color=\"#ff6600\">").append(AmountFormatter.formatAmount(APayButtonClickListener.PAY_CHARGE, "")).append("</Font>").toString())).toString();
		}
		payTipText.setText(Html.fromHtml(sPayTip));
		View spr = v.findViewById(ResourceUtils.getId("card_type")).findViewById(ResourceUtils.getId("spr"));
		String[] entries = new String[cardTypeNames.size()];
		for (int i = 0; i < cardTypeNames.size(); i++) {
			entries[i] = ((String) cardTypeNames.get(i));
		}
		// The listener gets the type names and this handler, so it can record a choice.
		spr.setOnClickListener(new CardTypeClickListener(this, entries, spr));
		((TextView) spr.findViewById(0x1020014)).setText((CharSequence)cardTypeNames.get(0));
		// Here the first card type is always the default, whatever preferredCardType holds.
		cardType = (String)cardTypeCodes.get(0);
		cardTypeCode = (String)denoCodes.get(0);
		View spdeno = v.findViewById(ResourceUtils.getId("card_deno")).findViewById(ResourceUtils.getId("spr"));
		String[] denos = new String[denoLabels.size()];
		for (int i = 0; i < denoLabels.size(); i++) {
			denos[i] = ((String) denoLabels.get(i));
		}
		((TextView) spdeno.findViewById(0x1020014)).setText((CharSequence)denoLabels.get(0));//设置初始值
		// Denomination 0 starts selected, and its amount fills the input hints.
		selectedDeno = 0;
		showAmountHints((String)denoAmounts.get(selectedDeno));
		spdeno.setOnClickListener(new DenoClickListener(this, denos, spdeno));
		View payBtn = v.findViewById(ResourceUtils.getId("pay_btn"));
		payBtn.setOnClickListener(new PayButtonListener(this));
	}

	/**
	 * Converts an amount string to whole units by integer division by 100 and puts the result in
	 * both hints. For example, "1000" and "1050" both give 10. A non-numeric string makes parseInt
	 * throw.
	 */
	void showAmountHints(String temp)
	{
		int k = Integer.parseInt(temp);
		temp = (new StringBuilder()).append(String.valueOf(k / 100)).append("\u5143").toString();
		String card_no_str = ResourceHelper.getInstance(getActivity().mActivity).getString("pay_please_input_cardno", temp);
		String card_pwd_str = ResourceHelper.getInstance(getActivity().mActivity).getString("pay_please_input_cardpwd", temp);
		cardNumInput.setHint(card_no_str);
		cardPwdInput.setHint(card_pwd_str);
	}


	// 加载卡面额, 卡号
	private void loadCardData() {
		// Reads the same data as the index-layout branch of initView; each call appends to the
		// card type lists.
		denoAmounts = PayConfigHelper.getInstance((Context) getActivity().mActivity)
				.getGaoyangDenominationList();
		denoLabels = PayConfigHelper.getInstance((Context) getActivity().mActivity)
				.getGaoyangDenominationLabels();

		String c = getActivity().mHelper.getValue(
				"gaoyang_cardnum", "0");
		cardCount = Integer.parseInt(c);
		if (cardCount > 0) {
			for (int i = 1; i <= cardCount; i++) {
				String c1 = getActivity().mHelper.getValue(
						new StringBuilder("gaoyang_cardtype_")
								.append(i).toString(), "");
				if (!TextUtils.isEmpty(c1)) {
					String[] split = c1.split(":");
					String s1 = split[0];
					String s3 = split[1];
					String s5 = split[2];
					cardTypeCodes.add(s1);
					denoCodes.add(s3);
					cardTypeNames.add(s5);
				}
			}
		}
	}

	/**
	 * The hints use the denomination's label as shown, unlike showAmountHints, which converts an
	 * amount; -1 clears both hints.
	 */
	private void showDenoHints(int position) {
		if (position == -1) {
			cardNumInput.setHint("");
			cardPwdInput.setHint("");
			return;
		}

		String amount = (String) denoLabels.get(position);
		String card_no_str = ResourceHelper.getInstance(getActivity().mActivity)
				.getString("pay_please_input_cardno", amount);
		String card_pwd_str = ResourceHelper.getInstance(
				getActivity().mActivity).getString("pay_please_input_cardpwd",
				amount);
		cardNumInput.setHint(card_no_str);
		cardPwdInput.setHint(card_pwd_str);
	}

	/**
	 * Returns the first index whose code equals preferredCardType, else 0. With codes [A, B, C], a
	 * preference of B gives 1, and a preference of D or none gives 0.
	 */
	private int findCardTypeIndex(ArrayList cardTypes) {
		int i = 0;
		if (!TextUtils.isEmpty(preferredCardType)) {
			if (!cardTypes.isEmpty()) {
				for (int j = 0; j < cardTypes.size(); j++) {
					String s = (String) cardTypes.get(j);
					if (preferredCardType.equals(s)) {
						i = j;
						break;
					}
				}
			}
		}
		return i;
	}


	/**
	 * Resets every tab to the plain look, highlights the tab at position and copies its codes;
	 * position must be a valid tab index, since getChildAt returns null outside the range.
	 */
	private void selectCardType(int position) {

		for (int i = 0; i< indexLayout.getChildCount(); i++){
			View view = indexLayout.getChildAt(i);
			View tabSelector = view.findViewById(ResourceUtils.getId("item"));
			TextView tabLabel = (TextView) view.findViewById(ResourceUtils.getId("item_text"));
			tabSelector.setBackgroundColor(Color.parseColor("#00000000"));
			tabLabel.setTextColor(Color.parseColor("#666666"));
		}

		View view = indexLayout.getChildAt(position);
		View tabSelector = view.findViewById(ResourceUtils.getId("item"));
		TextView tabLabel = (TextView) view.findViewById(ResourceUtils.getId("item_text"));

		tabSelector.setBackgroundColor(Color.parseColor("#3399ff"));
		tabLabel.setTextColor(Color.parseColor("#ffffff"));
		cardType = (String)cardTypeCodes.get(position);
		cardTypeCode = (String)denoCodes.get(position);
	}


	/**
	 * Gives each grid child the normal background and text colour; it is called before one button
	 * is highlighted again.
	 */
	private void resetDenoButtons() {
		// 去掉其它按钮的背景色.
		for (int i = 0; i < denoGrid.getChildCount(); i++) {
			View view = denoGrid
					.getChildAt(i);
			View layout = view
					.findViewById(ResourceUtils
							.getId("btn"));
			TextView textView = (TextView) view
					.findViewById(ResourceUtils
							.getId("text"));
			Activity activity = getActivity().mActivity;
			layout
					.setBackgroundDrawable(BackgroundDrawables
							.getButtonBackground());
			textView.setTextColor(Color
					.parseColor("#535353"));
		}
	}

	/**
	 * Limits the input to 32 characters on a single line and accepts digits only, so a typed
	 * letter is dropped.
	 */
	private void setupNumericInput(EditText input)
	{
		input.setFilters(new InputFilter[] {
			new android.text.InputFilter.LengthFilter(32)
		});
		input.setSingleLine(true);
		input.setKeyListener(new NumberKeyListener() {
			protected final char[] getAcceptedChars()
			{
				return (new char[] {
					'0', '1', '2', '3', '4', '5', '6', '7',
					'8', '9'
				});
			}
			public final int getInputType()
			{
				return 3;
			}

		});
	}

	/**
	 * Puts the formatted card type name into the pay_card_deno_label text and shows it as HTML in
	 * denoTipText.
	 */
	private void showDenoLabel(int position)
	{
		String amount = AmountFormatter.formatText((String)cardTypeNames.get(position));
		String denoTips = ResourceHelper.getInstance(getActivity().mActivity).getString("pay_card_deno_label", amount);
		denoTipText.setText(Html.fromHtml(denoTips));
	}

	/**
	 * Pays the card request once the user has accepted a denomination other than the price: the
	 * card payment, then the result query, as PayButtonListener does for an equal denomination.
	 */
	static void refreshPayState(final ChannelPayHandler handler) {
		// The order id comes from PayQueryController.lastOrderId, so that order must already
		// exist.
		handler.payRequest.orderId = com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController.lastOrderId;
		new com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher().payShenzhoufu(handler.getActivity(),
				handler.payRequest, new com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback() {
					public void PCallBack(Object obj) {
						com.fentenix.pay.mobile.protocol.response.AccountCheckResponse response =
								(com.fentenix.pay.mobile.protocol.response.AccountCheckResponse) obj;
						// The card type is cached in the activity only after the payment succeeds,
						// and the query then uses the order id from the reply, not the one sent.
						handler.getActivity().cacheCardType = handler.payRequest.cardType;
						new com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController(handler.getActivity())
								.queryPayResult2(18, response.orderId, null, handler.requestId);
					}
				});
	}
}
