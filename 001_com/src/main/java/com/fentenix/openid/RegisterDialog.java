/*
 * Builds a modal registration dialog with name and password fields, a show-password toggle and an
 * agreement checkbox, whose text link opens the agreement in an alert. The register and cancel
 * buttons are public, so the caller attaches their handlers. The dialog itself only keeps
 * isShowPwd and isAgreement in step with the checkbox images. The agreement text is read from an
 * app asset in debug mode and through ImageLoader otherwise.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.PublishMode;
import com.fentenix.openid.ui.Pay_register_dlg;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ImageLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class RegisterDialog {
	private PayDialog dialog;
	private View titleBar;
	private TextView titleTv;
	private TextView messageTv;
	public Button registerBtn;
	public Button cancelBtn;
	public EditText userNameET;
	public EditText userPwdET;
	public Activity activity;
	public Button showPwdCheckBox;
	public Button agreementCheckBox;
	/**
	 * Both start true and always flip together in agreementListener, so either one can be read as
	 * the current agreement state.
	 */
	public boolean isAgreement = true;
	public boolean isAgreementClick = true;
	public boolean isShowPwd = false;
	private TextView treatyTv;
	private TextView pwdCheckTv;

	
	public RegisterDialog(Activity activity) {
		dialog = new PayDialog(activity);
		this.activity = activity;
		View messageView = Pay_register_dlg.getView(activity);
		// Not cancelable, so only the caller's own handlers close the dialog.
		dialog.setCancelable(false);
		dialog.setContentView(messageView);
		titleBar = dialog.findViewById(Id_List.titlebar);
		titleTv = (TextView) titleBar.findViewById(Id_List.t_title);
		messageTv = (TextView) dialog.findViewById(ResourceLoader.getInstance(
				activity).getId("dlg_tv"));
		registerBtn = (Button) dialog.findViewById(34901);
		registerBtn.setEnabled(true);
		cancelBtn = (Button) dialog.findViewById(34918);
		userNameET = (EditText) dialog
				.findViewById(34816);
		userPwdET = (EditText) dialog.findViewById(34833);
		showPwdCheckBox = (Button) dialog.findViewById(30583);
		// The checkbox and its label share one listener, so tapping either one toggles password
		// visibility.
		showPwdCheckBox.setOnClickListener(pwdCheckBox);
		pwdCheckTv = (TextView) dialog.findViewById(30566);
		pwdCheckTv.setOnClickListener(pwdCheckBox);
		treatyTv = (TextView)dialog.findViewById(30617);
		treatyTv.setOnClickListener(treatyListener);
		agreementCheckBox = (Button) dialog.findViewById(30600);
		agreementCheckBox.setClickable(true);
		agreementCheckBox.setOnClickListener(agreementListener);
		titleTv.setText("提示");
	}
	
	public View.OnClickListener pwdCheckBox = new  View.OnClickListener() {
		public final void onClick(View view) {
			// Switches between hidden and visible password input, keeps the caret at the end after
			// the input-type change and swaps the checkbox image to match.
			if(isShowPwd) {
				userPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				userPwdET.setSelection(userPwdET.getEditableText().length());
				isShowPwd = false;
				showPwdCheckBox.setBackgroundDrawable(ResourceLoader.getInstance(activity).getDrawable("pay_checkbox_unchecked"));
			}else {
				userPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				userPwdET.setSelection(userPwdET.getEditableText().length());
				isShowPwd = true;
				showPwdCheckBox.setBackgroundDrawable(ResourceLoader.getInstance(activity).getDrawable("pay_checkbox_checked"));
			}
		}
	};
	
	public View.OnClickListener agreementListener = new  View.OnClickListener() {
		public final void onClick(View view) {
			// Each tap flips the agreement state and swaps the checkbox image to match the new
			// value.
			if(isAgreementClick) {  
				isAgreementClick = false; 
				agreementCheckBox.setBackgroundDrawable(ResourceLoader.getInstance(activity).getDrawable("pay_checkbox_unchecked"));
				isAgreement = false;
			}else {
				isAgreementClick = true;
				agreementCheckBox.setBackgroundDrawable(ResourceLoader.getInstance(activity).getDrawable("pay_checkbox_checked"));
				isAgreement = true;
			}
		}
	};

	public View.OnClickListener treatyListener = new  View.OnClickListener() {
		public final void onClick(View view) {
			// A new scroll view and text view are built on every tap, and the alert's confirm
			// button has no listener, so it only closes the alert.
			ScrollView scrol = new  ScrollView(activity);
			scrol.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			TextView tv = new TextView(activity);
			tv.setText(loadTreatyText());
			scrol.addView(tv);
			new AlertDialog.Builder(activity)
					.setTitle("示例用户注册协议")
					.setView(scrol)
					.setPositiveButton("确定", null).show();
		}
	};
	private String loadTreatyText(){
		String fileName = "aibei.txt";
		String res = "";
		// In debug mode the asset is read into one buffer sized by available() and decoded as
		// UTF-8. On any exception the error is logged, the stream is closed in finally, and the
		// method returns the empty string.
		if(PublishMode.DEBUG_MODE) {
			InputStream in = null;
			try{
				in = activity.getResources().getAssets().open(fileName);
				int length = in.available();
				byte[] buffer = new byte[length]; 
				in.read(buffer); 
				LogUtil.e("res:"+res);
				res = EncodingUtils.getString(buffer, "UTF-8");
			}catch(Exception e){ 
				LogUtil.e("load " + fileName + " error: " + e);
			}finally{
				if(in != null) {
					try{
						in.close();
					}catch(Exception e){
					}
				}
			}
		}else {
			ImageLoader imageloader = ImageLoader.getInstance(activity);
			// Outside debug mode the text comes entirely from ImageLoader.readFileText under the
			// same file name.
			res = imageloader.readFileText(fileName);
		}
		return res ;
	}

	public RegisterDialog setTitle(String title) {
		titleTv.setText(title);
		return this;
	}
	public RegisterDialog  setMessage(String message) {
		messageTv.setText(message);
		return this;
	}
	public void show() {
		dialog.show();
	}
	public void dismiss() {
		// Closes the dialog only if it is showing, so extra calls do nothing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	public PayDialog getDialog() {
		return dialog;
	}
}
