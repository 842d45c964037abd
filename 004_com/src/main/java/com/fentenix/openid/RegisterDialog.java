/*
 * Builds a non-cancelable registration dialog from the Pay_register_dlg view and wires its two
 * toggles and the agreement link. The show-password toggle is attached to both its checkbox and
 * its label and switches the password field between two input types, changing the checkbox
 * drawable to match. The agreement toggle flips isAgreement and isAgreementClick together, and the
 * agreement text opens an AlertDialog filled from a bundled asset. The register and cancel buttons
 * get no listeners here; callers attach them and read the public fields and flags.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.openid.ui.Pay_register_dlg;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CustomDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceStrings;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class RegisterDialog{
	public Button registerBtn;//注册
	public Button cancelBtn;//取消登陆
	public EditText userNameET;//账号显示
	public EditText userPwdET;//密码
	public Button agreementCheckBox;//是否同意协议
	/**
	 * Starts true and is only changed by agreementListener, which keeps it equal to
	 * isAgreementClick.
	 */
	public boolean isAgreement = true;//是否同意协议
	public boolean isAgreementClick = true;//是否同意协议 点击是true  没点击是false
	public Button showPwdCheckBox;//显示密码
	public boolean isShowPwd = false;//是否显示密码
	public Activity activity;
	private TextView title;
	private TextView messageTV;
	private CustomDialog dialog;
	private View titlebar;
	private TextView showPwdText;
	private TextView agreenText;

 	/**
 	 * Looks up each view by numeric id in the inflated content; an id not found yields null and
 	 * the setter calls after it would throw.
 	 */
 	public RegisterDialog(Activity activity){
		dialog = new CustomDialog(activity);
		this.activity = activity;
		View popview = Pay_register_dlg.getView(activity);
		dialog.setCancelable(false);
		dialog.setContentView(popview);
		titlebar = dialog.findViewById(ResourceStrings.getResourceId("titlebar"));//标题栏
		title = (TextView) titlebar.findViewById(ResourceStrings.getResourceId("t_title"));//标题
		ResourceHelper.getInstance(activity);
		messageTV = (TextView) dialog.findViewById(ResourceHelper.getId("dlg_tv"));
		registerBtn = (Button) dialog.findViewById(34901);
		registerBtn.setEnabled(true);
		cancelBtn = (Button) dialog.findViewById(34918);
		userNameET = (EditText) dialog.findViewById(34816);
		userPwdET = (EditText) dialog.findViewById(34833);
		showPwdCheckBox = (Button) dialog.findViewById(30583);
		// One listener serves both the checkbox and its label, so tapping either toggles
		// visibility.
		showPwdCheckBox.setOnClickListener(pwdCheckBox);
		showPwdText = (TextView) dialog.findViewById(30566);
		showPwdText.setOnClickListener(pwdCheckBox);
		agreenText = (TextView) dialog.findViewById(30617);
		agreenText.setOnClickListener(treatyListener);
		agreementCheckBox = (Button) dialog.findViewById(30600);
		agreementCheckBox.setClickable(true);
		agreementCheckBox.setOnClickListener(agreementListener);
		title.setText("提示");

	}
	public View.OnClickListener pwdCheckBox = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Example: a first click with isShowPwd false applies 144, sets the flag and shows the
			// checked drawable; the next click applies 129 and reverts. Both branches put the
			// cursor back at the end of the text.
			if(isShowPwd)
			{
				userPwdET.setInputType(129);
				userPwdET.setSelection(userPwdET.getEditableText().length());
				isShowPwd = false;
				showPwdCheckBox.setBackgroundDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_checkbox_unchecked"));
			}
			else
			{
				userPwdET.setInputType(144);
				userPwdET.setSelection(userPwdET.getEditableText().length());
				isShowPwd = true;
				showPwdCheckBox.setBackgroundDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_checkbox_checked"));
			}
		}
	};
	public View.OnClickListener agreementListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Both flags flip together on each click: from the initial true/true, one click gives
			// false/false with the unchecked drawable, and a second restores true/true.
			if(isAgreementClick)
			{
				isAgreementClick = false;
				agreementCheckBox.setBackgroundDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_checkbox_unchecked"));
				isAgreement = false;
			}
			else{
				isAgreementClick = true;
				agreementCheckBox.setBackgroundDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_checkbox_checked"));
				isAgreement = true;
			}
		}
	};
	public View.OnClickListener treatyListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A ScrollView wraps the text so a long agreement can scroll inside the dialog; a new
			// view and dialog are built on every tap.
			ScrollView sv = new ScrollView(activity);
			sv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			TextView title = new TextView(activity);
			title.setText(readRes());
			sv.addView(title);
			// The positive button has no listener, so it only closes the dialog.
			new AlertDialog.Builder(activity).setTitle
			("示例平台用户注册协议").setView(sv).setPositiveButton("确定", null)
			.show();
		}
	};
	/**
	 * Setters return this for chaining.
	 */
	public RegisterDialog setTitle(String str) {
		title.setText(str);
		return this;
	}
	public RegisterDialog setMessage(String msg) {
		messageTV.setText(msg);
		return this;
	}
	public void show(){
		dialog.show();
	}
	/**
	 * 关闭显示
	 */
	public void dismiss(){
		if ( dialog.isShowing() )  
            dialog.dismiss();  
	}
	public CustomDialog getDialog(){
		return dialog;
	}
	/**
	 * Reads a bundled asset as UTF-8 text. Any exception is printed and the method returns the
	 * empty starting value, so the agreement dialog then shows no text.
	 */
	private String readRes() {
		String res = "";  
		String fn = "baidugame.txt";// 文件名字    
		InputStream in = null;
		try {    
			in = activity.getResources().getAssets().open(fn);    
			// The buffer is sized from available() and filled by one read call.
			int length = in.available();    
			byte [] buffer = new byte[length];      
			in.read(buffer);                      
			LogUtil.debug("res:"+res);
			res = EncodingUtils.getString(buffer, "UTF-8");  
		} 
		catch (Exception e) {         
			e.printStackTrace();    
		} 
		finally {
			// Closes the stream whether or not reading succeeded; a failure to close is only
			// printed.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return res;  
	} 
}
