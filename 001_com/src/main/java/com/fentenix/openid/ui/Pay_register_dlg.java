/*
 * Builds the username registration dialog in code. The dialog is a fixed-width vertical card with
 * a title bar, a username field and a password field each with a label laid over its left side, a
 * row with a show-password box and an agreement box, and a Cancel/Register button pair. getView
 * builds a new tree on each call and returns the full-screen frame around the card. Most widgets
 * are found by the public ID constants. The title bar is the exception: its ID is resolved by name
 * through ResourceLoader. Drawables and sizes come from the same helpers as the phone-number
 * dialog, so both dialogs have the same width and styling.
 */
package com.fentenix.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * Stateless holder of view IDs and the static builder. The IDs assigned in getView are what
 * callers pass to findViewById on the returned tree.
 */
public class Pay_register_dlg {
	
	public static final int ID_USER_NAME = 0x8800;
	public static final int ID_USER_PWD = 0x8811;
	public static final int ID_USER_TEXT = 0x8822;
	public static final int ID_PASSWORD_TEXT = 0x8833;
	public static final int ID_MISS_PASSWORD_TEXT = 0x8844;
	public static final int ID_REGISTER = 0x8855;
	public static final int ID_REGISTER_CANCENL = 0x8866;
	public static final int ID_CHOOSE_TYPE = 0x8877;
	public static final int ID_REGITSER = 0x8888;
	public static final int ID_LOGIN = 0x8899;
	public static final int ID_SHOWPWD_CHECKBOX = 0x7777;
	public static final int ID_AGREEMENT = 0x7788;
	public static final int ID_AGREEMENT_TEXT = 0x7799;
	public static final int ID_SHOWPWD_TEXT = 0x7766;
	public static final int ID_PHONE_REGISTER = 0x7777;
	
	/**
	 * Each row is added to dlg before it is filled, and the vertical LinearLayout shows rows in
	 * the order they were added. Moving an addView call therefore moves that row in the dialog.
	 */
	public static View getView(Activity act){
		FrameLayout frame=new FrameLayout(act);
		frame.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		
		LinearLayout dlg=new LinearLayout(act);
		frame.addView(dlg);
		
		int dlgWidth = DensityUtil.dp2px(280, act);
		int dlgMinWidth = DensityUtil.dp2px(280, act);
		dlg.setLayoutParams(new FrameLayout.LayoutParams(dlgWidth,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		dlg.setOrientation(LinearLayout.VERTICAL);
		dlg.setBackgroundDrawable(BackgroundDrawables.dialogBackground(act));
		dlg.setMinimumWidth(dlgMinWidth);
		
		// titlebar
		FrameLayout titlebarFrame = new FrameLayout(act);
		// Unlike the other widgets, the title bar frame gets its ID by name through
		// ResourceLoader, so callers must look it up the same way rather than through a constant.
		titlebarFrame
				.setId(ResourceLoader.getInstance(act).getId("titlebar"));
		titlebarFrame.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		titlebarFrame.addView(TitleBarLayout.build(act));
		dlg.addView(titlebarFrame);

		TextView dlgTextView = new TextView(act);
		dlgTextView.setId(ResourceLoader.getInstance(act).getId("dlg_tv"));

		// Spacing values reused throughout, each the dp2px result of the number shown: top (5) for
		// small gaps and side margins, s (2) for the password field's right padding, m1 (10) and
		// bottom (15) for larger gaps.
		int top = DensityUtil.dp2px(5, act);
		int s = DensityUtil.dp2px(2, act);
		int m1 = DensityUtil.dp2px(10, act);
		int bottom = DensityUtil.dp2px(15, act);

		RelativeLayout rl1 = new RelativeLayout(act);
		LayoutParams rl1Para = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		rl1Para.setMargins(top, m1, top, bottom);
		rl1.setLayoutParams(rl1Para);

		dlg.addView(rl1);
		EditText username=new EditText(act);
		username.setId(ID_USER_NAME);
		// Single-line mode keeps Enter from inserting line breaks into the username.
		username.setSingleLine();
		RelativeLayout.LayoutParams usernameParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		usernameParams.setMargins(top, top, top, 0);
		// The 72 left padding leaves room for username_tv. That label is added to rl1 after the
		// field, so it is drawn over the field's left side; the two must be adjusted together.
		username.setPadding(DensityUtil.dp2px(72,act), 0, 0, 0);
		username.setHint("6-20位字母或数字 ");
		username.setBackgroundDrawable(BackgroundDrawables.editTextBackground(act));
		// setHeight fixes the field at 38 even though its params wrap content, matching the
		// 38-high password field below.
		username.setHeight(DensityUtil.dp2px(38, act));
		rl1.addView(username,usernameParams);
		
		TextView username_tv=new TextView(act);
		username_tv.setId(ID_USER_TEXT);
		username_tv.setText("用户名：");
		username_tv.setTextColor(Color.parseColor("#444444"));
		username_tv.setTextSize(16);
		
		RelativeLayout.LayoutParams username_tvParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Unlike the phone-number dialog, this label is placed with a fixed 12 top margin rather
		// than centered. It fills the row's width but has no background, so the field underneath
		// stays visible.
		username_tvParams.setMargins(bottom, DensityUtil.dp2px(12, act), bottom, 0);
		rl1.addView(username_tv,username_tvParams);
		
		RelativeLayout rl2 = new RelativeLayout(act);
		LayoutParams rl2Para = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		rl2Para.setMargins(top, DensityUtil.dp2px(30, act), top, bottom);
		rl2.setLayoutParams(rl2Para);

		dlg.addView(rl2);
		EditText pwd = new EditText(act);
		pwd.setId(ID_USER_PWD);
		pwd.setSingleLine(false);
		RelativeLayout.LayoutParams pwdPara = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DensityUtil.dp2px(38, act));
		pwdPara.setMargins(top, top, top, 0);

		pwd.setHint("6-20位字母或数字");
		pwd.setPadding(DensityUtil.dp2px(72, act), 0, s, 0);
		// The password variation combined with the text class makes the field mask what is typed.
		// The hint states a 6-20 character format, but this builder applies no check.
		pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		pwd.setBackgroundDrawable(BackgroundDrawables.editTextBackground(act));
		rl2.addView(pwd, pwdPara);

		TextView pwdMsg = new TextView(act);
		pwdMsg.setId(ID_PASSWORD_TEXT);
		pwdMsg.setText("密    码：");
		pwdMsg.setTextColor(Color.parseColor("#444444"));
		pwdMsg.setTextSize(16);

		RelativeLayout.LayoutParams pwdMsgPara = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The same 12 top margin as the username label puts both labels at the same height within
		// their 38-high fields.
		pwdMsgPara.setMargins(bottom, DensityUtil.dp2px(12, act), 0, 0);
		rl2.addView(pwdMsg, pwdMsgPara);

		// 同意复选框
		RelativeLayout rl4 = new RelativeLayout(act);
		LayoutParams rl4Para = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		rl4Para.setMargins(top, DensityUtil.dp2px(30, act), top, bottom);
		rl4.setLayoutParams(rl4Para);

		dlg.addView(rl4);
		LinearLayout show_ll = new LinearLayout(act);
		RelativeLayout.LayoutParams show_ll_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// show_ll has no alignment rule, so it sits at rl4's top-left while agree_ll is pinned to
		// the right edge of the same row.
		show_ll_params.setMargins(top, 0, 0, 0);
		show_ll.setLayoutParams(show_ll_params);
		rl4.addView(show_ll);

		Button show_pay_pwd = new Button(act);
		show_pay_pwd.setId(ID_SHOWPWD_CHECKBOX);
		LinearLayout.LayoutParams show_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		show_params.setMargins(0, DensityUtil.dp2px(12, act), 0, 0);

		// A plain Button acts as the show-password checkbox. It starts with the unchecked image,
		// and nothing in this builder changes that image or the field's masking on click.
		show_pay_pwd.setBackgroundDrawable(ResourceLoader.getInstance(act)
				.getDrawable("pay_checkbox_unchecked"));
		// setWidth and setHeight fix the box at 20 by 20 even though its params wrap content.
		show_pay_pwd.setWidth(DensityUtil.dp2px(20, act));
		show_pay_pwd.setHeight(DensityUtil.dp2px(20, act));
		show_ll.addView(show_pay_pwd, show_params);

		TextView show_tv = new TextView(act);
		LinearLayout.LayoutParams show_pay_pwd_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		show_pay_pwd_params.setMargins(top, top, 0, 0);

		show_tv.setText("显示密码");
		show_tv.setId(ID_SHOWPWD_TEXT);
		show_tv.setTextColor(Color.parseColor("#444444"));
		show_tv.setTextSize(14);
		show_ll.addView(show_tv, show_pay_pwd_params);

		LinearLayout agree_ll = new LinearLayout(act);
		RelativeLayout.LayoutParams agree_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agree_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		agree_params.setMargins(0, 0, m1, 0);
		agree_ll.setLayoutParams(agree_params);
		agree_ll.setOrientation(LinearLayout.HORIZONTAL);
		rl4.addView(agree_ll);

		Button agree_btn = new Button(act);
		agree_btn.setId(ID_AGREEMENT);
		LinearLayout.LayoutParams agree_btn_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agree_btn_params.setMargins(0, DensityUtil.dp2px(12, act), 0, 0);
		// The agreement box starts with the checked image, unlike the show-password box.
		agree_btn.setBackgroundDrawable(ResourceLoader.getInstance(act)
				.getDrawable("pay_checkbox_checked"));
		agree_btn.setWidth(DensityUtil.dp2px(20, act));
		agree_btn.setHeight(DensityUtil.dp2px(20, act));
		agree_ll.addView(agree_btn, agree_btn_params);

		TextView agree_tv = new TextView(act);
		agree_tv.setId(ID_AGREEMENT_TEXT);
		LinearLayout.LayoutParams pay_agree_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pay_agree_params.setMargins(top, top, 0, 0);
		agree_tv.setText("同意服务协议");
		agree_tv.setTextColor(Color.parseColor("#2B91D5"));
		agree_tv.setTextSize(14);
		agree_ll.addView(agree_tv, pay_agree_params);

		LinearLayout ll = new LinearLayout(act);
		LinearLayout.LayoutParams llpara = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ll.setPadding(m1, m1, m1, bottom);
		ll.setLayoutParams(llpara);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		dlg.addView(ll);

		// Both buttons have width 0 and weight 1, so they split evenly the row width left after m1
		// padding on each side and the two inner top margins. For example, with a 560-pixel card,
		// m1 of 20 and top of 10, each button gets (560 - 40 - 20) / 2 = 250.
		int btHeight = DensityUtil.dp2px(40, act);
		int pd = DensityUtil.dp2px(7, act);
		Button registerBt = new Button(act);
		// Despite its variable name, this left button carries ID_REGISTER_CANCENL and the Cancel
		// label. The right button, otherLoginBt, is the Register button with ID_REGISTER.
		registerBt.setId(ID_REGISTER_CANCENL);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0,
				btHeight);
		p.weight = 1;
		p.setMargins(0, 0, top, 0);
		registerBt.setLayoutParams(p);
		registerBt.setText("取消");
		registerBt.setBackgroundDrawable(ButtonDrawables.cancelButton(act));
		registerBt.setTextColor(Color.parseColor("#808080"));
		registerBt.setPadding(pd, pd, pd, pd);
		registerBt.setTextSize(20);
		ll.addView(registerBt);
		
		Button otherLoginBt = new Button(act);
		otherLoginBt.setId(ID_REGISTER);
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0,
				btHeight);
		p2.weight = 1;
		p2.setMargins(top, 0, 0, 0);
		otherLoginBt.setLayoutParams(p2);
		otherLoginBt.setText("注册");
		otherLoginBt.setBackgroundDrawable(ButtonDrawables.confirmButton(act));
		otherLoginBt.setTextColor(Color.parseColor("#cc6600"));
		otherLoginBt.setPadding(pd, pd, pd, pd);
		otherLoginBt.setTextSize(20);
		ll.addView(otherLoginBt);
		
		// Returns the outer frame rather than the card, so whoever attaches the result gets the
		// full-size wrapper.
		return frame;
	}

}
