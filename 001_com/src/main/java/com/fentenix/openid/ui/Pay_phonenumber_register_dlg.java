/*
 * Builds the phone-number registration dialog entirely in code. The dialog is a fixed-width
 * vertical card holding a title bar, a line of explanatory text, a password field with a label
 * laid over it, a row with a show-password box on the left and an agreement box on the right, a
 * warning line loaded from resources, and a Cancel/Register button pair. getView is the only entry
 * point: it builds a fresh view tree on each call and returns the full-screen frame that wraps the
 * card. Callers find widgets through the public ID constants with findViewById, so those values
 * must stay distinct within the tree; the twelve here are. Drawables and strings come from
 * ResourceLoader and the drawable helpers, looked up by name.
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
 * Holds no state: every member is either a static ID constant or the static builder, so separate
 * calls share nothing.
 */
public class Pay_phonenumber_register_dlg {
	public static final int ID_PHONE_TITLEBAR = 0x8800;
	public static final int ID_PHONE_TV = 0x8811;
	public static final int ID_PHONE_FOR_IAPPAY = 0x7711;
	public static final int ID_PHONE_PWD_EDIT = 0x7722;
	public static final int ID_PHONE_PWD_TEXT = 0x7733;
	public static final int ID_PHONE_SHOWPWD = 0x7744;
	public static final int ID_PHONE_SHOW_PWD_TXT = 0x7755;
	public static final int ID_PHOEN_AGREE_BTN = 0x7766;
	public static final int ID_PHONE_AGREE_TXT = 0x7777;
	public static final int ID_PHONE_TXT = 0x8822;
	public static final int ID_PHONE_REGISTER = 0x7788;
	public static final int ID_PHONE_CANCEL = 0x7799;

	/**
	 * Every widget is created with act as its context, and act is also passed to DensityUtil.dp2px
	 * with each size below. Because the tree is built anew on each call, a caller that needs the
	 * dialog twice gets two independent copies.
	 */
	public static View getView(Activity act) {
		// The outer frame fills its parent. The card added to it gets FrameLayout.LayoutParams
		// with no gravity, so it sits at the frame's top-left corner.
		FrameLayout frame = new FrameLayout(act);
		frame.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		LinearLayout dlg = new LinearLayout(act);
		frame.addView(dlg);

		// Width and minimum width both come from 280, so the card has a fixed width. Its height
		// wraps the rows, which are stacked in the order they are added to dlg.
		int dlgWidth = DensityUtil.dp2px(280, act);
		int dlgMinWidth = DensityUtil.dp2px(280, act);
		dlg.setLayoutParams(new FrameLayout.LayoutParams(dlgWidth,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		dlg.setOrientation(LinearLayout.VERTICAL);
		dlg.setBackgroundDrawable(BackgroundDrawables.dialogBackground(act));
		dlg.setMinimumWidth(dlgMinWidth);

		// titlebar
		FrameLayout titlebarFrame = new FrameLayout(act);
		// The title bar is wrapped in its own frame, so this ID belongs to the wrapper and not to
		// the view that TitleBarLayout.build returns.
		titlebarFrame.setId(ID_PHONE_TITLEBAR);
		titlebarFrame.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		titlebarFrame.addView(TitleBarLayout.build(act));
		dlg.addView(titlebarFrame);

		TextView dlgTextView = new TextView(act);
		dlgTextView.setId(ID_PHONE_TV);

		// Spacing values reused throughout, each the dp2px result of the number shown: top (5) for
		// small gaps and side margins, s (2) for the password field's right padding, m1 (10) and
		// bottom (15) for larger gaps.
		int top = DensityUtil.dp2px(5, act);
		int s = DensityUtil.dp2px(2, act);
		int m1 = DensityUtil.dp2px(10, act);
		int bottom = DensityUtil.dp2px(15, act);

		RelativeLayout rl1 = new RelativeLayout(act);
		// Through the import, LayoutParams here means RelativeLayout.LayoutParams. FILL_PARENT and
		// WRAP_CONTENT are inherited from ViewGroup.LayoutParams, so the same constants also work
		// for the LinearLayout params.
		LayoutParams rl1Para = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		rl1Para.setMargins(top, m1, top, bottom);
		rl1.setLayoutParams(rl1Para);

		dlg.addView(rl1);
		TextView name1 = new TextView(act);
		name1.setId(ID_PHONE_FOR_IAPPAY);
		// Fixed explanatory text ("this phone number serves as your sample account"); no phone
		// number or other data is filled in.
		name1.setText("本手机号码作为您的示例账号");
		name1.setTextColor(Color.parseColor("#444444"));
		name1.setTextSize(16);

		int lm = DensityUtil.dp2px(15, act);
		int tm = DensityUtil.dp2px(12, act);

		RelativeLayout.LayoutParams Para1 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		Para1.setMargins(lm, tm, lm, 0);
		rl1.addView(name1, Para1);

		RelativeLayout rl2 = new RelativeLayout(act);
		LayoutParams rl2Para = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The 30 top margin separates the password row from the text above it.
		rl2Para.setMargins(top, DensityUtil.dp2px(30, act), top, bottom);
		rl2.setLayoutParams(rl2Para);

		dlg.addView(rl2);
		EditText pwd = new EditText(act);
		pwd.setId(ID_PHONE_PWD_EDIT);
		pwd.setSingleLine(false);
		RelativeLayout.LayoutParams pwdPara = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DensityUtil.dp2px(40, act));
		pwdPara.setMargins(top, top, top, 0);

		pwd.setHint("6-20位字母或数字,区分大小写");
		pwd.setTextSize(12);
		// The 88 left padding keeps typed text clear of the pwdMsg label. That label is added to
		// rl2 after the field, so it is drawn over the field's left side; changing the label's
		// text or size may require changing this padding.
		pwd.setPadding(DensityUtil.dp2px(88, act), 0, s, 0);
		// The password variation combined with the text class makes the field mask what is typed.
		// The 6-20 character hint above is only a hint: this builder applies no length or
		// character check.
		pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		pwd.setBackgroundDrawable(BackgroundDrawables.editTextBackground(act));
		rl2.addView(pwd, pwdPara);

		TextView pwdMsg = new TextView(act);
		pwdMsg.setId(ID_PHONE_PWD_TEXT);
		pwdMsg.setText("密码登录：");
		pwdMsg.setTextColor(Color.parseColor("#444444"));
		pwdMsg.setTextSize(16);

		RelativeLayout.LayoutParams pwdMsgPara = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_VERTICAL places the label in the middle of rl2, whose height comes from the
		// 40-high field, so the label lines up with the field's text.
		pwdMsgPara.addRule(RelativeLayout.CENTER_VERTICAL);
		pwdMsgPara.setMargins(DensityUtil.dp2px(15, act), 0, 0, 0);
		rl2.addView(pwdMsg, pwdMsgPara);

		// 同意复选框
		RelativeLayout rl4 = new RelativeLayout(act);
		LayoutParams rl4Para = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		rl4Para.setMargins(top, DensityUtil.dp2px(30, act), top, bottom);
		rl4.setLayoutParams(rl4Para);

		dlg.addView(rl4);
		// show_ll has no alignment rule, so it sits at the top-left of rl4. agree_ll below is
		// pinned to the right edge, so the two share one row.
		LinearLayout show_ll = new LinearLayout(act);
		RelativeLayout.LayoutParams show_ll_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		show_ll_params.setMargins(top, 0, 0, 0);
		show_ll.setLayoutParams(show_ll_params);
		rl4.addView(show_ll);

		Button show_pay_pwd = new Button(act);
		show_pay_pwd.setId(ID_PHONE_SHOWPWD);
		LinearLayout.LayoutParams show_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		show_params.setMargins(0, DensityUtil.dp2px(12, act), 0, 0);

		// A plain Button acts as the show-password checkbox. It starts with the unchecked image,
		// and nothing in this builder changes that image or the field's masking on click; that
		// must be handled through ID_PHONE_SHOWPWD.
		show_pay_pwd.setBackgroundDrawable(ResourceLoader.getInstance(act)
				.getDrawable("pay_checkbox_unchecked"));
		// setWidth and setHeight fix the box at 20 by 20 even though its LayoutParams wrap
		// content.
		show_pay_pwd.setWidth(DensityUtil.dp2px(20, act));
		show_pay_pwd.setHeight(DensityUtil.dp2px(20, act));
		show_ll.addView(show_pay_pwd, show_params);

		TextView show_tv = new TextView(act);
		LinearLayout.LayoutParams show_pay_pwd_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		show_pay_pwd_params.setMargins(top, top, 0, 0);

		show_tv.setText("显示密码");
		show_tv.setId(ID_PHONE_SHOW_PWD_TXT);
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
		agree_btn.setId(ID_PHOEN_AGREE_BTN);
		LinearLayout.LayoutParams agree_btn_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agree_btn_params.setMargins(0, DensityUtil.dp2px(12, act), 0, 0);
		// Unlike the show-password box, the agreement box starts with the checked image.
		agree_btn.setBackgroundDrawable(ResourceLoader.getInstance(act)
				.getDrawable("pay_checkbox_checked"));
		agree_btn.setWidth(DensityUtil.dp2px(20, act));
		agree_btn.setHeight(DensityUtil.dp2px(20, act));
		agree_ll.addView(agree_btn, agree_btn_params);

		TextView agree_tv = new TextView(act);
		agree_tv.setId(ID_PHONE_AGREE_TXT);
		LinearLayout.LayoutParams pay_agree_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pay_agree_params.setMargins(top, top, 0, 0);
		agree_tv.setText("同意服务协议");
		agree_tv.setTextColor(Color.parseColor("#2B91D5"));
		agree_tv.setTextSize(14);
		agree_ll.addView(agree_tv, pay_agree_params);

		// warning
		TextView txt = new TextView(act);
		txt.setId(ID_PHONE_TXT);

		LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtLayoutParams.setMargins(top, top, top, 0);

		txt.setLayoutParams(txtLayoutParams);
		txt.setTextColor(Color.parseColor("#B3B3B3"));
		// The warning text is looked up by key through ResourceLoader each time the dialog is
		// built. Its params are LinearLayout ones because txt is added directly to the vertical
		// card.
		txt.setText(ResourceLoader.getInstance(act).getString("pay_sms_warn_50"));
		dlg.addView(txt);

		// button
		LinearLayout ll = new LinearLayout(act);
		LinearLayout.LayoutParams llpara = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ll.setPadding(m1, m1, m1, bottom);
		ll.setLayoutParams(llpara);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		dlg.addView(ll);

		// Both buttons have width 0 and weight 1, so they split evenly whatever is left of the row
		// after m1 padding on each side and the two inner top margins. For example, with a
		// 560-pixel card, m1 of 20 and top of 10, each button gets (560 - 40 - 20) / 2 = 250.
		int btHeight = DensityUtil.dp2px(40, act);
		int pd = DensityUtil.dp2px(7, act);
		Button registerBt = new Button(act);
		// Despite its variable name, this left button carries ID_PHONE_CANCEL and the Cancel
		// label. The right button, otherLoginBt, is the Register button with ID_PHONE_REGISTER.
		registerBt.setId(ID_PHONE_CANCEL);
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
		otherLoginBt.setId(ID_PHONE_REGISTER);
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
