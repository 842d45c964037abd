/*
 * Builds the bank-card form for a quick payment or card-signing flow, checks the entries locally,
 * asks a server about the card's BIN, sends the payment or signing request and routes each reply
 * to the next page or an alert. fillContent lays out the header, the field rows that
 * buildInputForm picks from payType, the agreement checkbox and the submit button, then prefills
 * masked values from the pay-info bean. Rows the chosen layout does not create leave their fields
 * null, so the validators, the request builder and the button refresher test for null before
 * touching them. The flag sent with each request (3 for the BIN query, 4 for payment, 14 for
 * signing) selects the branch of onResult or onStatusChanged that handles its reply, and
 * checkCardBin stores its callback before the BIN reply can arrive.
 */
package com.dallanex.quickpay;

import com.dallanex.quickpay.util.DensityUtil;
import com.dallanex.quickpay.util.CommonUtil;
import com.dallanex.quickpay.util.ResourceUtils;
import com.dallanex.quickpay.util.ResponseParser;
import com.dallanex.quickpay.util.RsaUtil;
import com.dallanex.quickpay.util.CountdownButtonManager;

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

import com.dallanex.quickpay.util.CardNumberFormatter;
import com.dallanex.quickpay.util.MaskUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaymentCardView extends BasePage implements ResultListener{

	private String logTag = "UmpPayElementsInputView";
	LoadingDialog loadingDialog;
	/**
	 * "1" selects the credit-card layout and title and "0" the debit-card ones; the constructor
	 * overwrites this default with the card type from the parameters, and isBankMatch compares it
	 * with the card type a BIN reply reports.
	 */
	String payType = "1";
	private BankHeaderView headerView;
	private BankBean bankInfo;
	private String cardNumber;
	EditText passwordInput,focusHolder;
	int passwordId = 196615;
	private int payButtonId= 196617;
	public int smsCodeId = 131075;
	/**
	 * Each icon is created hidden by createErrorIcon and stays null when its field row is not
	 * built; tapping it shows its tip.
	 */
	ImageView holderNameError,idNumberError,cvvError,smsCodeError,bankPhoneError,passwordError;
	ImageView cardNumberError,cardNumberClear;
	private ImageView progressIcon;
	ImageView holderNameClear,idNumberClear,bankPhoneClear,smsCodeClear;
	public int bankPhoneId = 131073;
	private RelativeLayout cardNumberRow; 
	int cvvId = 196625;
	private int holderNameId = 196611;  
	private int idNumberId = 196612;
	String expiryMonth;
	String expiryYear;
	private String binBankId;
	
	/**
	 * Keyed by the space-free card number of a BIN query and holding the bank id, normalized card
	 * type and bank name from a successful reply, so checkCardBin can answer a repeated number
	 * without another request.
	 */
	Map binInfoCache = new HashMap();
    private RotateAnimation spinAnimation;
	/**
	 * Set only when a BIN reply matches the selected bank and card type, to the card number with
	 * spaces removed.
	 */
	public String cleanCardNumber = null;
	Button yearButton,monthButton;
	List yearList,monthList;
	AlertDialog yearDialog,monthDialog;
	/**
	 * -1 tells setSingleChoiceItems that no item is checked, so the first dialog opens without a
	 * preselection.
	 */
	int yearIndex = -1;
	int monthIndex = -1;
	
	/**
	 * Turned on only when the expiry row ("03") is built; it gates the expiry check, the button
	 * readiness test and the ValidDate field of the request.
	 */
	boolean expiryRequired = false;
	/**
	 * validateInput refuses to submit while this is false, even after every field check has
	 * passed.
	 */
	public boolean smsSent = false;
	
	private Handler handler = new Handler();
	private View.OnTouchListener touchListener = new SecureInputTouchListener(this);
	
	final UmpSdkParamBean params;
	final DallanexActivity activity;
	/**
	 * Filled from the regTrace of a successful SMS reply in signing mode and sent as RegTrace when
	 * the signing request goes out, so the SMS step has to succeed before signing.
	 */
	String signTrace = "";
	/**
	 * The card number the last BIN query was sent for; its reply is cached under this key rather
	 * than under whatever the field holds when the reply arrives.
	 */
	String lastBinRequestCard = "";
	Button payButton;
	String sentPhone = "";
	CheckBox agreementCheck;
	int popupWidth;
	/**
	 * Both must be true before isExpiryValid can pass or refreshPayButton can enable the button.
	 */
	Boolean yearChosen = false , monthChosen = false; 

	private int cardNumberId = 3150384;
	private int expiryId = 196626;
	private Button smsButton;
	
	EditText smsCodeInput,bankPhoneInput,idNumberInput,holderNameInput,cvvInput,cardNumberInput;
	
	/**
	 * Stored by checkCardBin and answered in onResult case 3, so only the latest caller of a BIN
	 * query hears the result.
	 */
	ResultCallback callback;
	
	PopupWindow tipPopup;
	TextView tipText;
	    
	/**
	 * Only state is set up here; the form itself is built in fillContent. The tip popup is a fixed
	 * 160dp wide box holding tipText, focusable and closed by touches outside it.
	 */
	public PaymentCardView(final DallanexActivity activity, final UmpSdkParamBean payParam) {
		super(activity,"",true);
		this.payType = payParam.getCardType();
		this.activity = activity;
		this.params = payParam;
		this.bankInfo = payParam.getBankBean();
		loadingDialog = new LoadingDialog(activity);
		yearList = new ArrayList();
		monthList = new ArrayList();
		popupWidth = DensityUtil.dip2px(this.activity, 160.0F);
		LinearLayout layout = new LinearLayout(this.activity);
		layout.setLayoutParams(wrapParams());
		layout.setBackgroundResource(ResourceUtils.getDrawableId(this.activity, "ump_allpage_prompt_bg"));
		tipText = new TextView(this.activity);
		tipText.setTextColor(ThemeColors.PROMPT_TEXT_COLOR);
		layout.addView(tipText);
		tipPopup = new PopupWindow(layout, popupWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipPopup.setTouchable(true);
		tipPopup.setFocusable(true);
		tipPopup.setOutsideTouchable(true);
		// PopupWindow reacts to outside touches only when it has a background, so an empty
		// BitmapDrawable is set.
		tipPopup.setBackgroundDrawable(new BitmapDrawable());
	}
	

	
	/**
	 * True only in credit-card mode with the selected bank id "B007"; that case drops the
	 * holder-name and ID rows, lets their validators pass without checking, and passes false to
	 * the success pages.
	 */
	final boolean isCreditOnlyBank() {
		if ("1".equals(payType)) {
			String binId = bankInfo.getBankId();		
			return "B007".equals(binId);
		}

		return false;
	}
	


	//核心信息输入框
	private View buildInputForm() {
		// The comma-separated code list decides which rows are built and in what order: credit
		// cards get name, ID, card number, expiry, CVV and phone with SMS, the "B007" credit case
		// drops name and ID, and debit cards get name, ID, card number and phone with SMS. Codes
		// starting with "[" and code "05" build nothing. Every list contains "08", which is why
		// later code uses bankPhoneInput without a null check.
		LinearLayout box = new LinearLayout(this.activity);
		box.setLayoutParams(matchWidthParams());
		box.setOrientation(LinearLayout.VERTICAL);

		// A zero-sized edit text that requests focus first, so no visible input holds focus when
		// the form opens.
		focusHolder = createEditText("just for Focus", -1, 0);
		focusHolder.setClickable(true);
		focusHolder.setFocusable(true);
		focusHolder.requestFocus();
		focusHolder.setInputType(InputType.TYPE_CLASS_PHONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
		params.setMargins(0, DensityUtil.dip2px(this.activity, 0.0F), 0, 0);
		focusHolder.setLayoutParams(params);
		
		box.addView(focusHolder);
		String fods;
		if ("1".equals(payType)) {
			if (isCreditOnlyBank()) {
				fods = "01,03,02,08"; 
			} else {
				fods = "04,06,01,03,02,08"; 
			}
			
		} else {
			fods = "04,06,01,08";
		}
		String[] fodArray = fods.split(",");
		for (String fod : fodArray) {
			if (fod.startsWith("[") ) {
				// 以"["开头的配置项不生成输入框

			} else if (fod.equals("07")) {//输入交易密码
				{
					int oid = this.passwordId;
					String hintName = "密码";
					PaymentCardView instance = this;
					RelativeLayout row = new RelativeLayout(instance.activity);
					LinearLayout.LayoutParams lp = matchWidthParams();
					lp.setMargins(0,
							DensityUtil.dip2px(instance.activity, 6.6666665F), 0, 0);
					row.setLayoutParams(lp);

					instance.passwordInput = createEditText(hintName, oid, -1);
					instance.passwordInput.setPadding(DensityUtil.dip2px(instance.activity, 10.0F), 0, 0, 0);
					instance.passwordInput.setOnTouchListener(this.touchListener);
					instance.passwordInput.setOnFocusChangeListener(new FieldFocusListener(instance));
					// The 6-character limit matches isPasswordValid, which accepts exactly six
					// characters.
					instance.passwordInput.addTextChangedListener(new MaxLengthTextWatcher(instance, this.passwordInput, 6));
					
					RelativeLayout.LayoutParams rlp = matchWidthRelativeParams();							
					rlp.height = DensityUtil.dip2px(instance.activity, 42.666668F);

					row.addView(instance.passwordInput, rlp);
					passwordError = createErrorIcon("密码填写错误");
					row.addView(passwordError);
					
					box.addView(row);		
				}

			} else if (fod.equals("02")) {
				//安全码
				{
					int oid = this.cvvId;
					String hintName = "安全码";
					PaymentCardView instance = this;
					LinearLayout row = new LinearLayout(instance.activity);						
					LinearLayout.LayoutParams lp = matchWidthParams();
					lp.setMargins(0,
							DensityUtil.dip2px(instance.activity, 6.6666665F), 0, 0);
					
					row.setLayoutParams(lp);
					row.setGravity(Gravity.CENTER_VERTICAL);
					RelativeLayout inputLayout = new RelativeLayout(instance.activity);
					LinearLayout.LayoutParams p1 = matchWidthParams();
					p1.weight = 1;
					p1.setMargins(0, 0, DensityUtil.dip2px(instance.activity, 17.333334F), 0);
					inputLayout.setLayoutParams(p1);
					instance.cvvInput = instance.createEditText(hintName, oid, -1);
					instance.cvvInput.setOnTouchListener(this.touchListener);
					instance.cvvInput.setPadding(DensityUtil.dip2px(instance.activity, 10.0F), 0, 0, 0);
					instance.cvvInput.setOnFocusChangeListener(new CvvFocusChangeListener(instance));
					// The limit of 3 matches isCvvValid, which requires exactly three characters.
					instance.cvvInput.addTextChangedListener(new MaxLengthTextWatcher(instance, this.cvvInput, 3));
					RelativeLayout.LayoutParams rlp = matchWidthRelativeParams();							
					rlp.height = DensityUtil.dip2px(instance.activity, 42.666668F);

					inputLayout.addView(instance.cvvInput, rlp);

					cvvError = createErrorIcon("请正确输入CVN2");
					inputLayout.addView(cvvError);
					
					row.addView(inputLayout);
					
					ImageView tips = new ImageView(instance.activity);
					tips.setImageResource(ResourceUtils.getDrawableId(instance.activity, "ump_cvv2_tip"));
					row.addView(tips, wrapParams());	
					box.addView(row);						
				}

				
			} else if (fod.equals("08")) {
				//银行预留手机
				{
					//手机和短信
					PaymentCardView instance = this;
					LinearLayout bankPhoneLayout = new LinearLayout(instance.activity); // 外层容器
					LinearLayout.LayoutParams p = matchWidthParams();
					p.setMargins(0, DensityUtil.dip2px(instance.activity, 6.6666665F), 0, 0);
					bankPhoneLayout.setLayoutParams(p);
					bankPhoneLayout.setOrientation(LinearLayout.VERTICAL);
					bankPhoneLayout.setFocusable(true);
					bankPhoneLayout.setFocusableInTouchMode(true);
					// 手机号输入行
					RelativeLayout row = new RelativeLayout(instance.activity);
					row.setLayoutParams(matchWidthParams());
					instance.bankPhoneInput = instance.createEditText("银行预留手机号码", instance.bankPhoneId);
					instance.bankPhoneInput.setPadding(DensityUtil.dip2px(instance.activity, 10.0F), 0, 0, 0);
					instance.bankPhoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
					instance.bankPhoneInput.setOnFocusChangeListener(new BankPhoneFocusListener(instance));
					// Eleven characters is the cap for the phone number; the format rule itself is
					// in CommonUtil.isPhoneNumber.
					instance.bankPhoneInput.addTextChangedListener(new MaxLengthTextWatcher(instance, this.bankPhoneInput, 11));

					LinearLayout.LayoutParams pp = matchWidthParams();
					pp.height = DensityUtil.dip2px(instance.activity, 42.666668F);
					instance.bankPhoneInput.setLayoutParams(pp);
					row.addView(instance.bankPhoneInput);

					bankPhoneError = createErrorIcon("请正确输入银行预留手机号码");
					row.addView(bankPhoneError);
					
					// The clear icon and the error icon use the same right-edge layout rules and
					// overlap; updateFieldIcons hides one whenever it shows the other.
					bankPhoneClear = createClearIcon(bankPhoneInput);
					row.addView(bankPhoneClear);
					
					bankPhoneLayout.addView(row);

					//短信验证码
					RelativeLayout smsCodeLayout = new RelativeLayout(instance.activity);
					p = matchWidthParams();
					p.setMargins(0, DensityUtil.dip2px(instance.activity, 6.6666665F), 0, 0);
					smsCodeLayout.setLayoutParams(p);

					instance.smsCodeInput = instance.createEditText();
					instance.smsCodeInput.setHint("短信验证码");
					instance.smsCodeInput.setPadding(DensityUtil.dip2px(this.activity, 10.0F), 0, 0, 0);
					
					RelativeLayout.LayoutParams smsLp = matchWidthRelativeParams();
					smsLp.addRule(RelativeLayout.LEFT_OF, 131074);
					smsLp.rightMargin = DensityUtil.dip2px(this.activity, 110.0F / 3);
					smsLp.height = DensityUtil.dip2px(this.activity, 128.0F / 3);
					instance.smsCodeInput.setLayoutParams(smsLp);
					instance.smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
					instance.smsCodeInput.setOnFocusChangeListener(new SmsCodeFocusListener(instance));
					instance.smsCodeInput.setId(3298354);
					// The limit of 4 matches isSmsCodeValid, which requires exactly four
					// characters.
					instance.smsCodeInput.addTextChangedListener(new MaxLengthTextWatcher(instance, this.smsCodeInput, 4));
					smsCodeLayout.addView(instance.smsCodeInput);

					//短信获取按钮
					RelativeLayout.LayoutParams pp1 = new RelativeLayout.LayoutParams(
							DensityUtil.dip2px(this.activity, 110.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
					pp1.setMargins(0,0,DensityUtil.dip2px(this.activity, 1.0F),0);
					pp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					pp1.addRule(RelativeLayout.CENTER_VERTICAL);
					instance.smsButton = (Button) instance.createSecondaryButton("获  取");
					instance.smsButton.setLayoutParams(pp1);

					instance.smsButton.setHeight(DensityUtil.dip2px(instance.activity, 128.0F / 3));

					instance.smsButton.setText(" 获   取 ");
					instance.smsButton.setTextColor(new StateButtonDrawable(instance.activity,
							ThemeColors.SMS_BUTTON_NORMAL_COLOR, ThemeColors.SMS_BUTTON_PRESSED_COLOR,
							ThemeColors.SMS_BUTTON_DISABLED_COLOR).getTextColors());
					// Registering the button with the shared manager lets onResult's SMS branch
					// start its countdown once a code has been sent.
					CountdownButtonManager.getInstance().register(instance.smsButton);
					instance.smsButton.setOnClickListener(new SmsButtonClickListener(instance));

					smsCodeLayout.addView(instance.smsButton);

					// The SMS row's error and clear icons both get a right margin of 3dp plus
					// 110/3dp (about 36.7dp) and so share one spot.
					smsCodeError = createErrorIcon("请正确输入短信验证码");
					RelativeLayout.LayoutParams lpp = wrapRelativeParams();						
					lpp.addRule(RelativeLayout.LEFT_OF, 131074);
					lpp.setMargins(0, 0, DensityUtil.dip2px(instance.activity, 3F) + DensityUtil.dip2px(instance.activity, 110.0F / 3), 0);
					lpp.addRule(RelativeLayout.CENTER_VERTICAL);
					smsCodeError.setLayoutParams(lpp);
					smsCodeLayout.addView(smsCodeError);
			
					smsCodeClear = createClearIcon(smsCodeInput);
					lpp = wrapRelativeParams();						
					lpp.addRule(RelativeLayout.LEFT_OF, 131074);
					lpp.addRule(RelativeLayout.CENTER_VERTICAL);
					lpp.setMargins(0, 0, (DensityUtil.dip2px(instance.activity, 3F) + DensityUtil.dip2px(instance.activity, 110.0F / 3)), 0);
					smsCodeClear.setLayoutParams(lpp);
					smsCodeLayout.addView(smsCodeClear);			
					
					bankPhoneLayout.addView(smsCodeLayout);						

					box.addView(bankPhoneLayout);
				}

			} else if (fod.equals("01")) {
				// 银行卡号
				View cardNo;
				// "0" gets the savings-card hint; every other type gets the credit-card hint.
				if (this.payType.equals("0")) {
					cardNo = this.createCardNumberRow("储蓄卡卡号",this.cardNumberId);
				} else {
					cardNo = this.createCardNumberRow("信用卡卡号",this.cardNumberId);
				}
				box.addView(cardNo);

			} else if (fod.equals("04")) {
				//持卡人姓名
				{
					int oid = this.holderNameId; //196611;  
					String hintName = "持卡人姓名";
					PaymentCardView instance = this;
					// 持卡人行
					RelativeLayout holderRow = new RelativeLayout(instance.activity);
		
					LinearLayout.LayoutParams lp = matchWidthParams();
					lp.setMargins(0, DensityUtil.dip2px(instance.activity, 6.6666665F), 0, 0);
					holderRow.setLayoutParams(lp);
		
					instance.holderNameInput = instance.createEditText(hintName, oid, -1);
					instance.holderNameInput.setPadding(DensityUtil.dip2px(instance.activity, 10.0F), 0,
							DensityUtil.dip2px(this.activity, 40.0F), 0);
					// No practical length cap here; isHolderNameValid later limits the name to 2
					// to 8 characters.
					instance.holderNameInput.addTextChangedListener(new MaxLengthTextWatcher(instance, this.holderNameInput, Integer.MAX_VALUE));
					instance.holderNameInput.setOnFocusChangeListener(new CardNoFocusListener(instance));
					RelativeLayout.LayoutParams rlp = matchWidthRelativeParams();							
					rlp.height = DensityUtil.dip2px(instance.activity, 42.666668F);

					holderRow.addView(instance.holderNameInput, rlp);
				
					holderNameError = createErrorIcon("请正确输入姓名");
					holderRow.addView(holderNameError);
					holderNameClear = createClearIcon(holderNameInput);
					holderRow.addView(holderNameClear);

					box.addView(holderRow);

				}
			} else if (fod.equals("06")) {
				//身份证号
				{
					int oid = this.idNumberId;  //196612;
					String hintName = "持卡人身份证号码";
					PaymentCardView instance = this;
					RelativeLayout idLayout = new RelativeLayout(instance.activity);

					LinearLayout.LayoutParams lp = matchWidthParams();
					lp.setMargins(0, DensityUtil.dip2px(instance.activity, 6.6666665F), 0, 0);
					idLayout.setLayoutParams(lp);

					instance.idNumberInput = instance.createEditText(hintName, oid,0x00000000);
					instance.idNumberInput.setPadding(DensityUtil.dip2px(instance.activity, 10.0F), 0,
							DensityUtil.dip2px(this.activity, 40.0F), 0);
					instance.idNumberInput.setOnFocusChangeListener(new CvvFocusListener(instance));
					instance.idNumberInput.setCursorVisible(true);
					// 18 characters fits the ID pattern in isIdNumberValid: 17 digits plus a final
					// digit or X.
					instance.idNumberInput.addTextChangedListener(new MaxLengthTextWatcher(instance, this.idNumberInput, 18));
					instance.idNumberInput.setClickable(true);
					instance.idNumberInput.setFocusable(true);
					RelativeLayout.LayoutParams rlp = matchWidthRelativeParams();							
					rlp.height = DensityUtil.dip2px(instance.activity, 42.666668F);
					idLayout.addView(instance.idNumberInput, rlp);
				
					idNumberError = createErrorIcon("请正确输入身份证号码");
					idLayout.addView(idNumberError);

					idNumberClear = createClearIcon(idNumberInput);
					idLayout.addView(idNumberClear);
					
					box.addView(idLayout);					
				}
			} else if (fod.equals("03")) {
				//有效期
				expiryRequired = true;

				int oiid = this.expiryId;
				PaymentCardView instance = this;
				LinearLayout datePickerLayout = new LinearLayout(instance.activity);
				LinearLayout.LayoutParams lp = matchWidthParams();
				lp.height = DensityUtil.dip2px(instance.activity, 42.666668F);
				lp.setMargins(0, DensityUtil.dip2px(instance.activity, 6.6666665F), 0, 0);
				datePickerLayout.setLayoutParams(lp);
				datePickerLayout.setGravity(Gravity.CENTER_VERTICAL);

				TextView ll = new TextView(instance.activity);
				ll.setText("有效期");
				ll.setTextSize(50/3F);
				ll.setTextColor(Color.rgb(111, 111, 111));

				datePickerLayout.addView(ll, wrapParams());
				// Month (type 2) is added before year (type 1), matching the month-then-year order
				// that isExpiryValid reads.
				datePickerLayout.addView(this.createDatePickerRow(2));
				datePickerLayout.addView(this.createDatePickerRow(1));

				box.addView(datePickerLayout);	
				
			} else if (fod.equals("05")) {
				// 不生成输入框
			}
		}

		return box;
	}

	//年月选择
	private LinearLayout createDatePickerRow(int type) {
		int id1 = 1;
		int id2 = 2;
		LinearLayout row = new LinearLayout(this.activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		lp.weight = 1;
		row.setLayoutParams(lp);
		row.setGravity(Gravity.CENTER_VERTICAL);
		TextView splitLabel;
		StateButtonDrawable dd;
		// 添加年月选择框
		if (type == id1) {
			// 年选择框
			LinearLayout p = row;
			Button btn1 = this.yearButton = new Button(activity);
			btn1.setGravity(Gravity.CENTER);
			btn1.setTextColor(Color.BLACK);
			btn1.setTextSize(15);
			LinearLayout.LayoutParams lp1 = matchWidthParams();
			lp1.weight=1;
			lp1.leftMargin = DensityUtil.dip2px(activity, 40.0F/3);
			lp1.rightMargin = DensityUtil.dip2px(activity, 20.0F/3);
			btn1.setLayoutParams(lp1);
			
			dd = new StateButtonDrawable(this.activity,
					"ump_selectdate_btn_normal", "ump_selectdate_btn_down");
			btn1.setBackgroundDrawable(dd.getBackgroundDrawable());
			btn1.setOnClickListener(new YearButtonClickListener(this));							
			
			p.addView(btn1);
			splitLabel = this.createUnitLabel("年");
			row.addView(splitLabel);
		} else if (type == id2) {
			// 月选择框
			Button btn2 = this.monthButton = new Button(activity);
			btn2.setTextColor(Color.BLACK);
			btn2.setTextSize(15);
			btn2.setGravity(Gravity.CENTER);					
			LinearLayout.LayoutParams lp2 = matchWidthParams();
			lp2.weight=1;
			lp2.leftMargin=DensityUtil.dip2px(activity, 40.0F/3);
			lp2.rightMargin = DensityUtil.dip2px(activity, 20.0F/3);
			btn2.setLayoutParams(lp2);

			dd = new StateButtonDrawable(this.activity,
					"ump_selectdate_btn_normal", "ump_selectdate_btn_down");
			btn2.setBackgroundDrawable(dd.getBackgroundDrawable());
			btn2.setOnClickListener(new MonthButtonClickListener(this));
			row.addView(btn2);
			splitLabel = this.createUnitLabel("月");
			row.addView(splitLabel);
		}

		return row;

	}

	private TextView createUnitLabel(String v) {
		TextView tv = new TextView(this.activity);
		LinearLayout.LayoutParams p = wrapParams();
		// Weight 0 keeps the label at its natural width so the weighted button beside it absorbs
		// the rest.
		p.weight = 0;
		tv.setLayoutParams(p);
		tv.setTextSize(50/3F);
		tv.setTextColor(Color.rgb(76, 89, 110));
		tv.setText(v);
		return tv;
	}
	
	// 错误提示图标，点击显示提示
	private ImageView createErrorIcon(final String tip) {
		// The icon starts hidden; its tag and the click listener both receive the tip text, and
		// showCardNumberError later replaces the tag with a server message.
		ImageView ww = new ImageView(this.activity);
		ww.setTag(tip);
		ww.setBackgroundResource(ResourceUtils.getDrawableId(this.activity, "ump_allpage_tip_icon"));
		ww.setPadding(10, 10, 10, 10);
		RelativeLayout.LayoutParams pp = wrapRelativeParams();
		pp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pp.addRule(RelativeLayout.CENTER_VERTICAL);
		pp.setMargins(0, 0, DensityUtil.dip2px(this.activity, 3), 0);
		ww.setLayoutParams(pp);
		ww.setVisibility(View.GONE);
		ww.setOnClickListener(new ErrorTipClickListener(this, tip ,ww));
		return ww;
	}
	
	/**
	 * Hides the keyboard and makes the icon visible, then posts ShowErrorRunnable so its work runs
	 * on a later main-thread pass, after the visibility change has been queued.
	 */
	void showErrorIcon(final ImageView view){ 
		CommonUtil.hideKeyboard(activity);
		view.setVisibility(View.VISIBLE);
		view.invalidate();
		view.post(new ShowErrorRunnable(this, view));
	}

	private ImageView createClearIcon(final EditText editText) {
		// Created hidden; clicking it hands the target edit text to ClearTextClickListener.
		ImageView ww = new ImageView(this.activity);
		ww.setBackgroundResource(ResourceUtils.getDrawableId(activity, "ump_iocn_delete"));
		ww.setPadding(10, 10, 10, 10);
		RelativeLayout.LayoutParams pp = wrapRelativeParams();
		pp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pp.addRule(RelativeLayout.CENTER_VERTICAL);
		pp.setMargins(0, 0, DensityUtil.dip2px(activity, 3), 0);
		ww.setLayoutParams(pp);
		ww.setVisibility(View.GONE);
		ww.setOnClickListener(new ClearTextClickListener(this, editText));
		return ww;
	}
	
	/**
	 * Any non-empty text counts, whitespace included; the validators apply the stricter rules.
	 */
	static boolean hasText(final EditText editText) {
		String v = ((Object)editText.getText()).toString();
		return !TextUtils.isEmpty(v);
	}	
	/*======================validate=============================*/
	final boolean isExpiryValid() {
		if (monthChosen&&yearChosen) {
			String expiry = this.expiryMonth + this.expiryYear;
			
			DallanexActivity activity = this.activity;
			String strExpiryValue = expiry;
			if (TextUtils.isEmpty(strExpiryValue)) {
				CommonUtil.showAlert(activity, "错误", "请选择有效期");
				return false;
			}
			String ss = strExpiryValue.replace("/", "");
			Calendar c = Calendar.getInstance();
			int ind2 = ss.length();
			int ly = Integer.parseInt(ss.substring(2, ind2));

			// Calendar field 1 is YEAR, so this is the current year minus 2000, set against a
			// two-digit year part.
			int m = c.get(1) - 2000;
			int ret = ly - m;
			if (ret > 0) {
				return true;
			} else if (ret == 0) {
				int lastMonth = Integer.parseInt(ss.substring(0, 2));
				// Calendar field 2 is MONTH, counted from 0, hence the +1.
				m = c.get(2) + 1;
				ret = lastMonth - m;
				if (ret <= 0) {
					if (ret < 0) {
						return false;
					}
				} else {
					return true;
				}
			} else {
				// 只在同一年时比较月份
				return true;
			}
			return true;
		}
		return false;

	}

    /**
     * Strips spaces, keeps the result in cardNumber and accepts 15 to 25 characters inclusive; the
     * field itself is capped at 23 characters by its MaxLengthTextWatcher. The characters
     * themselves are not checked here.
     */
    final boolean isCardNumberValid(){
    	this.cardNumber = ((Object)this.cardNumberInput.getText()).toString();
		this.cardNumber = this.cardNumber.replaceAll(" ", "");
      if(this.cardNumber.length() < 15 || this.cardNumber.length() > 25){
	      	  return false;
      }
      return true;
    }
    
	/**
	 * Only the length is checked: exactly three characters, and empty fails.
	 */
	final boolean isCvvValid() {
		String vs = ((Object) this.cvvInput.getEditableText())
				.toString();
		if (TextUtils.isEmpty(vs) || vs.length() != 3) {
			return false;
		}
		return true;
	}

	/**
	 * Returns "" when the field was never built; otherwise a non-empty value from the parameters
	 * wins over the field's text. So a prefilled, masked field still yields the unmasked parameter
	 * value, and typed text is read only when the parameter is null or empty.
	 */
	static String getFieldValue(final EditText editText,
			String currentValue) {
		if (editText == null) {
			return "";
		}

		if (TextUtils.isEmpty(currentValue)) {
			currentValue = ((Object) editText.getText()).toString();
		}
		return currentValue;
	}

	/**
	 * Uses the prefilled mobile number when there is one, otherwise the typed text, and leaves the
	 * format rule to CommonUtil.isPhoneNumber.
	 */
	final boolean isPhoneValid() {
		String phoneValue = getFieldValue(bankPhoneInput, params.getPayInfoBean()
				.getMobileId());
		if (!CommonUtil.isPhoneNumber(phoneValue)) {
			return false;
		}

		return true;
	}

	/**
	 * Passes without checking for the "B007" credit case, which has no name row. Otherwise a name
	 * of 2 to 8 characters passes: 2 or 8 pass, 1 or 9 fail.
	 */
	final boolean isHolderNameValid() {
		if (isCreditOnlyBank()) {
			return true;
		}

		String nameValue = getFieldValue(holderNameInput, params
				.getPayInfoBean().getCardHolder());

		if (TextUtils.isEmpty(nameValue)) {
			return false;

		} else {
			int len = nameValue.length();

			boolean inRange = len >= 2 && len <= 8;

			if (!inRange) {
				return false;
			}
		}

		return true;
	}

	final boolean isPasswordValid() {
		String smsValue = ((Object) this.passwordInput.getText())
				.toString();
		int len = smsValue.length();
		if (!(TextUtils.isEmpty(smsValue)) && len ==6) {
			return true;
		}
		return false;
	}
	
	
	final boolean isSmsCodeValid() {
		String smsValue = ((Object) this.smsCodeInput.getText())
				.toString();
		if (smsValue == null || smsValue.length() != 4) {
			return false;
		}
		return true;
	}

	/**
	 * Upper-cases first, then requires the whole string to be 17 digits followed by a digit or X;
	 * "12345678901234567x" passes after upper-casing, a 15-digit number fails.
	 */
	final boolean isIdNumberValid() {
		if (isCreditOnlyBank()) {
			return true;
		}

		String idValue = getFieldValue(idNumberInput, params
				.getPayInfoBean().getIdentityCode());
		if (TextUtils.isEmpty(idValue)) {
			return false;
		}

		idValue = idValue.toString().toUpperCase();
		Pattern pt = Pattern.compile("[0-9]{17}[0-9,x,X]");
		Matcher m = pt.matcher(idValue);
		if (m.matches()) {
			return true;
		}
		return false;
	}
	/*======================validate end*******************/
    final PayRequest buildRequest(){
      	PayRequest r2 = new PayRequest();
      	r2.setMediaType("1");
		r2.setCardType(this.params.getCardType());
      	r2.setMerId(activity.orderInfo.getValidDate());
      	r2.setTradeNo(activity.tradeNo);
      	r2.setMerCustId(activity.merCustId);
        cardNumber = ((Object)cardNumberInput.getText()).toString().replaceAll(" ", "");
		r2.setCardId(RsaUtil.encrypt(cardNumber, CommonUtil.getPublicKey(activity)));

      	if(this.expiryRequired){
      		// Year first here, while isExpiryValid reads month first; both use the same two
      		// fields.
      		r2.setValidDate(this.expiryYear + this.expiryMonth); //有效期
        }
        if (this.cvvInput != null) {
        	String cvv2Value;
			if (this.monthList.size() > 0) {
				cvv2Value = (String) this.monthList.get(this.monthList.size()-1);
			} else {
				cvv2Value = "";
			}
			r2.setCvv2(cvv2Value); //安全码
        }
      	if(this.holderNameInput != null){
      		r2.setCardHolder(getFieldValue(this.holderNameInput, params.getPayInfoBean().getCardHolder()));       	
      	}
      	if (this.idNumberInput != null) {
      		// Upper-cased as in isIdNumberValid and sent with identity type "1".
      		r2.setIdentityCode(getFieldValue(this.idNumberInput, params.getPayInfoBean().getIdentityCode()).toUpperCase());
      		r2.setIdentityType("1");
        }
        if (this.bankPhoneInput != null) {
        	String phoneValue = getFieldValue(this.bankPhoneInput, this.params.getPayInfoBean().getMobileId());
        	r2.setMediaId(phoneValue);
        }
        if (this.smsCodeInput != null) {
        	String smsValue = ((Object)this.smsCodeInput.getText()).toString();
        	r2.setVerifyCode(smsValue);
        }
		if(this.passwordInput != null){
			String smsValue;
			if (this.yearList.size() > 0) {
				smsValue = (String) this.yearList.get(this.yearList.size()-1);
			} else {
				smsValue = "";
			}
			r2.setPassWd(smsValue);
		}

		// agreementCheck is created in fillContent, so this method needs the form to be built; the
		// flag is "1" when ticked and "0" otherwise.
		if(this.agreementCheck.isChecked()){
			r2.setIsRegAgreement("1");

		}else{
			r2.setIsRegAgreement("0");

		}    
      	return r2;  
      }
    
    
    /**
     * Acts only when the raw value arg is non-empty and the field exists; the field shows
     * defaultValue, the masked form, with each lowercase x turned into X. An editFlag of "0" locks
     * the field (disabled, unfocusable, grey), any other value leaves it editable. Either way
     * getFieldValue keeps returning arg, not the shown text.
     */
    private void fillField(EditText field , String arg ,String defaultValue){
    	if(!TextUtils.isEmpty(arg)){
    		if (field != null) {
    			String nameToDisplay = defaultValue.replaceAll("x", "X");						
    			if (!params.getPayInfoBean().getEditFlag().equals("0")) {
    				field.setText(nameToDisplay);
    				field.setEnabled(true);
    			} else {
    				field.setText(nameToDisplay);
    				field.setEnabled(false);
    				field.setFocusable(false);
    				field.setTextColor(Color.GRAY);
    			}
    		}
    	}
    }
    
	@Override
	public final void onStatusChanged(int flag) {
		if (activity.isFinishing()) {
			return;
		}
		payButton.setClickable(true);
		loadingDialog.dismiss();
		switch (flag) {
		case 3:
			
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10200008",CommonUtil.wrapInParens("100009","网络异常"), false);
			
			break;
		case 4:
			
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10200010",CommonUtil.wrapInParens("104004","网络异常"), false);
			
			break;
		case 513:
			
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10200004",CommonUtil.wrapInParens("101002","网络异常"), false);
			
			break;
		default:
			
			break;
		}
		
		if(!CommonUtil.isNetworkAvailable(activity)){
			String tip;
			tip ="网络未连接，请设置网络！";
			CommonUtil.showAlert(activity, "注意", tip);
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007", tip, true);
		}else {
			String tip ="网络异常,请稍后重试！";
			CommonUtil.showAlert(activity, "注意", tip);
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007", tip, true);
		}
	}
	
	@Override
	public final void onResult(int flag, Object data) {
		if (activity.isFinishing()) {
			return;
		}
		payButton.setClickable(true);
		// The reply is expected as a String; any other object makes this cast throw.
		String v = (String) data;
		
		String strText = v;

		switch (flag) {
		case 3: // 卡bin查询
			String retCode ;
			String retMsg ;
			Map rdMap;
			rdMap = ResponseParser.parseResponse(strText);
			
			// On "0000" the bank id is kept, the reply is cached under lastBinRequestCard and the
			// card type and bank are compared with the selection, calling callback.onSuccess or
			// onFailure with a mismatch message; any other code passes retMsg to onFailure.
			// Example: payType "1" and a reply with cardType "2" and the selected bank's id
			// normalize to "1", match and succeed.
			retCode = (String)rdMap.get("retCode");
			retMsg = (String)rdMap.get("retMsg");
			
			if("0000".equals(retCode)){
			  String cardTypeMapValue = (String)rdMap.get("cardType");
			  String binBankIdMapValue = (String)rdMap.get("binBankId");
			  String bankNameMapValue = (String)rdMap.get("bankName");
				
			  binBankId = binBankIdMapValue;
			   //日志			  
			  EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10200008",CommonUtil.wrapInParens(retCode,retMsg), false);
			  
			  // Card type "2" is folded into "1" before caching and matching, so such cards count
			  // as credit cards.
			  if(!TextUtils.isEmpty(cardTypeMapValue)&&"2".equals(cardTypeMapValue))
				  cardTypeMapValue = "1";
			  binInfoCache.put(lastBinRequestCard, new CardBinInfo(binBankIdMapValue, cardTypeMapValue, bankNameMapValue));
			  
				if (isBankMatch(cardTypeMapValue, binBankIdMapValue)) {
					cleanCardNumber = ((Object) cardNumberInput.getText())
							.toString().replaceAll(" ","");
					callback.onSuccess();
				} else {
					String msg = "您输入的卡号与所选银行不符，请重新输入";
					callback.onFailure(msg);
				}
				
				return;
			}else{
				callback.onFailure(retMsg);
			}
			
			break;

		case 4: // 支付
			loadingDialog.dismiss();
			
			// Payment reply: on "0000" with an empty sessionId a plain success page is shown; with
			// a sessionId the entered details are saved into the pay-info bean and the success
			// page also gets the header prompt, the parameters, the space-free card number and
			// whether the bank is not the "B007" credit case. Any other code shows a
			// payment-failed alert with PayErrorCallback.
			BaseEntity pr2 = ResponseParser.toQuickPayResult(ResponseParser.parseResponse(v));
			//日志		
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10200010",CommonUtil.wrapInParens(pr2.getRetCode(),pr2.getRetMsg()), false);
			
			if (pr2 != null && "0000".equals(pr2.getRetCode())) {
				BasePage nextPage;
				if (TextUtils.isEmpty(pr2.getSessionId())) {
					nextPage = new PaySuccessPage(activity, pr2.getRetCode()).getView();
				} else {
					String num = this.saveCardInfo();
					nextPage = new PaySuccessPage(activity, pr2.getRetCode(),
							this.headerView.getPromptText(), params, num, !isCreditOnlyBank()).getView();
					
				}
				// A failure while switching pages is printed and swallowed, leaving this form on
				// screen.
				try {
					activity.getCurrentView().showPage(nextPage,
								new FocusStatHandler(this));
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
          	EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007" + pr2.getRetMsg(), false);
          	
			CommonUtil.showAlertWithListener(activity, "支付失败", pr2.getRetMsg(),
						new PayErrorCallback(this));
			}  
			break;
		case 513: // 短信下发
			loadingDialog.dismiss();
			
			String ret1, retMsg1;
			Map rd1;
			rd1 = ResponseParser.parseResponse(v);
			ret1 = (String) rd1.get("retCode");
			retMsg1 = (String) rd1.get("retMsg");
			
			//日志 
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10200004",CommonUtil.wrapInParens(ret1,retMsg1), false);
			
			// On success the shared countdown starts for the registered SMS button, signing mode
			// keeps regTrace for submit, and the user is told which number got the code through
			// sentPhone; otherwise the server's message is shown.
			if("0000".equals(ret1)){
				CountdownButtonManager tu = CountdownButtonManager.getInstance();
				tu.start();
				String smsMsg = "短信验证码已下发至" + this.sentPhone + "，请注意查收";
                
				if (this.params.getRequestType() == RequestType.SIGN) {
					signTrace = (String) rd1.get("regTrace");
				}
				   CommonUtil.showAlert(activity, "提示", smsMsg);
				   EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007", smsMsg, true);
				
			}else{
				CommonUtil.showAlert(activity, "提示", retMsg1);
				EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007", retMsg1, true);
			}
			  
			break;
		case 14: // 签约
			loadingDialog.dismiss();
			
			// Signing reply: like the payment branch, but success always saves the details and
			// opens the bind-success page, and failure shows a signing-failed alert.
			BaseEntity pr3 = ResponseParser.toQuickPayResult(ResponseParser.parseResponse(v));
			
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10200010",CommonUtil.wrapInParens(pr3.getRetCode(),pr3.getRetMsg()), false);
			
			if (pr3 != null && "0000".equals(pr3.getRetCode())) {
				// saveCardInfo returns the space-free card number, whatever this local is called.
				String cvv2Value = this.saveCardInfo();
				BasePage nextPage = new BindSuccessPage(activity, pr3.getRetCode(), this.headerView.getPromptText(),this.params,cvv2Value, !isCreditOnlyBank()).getView();
				try {
						activity.getCurrentView().showPage(nextPage, new ClickStatHandler(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {        	
            	CommonUtil.showAlertWithListener(activity, "签约失败", pr3.getRetMsg(),new PayErrorCallback(this));
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Copies ID, name and phone into the pay-info bean through getFieldValue, so values already in
	 * the bean stay and only empty ones take the typed text; returns the card number without
	 * spaces.
	 */
	private String saveCardInfo() {
		String cardNum = ((Object) cardNumberInput.getText())
				.toString().replaceAll(" ", "");
		UmpPayInfoBean ci = params.getPayInfoBean();
		ci.setIdentityCode(getFieldValue(idNumberInput, params.getPayInfoBean().getIdentityCode()));
		ci.setCardHolder(getFieldValue(holderNameInput, params
				.getPayInfoBean().getCardHolder()));
		ci.setMobileId(getFieldValue(bankPhoneInput, params
				.getPayInfoBean().getMobileId()));
		return cardNum;
	}

	
	

	/**
	 * The input carries both the formatting watcher and a 23-character cap, and the error, clear
	 * and progress icons all sit at the same right edge, each starting hidden. The row is also
	 * kept in the cardNumberRow field.
	 */
	private View createCardNumberRow(String hintName,int oid){
		RelativeLayout cardNumberRow = new RelativeLayout(activity);
		this.cardNumberRow = cardNumberRow;
		LinearLayout.LayoutParams lp = matchWidthParams();
		lp.setMargins(0, DensityUtil.dip2px(activity, 6.6666665F), 0, 0);
		cardNumberRow.setLayoutParams(lp);
		cardNumberRow.setGravity(Gravity.CENTER);
		
		 cardNumberInput = createEditText(hintName,oid,0);
		cardNumberInput.addTextChangedListener(new CardNumberFormatter(cardNumberInput).createWatcher());
		cardNumberInput.addTextChangedListener(new MaxLengthTextWatcher(this, cardNumberInput, 23));
		cardNumberInput.setInputType(InputType.TYPE_CLASS_PHONE);
		cardNumberInput.setFocusable(true);
		cardNumberInput.setPadding(DensityUtil.dip2px(activity, 10.0F), 0, 0, 0);
		cardNumberInput.setOnFocusChangeListener(new CardNumberInputFocusListener(this));
		LinearLayout.LayoutParams lp1 = matchWidthParams();
		lp1.weight=1;
		lp1.height = DensityUtil.dip2px(activity, 42.666668F);
		cardNumberRow.addView(cardNumberInput,lp1);
		  cardNumberError = createErrorIcon("请正确输入银行卡号");
		 cardNumberRow.addView(cardNumberError);
		  cardNumberClear = createClearIcon(cardNumberInput);
		cardNumberRow.addView(cardNumberClear);
		
		// 旋转的进度图标
        final RotateAnimation newInstance = new RotateAnimation(0F, 7200F, 1, 0.5F, 1, 0.5F);
        newInstance.setStartOffset(0L);
        newInstance.setDuration(20000L);
        newInstance.setRepeatCount(-1);
        LinearInterpolator linearinterpolator = new LinearInterpolator();
        newInstance.setInterpolator(linearinterpolator);
        newInstance.setRepeatMode(1);
        spinAnimation = newInstance;
        Drawable drawable = activity.getResources().getDrawable(ResourceUtils.getDrawableId(
        		activity, "ump_main_progressbar"));
        ImageView imageView = new ImageView(activity);
        imageView.setImageDrawable(drawable);
		imageView.setVisibility(View.GONE);
		imageView.setAnimation(newInstance);
		progressIcon = imageView;
		
		RelativeLayout.LayoutParams pp = wrapRelativeParams();
		pp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pp.addRule(RelativeLayout.CENTER_VERTICAL);
		pp.setMargins(0, 0, DensityUtil.dip2px(activity, 3), 0);
		cardNumberRow.addView(progressIcon,pp);

		return cardNumberRow;
	}
	
	/**
	 * The card type and bank id from the BIN data must both equal payType and the selected bank's
	 * id exactly; either mismatch gives false.
	 */
	private boolean isBankMatch(String cardTypeMapValue, String binBankIdMapValue) {
		if(!cardTypeMapValue.equals(this.payType)){
			return false;
		}
		
		if(!binBankIdMapValue.equals(this.bankInfo.getBankId())){
			return false;
		}
		return true;
	}
	
	@Override
	protected final void fillContent(final LinearLayout box) {
		headerView = new BankHeaderView(activity, bankInfo.getBankId());
		if(activity.payParam.getRequestType() == RequestType.SIGN ){//小标题
			headerView.setCurrencyText("");
		}
		box.addView(headerView);
			// Passes the header, card type and bank name to ProtocolLoader.fetchNotify for the
			// agreement notice.
			ProtocolLoader loader = new ProtocolLoader(activity);
			loader.fetchNotify(headerView, this.payType, this.bankInfo.getBankName()); //协议
	
		LinearLayout mainBox = new LinearLayout(activity); //主容器          
		mainBox.setLayoutParams(fillParams());
		mainBox.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout cardInfoBox = new LinearLayout(activity); //卡信息
		LinearLayout.LayoutParams lp = matchWidthParams();
		// 94/3 dp, about 31.3dp, on each side of the card panel.
		int m = DensityUtil.dip2px(this.activity, 94.0F / 3); //面板左右边距
		lp.setMargins(m, 0, m, 0);
		cardInfoBox.setLayoutParams(lp);
		cardInfoBox.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout cardInfoHeadLable = new RelativeLayout(activity); //标题
		cardInfoHeadLable.setLayoutParams(matchWidthParams());
		
		TextView bankNameTextView = new TextView(activity);
		
		// The title reads the bank name plus "credit card" for "1" or "debit card" for "0"; any
		// other type leaves it empty.
		if(this.payType.equals("1")){
			bankNameTextView.setText(this.bankInfo.getBankName()+"信用卡");
		}else if(this.payType.equals("0")){
			bankNameTextView.setText(this.bankInfo.getBankName()+"借记卡");
		}
		bankNameTextView.setId(804);
		bankNameTextView.setIncludeFontPadding(false);
		bankNameTextView.setTextSize(50/3F);
		RelativeLayout.LayoutParams rlp = wrapRelativeParams();
		rlp.topMargin = DensityUtil.dip2px(this.activity, 40.0F/3);
		rlp.addRule(RelativeLayout.ALIGN_LEFT);
		bankNameTextView.setLayoutParams(rlp);
		bankNameTextView.setTextColor(ThemeColors.TITLE_TEXT);
		cardInfoHeadLable.addView(bankNameTextView);
		cardInfoBox.addView(cardInfoHeadLable);
		
		RelativeLayout cardInfoSubHeadLable = new RelativeLayout(this.activity); 
		cardInfoSubHeadLable.setLayoutParams(matchWidthParams());
		TextView hintTextView = new TextView(this.activity);
		hintTextView.setTextSize(50/3F);
		hintTextView.setText("请确认使用本人银行卡");
		hintTextView.setLayoutParams(wrapRelativeParams());
		cardInfoSubHeadLable.addView(hintTextView);
		cardInfoBox.addView(cardInfoSubHeadLable);
		
		View coreInputForm = buildInputForm();
		cardInfoBox.addView(coreInputForm);
		mainBox.addView(cardInfoBox);
		
		// 添加协议
		LinearLayout agreementLayout = new LinearLayout(activity); 
		LinearLayout.LayoutParams p = matchWidthParams();
		int padding = DensityUtil.dip2px(activity, 31.333334F);
		p.setMargins(padding,
				DensityUtil.dip2px(activity, 16.666666F), padding, 0);
		p.gravity = Gravity.CENTER_HORIZONTAL;
		agreementLayout.setLayoutParams(p);
		agreementLayout.setOrientation(LinearLayout.HORIZONTAL);
		agreementCheck = new CheckBox(activity);
		p = wrapParams();
		p.gravity = Gravity.CENTER_VERTICAL;
		// The agreement starts accepted, so buildRequest sends "1" and the signing check in
		// validateInput passes unless the user clears the box.
		agreementCheck.setChecked(true);
		agreementCheck.setText((CharSequence) null);
		int id = ResourceUtils.getDrawableId(activity, "ump_checkbox_focus");
		Drawable d = getResources().getDrawable(id);
		// Sized to the drawable's intrinsic width, with text and background cleared so only the
		// check drawable shows.
		agreementCheck.setWidth(d.getIntrinsicWidth());
		agreementCheck.setButtonDrawable(id);
		agreementCheck.setBackgroundDrawable(null);
		agreementCheck.setOnCheckedChangeListener(new AgreementCheckedListener(this,id));
		agreementLayout.addView(agreementCheck, p);
		p = wrapParams();
		p.gravity = Gravity.CENTER_VERTICAL;

		
		LinearLayout prog2New = new LinearLayout(activity);
		prog2New.setLayoutParams(wrapParams());
		prog2New.setClickable(false);
		prog2New.addView(createLinkText("我同意U付用户服务协议", new AgreementClickListener(this)));
		
		agreementLayout.addView(prog2New,p);
		
		mainBox.addView(agreementLayout);
		

		// PAY requests get the pay label; every other request type gets the activate label.
		if (this.params.getRequestType() == RequestType.PAY) {
			this.payButton = (Button) createButton(payButtonId, "支    付");
		} else {
			
			this.payButton = (Button) createButton(payButtonId, "开    通");
		}
		
		LinearLayout.LayoutParams logp = (LinearLayout.LayoutParams) this.payButton
				.getLayoutParams();
		int sideMargin = DensityUtil.dip2px(activity, 18.0F);
		logp.leftMargin = sideMargin;
		logp.topMargin = DensityUtil.dip2px(activity, 80.0F / 3);
		logp.rightMargin = sideMargin;
		// Starts disabled with the grey background; refreshPayButton enables it once every built
		// field has content.
		this.payButton.setEnabled(false);
		this.payButton.setBackgroundResource(ResourceUtils.getDrawableId(this.activity,
				"ump_edit_bg_unable"));
		this.payButton.setOnClickListener(new CardPayClickListener(this));
		
		mainBox.addView(payButton);
		
		box.addView(mainBox);
		
		
		//填充数据
		fillField(holderNameInput, params.getPayInfoBean().getCardHolder(),
				replaceContent(params.getPayInfoBean().getCardHolder())); // 持卡人姓名
		fillField(bankPhoneInput,
				params.getPayInfoBean().getMobileId(),
				replacePhone(params.getPayInfoBean().getMobileId())); 
		fillField(idNumberInput,params.getPayInfoBean().getIdentityCode(),
				replaceCardid(params.getPayInfoBean().getIdentityCode())); 
		// The posted focus requests run in posting order after the current pass; the phone field's
		// request comes last, so it ends focused with the cursor after its text. bankPhoneInput
		// exists in every layout, hence no null check there.
		if (idNumberInput != null) {
			this.idNumberInput.post(new Runnable() {

				@Override
				public void run() {
					idNumberInput.requestFocus();
				}
			});
		}
		if (holderNameInput != null) {
			this.holderNameInput.post(new Runnable() {

				@Override
				public void run() {
					
					holderNameInput.requestFocus();
				}
			});
		 }
		
		bankPhoneInput.post(new Runnable() {

			@Override
			public void run() {
				
				bankPhoneInput.requestFocus();
                bankPhoneInput.setSelection(bankPhoneInput.getText().length());
			}
		});
		
		
	}

	/**
	 * 手机号掩码：保留前三位和后四位
	 * 
	 * @param cardNumber
	 * @return
	 */
	private String replacePhone(String cardNumber) {
		if (cardNumber == null)
			return "";
			int maskLength = cardNumber.length()-7;
			Pattern p = Pattern.compile("(\\d{3})(\\d*)(\\d{4})");
			Matcher m = p.matcher(cardNumber);
			
			StringBuffer sb = new StringBuffer();
					
			if(m.matches()){
				sb.append(m.group(1))
				          .append(MaskUtil.stars(maskLength))
				          .append(m.group(3));
				return sb.toString();
			}else{
				Pattern p2 = Pattern.compile("\\d+"); 
	            String  regex1 = cardNumber;
	            m = p2.matcher(regex1);
	            if(m.matches()){
	            	cardNumber = regex1;
	            }else{
	                cardNumber = regex1.replaceAll("[^\\d]*","");
	            }   
			}
			return cardNumber;
		
	}
	
	/**
	 * Null gives "" and empty gives null. Otherwise keeps the first six characters, adds stars for
	 * len - 8, then appends the characters from index 16 to the end: an 18-character ID becomes
	 * six characters, stars(10) and its last two characters, 18 in all.
	 */
	private String replaceCardid(String vv) {
		if (vv == null) {
			return "";
		}
		String result = null;
		if (!TextUtils.isEmpty(vv)) {
         	
         	String value = vv;
     
         	StringBuffer sb = new StringBuffer();
         	String ss = value.substring(0,6);
         	sb.append(ss);
  	
         	int len = value.length();
         	sb.append(MaskUtil.stars(len - 8));
         	
    		String ss2 = value.substring(16,8+len-8);
         	sb.append(ss2);
     
    		result = sb.toString();
         	
		}
		return result;

	}

	
	/**
	 * Null gives "". A two-character name matched by the first pattern becomes "*" plus its second
	 * character; a longer name matched by the second keeps its last two characters after stars(len
	 * - 2), so a three-character name gets one star. Strings neither pattern matches come back
	 * unchanged.
	 */
	private String replaceContent(String cardNumber) {
		if (cardNumber == null) {
			return "";
		}
		if (cardNumber.length() == 2) {
			Pattern p1 = Pattern
					.compile("([^x00-xff]{1})([^x00-xff]{1})");
			Matcher m1 = p1.matcher(cardNumber);
			if (m1.matches()) {
				cardNumber = new StringBuffer().append("*").append(m1.group(2))
						.toString();

			}
		} else if (cardNumber.length() >= 3) {
			Pattern p = Pattern
					.compile("([^x00-xff]{1})([^x00-xff]{0,})([^x00-xff]{2,})");
			Matcher m = p.matcher(cardNumber);
			if (m.matches()) {
				System.out.println("0" + m.group(0));
				System.out.println("1" + m.group(1));
				System.out.println("2" + m.group(2));
				System.out.println("3" + m.group(3));
				cardNumber = new StringBuffer().append(
						MaskUtil.stars(m.group(2).length() + 1)).append(
						m.group(3)).toString();
			}
		}
		return cardNumber;
	}

	// 提交前校验各输入项
	final boolean validateInput() {
		if (cardNumberInput != null && !isCardNumberValid()) {
			CommonUtil.showAlert(activity, "错误", "输入错误，请重新输入");
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007", "卡号输入错误", true);
			return false;
		}
		if (holderNameInput != null && !isHolderNameValid()) {
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007姓名输入错误", true);
			CommonUtil.showAlert(activity, "错误", "输入错误，请重新输入");
			return false;
		}
		if (idNumberInput != null && !isIdNumberValid()) {
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007", "证件号输入错误", true);
			CommonUtil.showAlert(activity, "错误", "输入错误，请重新输入");
			return false;
		}
		if (expiryRequired && !isExpiryValid()) {
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007", "有效期输入错误", true);
			CommonUtil.showAlert(activity, "错误", "请选择正确的有效期");
			return false;
		}
		if (cvvInput != null && !isCvvValid()) {
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007", "安全码输入错误", true);
			CommonUtil.showAlert(activity, "错误", "输入错误，请重新输入");
			return false;
		}
		if (passwordInput != null && !isPasswordValid()) {
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007", "密码输入错误", true);
			CommonUtil.showAlert(activity, "错误", "输入错误，请重新输入");
			return false;
		}
		if (bankPhoneInput != null && !isPhoneValid()) {
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007", "手机号输入错误", true);
			CommonUtil.showAlert(activity, "错误", "输入错误，请重新输入");
			return false;
		}
		if (smsCodeInput != null && !isSmsCodeValid()) {
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007", "短信验证码号输入错误", true);
			CommonUtil.showAlert(activity, "错误", "输入错误，请重新输入");
			return false;
		}
		if (!smsSent) {
			CommonUtil.showAlert(activity, "错误", "请获取短信验证码");
			return false;
		}
		if (params.getRequestType() == RequestType.SIGN) {
			if (!agreementCheck.isChecked()) {
				AgreementAcceptListener acceptListener = new AgreementAcceptListener(this);
				DisagreeDialogClickListener declineListener = new DisagreeDialogClickListener(this);
				DisagreeKeyListener keyListener = new DisagreeKeyListener(this);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("错误");
				builder.setMessage("您是否同意并已阅读U付用户服务协议？");
				// The positive button is labelled "No" and wired to the decline listener, the
				// negative one "Yes" and wired to the accept listener; key presses go to
				// DisagreeKeyListener.
				builder.setPositiveButton("否", declineListener);
				builder.setNegativeButton("是", acceptListener);
				builder.setOnKeyListener(keyListener);
				builder.create();
				builder.show();
				return false;
			}
		}
		return true;
	}

	// 发起签约或支付请求
	void submit() {
		CommonUtil.hideKeyboard(activity);
		if (params.getRequestType() == RequestType.SIGN) {
			String trace = signTrace;
			PayRequest request = buildRequest();
			request.setTradeNo("");
			request.setRegTrace(trace);
			AsyncHttpClient.getInstance(activity).sendRequest(activity,
					"http://api.example:8080/wirelessbusi/commenurl",
					new RequestParams2("104008", 14, request, activity), new ResponseHandler(this));
			return;
		}
		EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10200009", "(104004)", false);
		PayRequest request = buildRequest();
		AsyncHttpClient.getInstance(activity).sendRequest(activity,
				"http://api.example:8080/wirelessbusi/commenurl",
				new RequestParams2("104004", 4, request, activity), new ResponseHandler(this));
	}

	/**
	 * Alerts and logs msg, closes the loading dialog, re-enables the button and puts msg in the
	 * error icon's tag before showing it, hiding the clear icon that shares its spot.
	 */
	void showCardNumberError(String msg) {
		CommonUtil.showAlert(activity, "提示", msg);
		EventLogger.logEvent(activity, ClassNameResolver.resolve(PaymentCardView.class), "10000007", msg, true);
		loadingDialog.dismiss();
		payButton.setClickable(true);
		cardNumberError.setVisibility(View.VISIBLE);
		cardNumberError.setTag(msg);
		showErrorIcon(cardNumberError);
		cardNumberClear.setVisibility(View.GONE);
	}

	// 校验卡bin，已查询过的卡号直接使用缓存结果
	void checkCardBin(ResultCallback resultCallback) {
		this.callback = resultCallback;
		String card = ((Object) cardNumberInput.getText()).toString().replaceAll(" ", "");
		CardBinInfo info = (CardBinInfo) binInfoCache.get(card);
		CardBinInfo cached = !TextUtils.isEmpty(card) && info != null && !TextUtils.isEmpty(info.getBankId())
				&& !TextUtils.isEmpty(info.getCardType()) ? info : null;
		if (cached != null) {
			if (isBankMatch(cached.getCardType(), cached.getBankId())) {
				resultCallback.onSuccess();
				return;
			}
			resultCallback.onFailure("您输入的卡号与所选银行不符，请重新输入");
			return;
		}
		String funcCode = "100009";
		lastBinRequestCard = ((Object) cardNumberInput.getText()).toString().replaceAll(" ", "");
		String secretCardId = RsaUtil.encrypt(lastBinRequestCard, CommonUtil.getPublicKey(activity));
		AsyncHttpClient.getInstance(activity).sendRequest(activity,
				"http://api.example:8080/wirelessbusi/commenurl",
				new RequestParams2(funcCode, 3, new String[][]{{"secretCardId", secretCardId}}, activity),
				new ResponseHandler(this));
	}

	/**
	 * Offers 20 four-digit years, from the current year N through N + 19; yearIndex checks the
	 * entry chosen before.
	 */
	void showYearDialog() {
		Calendar c = Calendar.getInstance();
		String[] years = new String[20];
		int year = c.get(1);
		for (int i = 0; i < 20; i++) {
			years[i] = new StringBuilder().append(year + i).toString();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("有效期-年");
		builder.setSingleChoiceItems(years, yearIndex, new YearSelectListener(this, years));
		yearDialog = builder.create();
		yearDialog.show();
	}

	/**
	 * Fixed two-digit strings, matching the two-character month part that isExpiryValid reads;
	 * monthIndex checks the entry chosen before.
	 */
	void showMonthDialog() {
		String[] months = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("有效期-月");
		builder.setSingleChoiceItems(months, monthIndex, new MonthSelectListener(this, months));
		monthDialog = builder.create();
		monthDialog.show();
	}

	// 所有必填项都有内容时才启用支付按钮
	void refreshPayButton() {
		boolean ready;
		if (cardNumberInput != null && !hasText(cardNumberInput)) {
			ready = false;
		} else if (holderNameInput != null
				&& TextUtils.isEmpty(getFieldValue(holderNameInput, params.getPayInfoBean().getCardHolder()))) {
			ready = false;
		} else if (idNumberInput != null
				&& TextUtils.isEmpty(getFieldValue(idNumberInput, params.getPayInfoBean().getIdentityCode()))) {
			ready = false;
		} else if (expiryRequired && (!monthChosen.booleanValue() || !yearChosen.booleanValue())) {
			ready = false;
		} else if (cvvInput != null && !hasText(cvvInput)) {
			ready = false;
		} else if (passwordInput != null && !hasText(passwordInput)) {
			ready = false;
		} else if (bankPhoneInput != null && !hasText(bankPhoneInput)) {
			ready = false;
		} else if (smsCodeInput != null && !hasText(smsCodeInput)) {
			ready = false;
		} else {
			ready = true;
		}
		if (payButton != null) {
			if (!ready) {
				payButton.setEnabled(false);
				payButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "ump_edit_bg_unable"));
				return;
			}
			payButton.setEnabled(true);
			payButton.setBackgroundDrawable(new ButtonDrawables(activity).getForwardButtonDrawable());
		}
	}

	/**
	 * Handles three cases and leaves the icons alone otherwise: focused with text shows the clear
	 * icon; unfocused and empty hides both; unfocused with invalid text swaps a visible error icon
	 * for the clear icon. Focused and empty, or unfocused with valid text, change nothing.
	 */
	static void updateFieldIcons(boolean focused, boolean empty, ImageView errorIcon, ImageView clearIcon,
			boolean valid) {
		if (focused && !empty) {
			clearIcon.setVisibility(View.VISIBLE);
			errorIcon.setVisibility(View.GONE);
			return;
		}
		if (!focused && empty) {
			clearIcon.setVisibility(View.GONE);
			errorIcon.setVisibility(View.GONE);
			return;
		}
		if (!focused && !empty && !valid && errorIcon.getVisibility() == View.VISIBLE) {
			errorIcon.setVisibility(View.GONE);
			clearIcon.setVisibility(View.VISIBLE);
		}
	}

}
