/*
 * Shows a payment form for a known bank card, choosing from a list of required field keys which
 * input sections appear, and hands the filled-in values on as key/value check items. onCreate
 * reads the card number and the items and order responses from the Intent, stores them on an
 * UnbindRequester, fills in the amount, bank and masked card views, and attaches watchers and
 * listeners. The static helpers updatePayButton, checkInput and submitParams take the activity and
 * read its fields directly. Layout visibility is their shared state: a section counts as required
 * only while its layout is VISIBLE, so the three helpers must stay in step with the visibility
 * loop in onCreate.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.fastpay.keyboard.SecureKeyboard;
import com.fentenix.fastpay.message.model.BankCardCheckItem;
import com.fentenix.fastpay.message.response.GetItemsMessageResponse;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.resource.ResourceUtil;
import com.fentenix.fastpay.task.card.info.PayTaskCallback;
import com.fentenix.fastpay.util.StringUtils;

import java.util.ArrayList;

public class YPUnbindCardActivity extends Activity {
	String cardNo;
	String validDate;

	private TextView payAmountView;
	private TextView bankNameView;
	private TextView cardNoView;

	private String bankName;
	private String maskedCardNo;
	private String[] idTypeNames = {"身份证"};

	View cardHolderNameLayout;

	EditText ownerNameEdit;

	View identifyLayout;
	EditText identifyNumberEdit;

	View creditCardInfoLayout;

	TextView validateView;
	TextView cvv2Edit;

	private View passwordLayout;

	View phoneLayout;
	EditText phoneEdit;

	View smsLayout;
	EditText smsEdit;

	/**
	 * Sent as the value of the CDTType item when the identity section is visible.
	 */
	String cdtType;

	CheckBox protocolCheckBox;

	private TextView agreeText;

	private Button payButton;

	/**
	 * Holds the BankCardCheckItem objects that submitParams appends before passing the list to the
	 * requester.
	 */
	ArrayList params = new ArrayList();

	UnbindRequester requester;

	SecureKeyboard cardEndPopup;

	public YPUnbindCardActivity() {

	}

	/**
	 * Built during field initialisation, before onCreate, so it already exists when it is handed
	 * to the UnbindRequester.
	 */
	private Handler handler = new UnbindCardHandler(this, (byte) 0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this,
				"fentenix_oneclickpay_layout_pay_dialog"));

		// The requester is created first because the following lines store the Intent extras and
		// parsed card data on it, not on this activity.
		requester = new UnbindRequester(this, handler);

		requester.cardNo = (String) this.getIntent().getSerializableExtra(
				"CARD_NO");
		requester.itemsResponse = (GetItemsMessageResponse) this
				.getIntent().getSerializableExtra(
						"GetItemsMessageResponse");
		requester.orderResponse = (GetOrderMessageResponse) this
				.getIntent().getSerializableExtra("GetOrderMessageResponse");

		// 获取信息
		requester.cardInfo = PayTaskCallback
				.parse(requester.itemsResponse.knownBankCardCheckList);
		// The required keys are fixed here, so the loop below shows only the phone and credit-card
		// sections and leaves name, identity, SMS and password hidden.
		requester.requiredFields = new String[]{"PhoneNum", "CVN2",
				"TimeAvailable"};

		// 设置信息
		String cardTypeName = getResources().getStringArray(
				ResourceUtil.getArrayId(this, "card_type"))[Integer
				.parseInt(requester.cardInfo.cardType) - 1];
		// cardType is a 1-based number held as a string: "2" selects index 1 of the card_type
		// array. The type name is appended to the bank name to form the label.
		bankName = requester.cardInfo.bankName + cardTypeName;
		maskedCardNo = StringUtils.maskCardNo(requester.cardNo);

		StringUtils.format(bankName);

		payAmountView = (TextView) findViewById(ResourceUtil.getViewId(this,
				"pay_amount"));
		String payAmountTemplate = ResourceUtil.getString(this, "pay_amount");
		// The amount is divided by 100 before formatting, so 1999 becomes "19.99", which is then
		// placed into the pay_amount template.
		String payAmountText = String.format(payAmountTemplate, String.format(
				"%2.2f", requester.orderResponse.amount / 100f));
		payAmountView.setText(payAmountText);
		bankNameView = (TextView) findViewById(ResourceUtil
				.getViewId(this, "bank_name"));
		bankNameView.setText(bankName);
		cardNoView = (TextView) findViewById(ResourceUtil.getViewId(this, "card_no"));
		cardNoView.setText(maskedCardNo);

		cardHolderNameLayout = findViewById(ResourceUtil.getViewId(this,
				"gp_card_holder_name"));
		ownerNameEdit = (EditText) findViewById(ResourceUtil.getViewId(this,
				"ownerNameEditText"));

		identifyLayout = findViewById(ResourceUtil.getViewId(this,
				"gp_card_holder_identify"));
		identifyNumberEdit = (EditText) findViewById(ResourceUtil.getViewId(this,
				"identifyNumber"));

		creditCardInfoLayout = findViewById(ResourceUtil.getViewId(this,
				"gp_credit_card_info"));
		validateView = (TextView) findViewById(ResourceUtil.getViewId(this,
				"validateTextView"));
		cvv2Edit = (TextView) findViewById(ResourceUtil.getViewId(this, "cvv2_id"));
		// The CVV2 field receives its text from this SecureKeyboard rather than by normal typing;
		// it is masked as a password and made non-focusable below.
		cardEndPopup = new SecureKeyboard(this, ResourceUtil.getString(
				this, "card_end_dim"));
		cardEndPopup.bindView(cvv2Edit);
		cvv2Edit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		cvv2Edit.setFocusable(false);

		passwordLayout = findViewById(ResourceUtil.getViewId(this,
				"gp_card_password"));

		phoneLayout = findViewById(ResourceUtil.getViewId(this,
				"gp_card_holder_phone"));
		phoneEdit = (EditText) findViewById(ResourceUtil.getViewId(this,
				"phoneNumber"));

		smsLayout = findViewById(ResourceUtil.getViewId(this,
				"gp_card_holder_phone_valid"));
		smsEdit = (EditText) findViewById(ResourceUtil.getViewId(this, "smsCode"));

		// get pay button
		payButton = (Button) findViewById(ResourceUtil.getViewId(this, "payButton"));

		// 默认不可点击
		setConfirmEnabled(false);

		// get protocol
		protocolCheckBox = (CheckBox) findViewById(ResourceUtil.getViewId(this,
				"protocolCheckBox"));
		agreeText = (TextView) findViewById(ResourceUtil.getViewId(this, "agree"));
		agreeText.setText(Html.fromHtml("同意<a href=\"www.sina.com\">一键支付协议</a>"));

		// Every section is hidden first so that only keys found in requiredFields make one
		// visible; "CardPwd" is matched but still leaves the password section hidden.
		passwordLayout.setVisibility(View.GONE);
		cardHolderNameLayout.setVisibility(View.GONE);
		phoneLayout.setVisibility(View.GONE);
		smsLayout.setVisibility(View.GONE);
		creditCardInfoLayout.setVisibility(View.GONE);
		identifyLayout.setVisibility(View.GONE);
		// Keys are compared ignoring case. Either CVN2 or TimeAvailable shows the whole
		// credit-card section, and either CDTType or CDTNum shows the identity section.
		if (requester.requiredFields != null) {
			for (int i = 0; i < requester.requiredFields.length; i++) {
				if (requester.requiredFields[i].equalsIgnoreCase("CardPwd")) { // 密码
				} else if (requester.requiredFields[i].equalsIgnoreCase("Name")) { // 持卡人姓名
					cardHolderNameLayout.setVisibility(View.VISIBLE);
				} else if (requester.requiredFields[i]
						.equalsIgnoreCase("PhoneNum")) { // 手机号
					phoneLayout.setVisibility(View.VISIBLE);
				} else if (requester.requiredFields[i]
						.equalsIgnoreCase("SmsCheckCode")) { // 短信验证码
					smsLayout.setVisibility(View.VISIBLE);
				} else if (requester.requiredFields[i]
						.equalsIgnoreCase("CVN2")
						|| requester.requiredFields[i]
								.equalsIgnoreCase("TimeAvailable")) {
					creditCardInfoLayout.setVisibility(View.VISIBLE); // 信用卡信息
				} else if (requester.requiredFields[i]
						.equalsIgnoreCase("CDTType")
						|| requester.requiredFields[i].equalsIgnoreCase("CDTNum")) {
					identifyLayout.setVisibility(View.VISIBLE); // 证件类型与证件号码
				}
			}
		}

		// When the credit-card section is shown, focus goes to the none_et view instead of to one
		// of the visible input fields.
		if (creditCardInfoLayout.getVisibility() == View.VISIBLE) {
			EditText editText = (EditText) findViewById(ResourceUtil.getViewId(this,
					"none_et"));
			editText.requestFocus();
		}

		// add watcher
		cvv2Edit.setOnClickListener(new Cvv2ClickListener(this));
		cvv2Edit.addTextChangedListener(new UnbindCardWatcher(this));
		validateView.addTextChangedListener(new UnbindCardSecondWatcher(this));
		identifyNumberEdit
				.addTextChangedListener(new IdentifyNumberWatcher(this));
		phoneEdit.addTextChangedListener(new PhoneNumberWatcher(this));
		smsEdit.addTextChangedListener(new SmsCodeWatcher(this));
		protocolCheckBox
				.setOnCheckedChangeListener(new ProtocolCheckListener(this));

		// agreement
		agreeText.setOnClickListener(new AgreementClickListener(this));

		cvv2Edit.setOnFocusChangeListener(new Cvv2FocusListener(this));
		cardEndPopup.setOnInputListener(new UnbindCardTextListener(this));

		// add click
		payButton.setOnClickListener(new UnbindClickListener(this));
		validateView.setOnClickListener(new UnbindCardDialog(this));
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs each time dialog 3 is shown, resetting its message and making it non-cancelable so
		// Back cannot dismiss it while processing.
		switch (id) {
		case 3:
			ProgressDialog mProgressDialog = (ProgressDialog) dialog;
			mProgressDialog.setMessage("正在处理中,请稍候...");
			mProgressDialog.setCancelable(false);
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}

	/**
	 * Every id yields a ProgressDialog; id 3 is the only one that onPrepareDialog configures.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 3:
			ProgressDialog progressDialog = new ProgressDialog(this);
			return progressDialog;
		default:
			break;
		}

		return new ProgressDialog(this);
	}

	private void setConfirmEnabled(boolean enabled) {
		payButton.setEnabled(enabled);
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Back does not finish directly; it opens a confirmation dialog whose two buttons are handled
	 * by the exit listeners.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("提示");
		alert.setMessage("支付未完成，是否退出?");
		alert.setNegativeButton("取消", new ExitCancelListener(this));
		alert.setPositiveButton("确定", new ExitConfirmListener(this));
		alert.show();
	}

	// enables the pay button only when every visible field is filled in
	static void updatePayButton(YPUnbindCardActivity activity) {
		// Checks run in order and stop at the first visible section that fails, disabling the
		// button. A hidden section is never checked.
		if (activity.cardHolderNameLayout.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(activity.ownerNameEdit.getText().toString())) {
			activity.setConfirmEnabled(false);
			return;
		}
		if (activity.identifyLayout.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(activity.identifyNumberEdit.getText().toString())) {
			activity.setConfirmEnabled(false);
			return;
		}
		if (activity.creditCardInfoLayout.getVisibility() == View.VISIBLE
				&& (TextUtils.isEmpty(activity.cvv2Edit.getText().toString())
				|| TextUtils.isEmpty(activity.validateView.getText().toString()))) {
			activity.setConfirmEnabled(false);
			return;
		}
		// isEmpty is tested first, so substring(0, 1) never runs on an empty string. A number
		// passes only if it starts with "1" and has exactly 11 characters, so "12345678901" passes
		// and "1234" fails.
		if (activity.phoneLayout.getVisibility() == View.VISIBLE
				&& (TextUtils.isEmpty(activity.phoneEdit.getText().toString()) ||
				!activity.phoneEdit.getText().toString().substring(0, 1).equalsIgnoreCase("1") ||
				activity.phoneEdit.getText().toString().length() != 11)) {
			activity.setConfirmEnabled(false);
			return;
		}
		if (activity.smsLayout.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(activity.smsEdit.getText().toString())) {
			activity.setConfirmEnabled(false);
			return;
		}
		// The checkbox is always visible in the code shown, so the button stays disabled until it
		// is ticked.
		if (activity.protocolCheckBox.getVisibility() == View.VISIBLE
				&& !activity.protocolCheckBox.isChecked()) {
			activity.setConfirmEnabled(false);
			return;
		}
		// Reached only when every visible section is filled and the phone rule holds.
		activity.setConfirmEnabled(true);
	}

	// validates the visible fields and tells the user what is missing
	static Boolean checkInput(YPUnbindCardActivity activity) {
		// Same order as updatePayButton, but each failure shows a toast and most of them move
		// focus to the offending field. Returns a boxed Boolean.
		if (activity.cardHolderNameLayout.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(activity.ownerNameEdit.getText().toString())) {
			activity.showToast("请输入持卡人姓名");
			activity.ownerNameEdit.requestFocus();
			return false;
		}
		if (activity.identifyLayout.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(activity.identifyNumberEdit.getText().toString())) {
			activity.showToast("证件号码不能为空");
			activity.identifyNumberEdit.requestFocus();
			return false;
		}
		// Only the CVV2 text is checked here; the validity date is not, although updatePayButton
		// does check it.
		if (activity.creditCardInfoLayout.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(activity.cvv2Edit.getText().toString())) {
			activity.showToast("请输入卡后三位安全码");
			return false;
		}
		if (activity.phoneLayout.getVisibility() == View.VISIBLE) {
			String phone = activity.phoneEdit.getText().toString();
			Boolean phoneValid;
			if (TextUtils.isEmpty(phone)) {
				activity.showToast("手机号码不能为空");
				activity.phoneEdit.requestFocus();
				phoneValid = false;
			} else if (!phone.substring(0, 1).equalsIgnoreCase("1")) {
				activity.showToast("请输入合法的手机号码");
				activity.phoneEdit.setText("");
				activity.phoneEdit.requestFocus();
				phoneValid = false;
			} else if (phone.length() != 11) {
				activity.showToast("手机号码长度必须为11位");
				activity.phoneEdit.requestFocus();
				phoneValid = false;
			} else {
				phoneValid = true;
			}
			// Focus is requested again here for every phone failure, after the branch above has
			// shown its message.
			if (!phoneValid) {
				activity.phoneEdit.requestFocus();
				return false;
			}
		}
		if (activity.smsLayout.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(activity.smsEdit.getText().toString())) {
			activity.showToast("短信验证码不能为空");
			activity.smsEdit.requestFocus();
			return false;
		}
		if (activity.protocolCheckBox.getVisibility() == View.VISIBLE
				&& !activity.protocolCheckBox.isChecked()) {
			activity.showToast("请同意一键支付协议");
			return false;
		}
		return true;
	}

	// collects the visible fields into check items and sends them
	static void submitParams(YPUnbindCardActivity activity) {
		// Items are appended in a fixed order: Name, CDTType, CDTNum, TimeAvailable, CVN2,
		// PhoneNum, SmsCheckCode, each only if its section is visible. With the required keys set
		// in onCreate, the list gains TimeAvailable, CVN2 and PhoneNum.
		if (activity.cardHolderNameLayout.getVisibility() == View.VISIBLE) {
			BankCardCheckItem item = new BankCardCheckItem();
			item.key = "Name";
			item.value = activity.ownerNameEdit.getText().toString();
			activity.params.add(item);
		}
		if (activity.identifyLayout.getVisibility() == View.VISIBLE) {
			BankCardCheckItem typeItem = new BankCardCheckItem();
			typeItem.key = "CDTType";
			typeItem.value = activity.cdtType;
			activity.params.add(typeItem);
			BankCardCheckItem numberItem = new BankCardCheckItem();
			numberItem.key = "CDTNum";
			numberItem.value = activity.identifyNumberEdit.getText().toString();
			activity.params.add(numberItem);
		}
		if (activity.creditCardInfoLayout.getVisibility() == View.VISIBLE) {
			BankCardCheckItem timeItem = new BankCardCheckItem();
			timeItem.key = "TimeAvailable";
			// The value is the cardNo field with its first two characters removed, followed by
			// validDate.
			timeItem.value = activity.cardNo.substring(2) + activity.validDate;
			activity.params.add(timeItem);
			BankCardCheckItem cvn2Item = new BankCardCheckItem();
			cvn2Item.key = "CVN2";
			cvn2Item.value = activity.cvv2Edit.getText().toString();
			activity.params.add(cvn2Item);
		}
		if (activity.phoneLayout.getVisibility() == View.VISIBLE) {
			BankCardCheckItem item = new BankCardCheckItem();
			item.key = "PhoneNum";
			item.value = activity.phoneEdit.getText().toString();
			activity.params.add(item);
		}
		if (activity.smsLayout.getVisibility() == View.VISIBLE) {
			BankCardCheckItem item = new BankCardCheckItem();
			item.key = "SmsCheckCode";
			item.value = activity.smsEdit.getText().toString();
			activity.params.add(item);
		}
		activity.protocolCheckBox.getVisibility();
		activity.params.toString();
		// The collected list is handed to the requester created in onCreate, which was given the
		// handler field.
		activity.requester.submitCardParams(activity.params);
	}
}
