/*
 * Drives a phone-number registration dialog in which the user enters a password, toggles its
 * visibility, accepts an agreement and submits. The class is the click listener for all of its
 * controls and dispatches on view id in onClick. Submitting requires the agreement box to be
 * checked. The password length is then validated, and the field is handed to
 * OpenIdSTask.startPhoneRegister with a progress listener that forwards the outcome to an
 * IAccountCallback, which here only logs it.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.PublishMode;
import com.fentenix.openid.ui.Pay_phonenumber_register_dlg;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ImageLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class RegisterForphoneDialog implements View.OnClickListener{
	public PayDialog dialog;
	//标题
	private View titleBar;
	private TextView titleTv;
	//信息
	public TextView messageTv;
	//自定义标签
	private TextView messageLabel;
	private EditText passwordET;
	private Button registerBtn;
	private Button closeBtn;
	private Button showPwdBtn;
	private Button agreementCheckBox;
	/**
	 * registerClick tests agreementChecked; agreementAccepted is toggled alongside it but is not
	 * read in this class.
	 */
	private boolean agreementChecked = false;
	private boolean agreementAccepted = false;
	private TextView treatyTv;
	private TextView showPwdTv;
	public Activity activity;
	public String phoneNumber;
	public  SendSMSHandler sendSMSHandler;
	public String content;
	public boolean isShowPwd = false;//初始即隐藏密码，点击时显示密码，隐藏密码设置为(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
	
	public RegisterForphoneDialog(Activity activity){
		dialog = new PayDialog(activity);
		this.activity = activity;
		View messageView = Pay_phonenumber_register_dlg.getView(activity);
		dialog.setCancelable(false);
		dialog.setContentView(messageView);
		titleBar = dialog.findViewById(34816);
		titleTv = (TextView) titleBar.findViewById(Id_List.t_title);
		messageLabel = (TextView) dialog.findViewById(34833);
		passwordET = (EditText) dialog.findViewById(30498);
		registerBtn = (Button) dialog.findViewById(30600);
		registerBtn.setOnClickListener(this);
		closeBtn = (Button) dialog.findViewById(30617);
		closeBtn.setOnClickListener(this);
		// The agreement starts as accepted, so the user can register without touching the box.
		agreementChecked = true;
		agreementCheckBox = (Button) dialog.findViewById(30566);
		agreementCheckBox.setOnClickListener(this);
		treatyTv = (TextView) dialog.findViewById(30583);
		treatyTv.setOnClickListener(this);
		showPwdBtn = (Button) dialog.findViewById(30532);
		showPwdBtn.setOnClickListener(this);
		showPwdTv = (TextView) dialog.findViewById(30549);
		showPwdTv.setOnClickListener(this);
	}		
	public RegisterForphoneDialog setTitle(String title) {
		titleTv.setText(title);
		return this;
	}
	
	public RegisterForphoneDialog  setMessage(String message) {
		messageLabel.setText(message);
		return this;
	}
	
	public void show() {
		dialog.show();
	}
	
	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public PayDialog getDialog() {
		return dialog;
	}
	/**
	 * The case values are the same ids used with findViewById in the constructor, so each case
	 * maps to one control. 30532 and 30549 are the show-password box and label, 30566 the
	 * agreement box, 30583 the agreement link, 30600 register and 30617 close.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case 30532:
		case 30549:
			showPwd();
			break;
		case 30566:
			if (this.agreementChecked) {
				this.agreementChecked = false;
				agreementCheckBox.setBackgroundDrawable(ResourceLoader
						.getInstance(activity)
						.getDrawable("pay_checkbox_unchecked"));
				this.agreementAccepted = false;
			} else {
				this.agreementChecked = true;
				this.agreementCheckBox.setBackgroundDrawable(ResourceLoader
						.getInstance(this.activity)
						.getDrawable("pay_checkbox_checked"));
				this.agreementAccepted = true;
			}
			break;
		case 30583:
			ScrollView scrollView = new ScrollView(this.activity);
			scrollView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			TextView textView = new TextView(this.activity);
			// Here the agreement text is parsed as HTML before display, while RegisterDialog shows
			// the same file as plain text.
			textView.setText(Html.fromHtml(loadTreatyText()));
			scrollView.addView(textView);
			new AlertDialog.Builder(this.activity).setTitle("示例用户注册协议")
					.setView(scrollView).setPositiveButton("确定", null)
					.show();
			break;
		case 30600:
			registerClick();
			break;
		case 30617:
			dismiss();
			break;
		}
	}

	public void showPwd() {
		// Flips between hidden and visible password input, puts the caret back at the end and
		// swaps the checkbox image to match isShowPwd.
		if(this.isShowPwd) {			
			this.passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordET.setSelection(passwordET.getEditableText().length());
			isShowPwd=false;
			
			this.showPwdBtn.setBackgroundDrawable(ResourceLoader.getInstance(this.activity).getDrawable("pay_checkbox_unchecked"));
		} else {
			this.passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			passwordET.setSelection(passwordET.getEditableText().length());
			isShowPwd=true;
			this.showPwdBtn.setBackgroundDrawable(ResourceLoader
					.getInstance(this.activity).getDrawable("pay_checkbox_checked"));
		}
	}
	public void registerClick() {
		// Returns silently when the agreement is unchecked; no message is shown.
		if (!this.agreementChecked) {
			return;
		}
		 register(this.activity, this.passwordET, false,
				new IAccountCallback() {
					public final void onCallBack(int code,
							String result) {
						// Treats a non-empty result as success and an empty or null one as
						// failure; both cases are only logged.
						if (!TextUtils.isEmpty(result)) {
							LogUtil.e("手机注册成功");
						} else {
							LogUtil.e("手机注册失败");
						}
					}
				});
	}
	/**
	 * Trims the text, then rejects it if it is empty, shorter than 6 or longer than 16 characters,
	 * showing the matching toast (duration 0 is LENGTH_SHORT). isAccount selects the account or
	 * password wording. Example: "  abc12  " trims to "abc12", whose length 5 gives the too-short
	 * toast and false; lengths 6 to 16 return true.
	 */
	public static boolean checkAccountValid(Activity activity,
			EditText editText, boolean isAccount) {
		String acc = editText.getText().toString().trim();

		if (TextUtils.isEmpty(acc)) {
			String toastNullmsg = isAccount ? (String) ResourceLoader
					.getInstance(activity).getString(
							"pay_account_null_50")
					: (String) ResourceLoader.getInstance(activity)
							.getString("pay_pwd_null_50");
			Toast.makeText(activity, toastNullmsg, 0).show();
			return false;
		}
		if (acc.length() < 6) {
			String toastLengthLess6Msg = isAccount ? (String) ResourceLoader
					.getInstance(activity).getString(
							"pay_account_length_less_6_50")
					: (String) ResourceLoader.getInstance(activity)
							.getString("pay_pwd_length_less_6_50");
			Toast.makeText(activity, toastLengthLess6Msg, 0).show();
			return false;
		}
		if (acc.length() > 16) {
			String toastLengthMore32Msg = isAccount ? (String) ResourceLoader
					.getInstance(activity).getString(
							"pay_account_length_more_32_50")
					: (String) ResourceLoader.getInstance(activity)
							.getString("pay_pwd_length_more_32_50");
			Toast.makeText(activity, toastLengthMore32Msg, 0).show();
			return false;
		}

		return true;
	}
	public void register(Activity activity, EditText editText,
			boolean isAccount, final IAccountCallback accountCallback) {
		// Validation reads the editText parameter while the task receives passwordET;
		// registerClick passes passwordET as the parameter, so both refer to the same field.
		if (checkAccountValid(activity, editText, isAccount))
			OpenIdSTask.getInstance().startPhoneRegister(
					activity,
					this.passwordET,
					new OpenIdSTask.ProgessOnBegSessionListener(activity,
							"正在手机 注册, 请稍候...") {
						@Override
						public final void onAfterBegSession(int code, String result, String extra) {
						       // The superclass handling runs first, and then the code and result
						       // are passed on to accountCallback.
						       super.onAfterBegSession(code,result,extra);
						       accountCallback.onCallBack(code,result);
					    }
			           
					}, accountCallback);
	}
	private String loadTreatyText(){
		String fileName = "aibei.txt";
		String res = "";
		// The file is loaded the same way as in RegisterDialog, except that the stream is closed
		// by an inner finally and failures print a stack trace; the empty string is returned on
		// failure.
		if(PublishMode.DEBUG_MODE) {
			try{
				InputStream in = activity.getResources().getAssets().open(fileName);
				try {
					int length = in.available();
					byte[] buffer = new byte[length]; 
					in.read(buffer); 
					LogUtil.e("res:"+res);
					res = EncodingUtils.getString(buffer, "UTF-8");
				} finally {
					in.close();
				}
			}catch(Exception e){ 
				e.printStackTrace(); 
			}
		}else {
			ImageLoader imageloader = ImageLoader.getInstance(activity);
			res = imageloader.readFileText(fileName);
		}
		return res ;
	}
}
