/*
 * Collects the card-holder details that a payment on a known card needs, then hands them to a
 * presenter. onCreate copies the card number, pay config and order from intent extras into the
 * agent from createPresenter and calls initFields. It then shows only the rows that
 * presenter.requiredFields names. Watchers on the visible inputs filter keystrokes and call
 * refreshPayButton, which gates the pay button. A pay click runs validateBeforePay and then
 * submitBindCard, which builds a ParamItem list from the visible rows for presenter.submit. The
 * SMS button sends a validated phone number to presenter.onInput, and a countdown timer controls
 * when that button may be re-enabled.
 */
package com.fentenix.oneclickpay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.fastpay.keyboard.KeyBoardView.KeyMode;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.base.ParamItem;
import com.fentenix.fastpay.message.response.PayConfig;
import com.fentenix.fastpay.message.response.OrderInfo;
import com.fentenix.fastpay.util.ResourceHelper;
import com.fentenix.fastpay.ui.ButtonCountDownTimer;
import com.fentenix.fastpay.ui.InputCarItemEditText;
import com.fentenix.fastpay.util.StringUtils;

import java.util.ArrayList;

public abstract class BaseUnbindCardActivity extends BaseEndSessionActivity {
	private Button payButton;
	protected Button smsCodeButton;
	private TextView cardNoView;
	private InputCarItemEditText identifyInput;
	private View identifyRow;
	private View creditCardInfoRow;

	private TextView payAmountView;
	private TextView bankNameView;
	private InputCarItemEditText ownerNameInput;
	private View ownerNameRow;
	private InputCarItemEditText validateInput;
	private InputCarItemEditText cvv2Input;
	private InputCarItemEditText phoneInput;
	private View phoneRow;
	private View smsRow;
	private InputCarItemEditText smsCodeInput;
	private CheckBox protocolCheckBox;
	private TextView agreeView;
	private View passwordRow;
	private String bankName;
	private String[] defaultIdTypes = {"身份证"};
	private String maskedCardNo;
	/**
	 * Replaced with a fresh list on every submitBindCard, so entries from an earlier attempt are
	 * not carried into a later request.
	 */
	private ArrayList requestParams = new ArrayList();;
	protected PayAgent presenter;
	/**
	 * Bound to smsCodeButton in onCreate; its listener reports whether a new code may be
	 * requested, and that value is stored in smsButtonEnabled.
	 */
	protected ButtonCountDownTimer smsCountdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getLayoutId(this, "fentenix_oneclickpay_layout_pay_dialog"));
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// A subclass must return a non-null agent here, because its fields are written straight
		// away; initFields runs only after all three extras are assigned.
		presenter = createPresenter();
		// Extras are copied into the presenter on every creation, including re-creation from saved
		// state, since the intent is kept across re-creation.
		presenter.sessionId = (String)getIntent().getSerializableExtra("CARD_NO");
		presenter.payConfig = (PayConfig)getIntent().getSerializableExtra("GetItemsMessageResponse");
		presenter.orderInfo = (OrderInfo)getIntent().getSerializableExtra("GetOrderMessageResponse");
		
		presenter.initFields();

		String[] bankTypes = getResources()
				.getStringArray(ResourceHelper.getArrayId(this, "card_type"));
		// cardType is read as a 1-based index into the card_type array, so cardType "2" picks
		// bankTypes[1]; a non-numeric value or one outside 1..length throws here and stops
		// onCreate.
		bankName = presenter.bindCardInfo.bankName
				+ bankTypes[Integer
						.parseInt(presenter.bindCardInfo.cardType) - 1];
		String sessionId = presenter.sessionId;
		// Builds the displayed card number from the CARD_NO extra: empty gives "", and a value
		// containing '*' or of at most 8 characters is shown as is. Longer values keep the first
		// and last four, so "6222021234567890" becomes "6222  ****  ****  7890".
		if(TextUtils.isEmpty(sessionId))
			maskedCardNo = "";
		else if(sessionId.contains("*"))
			maskedCardNo = sessionId;
		else if(sessionId.length() <= 8)
			maskedCardNo = sessionId;
		else
			maskedCardNo = sessionId.substring(0, 4) + "  ****  ****  "
				+ sessionId.subSequence(sessionId.length() - 4, sessionId.length()) ;

		StringUtils.isEmpty(bankName);

		payAmountView = (TextView) findViewById(ResourceHelper.getId(this,
				"pay_amount"));
		// amount is in hundredths, so 1234 formats as "12.34" before it is put into the string
		// resource.
		String content = getResources().getString(
				ResourceHelper.getStringId(this,
						"aipay_tv_order_pay_amount"),
				String.format("%2.2f", presenter.orderInfo.amount/100.f));
		SpannableString payAmount = new SpannableString(content);		
		// Shrinks the last two characters of the formatted text to 85% size; content needs at
		// least two characters, or the span start would be negative.
		payAmount.setSpan(new RelativeSizeSpan(0.85f), content.length() - 2,
				content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		payAmountView.setText(payAmount);

		bankNameView = (TextView) findViewById(ResourceHelper.getId(this,
				"bank_name"));
		bankNameView.setText(bankName);

		cardNoView = (TextView) findViewById(ResourceHelper.getId(this,
				"card_no"));
		cardNoView.setText(maskedCardNo);

		ownerNameRow = findViewById(ResourceHelper.getId(this, "gp_card_holder_name"));
		
		ownerNameInput = (InputCarItemEditText) findViewById(ResourceHelper.getId(
				this, "ownerNameInput"));
		ownerNameInput.addIconInput(
				this,
				ResourceHelper.getDrawableId(this,
						"fentenix_oneclickpay_ic_people"));
		ownerNameInput.setHint(getResources().getString(
				ResourceHelper.getStringId(this, "true_name")));

		identifyRow = findViewById(ResourceHelper.getId(this,
				"gp_card_holder_identify"));
		identifyInput = (InputCarItemEditText) findViewById(ResourceHelper
				.getId(this, "identifyInput"));
		identifyInput
				.addInput(this, ResourceHelper
						.getDrawableId(this,
								"fentenix_oneclickpay_ic_identity"),
						KeyMode.IDENTIFY);
		identifyInput.setHint("身份证号码");
		identifyInput.setMaxLength(18);

		creditCardInfoRow = findViewById(ResourceHelper.getId(
				this, "gp_credit_card_info"));
		validateInput = (InputCarItemEditText) findViewById(ResourceHelper
				.getId(this, "validateInput"));
		validateInput.addInput(this, ResourceHelper.getDrawableId(
				this, "fentenix_oneclickpay_ic_valid_date"),
				KeyMode.NUMBER);
		validateInput.setHint("卡有效期(月/年)");
		cvv2Input = (InputCarItemEditText) findViewById(ResourceHelper
				.getId(this, "cvv2Input"));
		cvv2Input.lock();
		cvv2Input.addInput(this,
				ResourceHelper.getDrawableId(this,
						"fentenix_oneclickpay_ic_cvv2"), KeyMode.NUMBER);
		cvv2Input.setHint(getResources().getString(
				ResourceHelper.getStringId(this, "card_end_dim")));
		cvv2Input.setMaxLength(3);

		passwordRow = findViewById(ResourceHelper.getId(this,
				"gp_card_password"));
		phoneRow = findViewById(ResourceHelper.getId(this,
				"gp_card_holder_phone"));
		phoneInput = (InputCarItemEditText) findViewById(ResourceHelper.getId(
				this, "phoneNumberInput"));
		phoneInput.addInput(this, ResourceHelper.getDrawableId(this,
				"fentenix_oneclickpay_ic_mobile"), KeyMode.NUMBER);
		phoneInput.setHint("银行预留手机号码");
		phoneInput.setMaxLength(11);

		smsRow = findViewById(ResourceHelper.getId(this,
				"gp_card_holder_phone_valid"));
		smsCodeInput = (InputCarItemEditText) findViewById(ResourceHelper
				.getId(this, "smsCodeInput"));
		smsCodeInput.addInput(this, -1, KeyMode.NUMBER, 15);
		smsCodeInput.setHint("请输入验证码");

		smsCodeButton = (Button) findViewById(ResourceHelper.getId(this,
				"getSmsCodeButton"));
		// Both buttons start disabled; the pay button is re-evaluated at the end of onCreate, and
		// the SMS button only through updateSmsButtonState or the timer.
		setSmsButtonEnabled(false);

		smsCountdown = new ButtonCountDownTimer();
		smsCountdown.bind(this, smsCodeButton);
		smsCountdown
				.setListener(new ButtonCountDownTimer.ButtonStateListener() {
					@Override
					public void onEnabledChanged(boolean canSend) {
						// Only records the timer's state; while it is false the phone watcher
						// skips updateSmsButtonState, so typing cannot re-enable the button during
						// a countdown.
						smsButtonEnabled = canSend;
					}
				});

		payButton = (Button) findViewById(ResourceHelper.getId(this, "payButton"));
		setPayButtonEnabled(false);
		protocolCheckBox = (CheckBox) findViewById(ResourceHelper.getId(this,
				"protocolCheckBox"));

		agreeView = (TextView) findViewById(ResourceHelper.getId(this, "agree"));
		agreeView.setText(Html.fromHtml("<u>一键支付服务协议</u>"));
		// Changes the agreement link's text color with focus so it stands out when reached by key
		// navigation; the next-focus ids below chain checkbox, link and pay button.
		agreeView.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					agreeView.setTextColor(Color.parseColor("#006999"));
				else
					agreeView.setTextColor(Color.parseColor("#ffffff"));				
			}
		});
		protocolCheckBox.setNextFocusRightId(ResourceHelper.getId(this, "agree"));
		agreeView.setNextFocusLeftId(ResourceHelper.getId(this, "protocolCheckBox"));
		agreeView.setNextFocusDownId(ResourceHelper.getId(this, "payButton"));
		payButton.setNextFocusUpId(ResourceHelper.getId(this, "protocolCheckBox"));
		// Every optional row starts hidden and is shown only when requiredFields names it, matched
		// case-insensitively. With null requiredFields all rows stay hidden, unknown names are
		// ignored, and CardPwd is skipped so the password row stays hidden. All later watchers,
		// checks and request parameters follow these visibilities.
		passwordRow.setVisibility(View.GONE);
		ownerNameRow.setVisibility(View.GONE);
		phoneRow.setVisibility(View.GONE);
		smsRow.setVisibility(View.GONE);
		creditCardInfoRow.setVisibility(View.GONE);
		identifyRow.setVisibility(View.GONE);
		if(presenter.requiredFields != null){
			for(int i = 0; i < presenter.requiredFields.length; ++i){
				if(presenter.requiredFields[i].equalsIgnoreCase("CardPwd"))
					continue;
				else if(presenter.requiredFields[i].equalsIgnoreCase( "UserName"))
					ownerNameRow.setVisibility(View.VISIBLE);
				else if(presenter.requiredFields[i].equalsIgnoreCase( "PhoneNum"))
					phoneRow.setVisibility(View.VISIBLE);
				else if(presenter.requiredFields[i].equalsIgnoreCase( "SmsCheckCode"))
					smsRow.setVisibility(View.VISIBLE);
				else if(presenter.requiredFields[i].equalsIgnoreCase( "CVN2")
						|| presenter.requiredFields[i].equalsIgnoreCase( "TimeAvailable"))
					creditCardInfoRow.setVisibility(View.VISIBLE);
				else if(presenter.requiredFields[i].equalsIgnoreCase("CDTType")
						|| presenter.requiredFields[i].equalsIgnoreCase("CDTNum"))
					identifyRow.setVisibility(View.VISIBLE);
			}
		}

		// Watchers are attached only to visible rows, so hidden inputs never call
		// refreshPayButton.
		if (creditCardInfoRow.getVisibility() == View.VISIBLE) {
			cvv2Input.addTextWatcher(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					String edit = s.toString();
					// If the text contains any non-digit, the last character is removed; the
					// setText call re-enters this watcher with the shorter text.
					if (edit.length() > 0 && !edit.matches("^[0-9]*$")) {
						
						cvv2Input.setText(edit.subSequence(0, edit.length() - 1));
						cvv2Input.setCursorPosition(cvv2Input.getText().toString().length());
					}
				}
	
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
	
				@Override
				public void afterTextChanged(Editable s) {
					refreshPayButton();
				}
			});
			
			// Five characters fit the MM/YY form that submitBindCard slices by position.
			validateInput.setMaxLength(5);
	
			validateInput.addTextWatcher(new TextWatcher() {
	
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					String edit = s.toString();
					// Accepts prefixes of MM/YY with month 01 to 12, an optional slash and up to
					// two year digits. For example "1" passes, "12" passes and, being two
					// characters, gets "/" appended to become "12/", while "13" fails every
					// pattern.
					if (edit.length() > 0
							&& (edit.matches("[0-1]")
									|| edit.matches("[0][1-9]")
									|| edit.matches("[1][0-2]")
									|| edit.matches("[0][1-9]/")
									|| edit.matches("[1][0-2]/")
									|| edit.matches("[0][1-9]/[0-9]")
									|| edit.matches("[1][0-2]/[0-9]")
									|| edit.matches("[0][1-9]/[0-9][0-9]") || edit
										.matches("[1][0-2]/[0-9][0-9]"))) {
	
						// slashInserted lets the user delete the slash. Typing "12" sets the flag
						// and appends "/". Deleting back to "12" finds the flag set, clears it and
						// leaves the text alone, so reaching two characters by typing again adds
						// the slash again.
						if (s.length() == 2) {
	
							if (!slashInserted) {
								slashInserted = true;
								validateInput.setText(s + "/");
								validateInput.setCursorPosition(validateInput.getText().toString().length());
								;
							} else {
								slashInserted = false;
							}
	
						}
	
					} else if (edit.matches("[0-9]{3}")) {
						if (!slashInserted) {
							slashInserted = true;
							validateInput.setText(s.subSequence(0,
									s.length() - 1)
									+ "/"
									+ s.subSequence(s.length() - 1, s.length()));
							validateInput.setCursorPosition(validateInput.getText().toString().length());
						}
					}else if(edit.length() > 0){
						
						validateInput.setText( s.subSequence(0,
								s.length() - 1));
						validateInput.setCursorPosition(validateInput.getText().toString().length());
						Toast.makeText(BaseUnbindCardActivity.this, "请输入有效合法的数字日期",
								Toast.LENGTH_SHORT).show();
					}
				}
	
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
				@Override
				public void afterTextChanged(Editable s) {
					refreshPayButton();
				}
			});
		}

		// 添加各个输入框内容改变时的输入框按钮状态刷新的监听器
		if (ownerNameRow.getVisibility() == View.VISIBLE) {
			ownerNameInput.addTextWatcher(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void afterTextChanged(Editable s) {
					refreshPayButton();
				}
			});
		}

		if (identifyRow.getVisibility() == View.VISIBLE) {
			identifyInput.addTextWatcher(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void afterTextChanged(Editable s) {
					refreshPayButton();
				}
			});
		}
		
		if (phoneRow.getVisibility() == View.VISIBLE) {
			phoneInput.addTextWatcher(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					String edit = s.toString();
					if (edit.length() > 0 && !edit.matches("^[0-9]*$")) {
						
						phoneInput.setText(edit.subSequence(0, edit.length() - 1));
						phoneInput.setCursorPosition(phoneInput.getText().toString().length());
					}
				}
	
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
	
				@Override
				public void afterTextChanged(Editable s) {
					refreshPayButton();
					// The SMS button is re-checked only while the countdown allows sending.
					if (smsButtonEnabled) {
						updateSmsButtonState();
					}
				}
			});
		}
		if (smsRow.getVisibility() == View.VISIBLE) {
			
			smsCodeInput.setMaxLength(8);
			smsCodeInput.addTextWatcher(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					String edit = s.toString();
					if (edit.length() > 0 && !edit.matches("^[0-9]*$")) {
						
						smsCodeInput.setText(edit.subSequence(0, edit.length() - 1));
						smsCodeInput.setCursorPosition(smsCodeInput.getText().toString().length());
					}
				}
	
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
	
				@Override
				public void afterTextChanged(Editable s) {
					refreshPayButton();
				}
			});
			// Wired only when the SMS row is shown; the phone is checked first, and on failure
			// validatePhoneNumber shows a toast and the presenter is not called.
			smsCodeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String phoneNumber = phoneInput.getText().toString();
					if(!validatePhoneNumber(phoneNumber))
						return;
					presenter.onInput(phoneNumber);
				}
			}); 
		}
		protocolCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				refreshPayButton();							
			}
		});
		agreeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(BaseUnbindCardActivity.this, AgreementActivity.class);
				startActivity(it);				
			}
		});

		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateBeforePay()) {
					submitBindCard();
				}
			}
		});		
		// Evaluated once after setup because the watchers fire only on later edits; with no
		// visible rows the result depends only on the protocol checkbox.
		refreshPayButton();
	}
	/**
	 * Called once at the start of onCreate; the returned agent receives the intent data, SMS
	 * requests and the final parameter list.
	 */
	protected abstract PayAgent createPresenter();
	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		switch (id) {
		case 3:
			final ProgressDialog pd = (ProgressDialog) dialog;
			pd.setMessage("正在处理中,请稍候...");
			pd.setCancelable(false);
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}
	@Override
	protected Dialog onCreateDialog(final int id) {
		// Every id yields a new ProgressDialog, which the cast in onPrepareDialog relies on.
		switch(id){
		case 3:
			return new ProgressDialog(this);
		default:
			return new ProgressDialog(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private InputMethodManager inputMethodManager;

	/**
	 * Used by the date watcher: true once it has appended the slash, cleared when the text is
	 * edited back to two characters with the flag set.
	 */
	private boolean slashInserted = false;
	/**
	 * Mirrors the countdown's send permission, not the button's enabled state; it starts true so
	 * phone edits can enable the button before any code is sent.
	 */
	private boolean smsButtonEnabled = true;

	private void setSmsButtonEnabled(boolean enabled) {
		smsCodeButton.setEnabled(enabled);
		if (enabled)
			smsCodeButton.setTextColor(Color.parseColor("#7e4900"));
		else
			smsCodeButton.setTextColor(Color.parseColor("#c7c7c7"));
	}

	private void setPayButtonEnabled(boolean enabled) {
		payButton.setEnabled(enabled);
		if (enabled)
			payButton.setTextColor(Color.parseColor("#7e4900"));
		else
			payButton.setTextColor(Color.parseColor("#c7c7c7"));
	}

	/**
	 * 刷新支付按钮是否可用
	 */
	private void refreshPayButton() {
		// Checks run in a fixed order and stop at the first failure. Each visible row must be
		// non-empty, the phone must start with "1" and be exactly 11 characters, and a visible
		// protocol checkbox must be checked. For example, a 10-character phone "1380013800"
		// disables the button.
		if (ownerNameRow.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(ownerNameInput.getText().toString())) {
			setPayButtonEnabled(false);
			return;
		}
		if (identifyRow.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(identifyInput.getText().toString())) {
			setPayButtonEnabled(false);
			return;
		}
		if (creditCardInfoRow.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(cvv2Input.getText().toString())) {
				setPayButtonEnabled(false);
				return;
			}
			if (TextUtils.isEmpty(validateInput.getText().toString())) {
				setPayButtonEnabled(false);
				return;
			}
		}
		if (phoneRow.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(phoneInput.getText().toString())) {
				setPayButtonEnabled(false);
				return;
			}
			// substring(0, 1) cannot fail here because the empty case has already returned.
			if (!phoneInput.getText().toString().substring(0, 1)
					.equalsIgnoreCase("1")) {
				setPayButtonEnabled(false);
				return;
			}
			if (phoneInput.getText().toString().length() != 11) {
				setPayButtonEnabled(false);
				return;
			}
		}
		if (smsRow.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(smsCodeInput.getText().toString())) {
			setPayButtonEnabled(false);
			return;
		}
		if (protocolCheckBox.getVisibility() == View.VISIBLE
				&& !protocolCheckBox.isChecked()) {
			setPayButtonEnabled(false);
			return;
		}
		setPayButtonEnabled(true);
	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Uses the same phone rules as refreshPayButton but shows a toast for each failure; only a
	 * number not starting with "1" also clears the input.
	 */
	private Boolean validatePhoneNumber(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			showToast("手机号码不能为空");
			return false;
		}

		else if (!phoneNumber.substring(0, 1).equalsIgnoreCase("1")) {
			showToast("请输入合法的手机号码");
			phoneInput.setText("");
			return false;
		} else if (phoneNumber.length() != 11) {
			showToast("手机号码长度必须为11位");
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Lets subclasses fill in a received code; it does nothing until onCreate has found the input.
	 * When the SMS row is visible, setting the text fires its watcher and refreshes the pay
	 * button.
	 */
	protected final void setSmsCodeText(String code){
		if(smsCodeInput != null){
			smsCodeInput.setText(code);
		}
	}
	 
	
	@Override
	protected void onDestroy() {
		// The system keyboard is hidden first; any exception is printed and swallowed so the
		// custom keyboards below are still hidden and super.onDestroy still runs.
		if (inputMethodManager != null) {
			try {
				View view = getCurrentFocus();
				if (view != null) {
					inputMethodManager.hideSoftInputFromWindow(
							view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null checks cover a destroy that comes before onCreate has found these views.
		if(phoneInput != null)
			phoneInput.hideKeyboard();
		if(identifyInput != null)
			identifyInput.hideKeyboard();
		if(validateInput != null)
			validateInput.hideKeyboard();
		if(smsCodeInput != null)
			smsCodeInput.hideKeyboard();
		if(cvv2Input != null)
			cvv2Input.hideKeyboard();
		super.onDestroy();

	}

	/**
	 * 刷新客户端短信按钮点击
	 */
	private void updateSmsButtonState() {
		// Acts only when the phone row is shown; otherwise the button keeps its state, disabled
		// from onCreate unless the timer changed it.
		if (phoneRow.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(phoneInput.getText().toString()))
				setSmsButtonEnabled(false);
			else if (!phoneInput.getText().toString().substring(0, 1)
					.equalsIgnoreCase("1"))
				setSmsButtonEnabled(false);
			else if (phoneInput.getText().toString().length() != 11)
				setSmsButtonEnabled(false);
			else
				setSmsButtonEnabled(true);
		}
	}

	/**
	 * 提交绑卡之前进行客户端验证
	 * 
	 * @return Boolean
	 */
	private Boolean validateBeforePay() {
		
		
		// A second gate after refreshPayButton: checks run in order and the first failure shows
		// its toast. This adds phone-format toasts and a date-length test that runs after the
		// protocol check, so "12/2" enables the pay button but is rejected here.
		if (ownerNameRow.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(ownerNameInput.getText().toString())) {
				showToast("请输入持卡人姓名");
				return false;
			}
		}
		if (identifyRow.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(identifyInput.getText().toString())) {
				showToast("证件号码不能为空");
				return false;
			}
		}
		if (creditCardInfoRow.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(cvv2Input.getText().toString())) {
				showToast("请输入卡后三位安全码");
				return false;
			}
		}
		if (phoneRow.getVisibility() == View.VISIBLE) {
			if (!validatePhoneNumber(phoneInput.getText().toString())) {
				return false;
			}
		}
		if (smsRow.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(smsCodeInput.getText().toString())) {
				showToast("短信验证码不能为空");
				return false;
			}
		}
		if(protocolCheckBox.getVisibility() == View.VISIBLE){
			if(!protocolCheckBox.isChecked()){
				showToast("请同意一键支付协议");
				return false;
			}	
		}
		if (creditCardInfoRow.getVisibility() == View.VISIBLE) {
			if(validateInput.getText().length() != 5 ){
				showToast("请输入合法的有效期");
				return false;
			}	
		}
		return true;
	}

	/**
	 * 提交绑卡请求
	 */
	private void submitBindCard() {
		// Parameters are added only for visible rows, in a fixed order: UserName, CDTType, CDTNum,
		// TimeAvailable, CVN2, PhoneNum, SmsCheckCode.
		requestParams = new ArrayList();
		if (ownerNameRow.getVisibility() == View.VISIBLE) {
			ParamItem pam = new ParamItem();
			pam.name = "UserName";
			pam.value = ownerNameInput.getText().toString();
			requestParams.add(pam);
		}
		if (identifyRow.getVisibility() == View.VISIBLE) {
			ParamItem pam = new ParamItem();
			pam.name = "CDTType";
			// The identity type is always sent as the constant "01" when the identity row is
			// shown.
			pam.value = "01";
			requestParams.add(pam);
			ParamItem pam2 = new ParamItem();
			pam2.name = "CDTNum";
			pam2.value = identifyInput.getText().toString();
			requestParams.add(pam2);
		}
		if (creditCardInfoRow.getVisibility() == View.VISIBLE) {
			ParamItem pam = new ParamItem();
			pam.name = "TimeAvailable";
			// Reorders MM/YY into YYMM, so "08/27" gives "27" + "08" = "2708"; this relies on
			// validateBeforePay having required exactly five characters.
			pam.value = validateInput.getText().toString().substring(3, 5)
					+ validateInput.getText().toString().substring(0, 2);
			requestParams.add(pam);
			ParamItem pam2 = new ParamItem();
			pam2.name = "CVN2";
			pam2.value = cvv2Input.getText().toString();
			requestParams.add(pam2);
		}
		if (phoneRow.getVisibility() == View.VISIBLE) {
			ParamItem pam = new ParamItem();
			pam.name = "PhoneNum";
			pam.value = phoneInput.getText().toString();
			requestParams.add(pam);
		}
		if (smsRow.getVisibility() == View.VISIBLE) {
			ParamItem pam = new ParamItem();
			pam.name = "SmsCheckCode";
			pam.value = smsCodeInput.getText().toString();
			requestParams.add(pam);
		}
		if(protocolCheckBox.getVisibility() == View.VISIBLE){
			
		}
		// Only the count is logged; the values hold card and identity data.
		Logger.error(this, "param count: " + requestParams.size());
		// A false result from submit is reported with a toast asking the user to get the SMS code
		// first.
		if (!presenter.submit(requestParams)) {
			Toast.makeText(this, "请获取短信验证码!", Toast.LENGTH_SHORT).show();
		}
	}
}
