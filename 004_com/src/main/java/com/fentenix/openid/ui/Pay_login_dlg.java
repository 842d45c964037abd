/*
 * Builds the body of a login dialog in code: a full-screen FrameLayout holding a 280dp-wide
 * vertical box. The box holds a shared title bar, a user name field with an overlaid label and a
 * drop-down button, a password field with an overlaid label, an underlined forget-password text,
 * equal-width register and login buttons, and a one-line scrolling notice. Every part the caller
 * needs carries one of the fixed id constants, which is how code elsewhere reads the input and
 * attaches handlers, since no listeners are set here.
 */
package com.fentenix.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonBackgrounds;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.titlebar.TitleBarView;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;

public class Pay_login_dlg {
	//用户选择
	public final static int ID_CHOOSE_TYPE = 26231;
	//注册
	public final static int ID_REGITSER = ID_CHOOSE_TYPE + 17;
	//登录
	public final static int ID_LOGIN = ID_REGITSER +17;
	//用戶名框
	public final static int ID_USER_NAME = 0x6600;
	//密码框
	public final static int ID_USER_PWD = ID_USER_NAME + 17;
	//文字用戶名
	public final static int ID_USER_TEXT = ID_USER_PWD + 17;
	//密码
	public final static int ID_PASSWORD_TEXT = ID_USER_TEXT + 17;
	//丢失密码
	public final static int ID_MISS_PASSWORD_TEXT = ID_PASSWORD_TEXT + 17;
	//下拉按钮
	public final static int ID_SHOW_USER_BTN = ID_MISS_PASSWORD_TEXT + 17;
	//忘记密码按钮
	public final static int ID_FORGET_PWD = ID_SHOW_USER_BTN + 1;
	//粘贴广播的id
	public final static int ID_NOTICE = ID_FORGET_PWD + 32;

	public static View getView(Activity act){
		//背景
		FrameLayout layout = new FrameLayout(act);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		//根 布局
		LinearLayout linearLayout = new LinearLayout(act);
		layout.addView((View)linearLayout);
		int linear_width = DensityUtils.dpToPx(280f, act);
		int linear_MinWidth = DensityUtils.dpToPx(280f, act);
		// With no gravity, the 280dp box sits at the top-left of the full-screen FrameLayout.
		FrameLayout.LayoutParams layoutParams
		= new FrameLayout.LayoutParams(linear_width, LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundDrawable(BackgroundDrawables.createBorderedBox(act));
		linearLayout.setMinimumWidth(linear_MinWidth);
		//标题栏
		FrameLayout titlebar = new FrameLayout(act);
		ResourceHelper.getInstance(act);
		titlebar.setId(ResourceHelper.getId("titlebar"));
		// The params are reassigned as LinearLayout.LayoutParams because the titlebar's parent is
		// the vertical LinearLayout.
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titlebar.setLayoutParams(params);
		View bar = TitleBarView.createTitleBar(act);
		titlebar.addView(bar);
		linearLayout.addView(titlebar);
		// Shared spacings of 10dp, 15dp, 5dp and 2dp are converted to pixels once here and reused
		// for the margins and padding below.
		int maegin1 = DensityUtils.dpToPx(10f, act);
		int maegin2 = DensityUtils.dpToPx(15f, act);
		int maegin3 = DensityUtils.dpToPx(5f, act);
		int maegin4 = DensityUtils.dpToPx(2f, act);
		//第一个编辑框垂直距离
		RelativeLayout relativeLayout1 = new RelativeLayout(act);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The first row's 15dp bottom margin, together with the second row's 30dp top margin, sets
		// the gap between the two fields.
		params2.setMargins(maegin3, maegin3, maegin3, maegin2);
		relativeLayout1.setLayoutParams(params2);
		linearLayout.addView(relativeLayout1);
		EditText userName = new EditText(act);
		userName.setId(ID_USER_NAME);
		userName.setSingleLine();
		RelativeLayout.LayoutParams layoutParams4
		= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(38f, act));
		layoutParams4.setMargins(maegin3, maegin3, maegin3, 0);
		userName.setLayoutParams(layoutParams4);
		userName.setHint("请输入用户名");
		// The 70dp left padding keeps typed text clear of the label drawn over the field's left
		// side. The 35dp right padding leaves room for the 35dp-wide drop-down button over its
		// right side.
		userName.setPadding(DensityUtils.dpToPx(70f, act), 0, DensityUtils.dpToPx(35f, act), 0);
		userName.setBackgroundDrawable(BackgroundDrawables.createFadedBox(act));
		relativeLayout1.addView(userName);
		TextView tv1 = new TextView(act);
		RelativeLayout.LayoutParams param2
		= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param2.setMargins(maegin2, DensityUtils.dpToPx(12f, act), maegin2, 0);
		tv1.setId(ID_USER_TEXT);
		tv1.setText("用户名：");
		tv1.setTextColor(Color.parseColor("#444444"));
		tv1.setTextSize(16);
		// The label is added after the EditText, so the RelativeLayout draws it on top of the
		// field. Its 12dp top margin places it inside the field's 38dp height.
		relativeLayout1.addView(tv1, param2);
		Button but1 = new Button(act);
		RelativeLayout.LayoutParams params3
		= new RelativeLayout.LayoutParams(DensityUtils.dpToPx(35f, act), LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The drop-down button is pinned to the right with a 6dp top margin, so its image sits
		// over the right end of the user name field.
		params3.setMargins(0, DensityUtils.dpToPx(6f, act), DensityUtils.dpToPx(10f, act), 0);
		but1.setId(ID_SHOW_USER_BTN);
		but1.setBackgroundDrawable(ResourceHelper.getInstance(act).getDrawable("pull_down_normal"));
		but1.setLayoutParams(params3);
		relativeLayout1.addView(but1);
		
		//第二个编辑框
		RelativeLayout relativeLayout2 = new RelativeLayout(act);
		RelativeLayout.LayoutParams params4
		= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params4.setMargins(maegin3, DensityUtils.dpToPx(30f, act), maegin3
				, maegin2);
		relativeLayout2.setLayoutParams(params4);
		linearLayout.addView(relativeLayout2);
		EditText et_psw = new EditText(act);
		et_psw.setId(ID_USER_PWD);
		et_psw.setSingleLine(false);
		RelativeLayout.LayoutParams layoutParams2
		= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(maegin3, maegin3, maegin3, 0);
		et_psw.setHint("请输入密码");
		// The 70dp left padding again clears the password label. The right side needs only 2dp
		// because no button is laid over this field.
		et_psw.setPadding(DensityUtils.dpToPx(70f, act), 0, maegin4, 0);
		et_psw.setInputType(0x00000081);
		et_psw.setBackgroundDrawable(BackgroundDrawables.createFadedBox(act));
		et_psw.setHeight(DensityUtils.dpToPx(38f, act));
		// The layout params go through addView here instead of being set on the view first, which
		// has the same effect.
		relativeLayout2.addView(et_psw, layoutParams2);
		TextView et_passwd = new TextView(act);
		et_passwd.setId(ID_PASSWORD_TEXT);
		et_passwd.setText("密    码：");
		et_passwd.setTextColor(Color.parseColor("#444444"));
		et_passwd.setTextSize(16);
		RelativeLayout.LayoutParams layoutParams3
		= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams3.setMargins(maegin2, DensityUtils.dpToPx(12f, act), 0, 0);
		layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relativeLayout2.addView(et_passwd, layoutParams3);
		//忘记密码
		RelativeLayout relativeLayout3 = new RelativeLayout(act);
		LinearLayout.LayoutParams params5
		= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		relativeLayout3.setLayoutParams(params5);
		linearLayout.addView(relativeLayout3);
		TextView tv2 = new TextView(act);
		tv2.setId(ID_FORGET_PWD);
		RelativeLayout.LayoutParams layoutParams5
		= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		layoutParams5.setMargins(0, maegin3, maegin1, 0);
		tv2.setLayoutParams(layoutParams5);
		// Html.fromHtml turns the u tag into an underline span, so the text shows underlined
		// without any paint flags.
		tv2.setText(Html.fromHtml("<u>忘记密码？</u>"));
		tv2.setTextSize(16);
		tv2.setTextColor(Color.parseColor("#669CEE"));
		relativeLayout3.addView(tv2);
		//底部的布局
		LinearLayout bottom = new LinearLayout(act);
		LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottom.setPadding(maegin1, maegin1, maegin1, maegin2);
		bottom.setLayoutParams(layoutParams6);
		bottom.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.addView(bottom);
		
		Button regBut = new Button(act);
		regBut.setId(ID_REGITSER);
		int btnHeight = DensityUtils.dpToPx(40f, act);
		// Width 0 with weight 1 on both buttons splits the row equally. For example, 280dp minus
		// 10dp padding on each side leaves 260dp, and minus the two 5dp inner margins leaves
		// 250dp, so each button is 125dp, before any padding the box background adds.
		LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(0, btnHeight);
		layoutParams7.weight = 1f;
		layoutParams7.setMargins(0, 0, maegin3, 0);
		regBut.setLayoutParams((ViewGroup.LayoutParams)layoutParams7);
		regBut.setText("注册");
		regBut.setBackgroundDrawable(ButtonBackgrounds.createPlainButton(act));
		regBut.setTextColor(Color.parseColor("#3d627b"));
		// A 7dp padding on every side, shared by both 40dp-high buttons, keeps the label text
		// inside the button.
		int pad2 = DensityUtils.dpToPx(7f, act);
		regBut.setPadding(pad2, pad2,
				pad2, pad2);
		regBut.setTextSize(DensityUtils.getTextSize(act));
		bottom.addView(regBut);
		
		Button dengBut = new Button(act);
		dengBut.setId(ID_LOGIN);
		LinearLayout.LayoutParams layoutParams8
		= new LinearLayout.LayoutParams(0, btnHeight);
		layoutParams8.weight = 1f;
		layoutParams8.setMargins(maegin3, 0, 0, 0);
		dengBut.setLayoutParams((ViewGroup.LayoutParams)layoutParams8);
		dengBut.setText("登录");
		dengBut.setBackgroundDrawable(ButtonBackgrounds.createOrangeButton(act));
		dengBut.setTextColor(Color.parseColor("#E6941A"));
		dengBut.setPadding(pad2, pad2, pad2, pad2);
		dengBut.setTextSize(DensityUtils.getTextSize(act));
		bottom.addView(dengBut);
		//粘贴广播
		AlwaysMarqueeTextView textView = new AlwaysMarqueeTextView(act);
		textView.setId(ID_NOTICE);
		LinearLayout.LayoutParams param
		= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(maegin1, 0, maegin1, maegin1);
		textView.setLayoutParams(param);
		textView.setTextSize(14);
		textView.setTextColor(Color.parseColor("#783e0f"));
		// MARQUEE ellipsizing needs the single-line setting made next, or the text wraps instead
		// of scrolling.
		textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textView.setSingleLine(true);
		// This is the initial text. It can be replaced by finding the view through ID_NOTICE.
		textView.setText("没有最新公告");
		linearLayout.addView(textView);
		// The outer FrameLayout is returned, not the 280dp box, so the caller gets the full-screen
		// background.
		return layout;
	}

}
