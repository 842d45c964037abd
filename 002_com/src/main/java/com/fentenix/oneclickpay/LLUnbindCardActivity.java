/*
 * Shows a one-click card payment form for a card number passed in the Intent, along with the
 * stored bind and order responses. onCreate reads the card type ("1" or "2") and whether a bank
 * name is known, and from these picks the list of extra fields in payState.extras. That list
 * decides which input groups are visible. After that, visibility alone marks a field as required:
 * checkInputs enables the pay button, checkSubmitInputs shows a toast for the first gap, and
 * submitPay collects only the visible values. submitPay turns the collected ParamItem list into a
 * CardInfo and hands it, with the SMS code, to payState.payAgent.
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
import com.fentenix.fastpay.message.request.ParamItem;
import com.fentenix.fastpay.message.response.GetItemsMessageResponse;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.resource.ResourceUtil;
import com.fentenix.fastpay.task.pay.plugin.PayTaskCallback;
import com.fentenix.fastpay.ui.SmsCountdown;
import com.fentenix.fastpay.util.StringUtils;
import com.zenbevio.pay.sdk.model.CardInfo;

import java.util.ArrayList;

public class LLUnbindCardActivity extends Activity{

	/**
	 * Shared payment state: the card number, both responses and the parsed card plugin are filled
	 * in onCreate, and submitPay later reads payPlugin and payAgent from it.
	 */
	PayManager payState;

	private String bankTitle;
	private String maskedCardNo;
	SecureKeyboard cvvHelper;
	private String[] defaultIdTypes = {"身份证"};

	
	private TextView bankNameView;
	private TextView cardNoView;
	private TextView amountView;
	
	//checkbox
	private TextView agreeView;
	CheckBox protocolCheckBox;

	
	//执行项
	ArrayList cardParams = new ArrayList();
	
	EditText ownerNameEdit;
	EditText identifyNumberEdit;
	EditText phoneEdit;
	EditText smsCodeEdit;
	
	
	View cardHolderNameLayout;//持卡人姓名
	View identifyLayout;// 持卡证件信息布局
	View creditCardInfoLayout;//贷记卡信息周期有效
	View phoneLayout;
	View smsLayout;
	private View cardPasswordLayout;

	
	TextView cvv2View;
	TextView validateView;
	/**
	 * expireMonth and expireYear are combined in submitPay as the year without its first two
	 * characters followed by the month, so a four-digit year keeps only its last two digits.
	 */
	String expireMonth;
	String expireYear;
	
	Button getSmsButton;
	private Button payButton;
	
	/**
	 * Sent as the CDTType value in submitPay when the identity group is visible.
	 */
	String cdtType; 

	/**
	 * Handed to PayManager in onCreate, so the manager can post back to this activity's UI thread.
	 */
	private Handler uiHandler = new UnbindCardHandler(this, (byte) 0);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		  setContentView(ResourceUtil.getLayout(LLUnbindCardActivity.this,
		  "fentenix_oneclickpay_layout_pay_dialog"));

		// Created before the Intent extras are copied in, because the following lines store them
		// straight into this object.
		payState = new PayManager(this,uiHandler);

		payState.cardNo = (String)getIntent().getSerializableExtra("CARD_NO");
		payState.bindResponse = (GetItemsMessageResponse) getIntent()
				.getSerializableExtra("GetItemsMessageResponse");
		payState.orderResponse = (GetOrderMessageResponse) getIntent()
				.getSerializableExtra("GetOrderMessageResponse");
		
		// Requires the Intent to carry GetItemsMessageResponse; payPlugin's cardType, bankName,
		// bankCode and cardNo drive the rest of onCreate and submitPay.
		payState.payPlugin = PayTaskCallback.of(payState.bindResponse.knownBankCardCheckList);


		// With no known bank name, extras ask for the full card data (name, bank, identity); with
		// a known bank, they ask for phone, identity and an SMS code. Credit cards ("2") also need
		// CVN2 and TimeAvailable.
		if(payState.payPlugin.cardType.equals("1"))
		{
			if (StringUtils.isEmpty(payState.payPlugin.bankName))
				 payState.extras = new String[] {
						  "BankName", "PhoneNum", "CardPwd" ,"CDTType","CDTNum", "UserName"
				  }; else payState.extras = new String[] { "PhoneNum" ,
						  "CDTType", "CDTNum", "SmsCheckCode" };
		}
		else if(payState.payPlugin.cardType.equals("2"))
		{
			if (StringUtils.isEmpty(payState.payPlugin.bankName))
				 payState.extras = new String[] {
						  "BankName", "PhoneNum", "CVN2",
						  "TimeAvailable", "CDTType","CDTNum", "UserName"
				  }; else payState.extras = new String[] { "PhoneNum",   
						  "CDTType", "CDTNum", "CVN2",
						  "TimeAvailable", "SmsCheckCode"
				  };
		}

			// cardType is 1-based, so "1" selects index 0 of the card_type string array and "2"
			// selects index 1.
			String cardTypeString = ResourceUtil.getStringArray(this, "card_type") [Integer.parseInt(payState.payPlugin.cardType) - 1];
		bankTitle = payState.payPlugin.bankName + cardTypeString;
		maskedCardNo = StringUtils.maskCardNo(payState.cardNo);
		if(StringUtils.isEmpty(bankTitle)){
		}
	        amountView = (TextView)findViewById(ResourceUtil.getId(this, "pay_amount"));
	        
	        // The order amount is in the smallest currency unit, so an amount of 1234 becomes
	        // 12.34 after dividing by 100 and formatting with two decimals.
	        String paySum = String.format(ResourceUtil.getString(this, "pay_amount"),
	        		 String.format("%2.2f", (float)payState.orderResponse.amount/100));
	        amountView.setText(paySum);
	        
	        bankNameView = (TextView)findViewById(ResourceUtil.getId(this, "bank_name"));
	        bankNameView.setText(bankTitle);
	        cardNoView = (TextView)findViewById(ResourceUtil.getId(this, "card_no"));
	        cardNoView.setText(maskedCardNo);
	      
			 cardHolderNameLayout = findViewById(ResourceUtil.getId(this,"gp_card_holder_name"));
			 ownerNameEdit = (EditText)findViewById(ResourceUtil.getId(this, "ownerNameEditText"));
			 identifyLayout = findViewById(ResourceUtil.getId(this,"gp_card_holder_identify"));
			 identifyNumberEdit = (EditText)findViewById(ResourceUtil.getId(this, "identifyNumber"));
			 creditCardInfoLayout = findViewById(ResourceUtil.getId(this,"gp_credit_card_info"));
			 validateView = (TextView)findViewById(ResourceUtil.getId(this, "validateTextView"));
			 cvv2View = (TextView)findViewById(ResourceUtil.getId(this, "cvv2_id"));
			 // The CVV view is masked as a password and cannot take focus, so it is not edited
			 // directly; the SecureKeyboard anchored to it is the input path set up here.
			 cvvHelper = new SecureKeyboard(this, ResourceUtil.getString(this, "card_end_dim"));

			 cvvHelper.setAnchorView(cvv2View);
			 cvv2View.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			 cvv2View.setFocusable(false); 
			 cardPasswordLayout = findViewById(ResourceUtil.getId(this, "gp_card_password"));
			 
			 phoneLayout = findViewById(ResourceUtil.getId(this, "gp_card_holder_phone"));
			 phoneEdit = (EditText)findViewById(ResourceUtil.getId(this, "phoneNumber"));
			 smsLayout = findViewById(ResourceUtil.getId(this, "gp_card_holder_phone_valid"));
			 smsCodeEdit = (EditText)findViewById(ResourceUtil.getId(this, "smsCode"));
			 getSmsButton = (Button)findViewById(ResourceUtil.getId(this, "getSmsCodeButton"));
			 // Stays disabled until updateSmsButton sees a valid phone number.
			 getSmsButton.setEnabled(false);
			 payButton = (Button)findViewById(ResourceUtil.getId(this, "payButton"));
			 
			 protocolCheckBox = (CheckBox)findViewById(ResourceUtil.getId(this, "protocolCheckBox"));
			 agreeView = (TextView)findViewById(ResourceUtil.getId(this, "agree"));
			 agreeView.setText(Html.fromHtml("同意<a href=\"www.sina.com\">一键支付协议</a>"));
			 
			 smsCountdown = new SmsCountdown();
			 smsCountdown.bind(LLUnbindCardActivity.this, getSmsButton);

			 // Every optional group is hidden first, and the loop below shows only those named in
			 // extras. Fields that are not named therefore never become required.
			 cardPasswordLayout.setVisibility(View.GONE);
			 cardHolderNameLayout.setVisibility(View.GONE);
			 phoneLayout.setVisibility(View.GONE);
			 smsLayout.setVisibility(View.GONE);
			 creditCardInfoLayout.setVisibility(View.GONE);
			 identifyLayout.setVisibility(View.GONE);

			// Names match case-insensitively, and names with no group (BankName) are ignored. For
			// example, a credit card with a known bank shows the phone, identity, credit-card and
			// SMS groups, while the name and password groups stay hidden.
			if(payState.extras != null){
				for(int i=0;i<payState.extras.length;i++){
					if(payState.extras[i].equalsIgnoreCase("CardPwd")) ; // the card password input stays hidden
					else if(payState.extras[i].equalsIgnoreCase("Name") || payState.extras[i].equalsIgnoreCase("UserName"))cardHolderNameLayout.setVisibility(View.VISIBLE);
					else if(payState.extras[i].equalsIgnoreCase("PhoneNum"))phoneLayout.setVisibility(View.VISIBLE);
					else if(payState.extras[i].equalsIgnoreCase("SmsCheckCode"))smsLayout.setVisibility(View.VISIBLE);
					else if(payState.extras[i].equalsIgnoreCase("CVN2") || payState.extras[i].equalsIgnoreCase("TimeAvailable"))creditCardInfoLayout.setVisibility(View.VISIBLE);
					else if(payState.extras[i].equalsIgnoreCase("CDTType") || payState.extras[i].equalsIgnoreCase("CDTNum") ) identifyLayout.setVisibility(View.VISIBLE);
				}	
			}
			// When the CVV and expiry group is shown, focus is placed on the none_et field.
			if(creditCardInfoLayout.getVisibility() == View.VISIBLE){
				((EditText)findViewById(ResourceUtil.getId(this, "none_et"))).requestFocus();
			}
			 cvv2View.setOnClickListener(new CvvClickListener(this));
			 cvv2View.addTextChangedListener(new CvvTextWatcher(this));
			 validateView.addTextChangedListener(new ValidateTextWatcher(this));
			 identifyNumberEdit.addTextChangedListener(new IdentifyTextWatcher(this));
			 phoneEdit.addTextChangedListener(new InputTextWatcher(this));
			 smsCodeEdit.addTextChangedListener(new SmsCodeTextWatcher(this));
			 
		      protocolCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
		      agreeView.setOnClickListener(new AgreementClickListener(this));
			  cvv2View.setOnFocusChangeListener(new CvvFocusListener(this));
				cvvHelper.setListener(new CvvKeyboardListener(this));			 
		      payButton.setOnClickListener(new SubmitClickListener(this));
				validateView.setOnClickListener(new ValidateClickListener(this));
				getSmsButton.setOnClickListener(new SendSmsClickListener(this));
				// Runs after all listeners are attached, so the pay button starts disabled
				// whenever a visible required field is empty or the protocol box is unchecked.
				checkInputs();
	}
	
	/**
	 * Dialog id 1 is the processing dialog. Each time it is shown, it is made non-cancelable and
	 * given its message.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id)
		{
		case 1:
			((ProgressDialog) dialog).setCancelable(false);
			((ProgressDialog) dialog).setMessage("正在处理中,请稍候...");
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id)
		{
		case 1:
			return new ProgressDialog(LLUnbindCardActivity.this);
		default:
			return new ProgressDialog(LLUnbindCardActivity.this);
		}
	}
	
	private void setPayEnabled(boolean enable)
	{
		payButton.setEnabled(enable);
	}
	
	 /**
	  * Walks the visible groups in a fixed order and disables the pay button at the first gap; the
	  * button is enabled only when every visible check passes. The phone must start with "1" and
	  * be exactly 11 characters, so "12345678901" passes and a 10-character number fails.
	  */
	 final void checkInputs(){
		 if(cardHolderNameLayout.getVisibility() == View.VISIBLE) 
			 if(TextUtils.isEmpty(ownerNameEdit.getText().toString())){
				 setPayEnabled(false);
				 return;
			 }
		 if(identifyLayout.getVisibility() == View.VISIBLE)
			 if(TextUtils.isEmpty(identifyNumberEdit.getText().toString())){
				 setPayEnabled(false);
				 return;
			 }
		 if(creditCardInfoLayout.getVisibility() == View.VISIBLE){
			if(TextUtils.isEmpty(cvv2View.getText().toString())){
				 setPayEnabled(false);
				 return;
			 }
			 if(TextUtils.isEmpty(validateView.getText().toString())){
				 setPayEnabled(false);
				 return;
			 }
		 }
		 if(phoneLayout.getVisibility() == View.VISIBLE){
			 if(TextUtils.isEmpty(phoneEdit.getText().toString())){
				 setPayEnabled(false);
				 return;
			 }else{
				 // Reading the first character is reached only after the empty check, so it cannot
				 // go out of range.
				 if(!phoneEdit.getText().toString().substring(0, 1).equalsIgnoreCase("1")){
					 setPayEnabled(false);
					 return;
				 }if(phoneEdit.getText().toString().length() != 11){
					 setPayEnabled(false);
					 return;
				 }
			 }
		 }
		 
		 if(smsLayout.getVisibility() == View.VISIBLE){
			 if(TextUtils.isEmpty(smsCodeEdit.getText().toString())){
				 setPayEnabled(false);
				 return;
			 }
		 }
		 if(protocolCheckBox.getVisibility() == View.VISIBLE){
			 if(!protocolCheckBox.isChecked()){
				 setPayEnabled(false);
				 return;
			 }
		 }
		 setPayEnabled(true);
	 }

	private void showToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();	
	}

	 
	/**
	 * Returns false with a toast and focus on the phone field. When the first digit is not "1" the
	 * field is also cleared, and the length must be exactly 11.
	 */
	final Boolean checkPhoneNumber(String phoneNum){
		 if(TextUtils.isEmpty(phoneNum)) {
			 showToast("手机号码不能为空");
			 phoneEdit.requestFocus();
			 return false;
		 }
		 else if(!phoneNum.substring(0, 1).equalsIgnoreCase("1")){
			 showToast("请输入合法的手机号码");
			 phoneEdit.setText("");
			 phoneEdit.requestFocus();
			 return false;
		 }else if(phoneNum.length() != 11){
			 showToast("手机号码长度必须为11位");
			 phoneEdit.requestFocus();
			 return false;
		 }
		return true;
		
	}
	
	/**
	 * Back does not close the screen directly; it asks for confirmation through the two listeners.
	 */
	public void onBackPressed()
	{
		AlertDialog.Builder cannelBuilder = new AlertDialog.Builder(this);
		cannelBuilder.setTitle("提示");
		cannelBuilder.setMessage("支付未完成，是否退出?");
		cannelBuilder.setNegativeButton("取消", new BackCancelListener(this));
		cannelBuilder.setPositiveButton("确定", new BackConfirmListener(this));
		cannelBuilder.show();
	}

	// The SMS button is only enabled for a complete 11-digit number starting with 1
	final void updateSmsButton(){
		// When the phone group is hidden the button keeps its state, which onCreate set to
		// disabled.
		if(phoneLayout.getVisibility() == View.VISIBLE){
			if(TextUtils.isEmpty(phoneEdit.getText().toString())){
				getSmsButton.setEnabled(false);
				return;
			}
			if(!phoneEdit.getText().toString().substring(0, 1).equalsIgnoreCase("1")){
				getSmsButton.setEnabled(false);
				return;
			}
			if(phoneEdit.getText().toString().length() != 11){
				getSmsButton.setEnabled(false);
				return;
			}
			getSmsButton.setEnabled(true);
		}
	}

	/**
	 * Checks the same visible groups in the same order as checkInputs, but instead of toggling the
	 * button it reports the first failing field with a toast and focus. The phone check is
	 * delegated to checkPhoneNumber.
	 */
	final Boolean checkSubmitInputs(){
		if(cardHolderNameLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(ownerNameEdit.getText().toString())){
			showToast("请输入持卡人姓名");
			ownerNameEdit.requestFocus();
			return false;
		}
		if(identifyLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(identifyNumberEdit.getText().toString())){
			showToast("证件号码不能为空");
			identifyNumberEdit.requestFocus();
			return false;
		}
		if(creditCardInfoLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(cvv2View.getText().toString())){
			showToast("请输入卡后三位安全码");
			return false;
		}
		if(phoneLayout.getVisibility() == View.VISIBLE && !checkPhoneNumber(phoneEdit.getText().toString())){
			phoneEdit.requestFocus();
			return false;
		}
		if(smsLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(smsCodeEdit.getText().toString())){
			showToast("短信验证码不能为空");
			smsCodeEdit.requestFocus();
			return false;
		}
		if(protocolCheckBox.getVisibility() == View.VISIBLE && !protocolCheckBox.isChecked()){
			showToast("请同意一键支付协议");
			return false;
		}
		return true;
	}

	// Collects the visible inputs and the known card data, then starts the payment
	final void submitPay(){
		// Only visible groups contribute entries, so hidden fields send nothing.
		if(cardHolderNameLayout.getVisibility() == View.VISIBLE){
			ParamItem nameItem = new ParamItem();
			nameItem.key = "Name";
			nameItem.value = ownerNameEdit.getText().toString();
			cardParams.add(nameItem);
		}
		if(identifyLayout.getVisibility() == View.VISIBLE){
			ParamItem typeItem = new ParamItem();
			typeItem.key = "CDTType";
			typeItem.value = cdtType;
			cardParams.add(typeItem);
			ParamItem numItem = new ParamItem();
			numItem.key = "CDTNum";
			numItem.value = identifyNumberEdit.getText().toString();
			cardParams.add(numItem);
		}
		if(creditCardInfoLayout.getVisibility() == View.VISIBLE){
			ParamItem timeItem = new ParamItem();
			timeItem.key = "TimeAvailable";
			// For example, a year ending in 27 with month "05" yields "2705".
			timeItem.value = expireYear.substring(2) + expireMonth;
			cardParams.add(timeItem);
			ParamItem cvnItem = new ParamItem();
			cvnItem.key = "CVN2";
			cvnItem.value = cvv2View.getText().toString();
			cardParams.add(cvnItem);
		}
		if(phoneLayout.getVisibility() == View.VISIBLE){
			ParamItem phoneItem = new ParamItem();
			phoneItem.key = "PhoneNum";
			phoneItem.value = phoneEdit.getText().toString();
			cardParams.add(phoneItem);
		}
		if(smsLayout.getVisibility() == View.VISIBLE){
			ParamItem smsItem = new ParamItem();
			smsItem.key = "SmsCheckCode";
			smsItem.value = smsCodeEdit.getText().toString();
			cardParams.add(smsItem);
		}
		protocolCheckBox.getVisibility();
		cardParams.toString();
		// The card number is always added from the plugin; the bank name, code, card type and
		// document type are added only when the bank name is known.
		ParamItem cardNumItem = new ParamItem();
		cardNumItem.key = "CardNum";
		cardNumItem.value = payState.payPlugin.cardNo;
		cardParams.add(cardNumItem);
		if(StringUtils.isNotEmpty(payState.payPlugin.bankName)){
			ParamItem bankNameItem = new ParamItem();
			bankNameItem.key = "BankName";
			bankNameItem.value = payState.payPlugin.bankName;
			cardParams.add(bankNameItem);
			ParamItem bankCodeItem = new ParamItem();
			bankCodeItem.key = "BankCode";
			bankCodeItem.value = payState.payPlugin.bankCode;
			cardParams.add(bankCodeItem);
			ParamItem cardTypeItem = new ParamItem();
			cardTypeItem.key = "CardType";
			cardTypeItem.value = payState.payPlugin.cardType;
			cardParams.add(cardTypeItem);
			ParamItem cdtTypeItem = new ParamItem();
			cdtTypeItem.key = "CDTType";
			cdtTypeItem.value = payState.payPlugin.cdtType;
			cardParams.add(cdtTypeItem);
		}
		// Re-reading the list through PayTaskCallback turns the keyed entries into the named
		// fields copied into CardInfo.
		PayTaskCallback cardData = PayTaskCallback.of(cardParams);
		CardInfo info = new CardInfo();
		info.setCard_no(cardData.cardNo);
		info.setBank_code(cardData.bankCode);
		info.setBind_mob(cardData.phoneNum);
		String cardTypeValue;
		// Debit type "1" maps to "0", and any other type maps to "1".
		if(payState.payPlugin.cardType.equals("1")){
			cardTypeValue = "0";
		}else{
			cardTypeValue = "1";
		}
		info.setCard_type(cardTypeValue);
		// CVV and expiry are sent only for credit cards.
		if("2".equals(payState.payPlugin.cardType)){
			info.setCvv2(cardData.cvv2);
			info.setVali_date(cardData.validDate);
		}
		info.setId_no(cardData.idNo);
		new StringBuilder("card info:").append(info.toString()).toString();
		PayTaskCallback payData = PayTaskCallback.of(cardParams);
		boolean paid;
		// When payAgent is null nothing is sent, and the user is asked to fetch the SMS code.
		if(payState.payAgent != null){
			payState.payAgent.pay(info, payData.smsCode);
			paid = true;
		}else{
			paid = false;
		}
		if(!paid){
			Toast.makeText(this, "请获取短信验证码!", Toast.LENGTH_SHORT).show();
		}
	}

    SmsCountdown smsCountdown;
}
