/*
 * Builds and runs a bank-card entry page. It collects the card elements that a payment or a
 * signing request needs, checks them and sends them to a payment backend. fillContent adds the
 * bank header, then the field rows chosen by card type and bank, and then fills in masked preset
 * values. The listener objects created here call back into the static helpers to switch icons,
 * enable the pay button, open the expiry dialogs, check the card's bank and submit. Replies come
 * back to onResult or onStatusChanged, keyed by the request ids sent from checkCardBin (3), submit
 * (4 or 14) and the SMS-code reply (513). Preset values in the pay-info bean win over typed text
 * both when checking fields and when building requests.
 */
package com.dallanex.quickpay;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.quickpay.util.CommonUtil;
import com.dallanex.quickpay.util.CountdownButtonManager;
import com.dallanex.quickpay.util.DensityUtil;
import com.dallanex.quickpay.util.MaskUtil;
import com.dallanex.quickpay.util.PasswordKeyboard;
import com.dallanex.quickpay.util.ResourceUtils;
import com.dallanex.quickpay.util.ResponseParser;
import com.dallanex.quickpay.util.RsaUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ResultListener so that HTTP replies reach this page. Most state is package-visible,
 * so the listener classes built with this can read and change it.
 */
public class ElementsInputView extends BasePage implements ResultListener {
	private String viewTag = "UmpPayElementsInputView";
	/**
	 * Maps a space-free card number to the CardBinInfo from a BIN lookup, so checkCardBin can
	 * answer a repeat check of the same number without another request.
	 */
	Map bankCache = new HashMap();
	private BankBean bankBean;
	String cardType = "1"; // "0"=借记卡, "1"=信用卡
	private String cardNumber;

	/**
	 * Registration trace returned by a successful SMS reply for a signing request. submit sends it
	 * with the sign request, so the code must be requested before signing.
	 */
	String regTrace = "";
	EditText focusHolder;
	int passwordId = 196615;
	private int payButtonId = 196617;
	int cvn2Id = 196625;
	private int cardHolderId = 196611;
	private int idCardId = 196612;
	public int reservedMobileId = 131073; // 0x20001
	public int spareId = 131075; // 0x20003
	EditText passwordField;
	EditText cvn2Field;
	EditText idCardField;
	EditText cardHolderField;
	EditText smsCodeField;
	EditText mobileField;
	ImageView nameErrorIcon;
	ImageView idCardErrorIcon;
	ImageView cvn2ErrorIcon;
	ImageView passwordErrorIcon;
	ImageView mobileErrorIcon;
	ImageView smsErrorIcon;
	ImageView nameClearIcon;
	ImageView idCardClearIcon;
	ImageView mobileClearIcon;
	ImageView smsClearIcon;
	private Button smsButton;
	Button payButton;

	/**
	 * Number quoted in the alert shown after a verification code is sent.
	 */
	String phoneNumber = "";

	/**
	 * Width of the tip popup in pixels, 160dp converted for the screen density.
	 */
	int popupWidth;
	PopupWindow tipPopup;
	/** Popup中显示的文本 */
	TextView tipText;
	PasswordKeyboard passwordKeyboard;
	/** 记录历史输入过的密码 */
	List passwordHistory;
	/** 历史cvn2输入记录 */
	List cvn2History;

	/**
	 * Index pre-checked in the year and month dialogs; -1 leaves no item checked.
	 */
	int yearIndex = -1;
	int monthIndex = -1;
	String expiryYear;
	String expiryMonth;
	/**
	 * Both flags must be true before refreshPayButton can enable paying and before isExpiryValid
	 * can pass.
	 */
	Boolean monthSelected = Boolean.valueOf(false);
	Boolean yearSelected = Boolean.valueOf(false);
	Button yearButton;
	Button monthButton;
	/**
	 * Set only while the expiry row ("03") is built. It gates the expiry check in validateInput
	 * and the validDate field in buildRequest.
	 */
	boolean hasExpiry = false;
	/**
	 * Checked by validateInput after all field checks; submission is refused while it is false.
	 */
	public boolean smsSent = false;
	private int cardNumberId = 3150384;
	private int expiryId = 196626;
	EditText cardNumberField;
	ImageView cardNumberErrorIcon;
	ImageView cardNumberClearIcon;
	private String bankId;
	/**
	 * activity2 and paramBean are set once in the constructor; activity itself is inherited from
	 * BasePage.
	 */
	final DallanexActivity activity2;
	final UmpSdkParamBean paramBean;
	private Handler handler = new Handler();
	/**
	 * One listener instance is shared by the CVN2 and password fields, so both react to touches in
	 * the same way.
	 */
	private View.OnTouchListener touchListener = new SecureKeyboardTouchListener(
			this);
	private ImageView binProgressIcon;
	/**
	 * Space-free card number of the last lookup that matched the chosen bank; it stays null until
	 * a lookup succeeds.
	 */
	public String cardBin = null;
	/**
	 * Set by checkCardBin and called from onResult case 3, so only the most recent lookup's
	 * callback is live.
	 */
	ResultCallback callback;
	CheckBox agreementCheck;
	AlertDialog yearDialog;
	AlertDialog monthDialog;
	private RelativeLayout cardNumberLayout;
	private RotateAnimation progressAnimation;
	private BankHeaderView promptView;
	/**
	 * Card number sent in the outstanding BIN lookup. onResult uses it as the cache key, so the
	 * reply is stored under the number that was queried even if the field changed in the meantime.
	 */
	String pendingCardNumber = "";
	/**
	 * Dismissed on every reply path and in showCardNumberError, so a failed step never leaves the
	 * spinner up.
	 */
	LoadingDialog loadingHelper;

	/**
	 * Copies the card type and bank from the parameter bean and builds the reusable tip popup. The
	 * field layout is built later, in fillContent.
	 */
	public ElementsInputView(final DallanexActivity hostActivity,
			UmpSdkParamBean payParamBean) {
		super(hostActivity, "", true);
		cardType = payParamBean.getCardType();
		this.activity2 = hostActivity;
		this.paramBean = payParamBean;
		bankBean = payParamBean.getBankBean();
		loadingHelper = new LoadingDialog(hostActivity);
		passwordHistory = new ArrayList();
		cvn2History = new ArrayList();

		this.popupWidth = DensityUtil.dipToPx(activity, 160.0F);
		LinearLayout localLinearLayout = new LinearLayout(activity);
		localLinearLayout.setLayoutParams(wrapParams());
		localLinearLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity,
				"ump_allpage_prompt_bg"));

		this.tipText = new TextView(activity);
		this.tipText.setTextColor(ThemeColors.PROMPT_TEXT_COLOR);
		localLinearLayout.addView(this.tipText);

		// Height -2 is WRAP_CONTENT, so the popup grows with the tip text while its width stays
		// fixed.
		this.tipPopup = new PopupWindow(localLinearLayout, popupWidth, -2);
		this.tipPopup.setTouchable(true);
		this.tipPopup.setFocusable(true);
		this.tipPopup.setOutsideTouchable(true);
		// Touchable, focusable and outside-touchable, together with a non-null background
		// drawable, let a touch outside the popup close it.
		this.tipPopup.setBackgroundDrawable(new BitmapDrawable());

	}

	/**
	 * Stacks the input area, the agreement row and the pay button. The button starts disabled with
	 * the grey background, and only refreshPayButton turns it on.
	 */
	protected LinearLayout getInputView() {
		LinearLayout inputViewLayout = new LinearLayout(activity);
		inputViewLayout.setLayoutParams(matchWidthParams());
		inputViewLayout.setOrientation(1);
		inputViewLayout.addView(getInputArea());

		LinearLayout agreementLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams agreementParams = matchWidthParams();
		int i = DensityUtil.dipToPx(activity2, 31.333334F);
		int i2 = DensityUtil.dipToPx(activity2, 16.666666F);
		agreementParams.setMargins(i, i2, i, 0);
		agreementParams.gravity = Gravity.CENTER_HORIZONTAL;
		agreementLayout.setLayoutParams(agreementParams);
		agreementLayout.setOrientation(0);
		agreementCheck = new CheckBox(activity);
		LinearLayout.LayoutParams checkParams = wrapParams();
		checkParams.gravity = Gravity.CENTER_VERTICAL;
		// The agreement starts checked. For signing, validateInput stops submission and asks again
		// if it has been unchecked.
		agreementCheck.setChecked(true);
		agreementCheck.setText(null);
		int checkboxId = ResourceUtils.getDrawableId(activity, "ump_checkbox_focus");
		Drawable checkboxDrawable = this.getResources().getDrawable(checkboxId);

		agreementCheck.setWidth(checkboxDrawable.getIntrinsicWidth());
		agreementCheck.setButtonDrawable(checkboxId);
		agreementCheck.setBackgroundDrawable(null);

		agreementCheck
				.setOnCheckedChangeListener(new AgreementCheckListener(this,
						checkboxId));
		agreementLayout.addView(agreementCheck, checkParams);

		LinearLayout linkClickLayout = new LinearLayout(activity);

		LinearLayout.LayoutParams clickLayoutParams = wrapParams();
		clickLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		linkClickLayout.setLayoutParams(wrapParams());
		linkClickLayout.setClickable(false);
		linkClickLayout.addView(createLinkText("我同意悦付用户服务协议",
				new BankSelectClickListener(this)));

		agreementLayout.addView(linkClickLayout, clickLayoutParams);

		inputViewLayout.addView(agreementLayout);

		// PAY labels the button for paying; any other request type gets the label for opening the
		// service.
		if (paramBean.getRequestType() == RequestType.PAY) {
			payButton = (Button) createButton(this.payButtonId, "支    付");
		} else {
			payButton = (Button) createButton(this.payButtonId, "开    通");
		}

		LinearLayout.LayoutParams payLayoutParams = (LinearLayout.LayoutParams) payButton
				.getLayoutParams();
		int margin = DensityUtil.dipToPx(activity2, 18.0f);
		payLayoutParams.leftMargin = margin;
		payLayoutParams.topMargin = DensityUtil.dipToPx(activity2, 26.666666f);
		payLayoutParams.rightMargin = margin;
		payButton.setEnabled(false);
		payButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,
				"ump_edit_bg_unable"));

		payButton.setOnClickListener(new PayClickListener(this));

		inputViewLayout.addView(payButton);

		return inputViewLayout;
	}

	/**
	 * Rows go in this order: the bank title, the own-card warning, then the field rows.
	 */
	private LinearLayout getInputArea() {
		LinearLayout localLinearLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams localLayoutParams = matchWidthParams();
		int i = DensityUtil.dipToPx(activity2, 31.333334F);
		localLayoutParams.setMargins(i, 0, i, 0);
		localLinearLayout.setLayoutParams(localLayoutParams);
		localLinearLayout.setOrientation(1);

		localLinearLayout.addView(getTopLayout());

		localLinearLayout.addView(getWarnView());
		localLinearLayout.addView(createFieldsView());

		return localLinearLayout;
	}

	private RelativeLayout getWarnView() {
		RelativeLayout localRelativeLayout = new RelativeLayout(activity2);
		localRelativeLayout.setLayoutParams(matchWidthParams());
		TextView localTextView = new TextView(activity2);
		localTextView.setTextSize(16.666666F);
		localTextView.setText("请确认使用本人银行卡");
		localTextView.setLayoutParams(wrapRelativeParams());
		localRelativeLayout.addView(localTextView);
		return localRelativeLayout;
	}

	private RelativeLayout getTopLayout() {

		RelativeLayout localRelativeLayout = new RelativeLayout(activity);
		localRelativeLayout.setLayoutParams(matchWidthParams());
		TextView textView = new TextView(activity);

		// Any cardType other than "1" or "0" leaves the title empty.
		if (cardType.equals("1")) {
			textView.setText(bankBean.getBankName() + "信用卡");

		} else if (cardType.equals("0")) {
			textView.setText(bankBean.getBankName() + "借记卡");
		}
		textView.setId(804);
		textView.setIncludeFontPadding(false);
		textView.setTextSize(16.666666F);

		RelativeLayout.LayoutParams cardTextParams = wrapRelativeParams();
		cardTextParams.topMargin = DensityUtil.dipToPx(activity2, 13.333333F);
		cardTextParams.addRule(5);
		textView.setLayoutParams(cardTextParams);

		textView.setTextColor(ThemeColors.TITLE_TEXT_COLOR);
		localRelativeLayout.addView(textView);
		return localRelativeLayout;
	}

	/** 信用卡且银行为B007时只需卡号、有效期、安全码和手机号 */
	final boolean isB007CreditCard() {
		if ("1".equals(this.cardType)) {
			return "B007".equals(this.paramBean.getBankBean().getBankId());
		}
		return false;
	}

	/**
	 * Adds one row per element code, in list order, so each list decides both which fields exist
	 * and the order they appear on screen. A field whose code is not listed stays null, and code
	 * that may meet such a field checks it for null first.
	 */
	private View createFieldsView() {
		LinearLayout inputAreaLayout = new LinearLayout(this.activity);
		LinearLayout.LayoutParams layoutParams = matchWidthParams();
		inputAreaLayout.setLayoutParams(layoutParams);
		inputAreaLayout.setOrientation(1);

		// A zero-size field that requests focus first, so none of the visible inputs starts out
		// focused.
		this.focusHolder = createEditText("just for Focus", -1, 0);
		this.focusHolder.setClickable(true);
		this.focusHolder.setFocusable(true);
		this.focusHolder.requestFocus();
		this.focusHolder.setInputType(InputType.TYPE_CLASS_PHONE);
		LinearLayout.LayoutParams focusHolderParams = new LinearLayout.LayoutParams(
				0, 0);
		focusHolderParams.setMargins(0, DensityUtil.dipToPx(activity, 0), 0, 0);
		this.focusHolder.setLayoutParams(focusHolderParams);
		inputAreaLayout.addView(this.focusHolder);

		String[] elements = null;

		// Traced: a B007 credit card gets card number, expiry, CVN2 and mobile. Other credit cards
		// add holder name and ID number before the card. Debit gets holder, ID, card and mobile.
		// Every list includes "08", so the mobile and SMS fields always exist.
		if ("1".equals(this.cardType)) {
			if (isB007CreditCard()) {
				elements = "01,03,02,08".split(",");
			} else {
				elements = "04,06,01,03,02,08".split(",");
			}
		} else {
			elements = "04,06,01,08".split(",");
		}

		for (String e : elements) {
			if (e.startsWith("[")) {
				// 以"["开头的项不显示
			} else if (e.equals("01")) {
				if (cardType.equals("0")) {
					inputAreaLayout.addView(createCardNumberView("储蓄卡卡号", cardNumberId));
				} else {
					inputAreaLayout.addView(createCardNumberView("信用卡卡号", cardNumberId));
				}

			} else if (e.equals("02")) {
				// 安全码
				LinearLayout cvn2Layout = new LinearLayout(activity);
				LinearLayout.LayoutParams cvn2LayoutParams = matchWidthParams();
				cvn2LayoutParams.setMargins(0, DensityUtil.dipToPx(activity, 6.6666665F), 0, 0);
				cvn2Layout.setLayoutParams(cvn2LayoutParams);
				// Gravity 16 is CENTER_VERTICAL, which lines the field up with the hint image.
				cvn2Layout.setGravity(16);

				RelativeLayout cvn2FieldLayout = new RelativeLayout(activity);
				LinearLayout.LayoutParams cvn2FieldLayoutParams = matchWidthParams();
				// Weight 1 lets the field take the width left after the fixed-size CVN2 hint
				// image.
				cvn2FieldLayoutParams.weight = 1.0F;
				cvn2FieldLayoutParams.setMargins(0, 0, DensityUtil.dipToPx(activity, 17.333334F), 0);
				cvn2FieldLayout.setLayoutParams(cvn2FieldLayoutParams);

				cvn2Field = createEditText("安全码", cvn2Id, -1);
				cvn2Field.setOnTouchListener(touchListener);
				cvn2Field.setPadding(DensityUtil.dipToPx(activity, 10.0F), 0, 0, 0);
				cvn2Field.setOnFocusChangeListener(new CvnFocusListener(this));
				// Caps input at 3 characters, the exact length isCvn2Valid demands.
				cvn2Field.addTextChangedListener(new MaxLengthTextWatcher(
						this, cvn2Field, 3));
				RelativeLayout.LayoutParams cvn2FieldParams = matchWidthRelativeParams();
				cvn2FieldParams.height = DensityUtil.dipToPx(activity2, 42.666668F);
				cvn2FieldLayout.addView(cvn2Field, cvn2FieldParams);

				cvn2ErrorIcon = createTipIcon("请正确输入CVN2");
				cvn2FieldLayout.addView(cvn2ErrorIcon);
				cvn2Layout.addView(cvn2FieldLayout);

				ImageView cvn2Tip = new ImageView(activity);
				cvn2Tip.setImageResource(ResourceUtils.getDrawableId(activity, "ump_cvv2_tip"));
				cvn2Layout.addView(cvn2Tip, wrapParams());

				inputAreaLayout.addView(cvn2Layout);

			} else if (e.equals("03")) {
				// 有效期
				hasExpiry = true;

				LinearLayout expiryLayout = new LinearLayout(activity);
				LinearLayout.LayoutParams expiryParams = matchWidthParams();
				expiryParams.height = DensityUtil.dipToPx(activity2, 42.666668F);
				expiryParams.setMargins(0, DensityUtil.dipToPx(activity, 6.6666665F), 0, 0);
				expiryLayout.setLayoutParams(expiryParams);
				expiryLayout.setGravity(16);
				TextView expiryLabel = new TextView(activity);
				expiryLabel.setText("有效期");
				expiryLabel.setTextSize(16.666666F);
				expiryLabel.setTextColor(Color.rgb(111, 111, 111));
				expiryLayout.addView(expiryLabel, wrapParams());

				// The month selector is added before the year, so the row reads month, then year.
				expiryLayout.addView(createDateSelector(2));// 月

				expiryLayout.addView(createDateSelector(1));// 年

				inputAreaLayout.addView(expiryLayout);
			} else if (e.equals("04")) {
				// 持卡人姓名
				RelativeLayout nameLayout = new RelativeLayout(activity);
				LinearLayout.LayoutParams nameLayoutParams = matchWidthParams();
				nameLayoutParams.setMargins(0, DensityUtil.dipToPx(activity, 6.6666665F), 0, 0);
				nameLayout.setLayoutParams(nameLayoutParams);

				cardHolderField = createEditText("持卡人姓名", cardHolderId, -1);
				cardHolderField.setPadding(DensityUtil.dipToPx(activity, 10.0F), 0,
						DensityUtil.dipToPx(activity, 40.0F), 0);
				// Integer.MAX_VALUE puts no limit on the name here; isCardHolderValid enforces 2
				// to 8 characters instead.
				cardHolderField.addTextChangedListener(new MaxLengthTextWatcher(
						this, cardHolderField, Integer.MAX_VALUE));
				cardHolderField.setOnFocusChangeListener(new CardHolderFocusListener(this));
				RelativeLayout.LayoutParams nameFieldParams = matchWidthRelativeParams();
				nameFieldParams.height = DensityUtil.dipToPx(activity2, 42.666668F);
				nameLayout.addView(cardHolderField, nameFieldParams);

				nameErrorIcon = createTipIcon("请正确输入姓名");
				nameLayout.addView(nameErrorIcon);

				nameClearIcon = createClearIcon(cardHolderField);
				nameLayout.addView(nameClearIcon);

				inputAreaLayout.addView(nameLayout);
			} else if (e.equals("05")) {
				// 不显示
			} else if (e.equals("06")) {
				// 持卡人身份证号码
				RelativeLayout idCardLayout = new RelativeLayout(activity);
				LinearLayout.LayoutParams idCardLayoutParams = matchWidthParams();
				idCardLayoutParams.setMargins(0, DensityUtil.dipToPx(activity, 6.6666665F), 0, 0);
				idCardLayout.setLayoutParams(idCardLayoutParams);

				idCardField = createEditText("持卡人身份证号码", idCardId, 0);
				idCardField.setPadding(DensityUtil.dipToPx(activity, 10.0F), 0,
						DensityUtil.dipToPx(activity, 40.0F), 0);
				idCardField.setOnFocusChangeListener(new IdentityCodeFocusListener(this));
				idCardField.setCursorVisible(true);
				// 18 characters is the length the pattern in isIdentityCodeValid requires.
				idCardField.addTextChangedListener(new MaxLengthTextWatcher(
						this, idCardField, 18));
				idCardField.setClickable(true);
				idCardField.setFocusable(true);
				RelativeLayout.LayoutParams idCardFieldParams = matchWidthRelativeParams();
				idCardFieldParams.height = DensityUtil.dipToPx(activity2, 42.666668F);
				idCardLayout.addView(idCardField, idCardFieldParams);

				idCardErrorIcon = createTipIcon("请正确输入身份证号码");
				idCardLayout.addView(idCardErrorIcon);

				idCardClearIcon = createClearIcon(idCardField);
				idCardLayout.addView(idCardClearIcon);

				inputAreaLayout.addView(idCardLayout);

			} else if (e.equals("07")) {
				// 密码
				RelativeLayout passwordLayout = new RelativeLayout(activity);
				LinearLayout.LayoutParams passwordLayoutParams = matchWidthParams();
				passwordLayoutParams.setMargins(0, DensityUtil.dipToPx(activity, 6.6666665F), 0, 0);
				passwordLayout.setLayoutParams(passwordLayoutParams);

				passwordField = createEditText("密码", passwordId, -1);
				passwordField.setPadding(DensityUtil.dipToPx(activity, 10.0F), 0, 0, 0);
				passwordField.setOnTouchListener(touchListener);
				passwordField.setOnFocusChangeListener(new HideKeyboardFocusListener(this));
				// 6 characters, matching isPasswordValid.
				passwordField.addTextChangedListener(new MaxLengthTextWatcher(
						this, passwordField, 6));
				RelativeLayout.LayoutParams passwordFieldParams = matchWidthRelativeParams();
				passwordFieldParams.height = DensityUtil.dipToPx(activity2, 42.666668F);
				passwordLayout.addView(passwordField, passwordFieldParams);

				passwordErrorIcon = createTipIcon("密码填写错误");
				passwordLayout.addView(passwordErrorIcon);

				inputAreaLayout.addView(passwordLayout);
			} else if (e.equals("08")) {
				// 银行预留手机号码
				LinearLayout mobileNum = new LinearLayout(activity);
				LinearLayout.LayoutParams mobilePas = matchWidthParams();

				mobilePas.setMargins(0, DensityUtil.dipToPx(activity, 6.6666665F), 0, 0);

				mobileNum.setLayoutParams(mobilePas);
				mobileNum.setOrientation(1);

				// The row itself can take focus in touch mode, so focus can move off the mobile
				// and SMS fields.
				mobileNum.setFocusable(true);
				mobileNum.setFocusableInTouchMode(true);

				RelativeLayout rl_copy = new RelativeLayout(activity);
				rl_copy.setLayoutParams(matchWidthParams());
				mobileField = createEditText("银行预留手机号码", reservedMobileId);

				mobileField.setPadding(DensityUtil.dipToPx(activity, 10.0F), 0, 0, 0);

				mobileField.setInputType(InputType.TYPE_CLASS_PHONE);

				mobileField
						.setOnFocusChangeListener(new MobileFocusListener(
								this));
				// 11 characters. An 11-digit number is what the masking in fillContent turns into
				// 3 digits, 4 stars and 4 digits.
				mobileField.addTextChangedListener(new MaxLengthTextWatcher(
						this, mobileField, 11));
				LinearLayout.LayoutParams params4 = matchWidthParams();
				params4.height = DensityUtil.dipToPx(activity2, 42.666668F);
				mobileField.setLayoutParams(params4);
				rl_copy.addView(mobileField);

				mobileErrorIcon = createTipIcon("请正确输入银行预留手机号码");
				rl_copy.addView(mobileErrorIcon);

				this.mobileClearIcon = createClearIcon(mobileField);
				rl_copy.addView(this.mobileClearIcon);

				mobileNum.addView(rl_copy);

				RelativeLayout rl_copy2 = new RelativeLayout(activity);
				LinearLayout.LayoutParams smsLayoutParams = matchWidthParams();
				smsLayoutParams.setMargins(0, DensityUtil.dipToPx(activity, 6.6666665F), 0, 0);
				rl_copy2.setLayoutParams(smsLayoutParams);

				smsCodeField = createEditText();
				smsCodeField.setHint("短信验证码");

				smsCodeField.setPadding(DensityUtil.dipToPx(activity, 10.0F), 0, 0, 0);

				RelativeLayout.LayoutParams params6 = matchWidthRelativeParams();
				params6.addRule(0, 131074);
				params6.rightMargin = DensityUtil.dipToPx(activity2, 36.666668F);
				params6.height = DensityUtil.dipToPx(activity2, 42.666668F);
				smsCodeField.setLayoutParams(params6);
				// Input type 2 is TYPE_CLASS_NUMBER, a numeric keypad for the code.
				smsCodeField.setInputType(2);
				smsCodeField
						.setOnFocusChangeListener(new SmsFocusListener(
								this));
				smsCodeField.setId(3298354);
				smsCodeField.addTextChangedListener(new MaxLengthTextWatcher(
						this, smsCodeField, 4));
				rl_copy2.addView(smsCodeField);

				RelativeLayout.LayoutParams smsButtonParams = new RelativeLayout.LayoutParams(
						DensityUtil.dipToPx(activity2, 110.0F), -2);
				smsButtonParams.setMargins(0, 0,
						DensityUtil.dipToPx(activity, 1.0F), 0);
				// Rules 11 and 15 are ALIGN_PARENT_RIGHT and CENTER_VERTICAL, which pin the button
				// to the row's right edge.
				smsButtonParams.addRule(11);
				smsButtonParams.addRule(15);

				smsButton = (Button) createSecondaryButton("获  取");
				smsButton.setLayoutParams(smsButtonParams);
				smsButton.setHeight(DensityUtil.dipToPx(activity2, 42.666668F));
				smsButton.setText(" 获   取 ");
				smsButton.setTextColor(new StateButtonDrawable(this.activity2,
						ThemeColors.SMS_BUTTON_NORMAL_COLOR,
						ThemeColors.SMS_BUTTON_PRESSED_COLOR,
						ThemeColors.SMS_BUTTON_DISABLED_COLOR).getTextColors());
				// Registers the button with the shared countdown manager. onResult case 513 starts
				// the countdown once a code has been sent.
				CountdownButtonManager.getInstance().register(this.smsButton);

				this.smsButton.setOnClickListener(new SubmitClickListener(
						this));

				rl_copy2.addView(this.smsButton);

				smsErrorIcon = createTipIcon("请正确输入短信验证码");
				RelativeLayout.LayoutParams params7 = wrapRelativeParams();

				params7.addRule(0, 131074);
				// The right margin is the 3dp icon margin plus the field's 36.67dp right margin,
				// so the icon lines up with the field's right edge.
				params7.setMargins(0, 0, DensityUtil.dipToPx(activity, 3.0F)

				+ DensityUtil.dipToPx(activity2, 36.666668F), 0);
				params7.addRule(15);

				smsErrorIcon.setLayoutParams(params7);

				rl_copy2.addView(smsErrorIcon);

				// The clear icon has the same placement as the error icon, so the two overlap.
				// updateIconVisibility and showCardNumberError hide one when they show the other.
				this.smsClearIcon = createClearIcon(smsCodeField);
				RelativeLayout.LayoutParams localLayoutParams8 = wrapRelativeParams();

				localLayoutParams8.addRule(0, 131074);
				localLayoutParams8.addRule(15);
				localLayoutParams8.setMargins(0, 0, DensityUtil.dipToPx(activity, 3.0F)

				+ DensityUtil.dipToPx(activity2, 36.666668F), 0);

				this.smsClearIcon.setLayoutParams(localLayoutParams8);
				rl_copy2.addView(smsClearIcon);
				mobileNum.addView(rl_copy2);

				inputAreaLayout.addView(mobileNum);
			}
		}

		return inputAreaLayout;
	}

	/** 1: 年份选择, 2: 月份选择 */
	private LinearLayout createDateSelector(int paramInt) {
		LinearLayout timeLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(-2,
				-1);
		timeParams.weight = 1.0F;
		timeLayout.setLayoutParams(timeParams);
		timeLayout.setGravity(16);
		// Values other than 1 (year) and 2 (month) return an empty weighted row.
		if (paramInt == 1) {
			yearButton = new Button(activity);
			yearButton.setGravity(17);
			// -16777216 is opaque black.
			this.yearButton.setTextColor(-16777216);
			this.yearButton.setTextSize(15.0F);

			timeParams = matchWidthParams();
			timeParams.weight = 1.0F;
			timeParams.leftMargin = DensityUtil.dipToPx(activity2, 13.333333F);
			timeParams.rightMargin = DensityUtil.dipToPx(activity2, 6.6666665F);

			yearButton.setLayoutParams(timeParams);
			yearButton.setBackgroundDrawable(new StateButtonDrawable(activity,
					"ump_selectdate_btn_normal", "ump_selectdate_btn_down")
					.getBackgroundDrawable());

			this.yearButton.setOnClickListener(new FocusAndRefreshListener(
					this));
			timeLayout.addView(this.yearButton);
			timeLayout.addView(createUnitLabel("年"));
		} else if (paramInt == 2) {
			this.monthButton = new Button(this.activity);
			this.monthButton.setTextColor(-16777216);
			this.monthButton.setTextSize(15.0F);
			this.monthButton.setGravity(17);

			timeParams = matchWidthParams();
			timeParams.weight = 1.0F;
			timeParams.leftMargin = DensityUtil.dipToPx(activity2, 13.333333F);
			timeParams.rightMargin = DensityUtil.dipToPx(activity2, 6.6666665F);

			this.monthButton.setLayoutParams(timeParams);
			monthButton.setBackgroundDrawable(new StateButtonDrawable(activity,
					"ump_selectdate_btn_normal", "ump_selectdate_btn_down")
					.getBackgroundDrawable());
			this.monthButton
					.setOnClickListener(new FocusAndUpdateListener(this));
			timeLayout.addView(this.monthButton);
			timeLayout.addView(createUnitLabel("月"));
		}
		return timeLayout;
	}

	private TextView createUnitLabel(String text) {
		TextView localTextBiew = new TextView(activity);

		LinearLayout.LayoutParams expiryMonthParams = wrapParams();
		// Weight 0 keeps the unit label at its text width while the weighted button beside it
		// takes the remaining space.
		expiryMonthParams.weight = 0.0F;

		localTextBiew.setLayoutParams(expiryMonthParams);

		localTextBiew.setTextSize(16.666666F);
		localTextBiew.setTextColor(Color.rgb(76, 89, 110));
		localTextBiew.setText(text);
		return localTextBiew;

	}

	/**
	 * Error icons start GONE (8), pinned right and centred vertically. The message is kept both in
	 * the view tag and in the click listener.
	 */
	private ImageView createTipIcon(String text) {
		ImageView errorIcon = new ImageView(activity);
		errorIcon.setTag(text);
		errorIcon.setBackgroundResource(ResourceUtils.getDrawableId(activity,
				"ump_allpage_tip_icon"));
		errorIcon.setPadding(10, 10, 10, 10);
		RelativeLayout.LayoutParams errorLayoutparams = wrapRelativeParams();

		errorLayoutparams.addRule(11);
		errorLayoutparams.addRule(15);
		errorLayoutparams.setMargins(0, 0, DensityUtil.dipToPx(activity, 3.0F), 0);
		errorIcon.setLayoutParams(errorLayoutparams);
		errorIcon.setVisibility(8);
		errorIcon.setOnClickListener(new BankIconClickListener(this, text,
				errorIcon));
		return errorIcon;
	}

	/**
	 * Hides the soft keyboard first, then makes the icon visible and posts the popup step, so that
	 * step runs after the icon has been laid out.
	 */
	private void showTip(ImageView errorIcon) {
		CommonUtil.hideKeyboard(this.activity2);
		errorIcon.setVisibility(0);
		errorIcon.invalidate();

		errorIcon.post(new DropdownShowRunnable(this, errorIcon));

	}

	/**
	 * Clear icons start GONE in the same spot as the error icon; a click hands the bound field to
	 * ClearTextClickListener.
	 */
	private ImageView createClearIcon(EditText paramEditText) {
		ImageView localImageView = new ImageView(this.activity);
		localImageView.setBackgroundResource(ResourceUtils.getDrawableId(this.activity,
				"ump_iocn_delete"));

		localImageView.setPadding(10, 10, 10, 10);
		RelativeLayout.LayoutParams clearIconParams = wrapRelativeParams();
		clearIconParams.addRule(11);
		clearIconParams.addRule(15);
		clearIconParams.setMargins(0, 0, DensityUtil.dipToPx(activity, 3.0F), 0);

		localImageView.setLayoutParams(clearIconParams);
		localImageView.setVisibility(8);
		localImageView.setOnClickListener(new ClearTextClickListener(this,
				paramEditText));
		return localImageView;
	}

	/**
	 * True for any non-empty text, including text made only of spaces.
	 */
	private static boolean hasText(EditText paramEditText) {
		if (TextUtils.isEmpty(paramEditText.getText().toString()))
			return false;
		return true;
	}

	/**
	 * Returns false until both year and month have been picked. The month string comes first: the
	 * first two characters are read as the month, and the rest as a year compared with the current
	 * year minus 2000. When the two year values are equal, a month before the current one fails
	 * (Calendar.MONTH is zero-based, hence the +1). For example, a month part of 05 against
	 * current month 6 gives 5 - 6 < 0, so the result is false.
	 */
	final boolean isExpiryValid() {
		if (this.yearSelected.booleanValue() && this.monthSelected.booleanValue()) {
			String str = this.expiryMonth + this.expiryYear;
			boolean bool;
			if (TextUtils.isEmpty(str)) {
				CommonUtil.showAlert(this.activity, "错误", "请选择有效期");
				bool = false;
			} else {
				String digits = str.replace("/", "");
				Calendar calendar = Calendar.getInstance();
				// parseInt expects digits here and throws NumberFormatException on anything else.
				int yearPart = Integer.parseInt(digits.substring(2, digits.length()));
				int currentYear = calendar.get(Calendar.YEAR) - 2000;
				if (yearPart - currentYear <= 0 && yearPart - currentYear == 0) {
					int currentMonth = calendar.get(Calendar.MONTH) + 1;
					if (Integer.parseInt(digits.substring(0, 2)) - currentMonth < 0) {
						bool = false;
					} else {
						bool = true;
					}
				} else {
					bool = true;
				}
			}
			if (bool) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Strips formatting spaces first, so "1234 5678 9012 3456" counts as 16 digits. Any length
	 * from 15 to 25 passes; the characters themselves are not checked.
	 */
	final boolean isCardNumberValid() {

		this.cardNumber = this.cardNumberField.getText().toString();
		this.cardNumber = this.cardNumber.replaceAll(" ", "");

		int i = this.cardNumber.length();

		if ((i < 15) || (i > 25))
			return false;

		return true;

	}

	/**
	 * Passes only at exactly 3 characters; an empty field fails.
	 */
	final boolean isCvn2Valid() {
		boolean bool = false;
		String cvn2 = this.cvn2Field.getEditableText().toString();
		if (!TextUtils.isEmpty(cvn2)) {
			int i = cvn2.length();
			bool = false;
			if (i == 3)
				bool = true;
		}
		return bool;
	}

	/**
	 * If a holder name was preset, the full preset is checked rather than the masked text on
	 * screen. 2 to 8 characters pass, so a 9-character name fails. B007 credit cards have no name
	 * row and always pass.
	 */
	final boolean isCardHolderValid() {
		if (isB007CreditCard()) {
			return true;
		}
		boolean bool = false;
		String text = getFieldValue(this.cardHolderField,
				paramBean.getPayInfoBean().getCardHolder());
		if (!TextUtils.isEmpty(text)) {
			int i = text.length();
			bool = false;
			if (i >= 2) {
				int j = text.length();
				bool = false;
				if (j <= 8)
					bool = true;
			}
		}
		return bool;
	}

	/**
	 * Same preset-first rule: a prefilled number is checked in full even though the field shows it
	 * masked.
	 */
	final boolean isMobileValid() {
		return CommonUtil.isPhoneNumber(getFieldValue(mobileField, paramBean.getPayInfoBean()
				.getMobileId()));
	}

	final boolean isSmsCodeValid() {
		boolean i = false;
		String smsCode = this.smsCodeField.getText().toString();
		if (smsCode != null) {
			// Exactly 4 characters pass; the content is not checked further.
			if (smsCode.length() == 4) {
				i = true;
			}
		}
		return i;
	}

	/**
	 * Upper-cases the text first, so a trailing lowercase x is accepted. The pattern needs 18
	 * characters: 17 digits and then one check character. B007 credit cards have no ID row and
	 * always pass.
	 */
	final boolean isIdentityCodeValid() {
		if (isB007CreditCard())
			return true;
		boolean bool = false;
		String text = getFieldValue(this.idCardField, paramBean.getPayInfoBean()
				.getIdentityCode());

		if (!TextUtils.isEmpty(text)) {
			String text2 = text.toString();
			text2 = text2.toUpperCase();
			String regex = "[0-9]{17}[0-9,x,X]";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(text2);
			if (matcher.matches())
				return true;
		}

		return bool;
	}

	/**
	 * Fills a PayRequest from the page. The space-free card number is RSA-encrypted with the app's
	 * public key. Optional elements are added only when their field exists, and text values fall
	 * back to presets through getFieldValue.
	 */
	final PayRequest buildRequest() {
		PayRequest payRequest = new PayRequest();

		payRequest.setMediaType("1");
		payRequest.setCardType(paramBean.getCardType());
		payRequest.setMerCustId(activity.merCustId);
		payRequest.setTradeNo(activity.tradeNo);
		payRequest.setMerId(activity.orderInfo.getValidDate());

		this.cardNumber = this.cardNumberField.getText().toString();
		this.cardNumber = cardNumber.replaceAll(" ", "");
		String cardId = RsaUtil.encrypt(cardNumber,
				CommonUtil.getPublicKey(activity));
		payRequest.setCardId(cardId);
		if (this.hasExpiry)
			payRequest.setValidDate(this.expiryYear + this.expiryMonth);
		if (this.cvn2Field != null) {
			// CVN2 is the last entry of cvn2History, not the field text; an empty history sends
			// "".
			String cvn2 = (cvn2History.size() > 0) ? (String) this.cvn2History
					.get(-1 + this.cvn2History.size()) : "";
			payRequest.setCvv2(cvn2);
		}
		if (this.cardHolderField != null) {
			payRequest.setCardHolder(getFieldValue(cardHolderField, paramBean
					.getPayInfoBean().getCardHolder()));
		}

		if (this.idCardField != null) {
			// Upper-cased so a lowercase x check character is sent as X; identity type "1" goes
			// with it.
			String idCode = getFieldValue(idCardField, paramBean.getPayInfoBean()
					.getIdentityCode()).toUpperCase();
			payRequest.setIdentityCode(idCode);
			payRequest.setIdentityType("1");
		}
		if (this.mobileField != null) {
			payRequest.setMediaId(getFieldValue(mobileField, paramBean.getPayInfoBean()
					.getMobileId()));
		}
		if (this.smsCodeField != null) {
			String smsCode = smsCodeField.getText().toString();
			payRequest.setVerifyCode(smsCode);
		}
		if (null != passwordField) {
			// Like CVN2, the password is the last entry of passwordHistory, or "" when the history
			// is empty.
			String password = (this.passwordHistory.size() > 0) ? (String) this.passwordHistory
					.get(-1 + this.passwordHistory.size()) : "";
			payRequest.setPassWd(password);
		}
		// The agreement flag is sent as "1" or "0" for both pay and sign requests.
		if (this.agreementCheck.isChecked()) {
			payRequest.setIsRegAgreement("1");
		} else {
			payRequest.setIsRegAgreement("0");
		}
		return payRequest;
	}

	/**
	 * Does nothing when there is no preset or no field. Otherwise it shows the masked text with x
	 * upper-cased. An edit flag of "0" also disables the field, removes its focus and greys the
	 * text (-7829368 is Color.GRAY); any other flag leaves it editable.
	 */
	private void fillPreset(EditText paramEditText, String paramString1, String paramString2) {
		if ((TextUtils.isEmpty(paramString1)) || (paramEditText == null))
			return;
		paramString2 = paramString2.replaceAll("x", "X");
		if (!paramBean.getPayInfoBean().getEditFlag().equals("0")) {
			paramEditText.setText(paramString2);
			paramEditText.setEnabled(true);
		} else {
			paramEditText.setText(paramString2);
			paramEditText.setEnabled(false);
			paramEditText.setFocusable(false);
			paramEditText.setTextColor(-7829368);
		}
	}

	/** 有预设值时返回预设值, 否则返回输入框内容 */
	private static String getFieldValue(EditText paramEditText, String paramString) {
		// Example: a field showing a masked preset still yields the full preset for checks and
		// requests. Only an empty preset falls back to the typed text, and a missing field gives
		// "".
		if (paramEditText == null)
			return "";
		if (TextUtils.isEmpty(paramString))
			return paramEditText.getText().toString();
		return paramString;
	}

	final boolean isPasswordValid() {
		boolean bool = false;
		// Exactly 6 characters pass; an empty field fails.
		String password = this.passwordField.getText().toString();
		if (!TextUtils.isEmpty(password)) {
			int i = password.length();
			bool = false;
			if (i == 6)
				bool = true;
		}
		return bool;
	}

	@Override
	public final void onStatusChanged(int httpStatus) {
		if (this.activity.isFinishing())
			return;
		payButton.setClickable(true);
		loadingHelper.dismiss();
		String s;
		switch (httpStatus) {
		case 4:
			s = "104004";
			EventLogger
					.logEvent(this.activity, ClassNameResolver.resolve(ElementsInputView.class),
							"10200010", CommonUtil.wrapInParens(s, "网络异常"), false);
			break;
		case 3:
			s = "100009";
			EventLogger
					.logEvent(this.activity, ClassNameResolver.resolve(ElementsInputView.class),
							"10200008", CommonUtil.wrapInParens(s, "网络异常"), false);
			break;
		case 513:
			s = "101002";
			EventLogger
					.logEvent(this.activity, ClassNameResolver.resolve(ElementsInputView.class),
							"10200004", CommonUtil.wrapInParens(s, "网络异常"), false);
			break;
		}

		// The no-network alert returns early, so only one of the two alerts is shown.
		if (!CommonUtil.isNetworkAvailable(this.activity)) {
			String str = "网络未连接，请设置网络！";
			CommonUtil.showAlert(this.activity, "注意", str);
			EventLogger.logEvent(this.activity,
					ClassNameResolver.resolve(ElementsInputView.class), "10000007",
					str, true);
			return;
		}

		String str = "网络异常,请稍后重试！";
		CommonUtil.showAlert(this.activity, "注意", str);
		EventLogger.logEvent(this.activity, ClassNameResolver.resolve(ElementsInputView.class),
				"10000007", str, true);

	}

	@Override
	public final void onResult(int requestId, Object result) {
		if (this.activity.isFinishing())
			return;
		this.payButton.setClickable(true);
		// Replies are treated as strings, and ResponseParser turns them into key-value maps.
		String str = (String) result;
		new StringBuilder("request.requestId:").append(result).append("----")
				.append(str.replaceAll("\n", "   "));
		Map localMap;
		switch (requestId) {
		default:
			break;

		case 3:
			localMap = ResponseParser
					.parseResponse(str);
			String retCode = (String) localMap.get("retCode");
			String retMsg = (String) localMap.get("retMsg");
			if ("0000".equals(retCode)) {
				this.bankId = (String) localMap.get("binBankId");
				String cardType = (String) localMap.get("cardType");
				String bankName = (String) localMap.get("bankName");
				EventLogger.logEvent(this.activity,
						ClassNameResolver.resolve(ElementsInputView.class),
						"10200008", CommonUtil.wrapInParens(retCode, retMsg), false);
				if (!TextUtils.isEmpty(cardType)) {
					// The backend's type "2" is changed to "1" so it compares equal on a credit
					// page. For example, a reply with type "2" on a page whose cardType is "1"
					// passes isSameBank when the bank id also matches.
					if ("2".equals(cardType)) {
						cardType = "1";
					}
				}
				// The result is cached even when the bank does not match, so a later check of the
				// same number fails straight from the cache.
				this.bankCache.put(pendingCardNumber, new CardBinInfo(bankId,
						cardType, bankName));
				boolean sameBankId = isSameBank(cardType, this.bankId);
				if (sameBankId) {
					// On a match, cardBin records the space-free number currently in the field
					// before the callback runs.
					cardBin = cardNumberField.getText().toString()
							.replaceAll(" ", "");
					callback.onSuccess();
				} else {
					callback.onFailure("您输入的卡号与所选银行不符，请重新输入");
				}
				return;

			}
			// Any code other than "0000" passes the backend message to the stored callback.
			callback.onFailure(retMsg);
			break;

		case 4:
			loadingHelper.dismiss();
			BaseEntity localPayResult = ResponseParser
					.toQuickPayResult(
							ResponseParser.parseResponse(str));
			EventLogger.logEvent(this.activity,
					ClassNameResolver.resolve(ElementsInputView.class), "10200010",
					CommonUtil.wrapInParens(localPayResult.getRetCode(), localPayResult.getRetMsg()), false);
			if ((localPayResult != null)
					&& ("0000".equals(localPayResult.getRetCode()))) {
				String info = null;

				// With no session id, the result page gets only the return code. With one, the
				// entered details are first written back to the pay-info bean, and the page also
				// receives the header prompt text, the card number and whether the page was not a
				// B007 credit card.
				if (TextUtils.isEmpty(localPayResult.getSessionId())) {
					PaymentResultPage resultPage = new PaymentResultPage(
							this.activity, localPayResult.getRetCode());
					BasePage basePage = resultPage.getView();
					try {
						activity.getCurrentView().showPage(basePage, new FocusStatHandler(this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					info = syncPayInfo();

					PaymentResultPage resultPage = new PaymentResultPage(
							activity, localPayResult.getRetCode(), promptView.getPromptText(), paramBean, info, !
							isB007CreditCard());
					BasePage basePage = resultPage.getView();

					try {
						activity.getCurrentView().showPage(basePage, new FocusStatHandler(this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return;

			}

			EventLogger.logEvent(this.activity, ClassNameResolver.resolve(ElementsInputView.class),
					"10000007" + localPayResult.getRetMsg(), false);
			// On payment failure, the dialog listener resets the fields after the alert.
			CommonUtil.showAlertWithListener(this.activity, "支付失败", localPayResult.getRetMsg(),
					new ResetFieldsDialogListener(this));
			return;

		case 14:
			this.loadingHelper.dismiss();

			BaseEntity localQuickBindingResult = ResponseParser
					.toQuickPayResult(
							ResponseParser.parseResponse(str));
			EventLogger.logEvent(this.activity,
					ClassNameResolver.resolve(ElementsInputView.class), "10200010",
					CommonUtil.wrapInParens(localQuickBindingResult.getRetCode(),
							localQuickBindingResult.getRetMsg()), false);
			// A successful signing mirrors payment: details are synced and the bind result page is
			// shown.
			if ((localQuickBindingResult != null)
					&& ("0000".equals(localQuickBindingResult.getRetCode()))) {
				String info = syncPayInfo();

				BindResultPage resultPage = new BindResultPage(this.activity,
						localQuickBindingResult
						.getRetCode(), promptView.getPromptText(), paramBean, info, !isB007CreditCard());
				BasePage localBasePage = resultPage.getView();

				try {
					activity.getCurrentView().showPage(localBasePage, new ClickStatHandler(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}

			// On signing failure, the dialog listener clears the fields.
			CommonUtil.showAlertWithListener(this.activity, "签约失败", localQuickBindingResult.getRetMsg(),
					new ClearFieldsDialogListener(this));
			return;

		case 513:

			loadingHelper.dismiss();
			localMap = ResponseParser
					.parseResponse(str);
			String code = (String) localMap.get("retCode");
			String msg = (String) localMap.get("retMsg");
			EventLogger.logEvent(this.activity,
					ClassNameResolver.resolve(ElementsInputView.class), "10200004",
					CommonUtil.wrapInParens(code, msg), false);

			// On success, starts the shared countdown on the SMS button and, for signing, keeps
			// regTrace for submit. Either way the outcome is shown in an alert and logged.
			if ("0000".equals(code)) {

				CountdownButtonManager.getInstance().start();

				msg = "短信验证码已下发至" + this.phoneNumber + "，请注意查收";
				if (paramBean.getRequestType() == RequestType.SIGN) {
					this.regTrace = ((String) localMap.get("regTrace"));
				}
				CommonUtil.showAlert(activity, "提示", msg);

				EventLogger
						.logEvent(this.activity, ClassNameResolver
								.resolve(ElementsInputView.class), "10000007", msg,
								true);
				return;
			}

			CommonUtil.showAlert(activity, "提示", msg);
			EventLogger
					.logEvent(this.activity, ClassNameResolver.resolve(ElementsInputView.class),
							"10000007", msg, true);
			return;

		}
	}

	/** 将输入的证件号、姓名和手机号写回支付信息, 返回卡号 */
	private String syncPayInfo() {
		String cardNumber = this.cardNumberField.getText().toString()
				.replaceAll(" ", "");
		UmpPayInfoBean payInfo = paramBean.getPayInfoBean();
		String text1 = getFieldValue(this.idCardField, paramBean.getPayInfoBean()
				.getIdentityCode());
		payInfo.setIdentityCode(text1);
		String text2 = getFieldValue(this.cardHolderField, paramBean.getPayInfoBean()
				.getCardHolder());
		payInfo.setCardHolder(text2);
		payInfo.setMobileId(getFieldValue(this.mobileField, paramBean.getPayInfoBean()
				.getMobileId()));
		return cardNumber;
	}

	/**
	 * Builds the card row with three overlapping icons on its right: error, clear and the
	 * BIN-lookup spinner.
	 */
	private View createCardNumberView(String text, int id) {
		cardNumberLayout = new RelativeLayout(activity);
		LinearLayout.LayoutParams layoutParams2 = matchWidthParams();
		layoutParams2.setMargins(0, DensityUtil.dipToPx(activity, 6.6666665F), 0, 0);

		cardNumberLayout.setLayoutParams(layoutParams2);
		// Gravity 17 is CENTER.
		cardNumberLayout.setGravity(17);

		this.cardNumberField = createEditText(text, id, 0);

		this.cardNumberField
				.addTextChangedListener(new com.dallanex.quickpay.util.CardNumberFormatter(
						this.cardNumberField).createWatcher());

		this.cardNumberField.addTextChangedListener(new MaxLengthTextWatcher(
				this, cardNumberField, 23));
		// Input type 3 is TYPE_CLASS_PHONE, a dial pad for entering the digits.
		this.cardNumberField.setInputType(3);
		this.cardNumberField.setFocusable(true);
		this.cardNumberField
				.setPadding(DensityUtil.dipToPx(this.activity, 10.0F), 0, 0, 0);
		this.cardNumberField.setOnFocusChangeListener(new CardNumberFocusListener(
				this));
		LinearLayout.LayoutParams cardNumberParams = matchWidthParams();

		cardNumberParams.weight = 1.0F;

		cardNumberParams.height = DensityUtil.dipToPx(activity2, 42.666668F);
		this.cardNumberLayout.addView(this.cardNumberField, cardNumberParams);

		this.cardNumberErrorIcon = createTipIcon("请正确输入银行卡号");
		cardNumberLayout.addView(this.cardNumberErrorIcon);

		this.cardNumberClearIcon = createClearIcon(this.cardNumberField);
		this.cardNumberLayout.addView(this.cardNumberClearIcon);

		this.binProgressIcon = getCardBinProgressBar();
		RelativeLayout.LayoutParams localLayoutParams3 = wrapRelativeParams();

		localLayoutParams3.addRule(11);
		localLayoutParams3.addRule(15);

		localLayoutParams3.setMargins(0, 0, DensityUtil.dipToPx(this.activity, 3.0F), 0);
		this.cardNumberLayout.addView(binProgressIcon, localLayoutParams3);

		return this.cardNumberLayout;
	}

	/**
	 * Builds the hidden spinner. 7200 degrees over 20000 ms is 20 turns in 20 seconds, one turn
	 * per second. It rotates about its own centre (type 1 is RELATIVE_TO_SELF), at linear speed,
	 * and repeats forever (-1 is INFINITE, mode 1 is RESTART).
	 */
	private ImageView getCardBinProgressBar() {
		this.progressAnimation = new RotateAnimation(0.0F, 7200.0F, 1, 0.5F, 1,
				0.5F);

		this.progressAnimation.setStartOffset(0L);
		this.progressAnimation.setDuration(20000L);
		this.progressAnimation.setRepeatCount(-1);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		this.progressAnimation.setInterpolator(linearInterpolator);
		this.progressAnimation.setRepeatMode(1);
		Drawable drawable = this.activity.getResources().getDrawable(
				ResourceUtils.getDrawableId(this.activity2, "ump_main_progressbar"));
		ImageView progressIcon = new ImageView(this.activity);

		progressIcon.setImageDrawable(drawable);
		progressIcon.setVisibility(8);

		progressIcon.setAnimation(progressAnimation);
		return progressIcon;
	}

	/**
	 * Both the card type and the bank id must equal the page's. For example, a debit "0" reply on
	 * a credit "1" page fails even with the right bank.
	 */
	private boolean isSameBank(String cardType, String bankIdValue) {
		if (cardType.equals(this.cardType)) {
			if (bankIdValue.equals(bankBean.getBankId())) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected final void fillContent(LinearLayout rootLayout) {
		this.promptView = new BankHeaderView(this.activity2, this.bankBean.getBankId());
		// A signing request clears the header's currency text.
		if (this.activity.payParam.getRequestType() == RequestType.SIGN) {
			this.promptView.setCurrencyText("");
		}
		rootLayout.addView(promptView);

		new ProtocolManager(activity2).sendNotify(promptView, cardType, bankBean.getBankName());

		rootLayout.addView(getInputView());

		// 姓名只显示最后的字, 其余用*代替
		String cardHolder = paramBean.getPayInfoBean().getCardHolder();
		String maskedName;
		// A null name shows as "". A 2-character name matching the pattern becomes "*" plus its
		// second character. A longer match keeps its last two characters and stars the rest, so a
		// 4-character name becomes "**" plus its last two. Anything else is shown as given.
		if (cardHolder == null) {
			maskedName = "";
		} else if (cardHolder.length() == 2) {
			Matcher matcher = Pattern.compile("([^x00-xff]{1})([^x00-xff]{1})")
					.matcher(cardHolder);
			if (matcher.matches()) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("*");
				buffer.append(matcher.group(2));
				maskedName = buffer.toString();
			} else {
				maskedName = cardHolder;
			}
		} else {
			Matcher matcher;
			if (cardHolder.length() >= 3
					&& (matcher = Pattern.compile("([^x00-xff]{1})([^x00-xff]{0,})([^x00-xff]{2,})")
							.matcher(cardHolder)).matches()) {
				System.out.println("0" + matcher.group(0));
				System.out.println("1" + matcher.group(1));
				System.out.println("2" + matcher.group(2));
				System.out.println("3" + matcher.group(3));
				StringBuffer buffer = new StringBuffer();
				// Group 2 is greedy, which leaves exactly two characters in group 3; the stars
				// cover groups 1 and 2, hence the length + 1.
				buffer.append(MaskUtil.stars(matcher.group(2).length() + 1));
				buffer.append(matcher.group(3));
				maskedName = buffer.toString();
			} else {
				maskedName = cardHolder;
			}
		}
		fillPreset(cardHolderField, paramBean.getPayInfoBean().getCardHolder(),
				maskedName);

		// 手机号保留前3位和后4位
		String mobileId = paramBean.getPayInfoBean().getMobileId();
		String maskedMobile;
		if (mobileId == null) {
			maskedMobile = "";
		} else {
			// For 11 digits hiddenCount is 4: three leading digits, "****", then the last four. A
			// value that does not match is shown with its non-digits removed.
			int hiddenCount = mobileId.length() - 7;
			if (mobileId == null) {
				maskedMobile = null;
			} else {
				Matcher matcher = Pattern.compile("(\\d{3})(\\d*)(\\d{4})").matcher(mobileId);
				if (matcher.matches()) {
					StringBuffer buffer = new StringBuffer();
					buffer.append(matcher.group(1));
					buffer.append(MaskUtil.stars(hiddenCount));
					buffer.append(matcher.group(3));
					maskedMobile = buffer.toString();
				} else {
					maskedMobile = Pattern.compile("\\d+").matcher(mobileId).matches() ? mobileId
							: mobileId.replaceAll("[^\\d]*", "");
				}
			}
		}
		fillPreset(mobileField, paramBean.getPayInfoBean().getMobileId(),
				maskedMobile);

		// 证件号保留前6位和第17、18位
		String identityCode = paramBean.getPayInfoBean().getIdentityCode();
		String maskedIdentity;
		if (identityCode == null) {
			maskedIdentity = "";
		} else {
			// For an 18-character ID hiddenCount is 10: characters 1 to 6, ten stars, then
			// substring(16, 18), the last two.
			int hiddenCount = identityCode.length() - 8;
			if (TextUtils.isEmpty(identityCode)) {
				maskedIdentity = null;
			} else {
				StringBuffer buffer = new StringBuffer();
				buffer.append(identityCode.substring(0, 6));
				buffer.append(MaskUtil.stars(hiddenCount));
				buffer.append(identityCode.substring(16, 8 + hiddenCount));
				maskedIdentity = buffer.toString();
			}
		}
		fillPreset(idCardField, paramBean.getPayInfoBean().getIdentityCode(),
				maskedIdentity);

		if (this.idCardField != null) {
			// Posted so each runnable runs on the UI thread after the fields have been laid out.
			idCardField.post(new IdCardPostRunnable(this));
		}

		if (this.cardHolderField != null) {
			cardHolderField.post(new CardHolderPostRunnable(this));
		}

		// No null check is needed because every element list includes "08", so mobileField always
		// exists.
		mobileField.post(new MobilePostRunnable(this));
	}

	/**
	 * Checks the fields that exist and stops at the first failure with an alert and a log entry,
	 * so the user sees one problem at a time. After the fields, a verification code must have been
	 * requested. For signing with the agreement unchecked, a confirm dialog opens and false is
	 * returned, leaving what happens next to the dialog's listeners.
	 */
	static boolean validateInput(ElementsInputView page) {
		if (page.cardNumberField != null && !page.isCardNumberValid()) {
			CommonUtil.showAlert(page.activity, "错误", "输入错误，请重新输入");
			EventLogger.logEvent(page.activity, ClassNameResolver.resolve(ElementsInputView.class),
					"10000007", "卡号输入错误", true);
			return false;
		}
		if (page.cardHolderField != null && !page.isCardHolderValid()) {
			EventLogger.logEvent(page.activity, ClassNameResolver.resolve(ElementsInputView.class),
					"10000007姓名输入错误", true);
			CommonUtil.showAlert(page.activity, "错误", "输入错误，请重新输入");
			return false;
		}
		if (page.idCardField != null && !page.isIdentityCodeValid()) {
			EventLogger.logEvent(page.activity, ClassNameResolver.resolve(ElementsInputView.class),
					"10000007", "证件号输入错误", true);
			CommonUtil.showAlert(page.activity, "错误", "输入错误，请重新输入");
			return false;
		}
		if (page.hasExpiry && !page.isExpiryValid()) {
			EventLogger.logEvent(page.activity, ClassNameResolver.resolve(ElementsInputView.class),
					"10000007", "有效期输入错误", true);
			CommonUtil.showAlert(page.activity, "错误", "请选择正确的有效期");
			return false;
		}
		if (page.cvn2Field != null && !page.isCvn2Valid()) {
			EventLogger.logEvent(page.activity, ClassNameResolver.resolve(ElementsInputView.class),
					"10000007", "安全码输入错误", true);
			CommonUtil.showAlert(page.activity, "错误", "输入错误，请重新输入");
			return false;
		}
		if (page.passwordField != null && !page.isPasswordValid()) {
			EventLogger.logEvent(page.activity, ClassNameResolver.resolve(ElementsInputView.class),
					"10000007", "密码输入错误", true);
			CommonUtil.showAlert(page.activity, "错误", "输入错误，请重新输入");
			return false;
		}
		if (page.mobileField != null && !page.isMobileValid()) {
			EventLogger.logEvent(page.activity, ClassNameResolver.resolve(ElementsInputView.class),
					"10000007", "手机号输入错误", true);
			CommonUtil.showAlert(page.activity, "错误", "输入错误，请重新输入");
			return false;
		}
		if (page.smsCodeField != null && !page.isSmsCodeValid()) {
			EventLogger.logEvent(page.activity, ClassNameResolver.resolve(ElementsInputView.class),
					"10000007", "短信验证码号输入错误", true);
			CommonUtil.showAlert(page.activity, "错误", "输入错误，请重新输入");
			return false;
		}
		// Field checks alone are not enough: the SMS step must have been taken before either
		// request type is sent.
		if (!page.smsSent) {
			CommonUtil.showAlert(page.activity, "错误", "请获取短信验证码");
			return false;
		}
		if (page.paramBean.getRequestType() == RequestType.SIGN) {
			boolean agreed;
			if (!page.agreementCheck.isChecked()) {
				SignConfirmListener confirmListener = new SignConfirmListener(page);
				DisagreeDialogClickListener cancelListener = new DisagreeDialogClickListener(page);
				DisagreeKeyListener keyListener = new DisagreeKeyListener(page);
				AlertDialog.Builder builder = new AlertDialog.Builder(page.activity);
				builder.setTitle("错误");
				builder.setMessage("您是否同意并已阅读悦付用户服务协议？");
				// The positive button carries "否" and the negative button "是", so
				// SignConfirmListener sits on the negative button.
				builder.setPositiveButton("否", cancelListener);
				builder.setNegativeButton("是", confirmListener);
				builder.setOnKeyListener(keyListener);
				builder.create();
				builder.show();
				agreed = false;
			} else {
				agreed = true;
			}
			if (!agreed) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Hides the keyboard and builds the request. Signing clears the trade number, attaches
	 * regTrace and sends code "104008" with request id 14. Otherwise it logs the attempt and sends
	 * code "104004" with id 4. These ids select the case in onResult.
	 */
	static void submit(ElementsInputView page) {
		CommonUtil.hideKeyboard(page.activity2);
		if (page.paramBean.getRequestType() == RequestType.SIGN) {
			String regTrace = page.regTrace;
			PayRequest signRequest = page.buildRequest();
			signRequest.setTradeNo("");
			signRequest.setRegTrace(regTrace);
			new StringBuilder("签约参数").append(signRequest.toString().replaceAll("&", "\n"));
			AsyncHttpClient.getInstance(page.activity).sendRequest(page.activity,
					"http://m.payment.example:8080/wirelessbusi/commenurl",
					new RequestParams2("104008", 14, signRequest, page.activity),
					new ResponseHandler(page));
			return;
		}
		EventLogger.logEvent(page.activity, ClassNameResolver.resolve(ElementsInputView.class),
				"10200009", "(104004)", false);
		PayRequest payRequest = page.buildRequest();
		new StringBuilder("支付参数").append(payRequest.toString().replaceAll("&", "\n"));
		AsyncHttpClient.getInstance(page.activity).sendRequest(page.activity,
				"http://m.payment.example:8080/wirelessbusi/commenurl",
				new RequestParams2("104004", 4, payRequest, page.activity),
				new ResponseHandler(page));
	}

	/**
	 * Reports a card-number problem: it shows an alert, logs it, stops the loading dialog and
	 * re-enables paying. It then shows the error icon with the message as its tag and hides the
	 * clear icon that shares its spot.
	 */
	static void showCardNumberError(ElementsInputView page, String message) {
		CommonUtil.showAlert(page.activity, "提示", message);
		EventLogger.logEvent(page.activity, ClassNameResolver.resolve(ElementsInputView.class),
				"10000007", message, true);
		page.loadingHelper.dismiss();
		page.payButton.setClickable(true);
		page.cardNumberErrorIcon.setVisibility(0);
		page.cardNumberErrorIcon.setTag(message);
		page.showTip(page.cardNumberErrorIcon);
		page.cardNumberClearIcon.setVisibility(8);
	}

	/** 校验卡号所属银行, 有缓存时直接使用缓存结果 */
	static void checkCardBin(ElementsInputView page, ResultCallback callback) {
		// The callback is stored first so that onResult can reach it when the lookup returns.
		page.callback = callback;
		String number = page.cardNumberField.getText().toString().replaceAll(" ", "");
		CardBinInfo cachedInfo = (CardBinInfo) page.bankCache.get(number);
		// A cached entry counts only when it has a non-empty bank id and card type; then the
		// callback is answered at once, with no request.
		CardBinInfo binInfo = !TextUtils.isEmpty(number) && cachedInfo != null
				&& !TextUtils.isEmpty(cachedInfo.getBankId())
				&& !TextUtils.isEmpty(cachedInfo.getCardType()) ? cachedInfo : null;
		if (binInfo != null) {
			if (page.isSameBank(binInfo.getCardType(), binInfo.getBankId())) {
				callback.onSuccess();
				return;
			}
			callback.onFailure("您输入的卡号与所选银行不符，请重新输入");
			return;
		}
		String requestCode = "100009";
		// pendingCardNumber must be set before sending so the reply is cached under this exact
		// number; only the RSA-encrypted form leaves the device.
		page.pendingCardNumber = page.cardNumberField.getText().toString().replaceAll(" ", "");
		String secretCardId = RsaUtil.encrypt(page.pendingCardNumber,
				CommonUtil.getPublicKey(page.activity));
		AsyncHttpClient.getInstance(page.activity).sendRequest(page.activity,
				"http://m.payment.example:8080/wirelessbusi/commenurl",
				new RequestParams2(requestCode, 3, new String[][] { { "secretCardId", secretCardId } },
						page.activity),
				new ResponseHandler(page));
	}

	/**
	 * Offers the current year and the next 19, twenty entries in all. The listener gets the same
	 * array so it can map the chosen index back to a year. The dialog is kept in yearDialog.
	 */
	static void showYearDialog(ElementsInputView page) {
		Calendar calendar = Calendar.getInstance();
		String[] years = new String[20];
		int year = calendar.get(Calendar.YEAR);
		for (int i = 0; i < 20; i++) {
			years[i] = String.valueOf(year + i);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(page.activity);
		builder.setTitle("有效期-年");
		builder.setSingleChoiceItems(years, page.yearIndex, new ExpiryYearDialogListener(page, years));
		page.yearDialog = builder.create();
		page.yearDialog.show();
	}

	static void showMonthDialog(ElementsInputView page) {
		// Months are two-digit strings, which matches the two-character month part that
		// isExpiryValid reads.
		String[] months = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
		AlertDialog.Builder builder = new AlertDialog.Builder(page.activity);
		builder.setTitle("有效期-月");
		builder.setSingleChoiceItems(months, page.monthIndex, new ExpiryMonthDialogListener(page, months));
		page.monthDialog = builder.create();
		page.monthDialog.show();
	}

	/** 所有输入项都已填写时才启用支付按钮 */
	static void refreshPayButton(ElementsInputView page) {
		// Only checks that each field has something in it, not whether the value is valid, and the
		// first empty field decides. For example, a 2-digit card number enables the button, and
		// validateInput then rejects it on submit.
		boolean complete;
		if (page.cardNumberField != null && !hasText(page.cardNumberField)) {
			complete = false;
		} else if (page.cardHolderField != null && TextUtils.isEmpty(
				getFieldValue(page.cardHolderField, page.paramBean.getPayInfoBean().getCardHolder()))) {
			complete = false;
		} else if (page.idCardField != null && TextUtils.isEmpty(
				getFieldValue(page.idCardField, page.paramBean.getPayInfoBean().getIdentityCode()))) {
			complete = false;
		} else if (page.hasExpiry
				&& (!page.yearSelected.booleanValue() || !page.monthSelected.booleanValue())) {
			complete = false;
		} else if (page.cvn2Field != null && !hasText(page.cvn2Field)) {
			complete = false;
		} else if (page.passwordField != null && !hasText(page.passwordField)) {
			complete = false;
		} else if (page.mobileField != null && !hasText(page.mobileField)) {
			complete = false;
		} else if (page.smsCodeField != null && !hasText(page.smsCodeField)) {
			complete = false;
		} else {
			complete = true;
		}
		if (page.payButton != null) {
			if (!complete) {
				page.payButton.setEnabled(false);
				page.payButton.setBackgroundResource(ResourceUtils.getDrawableId(page.activity,
						"ump_edit_bg_unable"));
				return;
			}
			page.payButton.setEnabled(true);
			// When complete, the disabled grey background is swapped for the active button
			// drawable.
			page.payButton.setBackgroundDrawable(new ButtonDrawables(page.activity).getForwardButtonDrawable());
		}
	}

	/**
	 * Package-visible wrapper around the private hasText.
	 */
	static boolean fieldHasText(EditText paramEditText) {
		return hasText(paramEditText);
	}

	/**
	 * Package-visible wrapper around the private showTip.
	 */
	static void showTipIcon(ElementsInputView page, ImageView errorIcon) {
		page.showTip(errorIcon);
	}

	/**
	 * Package-visible wrapper around the private getFieldValue.
	 */
	static String fieldValue(EditText paramEditText, String paramString) {
		return getFieldValue(paramEditText, paramString);
	}

	/** 根据状态切换输入框旁的两个图标 */
	static void updateIconVisibility(boolean active, boolean cleared, ImageView firstIcon,
			ImageView secondIcon, boolean keepFirst) {
		// Four cases. Active with nothing cleared shows the second icon and hides the first.
		// Inactive and cleared hides both. Inactive, not cleared, with keepFirst false and the
		// first icon showing, swaps to the second. Active and cleared changes nothing.
		if (active && !cleared) {
			secondIcon.setVisibility(0);
			firstIcon.setVisibility(8);
			return;
		}
		if (!active && cleared) {
			secondIcon.setVisibility(8);
			firstIcon.setVisibility(8);
			return;
		}
		if (!active && !cleared && !keepFirst && firstIcon.getVisibility() == 0) {
			firstIcon.setVisibility(8);
			secondIcon.setVisibility(0);
		}
	}
}
