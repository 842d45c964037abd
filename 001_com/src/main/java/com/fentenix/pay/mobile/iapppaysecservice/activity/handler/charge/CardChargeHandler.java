/*
 * Builds a prepaid-card charge page: the user picks a card type and a denomination, enters a card
 * number and password, and submits an encrypted charge request that is followed by a status query.
 * onContentReady picks one of two layouts. Under AppConfig.DEBUG it builds a tab list of channels
 * with a denomination grid; otherwise bindCardView builds two dialog-backed selectors. Both paths
 * share cardType, the length limits, the regex patterns, denoValues, denoLabels and selectedDeno.
 * selectChannel or setCardType must fill these before updateFeeText, the hint setters or the pay
 * handler read them. Each pay handler runs its checks in a fixed order, stops at the first failure
 * with a toast, and only then calls submitCharge, whose callback resets the page stack when the
 * query completes.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.openid.OpenIdSTask;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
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

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.protocol.request.AccountRequest;
import com.fentenix.pay.mobile.protocol.response.ChargeResult;
import com.fentenix.pay.mobile.iapppaysecservice.activity.QueryCallback;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.TitledPageHandler;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.PayOptionAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeStatusQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayRequester;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CardPayLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.ListItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CardNumberFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Page handler for card charging; it keeps the current card type's rules and denomination lists in
 * fields that the listeners read and rewrite.
 */
public final class CardChargeHandler extends TitledPageHandler {

	/**
	 * 一级页面全部容器
	 */
	private View indexBar;
	/**
	 * 一级页面渠道分类容器
	 */
	private LinearLayout categoryLayout;
	/**
	 * 二级页面切换容器
	 */
	private LinearLayout entryBar;
	/**
	 * 该区域即为 ： 卡类型
	 */

	private ArrayList cardTypeNames = new ArrayList();

	/**
	 * 卡号最小位数
	 */
	private int cardNoMin;
	/**
	 * 卡号最大位数
	 */
	private int cardNoMax;
	/**
	 * 密码最小位数
	 */
	private int pwdMin;
	/**
	 * 密码最大位数
	 */
	private int pwdMax;
	/**
	 * 卡号正则校验
	 */
	private String cardNoPattern;
	/**
	 * 密码正则校验
	 */
	private String pwdPattern;

	/**
	 * Index of the chosen card type (0, 1 or 2), written by selectChannel and setCardType. The pay
	 * handlers treat 0 as the fixed-length case, the type dialog preselects it, and submitCharge
	 * sends it as a string.
	 */
	int cardType = 0;

	/**
	 * 选择的面值
	 */
	int selectedDeno = 0;
	/**
	 * 面值数据集合
	 */
	ArrayList denoValues;
	/**
	 * 面值页面显示数据
	 */
	ArrayList denoLabels = new ArrayList();
	/**
	 * 面值适配器
	 */
	private PayOptionAdapter denoAdapter;
	/**
	 * 返还金额提示文本
	 */
	TextView payTipText;

	/**
	 * 面值展示Grid
	 */
	private MyGridView denoGrid;
	/**
	 * 面值类型 电信 联通 移动 等类型面值文本
	 */
	TextView denoTipText;

	/**
	 * 用户输入的真实卡号
	 */
	private EditText cardNumInput;
	/**
	 * 用户输入的真实密码
	 */
	private EditText cardPwdInput;
	/**
	 * 提示文本
	 */
	private TextView warnText;

	/**
	 * Net amount last computed by updateFeeText; the pay handlers declare a local of the same name
	 * for the face value, so they do not read this field.
	 */
	private int amount = 0;

	/**
	 * The superclass constructor runs first, so page is available when event 1601 is saved once
	 * per construction.
	 */
	public CardChargeHandler(PageNavigator host, String argument, View view) {
		super(host, argument, view);

		EventManager.getInstance(page.activity2.activity).saveEvent(1601);
	}

	/**
	 * Nothing to prepare here; all view binding happens in onContentReady.
	 */
	public void onInit() {
	}

	@Override
	protected void onContentReady(View view) {
		// The grid-based layout is built only when AppConfig.DEBUG is set; that branch ends in an
		// early return, so bindCardView runs only otherwise.
		if (AppConfig.DEBUG) {
			state.index = 1601;

			indexBar = view.findViewById(ResUtils.getId("indexbar"));

			categoryLayout = (LinearLayout) view.findViewById(ResUtils
					.getId("index_ly"));
			entryBar = (LinearLayout) view.findViewById(ResUtils
					.getId("entrybar"));

			ResourceLoader load = ResourceLoader
					.getInstance(page.activity2.activity);
			String[] channels = load
					.getStringArray("pay_shenzhoufu_charge_card_title");
			// One tab per entry of the channel name array; cardTypeNames keeps the names in the
			// same order so updateDenoTitle can look a name up by tab index.
			for (int i = 0; i < channels.length; i++) {
				cardTypeNames.add(channels[i]);

				View item = ListItemLayout
						.createView(page.activity2.activity);

				View contentView = item.findViewById(ResUtils.getId("item"));
				TextView text = (TextView) item.findViewById(ResUtils
						.getId("item_text"));

				text.setText(channels[i]);

				// The tab index is stored as the tag so the shared touch listener can recover
				// which tab was pressed.
				contentView.setTag(i);
				contentView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Acts on the press alone and consumes it; other actions return false.
						// selectChannel must run first because it refills denoValues and
						// denoLabels, which the title, grid, fee text and hints then read.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							int index = (Integer) v.getTag();
							selectChannel(index);
							updateDenoTitle(index);
							refreshDenoGrid();
							// Fee text and hints use the first denomination because
							// refreshDenoGrid moves the selection back to index 0.
							updateFeeText(Integer.parseInt(denoValues.get(0)
									.toString()));
							setHintsFromIndex(0);
							return true;
						} else {
							return false;
						}
					}
				});

				categoryLayout.addView(item);
			}

			// Fills denoValues, denoLabels and the validation rules for the first channel; the
			// adapter, fee text and hints below depend on them.
			selectChannel(0);

			this.selectedDeno = 0;
			entryBar.removeAllViews();

			View contentView = CardPayLayout
					.build(page.activity2.activity);
			entryBar.addView(contentView);

			View etCardNumLayout = contentView
					.findViewById(ResUtils.getId("card_num"));
			TextView tvCardNum = (TextView) etCardNumLayout.findViewById(ResUtils.getId("tv"));

			View etCardPwdLayout = contentView
					.findViewById(ResUtils.getId("card_pwd"));
			TextView tvCardPwd = (TextView) etCardPwdLayout.findViewById(ResUtils.getId("tv"));

			//赋值显示文本
			tvCardNum.setText(ResUtils.getString("pay_szf_card_input_label"));
			tvCardPwd.setText(ResUtils.getString("pay_szf_pwd_input_label"));

			this.denoGrid = (MyGridView) contentView
					.findViewById(ResUtils.getId("deno_grid"));

			// The adapter is given the denoLabels list itself; selectChannel clears and refills
			// that same list, so notifyDataSetChanged in refreshDenoGrid is enough to show new
			// labels.
			this.denoAdapter = new PayOptionAdapter(page.activity2, denoLabels);
			denoGrid.setAdapter(this.denoAdapter);
			// init default selection
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					View child = denoGrid.getChildAt(0);
					View bg = child.findViewById(ResUtils.getId("btn"));
					TextView tv = (TextView) child.findViewById(ResUtils
							.getId("text"));
					bg.setBackgroundColor(Color.parseColor("#fec10a"));
					tv.setTextColor(Color.parseColor("#ffffff"));
				}
			});

			denoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A value of -1 skips restyling the previously selected cell; otherwise that
					// cell goes back to the normal background and text colour.
					if (selectedDeno != -1) {
						View prevChild = denoGrid.getChildAt(selectedDeno);
						View prevBg = prevChild.findViewById(ResUtils
								.getId("btn"));
						TextView prevTv = (TextView) prevChild
								.findViewById(ResUtils.getId("text"));
						prevBg.setBackgroundDrawable(BackgroundDrawables
								.normalBackground());
						prevTv.setTextColor(Color.parseColor("#535353"));
					}

					View curChild = denoGrid.getChildAt(position);
					View curBg = curChild.findViewById(ResUtils.getId("btn"));
					TextView curTv = (TextView) curChild.findViewById(ResUtils
							.getId("text"));
					curBg.setBackgroundColor(Color.parseColor("#fec10a"));
					curTv.setTextColor(Color.parseColor("#ffffff"));

					// Records the tapped position; the fee text and hints are then derived from
					// the stored value and label at that position.
					selectedDeno = position;
					page.activity2
							.formatBalance(Integer.parseInt(denoValues.get(selectedDeno)
									.toString()));
					updateFeeText(Integer.parseInt(denoValues.get(selectedDeno)
							.toString()));
					setHintsFromIndex(selectedDeno);
				}
			});

			this.payTipText = (TextView) contentView
					.findViewById(ResUtils.getId("pay_tip"));
			// The first denomination is shown by default, matching selectedDeno = 0 set above.
			page.activity2.formatBalance(Integer.parseInt(denoValues.get(0)
					.toString()));
			updateFeeText(
					Integer.parseInt(denoValues.get(0).toString()));

			View cardNumber = contentView.findViewById(ResUtils.getId("card_num"));
			View cardPassWord = contentView.findViewById(ResUtils.getId("card_pwd"));

			this.cardNumInput = (EditText) cardNumber.findViewById(ResUtils
					.getId("et"));
			this.cardPwdInput = (EditText) cardPassWord.findViewById(ResUtils.getId("et"));
			// Must come after both EditText lookups, since setHintsFromIndex writes hints into
			// them.
			this.setHintsFromIndex(0);//刷新卡号密码的提示语

			// Formatters are attached to both fields; the pay handler later reads them back
			// through CardNumberFormatter.getCleanText.
			new CardNumberFormatter(this.cardNumInput);
			new CardNumberFormatter(this.cardPwdInput);

			// Limits both fields to 32 characters and to letters and digits; see setupCardInput.
			setupCardInput(cardNumInput);
			setupCardInput(cardPwdInput);

			this.denoTipText = (TextView) contentView
					.findViewById(ResUtils.getId("szf_deno_tip"));

			// Called only after denoTipText is assigned, since updateDenoTitle writes into it.
			updateDenoTitle(0);
			this.warnText = (TextView) contentView.findViewById(ResUtils
					.getId("warn"));
			// The highlighted prefix and the warning text are joined as HTML and rendered with
			// Html.fromHtml.
			String msg = FormatUtils.highlight("温馨提示: ")
					+ ResUtils.getText("pay_card_warn");

			warnText.setText(Html.fromHtml(msg));

			Button payButton = (Button) contentView.findViewById(ResUtils
					.getId("pay_btn"));

			// The button label is a resource template with the pay_v_name text inserted.
			payButton.setText(ResourceLoader
					.getInstance(page.activity2.activity).getString(
							"pay_charge_btn_text",
							ResUtils.getText("pay_v_name")));
			payButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					EventManager.getInstance(page.activity2.activity)
							.saveEvent(1602);

					ToolUtils2.getImsi(page.activity2.activity);
					// The cleaned texts are what every check below and the request itself use.
					String cardnum = CardNumberFormatter.getCleanText(cardNumInput);
					String cardpwd = CardNumberFormatter.getCleanText(cardPwdInput);

					//参数校验--------------------------------------------

					boolean is_telecom = (cardType == 0) ? true : false;

					// Empty number or password is rejected before any length check.
					if (TextUtils.isEmpty(cardnum)) {
						Toast.makeText(
								page.activity2.activity,
								ResourceLoader
										.getInstance(page.activity2.activity)
										.getString("pay_pleast_input_id"),
								Toast.LENGTH_SHORT).show();
						return;
					}

					if (TextUtils.isEmpty(cardpwd)) {
						Toast.makeText(
								page.activity2.activity,
								ResourceLoader
										.getInstance(page.activity2.activity)
										.getString("pay_pleast_input_pwd"),
								Toast.LENGTH_SHORT).show();
						return;
					}


					// Range check for types 1 and 2 only. Type 1 has min = max = 15, so a
					// 14-character number fails here, and the toast reports cardNoMax.
					if ((cardnum.length() < cardNoMin || cardnum.length() > cardNoMax) && !is_telecom) {
						Logger.debug("cardNum length: "+cardnum.length()+" min "+cardNoMin+" max "+cardNoMax);

						String msg = ResourceLoader.getInstance(page.activity2.activity).getString("pay_card_no_min_error_1", cardNoMax);
						Toast.makeText(page.activity2.activity, msg, Toast.LENGTH_SHORT)
								.show();
						return;
					}

					// Same range rule for the password; for type 2 this means exactly 18
					// characters.
					if ((cardpwd.length() < pwdMin || cardpwd.length() > pwdMax) && !is_telecom) {
						String msg = ResourceLoader.getInstance(page.activity2.activity).getString("pay_card_pwd_min_error_1",pwdMax);
						Toast.makeText(page.activity2.activity, msg, Toast.LENGTH_SHORT)
								.show();
						return;
					}

					// Type 0 uses fixed lengths instead of a range: the number must be 10, 16 or
					// 17 characters long.
					if (is_telecom && cardnum.length() != 10
							&& cardnum.length() != 16 && cardnum.length() != 17) {
						Toast.makeText(
								page.activity2.activity,
								ResourceLoader
										.getInstance(page.activity2.activity)
										.getString("pay_error_cardno"),
								Toast.LENGTH_SHORT).show();
						return;
					}

					// Type 0 password lengths allowed on their own: 8, 17, 18 or 21.
					if (is_telecom && cardpwd.length() != 8
							&& cardpwd.length() != 17 && cardpwd.length() != 18
							&& cardpwd.length() != 21) {
						Toast.makeText(
								page.activity2.activity,
								ResourceLoader
										.getInstance(page.activity2.activity)
										.getString("pay_error_cardpassword"),
								Toast.LENGTH_SHORT).show();
						return;
					}

					// Type 0 also needs a matching pair: 17/18, 10/8, 16/17 or 16/21. For example,
					// a 16-character number with an 18-character password passes both checks above
					// but is rejected here.
					if (is_telecom
							&& !((cardnum.length() == 17 && cardpwd.length() == 18)
							|| (cardnum.length() == 10 && cardpwd
							.length() == 8)
							|| (cardnum.length() == 16 && cardpwd
							.length() == 17) || (cardnum
							.length() == 16 && cardpwd
							.length() == 21))) {
						Toast.makeText(
								page.activity2.activity,
								ResourceLoader
										.getInstance(page.activity2.activity)
										.getString(
												"pay_error_pwd_to_cardno"),
								Toast.LENGTH_SHORT).show();
						return;
					}

					// Regex checks run last; only type 2 allows letters in the number, while every
					// password pattern is digits only.
					if (!validateInput(CardChargeHandler.this, cardNoPattern,
							cardnum, "卡号")) {
						return;
					}
					if (!validateInput(CardChargeHandler.this, pwdPattern,
							cardpwd, "密码")) {
						return;
					}
					//卡号密码校验完成---------------------------------------------

					int amount = Integer.valueOf(denoValues.get(
							selectedDeno).toString());// 面值

					// Sends the raw stored denomination, not the label; a stored "1000" is
					// labelled "10元" but submitted as 1000.
					submitCharge(amount, cardnum, cardpwd);
				}
			});
			// Keeps the non-debug binding below from also running on this view.
			return;
		}
		bindCardView(view);
	}

	/**
	 * Binds the dialog-based layout: type and denomination selectors that open AlertDialogs, the
	 * same two card fields, and a pay button with the same checks, where the empty-field toasts
	 * use literal text instead of resource strings.
	 */
	private void bindCardView(View view) {
		this.warnText = (TextView) view.findViewById(ResUtils.getId("warn"));
		String msg = FormatUtils.highlight("温馨提示: ")
				+ ResUtils.getText("pay_card_warn");
		warnText.setText(Html.fromHtml(msg));

		View cardtype = view.findViewById(ResUtils.getId("card_type"));
		View carddeno = view.findViewById(ResUtils.getId("card_deno"));
		View cardnum = view.findViewById(ResUtils.getId("card_num"));
		View cardpwd = view.findViewById(ResUtils.getId("card_pwd"));

		TextView cardtypetv = (TextView) cardtype.findViewById(ResUtils.getId("tv"));
		TextView carddenotv = (TextView) carddeno.findViewById(ResUtils.getId("tv"));
		TextView cardnumtv = (TextView) cardnum.findViewById(ResUtils.getId("tv"));
		TextView cardpwdtv = (TextView) cardpwd.findViewById(ResUtils.getId("tv"));

		cardtypetv.setText(ResUtils.getString("pay_szf_card_style_label"));
		carddenotv.setText(ResUtils.getString("pay_szf_new_deno_label"));
		cardnumtv.setText(ResUtils.getString("pay_szf_card_input_label"));
		cardpwdtv.setText(ResUtils.getString("pay_szf_pwd_input_label"));

		cardNumInput = (EditText) cardnum.findViewById(ResUtils.getId("et"));
		cardPwdInput = (EditText) cardpwd.findViewById(ResUtils.getId("et"));

		new CardNumberFormatter(cardNumInput);
		new CardNumberFormatter(cardPwdInput);

		setupCardInput(cardNumInput);
		setupCardInput(cardPwdInput);

		// Loads type 0's rules and denominations; the fee text, hints and selector titles below
		// read them, so this must come first.
		setCardType(0);
		payTipText = (TextView) view.findViewById(ResUtils.getId("pay_tip"));

		updateFeeText(Integer.parseInt(denoValues.get(0).toString()));

		// Hints here are built from the stored value rather than the label, through
		// setHintsFromValue.
		setHintsFromValue(denoValues.get(0).toString());

		final String[] stringArray = ResourceLoader.getInstance(page.activity2.activity)
				.getStringArray("pay_shenzhoufu_charge_card_title");

		// Appends the type names on every bind; cardTypeNames is read by index for the type
		// selector's title.
		int count = stringArray.length;
		for (int i = 0; i < count; i++) {
			cardTypeNames.add(stringArray[i]);
		}

		final View typeSpinner = cardtype.findViewById(ResUtils.getId("spr"));
		final View denoSpinner = carddeno.findViewById(ResUtils.getId("spr"));

		// text1 inside each selector shows the current choice, starting with the first type and
		// the first denomination.
		TextView titleTv1 = (TextView) typeSpinner.findViewById(android.R.id.text1);
		TextView titleTv2 = (TextView) denoSpinner.findViewById(android.R.id.text1);

		titleTv1.setText((CharSequence) cardTypeNames.get(0));
		titleTv2.setText((CharSequence) denoLabels.get(0));

		// Type changes are handled by CardTypeClickListener, which receives both selector views.
		typeSpinner.setOnClickListener(new CardTypeClickListener(this,
				stringArray, typeSpinner, denoSpinner));

		// AlertDialog.Builder.setItems needs an array, so the labels present at bind time are
		// copied here.
		String denomiations[] = new String[denoLabels.size()];
		for (int i = 0; i < denoLabels.size(); i++) {
			denomiations[i] = (String) denoLabels.get(i);
		}

		denoSpinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(page.activity2.activity)
						.setItems(denomiations, new CharSelectListener())
						.show();
			}

			// Handles a pick in the denomination dialog: it closes the dialog, stores the index,
			// and refreshes the title, fee text and hints from the value at that index.
			class CharSelectListener implements DialogInterface.OnClickListener {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					selectedDeno = which;

					TextView title = (TextView) denoSpinner.findViewById(android.R.id.text1);//改变标题
					title.setText((CharSequence) denoLabels.get(which));
					updateFeeText(Integer.parseInt(denoValues.get(selectedDeno).toString()));
					setHintsFromValue(denoValues.get(selectedDeno).toString());
				}
			}
		});

		Button payButton = (Button) view.findViewById(ResUtils.getId("pay_btn"));
		payButton.setText(ResourceLoader.getInstance(
				page.activity2.activity).getString("pay_charge_btn_text",
				ResUtils.getText("pay_v_name")));
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same event id as the debug path's pay button.
				EventManager.getInstance(page.activity2.activity)
						.saveEvent(1602);

				ToolUtils2.getImsi(page.activity2.activity);
				String cardnum = CardNumberFormatter.getCleanText(cardNumInput);
				String cardpwd = CardNumberFormatter.getCleanText(cardPwdInput);

				//参数校验-------------------------------------------------

				boolean is_telecom = (cardType == 0) ? true : false;

				if (TextUtils.isEmpty(cardnum)) {
					Toast.makeText(page.activity2.activity, "请输入卡号",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (TextUtils.isEmpty(cardpwd)) {
					Toast.makeText(page.activity2.activity, "请输入卡密码",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Same ordered checks as the debug path: the range check for types 1 and 2, then
				// type 0's fixed lengths and number/password pairing, then the regex patterns.
				if ((cardnum.length() < cardNoMin || cardnum.length() > cardNoMax) && !is_telecom) {

					String msg = ResourceLoader.getInstance(page.activity2.activity).getString("pay_card_no_min_error_1", cardNoMax);
					Toast.makeText(page.activity2.activity, msg, Toast.LENGTH_SHORT)
							.show();
					return;
				}

				if ((cardpwd.length() < pwdMin || cardpwd.length() > pwdMax) && !is_telecom) {
					String msg = ResourceLoader.getInstance(page.activity2.activity).getString("pay_card_pwd_min_error_1",pwdMax);
					Toast.makeText(page.activity2.activity, msg, Toast.LENGTH_SHORT)
							.show();
					return;
				}

				if (is_telecom && cardnum.length() != 10
						&& cardnum.length() != 16 && cardnum.length() != 17) {
					Toast.makeText(
							page.activity2.activity,
							ResUtils.getString("pay_error_cardno"),
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (is_telecom && cardpwd.length() != 8
						&& cardpwd.length() != 17 && cardpwd.length() != 18
						&& cardpwd.length() != 21) {
					Toast.makeText(
							page.activity2.activity,
							ResUtils
									.getString("pay_error_cardpassword"),
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (is_telecom
						&& !((cardnum.length() == 17 && cardpwd.length() == 18)
						|| (cardnum.length() == 10 && cardpwd
						.length() == 8)
						|| (cardnum.length() == 16 && cardpwd
						.length() == 17) || (cardnum
						.length() == 16 && cardpwd
						.length() == 21))) {
					Toast.makeText(
							page.activity2.activity,
							ResUtils
									.getString("pay_error_pwd_to_cardno"),
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (!validateInput(CardChargeHandler.this, cardNoPattern,
						cardnum, "卡号")) {
					return;
				}
				if (!validateInput(CardChargeHandler.this, pwdPattern,
						cardpwd, "密码")) {
					return;
				}
				//卡号密码校验完成-----------------------------------------

				int amount = Integer.valueOf(denoValues.get(selectedDeno)
						.toString());// 面值
				// Face value taken from denoValues at selectedDeno, unscaled.
				submitCharge(amount, cardnum, cardpwd);
			}
		});
	}

	/**
	 * 卡类型选择框点击监听，弹出卡类型单选列表
	 */
	static final class CardTypeClickListener implements View.OnClickListener {
		/**
		 * Holds the owner page and both selector views so the dialog's item listener can reach
		 * them.
		 */
		final CardChargeHandler owner;
		final String[] typeNames;
		final View typeSpinner;
		final View denoSpinner;

		CardTypeClickListener(CardChargeHandler owner, String[] typeNames,
				View typeSpinner, View denoSpinner) {
			this.owner = owner;
			this.typeNames = typeNames;
			this.typeSpinner = typeSpinner;
			this.denoSpinner = denoSpinner;
		}

		@Override
		public void onClick(View v) {
			// Single-choice dialog with owner.cardType preselected; the item listener is
			// constructed with this instance.
			new AlertDialog.Builder(owner.page.activity2.activity)
					.setSingleChoiceItems(typeNames, owner.cardType,
							new SpinnerItemListener(this))
					.show();
		}
	}

	/**
	 * 根据卡类型配置卡面值
	 * @param type
	 */
	void setCardType(int type) {
		// Per-type rules. Type 0 allows numbers of 10–17 and passwords of 8–21 characters
		// (narrowed further by the pay handler); type 1 needs exactly 15/19; type 2 needs exactly
		// 19/18, and its number may contain letters. Any other value leaves the rules unchanged
		// but still rebuilds the labels and stores the type.
		if (type == 0) {
			denoValues = PayPluginManager.getInstance((Context) page.activity2.activity).getCardValues("shenzhoufu_pay_szx");
			cardNoMin = 10;
			cardNoMax = 17;
			pwdMin = 8;
			pwdMax = 21;
			cardNoPattern = "^[0-9]+$";
			pwdPattern = "^[0-9]+$";
		} else if (type == 1) {
			denoValues = PayPluginManager.getInstance((Context) page.activity2.activity).getCardValues("shenzhoufu_pay_unicom");
			cardNoMin = 15;
			cardNoMax = 15;
			pwdMin = 19;
			pwdMax = 19;
			cardNoPattern = "^[0-9]+$";
			pwdPattern = "^[0-9]+$";
		} else if (type == 2) {
			denoValues = PayPluginManager.getInstance((Context) page.activity2.activity).getCardValues("shenzhoufu_pay_telecom");
			cardNoMin = 19;
			cardNoMax = 19;
			pwdMin = 18;
			pwdMax = 18;
			cardNoPattern = "^[A-Za-z0-9]+$";
			pwdPattern = "^[0-9]+$";
		}

		// Labels use integer division by 100, so "1000" becomes "10元" and "550" becomes "5元"; each
		// value must parse as an int or this throws.
		denoLabels.clear();
		for (String value : (ArrayList<String>) denoValues) {
			String label = "" + Integer.parseInt(value) / 100 + "元";
			denoLabels.add(label);
		}
		this.cardType = type;
	}

	/**
	 * find() with a pattern anchored by ^ and $ makes the whole input match; on failure a toast
	 * shows the pay_card_input_error template with the field name inserted, and false stops the
	 * caller.
	 */
	private static boolean validateInput(CardChargeHandler owner,
										 String pattern, String input, String info) {
		Pattern nPattern = Pattern.compile(pattern);
		Matcher nMatcher = nPattern.matcher(input);
		boolean succeed = nMatcher.find();
		if (!succeed) {
			String msg = ResourceLoader.getInstance(owner.page.activity2.activity).getString("pay_card_input_error", info);
			Toast.makeText(owner.page.activity2.activity, msg, Toast.LENGTH_SHORT)
					.show();
		}
		return succeed;
	}

	/**
	 * 设置卡号密码输入框提示语
	 * @param value
	 */
	void setHintsFromValue(String value) {
		// Converts a stored value to a label the same way setCardType does ("3000" gives "30元")
		// and puts it into both hint templates.
		int v = Integer.parseInt(value);
		String deno = "" + v / 100 + "元";
		String cardHint = ResourceLoader.getInstance(page.activity2.activity).getString("pay_please_input_cardno", deno);
		String pwdHint = ResourceLoader.getInstance(page.activity2.activity).getString("pay_please_input_cardpwd",deno);
		cardNumInput.setHint(cardHint);
		cardPwdInput.setHint(pwdHint);
	}

	/**
	 * 选择一个渠道
	 * @param index
	 */
	private void selectChannel(int index) {
		// Clears the highlight on every tab, then highlights only the chosen one.
		for (int i = 0; i < categoryLayout.getChildCount(); i++) {
			View child = categoryLayout.getChildAt(i);
			View contentView = child.findViewById(ResUtils.getId("item"));
			TextView text = (TextView) child.findViewById(ResUtils.getId("item_text"));

			contentView.setBackgroundColor(Color.parseColor("#00000000"));
			text.setTextColor(Color.parseColor("#666666"));
		}

		View child = categoryLayout.getChildAt(index);
		View contentView = child.findViewById(ResUtils.getId("item"));
		TextView text = (TextView) child.findViewById(ResUtils.getId("item_text"));

		contentView.setBackgroundColor(Color.parseColor("#3399ff"));
		text.setTextColor(Color.parseColor("#ffffff"));

		// Same per-type configuration as setCardType, followed by the same label rebuild, so
		// either method leaves the shared fields consistent.
		if (index == 0) {
			denoValues = PayPluginManager.getInstance((Context) page.activity2.activity).getCardValues("shenzhoufu_pay_szx");
			cardNoMin = 10;
			cardNoMax = 17;
			pwdMin = 8;
			pwdMax = 21;
			cardNoPattern = "^[0-9]+$";
			pwdPattern = "^[0-9]+$";
		} else if (index == 1) {
			denoValues = PayPluginManager.getInstance((Context) page.activity2.activity).getCardValues("shenzhoufu_pay_unicom");
			cardNoMin = 15;
			cardNoMax = 15;
			pwdMin = 19;
			pwdMax = 19;
			cardNoPattern = "^[0-9]+$";
			pwdPattern = "^[0-9]+$";
		} else if (index == 2) {
			denoValues = PayPluginManager.getInstance((Context) page.activity2.activity).getCardValues("shenzhoufu_pay_telecom");
			cardNoMin = 19;
			cardNoMax = 19;
			pwdMin = 18;
			pwdMax = 18;
			cardNoPattern = "^[A-Za-z0-9]+$";
			pwdPattern = "^[0-9]+$";
		}

		denoLabels.clear();
		for (String value : (ArrayList<String>) denoValues) {
			String label = "" + Integer.parseInt(value) / 100 + "元";
			denoLabels.add(label);
		}

		this.cardType = index;
	}

	/**
	 * 重置面值选择
	 */
	private void resetDenoSelection() {
		// Returns every laid-out grid cell to the normal background and text colour; cells not
		// laid out are not touched.
		for (int i = 0; i < denoGrid.getChildCount(); i++) {
			View child = denoGrid.getChildAt(i);
			View bg = child.findViewById(ResUtils.getId("btn"));
			TextView tv = (TextView) child.findViewById(ResUtils.getId("text"));
			bg.setBackgroundDrawable(BackgroundDrawables.normalBackground());
			tv.setTextColor(Color.parseColor("#535353"));
		}
	}

	/**
	 * 更新面值 标题
	 * @param index
	 */
	private void updateDenoTitle(int index) {
		// Looks up the channel name by tab index, highlights it, inserts it into the
		// pay_card_deno_label template and renders it as HTML; it needs denoTipText to be bound.
		String channelName = (String) cardTypeNames.get(index);
		String title = ResourceLoader.getInstance(page.activity2.activity).getString("pay_card_deno_label", FormatUtils.highlight(channelName));
		denoTipText.setText(Html.fromHtml(title));
	}

	/**
	 * 更新面值 文本显示
	 * @param amount
	 */
	final void updateFeeText(int amount) {

		// The net amount goes into the field; the fee is computed from the same face value and
		// UserChargeHelper.selectedAmount.
		this.amount = UserChargeHelper.netAmount(amount, UserChargeHelper.selectedAmount);//返回的金额数

		int fee = UserChargeHelper.percentAmount(amount, UserChargeHelper.selectedAmount);//折扣部分的金额数

		// formatBalance turns the net amount into display text, which is wrapped in a coloured
		// HTML font tag and followed by the unit name.
		String payAlert = page.activity2.formatBalance(this.amount);
		String tip = ResourceLoader.getInstance(page.activity2.activity).getString("pay_back_aibeibi_text") + "<Font color=\"#ff6600\">" + payAlert
				+ "</Font>" + page.activity2.getUnitName();
		// The fee clause is appended only when UserChargeHelper.selectedAmount is positive.
		if (UserChargeHelper.selectedAmount > 0) {
			tip = tip
					+ ","
					+ ResourceLoader.getInstance(page.activity2.activity).getString(
					"fee_rate_4_charge",
					"<Font color=\"#ff6600\">"
							+ FormatUtils.formatAmount(fee, "")
							+ "</Font>");
		}
		Spanned result = Html.fromHtml(tip);
		payTipText.setText(result);
	}

	/**
	 * 根据面值的index 设置卡号密码提示语
	 * @param index
	 */
	private void setHintsFromIndex(int index) {
		// Index -1 clears both hints instead of reading denoLabels.
		if (index == -1) {
			this.cardNumInput.setHint("");
			this.cardPwdInput.setHint("");
			return;
		}

		// Uses the ready-made label, for example "10元", inside both hint templates.
		String deno = (String) denoLabels.get(index);
		String cardHint = ResourceLoader.getInstance(page.activity2.activity).getString(
				"pay_please_input_cardno", deno);
		String pwdHint = ResourceLoader.getInstance(page.activity2.activity).getString(
				"pay_please_input_cardpwd", deno);
		this.cardNumInput.setHint(cardHint);
		this.cardPwdInput.setHint(pwdHint);
	}

	/**
	 * Builds the account request: the number is sent as entered, the password is DES-encrypted
	 * with OpenIdManager's RANDOM_KEY, stn fills both amount and payAmount, the type is sent as a
	 * string, and payType is 2.
	 */
	public void submitCharge(int stn, final String cardNum, final String pwd) {
		AccountRequest accntRequest = new AccountRequest();
		accntRequest.cardNo = cardNum;
		accntRequest.cardPwd = DesProxy.desEncrypt(pwd, OpenIdManager.getInstance()
				.getRANDOM_KEY());
		accntRequest.cardType = cardType + "";
		accntRequest.amount = stn;
		accntRequest.payAmount = stn;
		accntRequest.userId = OpenIdSTask.userId;
		accntRequest.payType = 2;

		PayRequester pr = new PayRequester();
		pr.payCard(page.activity2, accntRequest,
				new PayCallback() {
					@Override
					public void onResult(Object result) {
						// The result is cast to ChargeResult, and its orderId starts a status
						// query with mode 2; when that query completes the page stack is reset.
						ChargeResult chargeResult = (ChargeResult) result;
						Logger.log("UserChargeHelper",
								"diankaCharge()", "yeepay GameCard charge finish and start query chargeResult");
						new ChargeStatusQuery(page.activity2).startCharging(
								2, chargeResult.orderId, null,
								new QueryCallback() {
									@Override
									public void onComplete() {
										page.resetStack();
									}
								});
					}
				});
	}

	/**
	 * Caps input at 32 characters on a single line. The key listener accepts only ASCII letters
	 * and digits, while TYPE_CLASS_TEXT keeps a text keyboard; digits-only rules are enforced
	 * later by the regex checks.
	 */
	private void setupCardInput(EditText editText) {
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
				32)});
		editText.setSingleLine(true);
		editText.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_TEXT;
			}

			@Override
			protected char[] getAcceptedChars() {
				return "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
			}
		});
	}

	/**
	 * Clears the old cell styles, tells the adapter that denoLabels changed, then waits for
	 * relayout to reset selectedDeno to 0 and highlight the first cell.
	 */
	private void refreshDenoGrid() {
		resetDenoSelection();
		this.denoAdapter.notifyDataSetChanged();
		// init default selection

		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// Set inside the posted task, so selectedDeno changes only after the grid has
				// rebuilt its cells.
				selectedDeno = 0;
				resetDenoSelection();
				//切换渠道时，首个面值状态重置
				View child = denoGrid.getChildAt(0);
				View bg = child.findViewById(ResUtils.getId("btn"));
				TextView tv = (TextView) child.findViewById(ResUtils.getId("text"));
				bg.setBackgroundColor(Color.parseColor("#fec10a"));
				tv.setTextColor(Color.parseColor("#ffffff"));
			}
		});
	}

}
