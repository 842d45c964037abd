/*
 * Builds a login dialog's content entirely in code and returns its root FrameLayout. Inside is a
 * fixed-width vertical card holding, from top to bottom, a title bar from TitleBarLayout, a
 * username row, a password row and a row with register and login buttons. The ID_ constants set on
 * the input fields, labels and buttons let the code that shows this view find them with
 * findViewById and attach listeners. Each row is a RelativeLayout in which the label and buttons
 * overlap the edit field.
 */
package com.fentenix.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public class Pay_login_dlg 
 { 
	
 	 /**
 	  * Fixed numeric view ids shared with the code that wires up this dialog; each widget that
 	  * needs a lookup gets one of them through setId.
 	  */
 	 public final static int ID_CHOOSE_TYPE = 26231; 
 	 public final static int ID_REGITSER = 26248; 
 	 public final static int ID_LOGIN = 26265; 
 	 public final static int ID_USER_NAME = 26112;
 	 public final static int ID_USER_PWD = 26129;
 	 public final static int ID_USER_TEXT = 26146;
 	 public final static int ID_PASSWORD_TEXT = 26163;
 	 public final static int ID_MISS_PASSWORD_TEXT = 26180;
 	 public final static int ID_SHOW_USER_BTN = 26197;

 	/**
	 * 获取view
	 * 
	 * @param actvaty
	 * @return
	 */
	public static View getView(Activity actvaty)
	{
		// Subtracted from both the card width and its minimum width; at 0, both equal the full 280
		// dp conversion.
		int margin = 0;
		FrameLayout parent = new FrameLayout(actvaty);
		parent.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout childLinear = new LinearLayout(actvaty);
		parent.addView(childLinear);
		int width = DensityUtil.dp2px(280,actvaty);
		int minWidth = DensityUtil.dp2px(280, actvaty);
		int maxWidth = width;
		// The card's width and minimum width are both 280 dp converted to pixels, so its width is
		// fixed while its height wraps the rows.
		childLinear.setLayoutParams(new FrameLayout.LayoutParams(maxWidth - margin, FrameLayout.LayoutParams.WRAP_CONTENT));
		childLinear.setOrientation(LinearLayout.VERTICAL);
		childLinear
				.setBackgroundDrawable(BackgroundDrawables.getDialogBackground(actvaty));
		childLinear.setMinimumWidth(minWidth - margin);

		FrameLayout title = new FrameLayout(actvaty);
		// The title wrapper gets the id registered under "titlebar", the same name
		// Apay_type_titlebar uses for its bar.
		title.setId(ResourceLoader.getInstance(actvaty).getId("titlebar"));
		title.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		title.addView(TitleBarLayout.build(actvaty));
		childLinear.addView(title);
		
		// Spacing values are converted once here and reused by the rows below.
		int p10 = DensityUtil.dp2px(10, actvaty);
		int margin15 = DensityUtil.dp2px(15, actvaty);
		int margin5 = DensityUtil.dp2px(5, actvaty);
		int padding2 = DensityUtil.dp2px(2,actvaty);

		/*******************************
		 * username
		 **************************************************/
		RelativeLayout username_child = new RelativeLayout(actvaty);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The 15 dp bottom margin of the username row adds to the 30 dp top margin of the password
		// row below it.
		lp.setMargins(margin5, margin5, margin5, margin15);
		username_child.setLayoutParams(lp);
		childLinear.addView(username_child);
 		
		EditText et_username = new EditText(actvaty);
		et_username.setId(ID_USER_NAME);
		et_username.setSingleLine();
 		RelativeLayout.LayoutParams lp_et = new RelativeLayout.LayoutParams(
 				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dp2px(38, actvaty));  
		lp_et.setMargins(margin5, margin5,margin5, 0);
		et_username.setLayoutParams((lp_et));  
		et_username.setHint("请输入用户名");
 		// The 70 dp left padding keeps typed text clear of the label drawn over the field's left
 		// end. The 35 dp right padding matches the width of the drop-down button drawn over its
 		// right end.
 		et_username.setPadding(DensityUtil.dp2px(70, actvaty), 0, DensityUtil.dp2px(35, actvaty), 0);
		et_username.setBackgroundDrawable(BackgroundDrawables.getEditTextBackground(actvaty)); 
		username_child.addView(et_username);
 		
		TextView usernameText_tv = new TextView(actvaty); 
		RelativeLayout.LayoutParams user_name_lp  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
 		// The label is added after the edit field, so the RelativeLayout draws it on top of the
 		// field, aligned left and 12 dp down from the row's top.
 		user_name_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		user_name_lp.setMargins(margin15, DensityUtil.dp2px(12,actvaty), margin15, 0);
		usernameText_tv.setId(ID_USER_TEXT);
 		usernameText_tv.setText("用户名：");
 		usernameText_tv.setTextColor(Color.parseColor("#444444"));
 		usernameText_tv.setTextSize(16);
 		username_child.addView(usernameText_tv,user_name_lp);
 		
 		Button changeBtn = new Button(actvaty);
 		RelativeLayout.LayoutParams changeBtnLayout = new RelativeLayout.LayoutParams (DensityUtil.dp2px(35, actvaty), RelativeLayout.LayoutParams.WRAP_CONTENT);
 		// Pinned to the row's right with a 10 dp right margin, this button sits over the right end
 		// of the username field, inside its right padding.
 		changeBtnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
 		changeBtnLayout.setMargins(0, DensityUtil.dp2px(6,actvaty), DensityUtil.dp2px(10, actvaty), 0);
 		changeBtn.setId(ID_SHOW_USER_BTN);
 		changeBtn.setBackgroundDrawable(ResourceLoader.getInstance(actvaty).getDrawable("pull_down_normal"));
 		changeBtn.setLayoutParams(changeBtnLayout);
 		username_child.addView(changeBtn);
 		
 		/*******************************
		 * password
		 **************************************************/
		RelativeLayout password_child = new RelativeLayout(actvaty);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(margin5, DensityUtil.dp2px(30,actvaty), margin5, margin15); 
 		
 		password_child.setLayoutParams(lp2);
 		childLinear.addView(password_child);
 		
		EditText et_password = new EditText(actvaty);
		et_password.setId(ID_USER_PWD);
		et_password.setSingleLine(false);
 		RelativeLayout.LayoutParams lpet_pwd = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpet_pwd.setMargins(margin5, margin5, margin5, 0); 

		et_password.setHint("请输入密码");
		// Only the left end of this field has a label over it, so the right padding is just 2 dp.
		et_password.setPadding(DensityUtil.dp2px(70, actvaty), 0, padding2, 0);
		et_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_password.setBackgroundDrawable(BackgroundDrawables.getEditTextBackground(actvaty));
		// setHeight fixes this field at 38 dp, matching the username field, whose height comes
		// from its layout params instead.
		et_password.setHeight(DensityUtil.dp2px(38, actvaty));
		password_child.addView(et_password,lpet_pwd);
 		
 		TextView password_tv = new  TextView(actvaty);
 		password_tv.setId(ID_PASSWORD_TEXT);
 		password_tv.setText("密    码：");
 		password_tv.setTextColor(Color.parseColor("#444444"));
 		password_tv.setTextSize(16);
 		RelativeLayout.LayoutParams password_lp  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
 		// Uses the same 15 dp left margin and 12 dp top offset as the username label, so the two
 		// labels line up in one column.
 		password_lp.setMargins(margin15, DensityUtil.dp2px(12,actvaty), 0, 0); 
 		password_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
 		password_child.addView(password_tv,password_lp);

 		/********************** 按钮  *********************************************************************************************************************************************/
 		LinearLayout buttonLayout = new LinearLayout(actvaty);
		LinearLayout.LayoutParams buttonLayout_lp = new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		buttonLayout.setPadding(p10, p10, p10, margin15);
		buttonLayout.setLayoutParams(buttonLayout_lp);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		childLinear.addView(buttonLayout);
		
		Button register = new Button(actvaty);
		register.setId(ID_REGITSER);
		int button_height = DensityUtil.dp2px(40, actvaty);
		// Width 0 with weight 1 on both buttons splits the row's width, after its 10 dp side
		// padding, into two equal halves. The 5 dp inner margin on each button adds up to a 10 dp
		// gap between them.
		LinearLayout.LayoutParams linProp = new LinearLayout.LayoutParams(0,
				button_height);
		linProp.weight = 1;
		linProp.setMargins(0, 0, margin5, 0);
		register.setLayoutParams(linProp);
		register.setText("注册");
		register.setBackgroundDrawable(ButtonDrawables.createSelector(
				BackgroundDrawables.getButtonBackground(actvaty),
				BackgroundDrawables.getButtonBackground(actvaty)));
		register.setTextColor(Color.parseColor("#3d627b"));
		int padding = DensityUtil.dp2px(7, actvaty);
		register.setPadding(padding, padding, padding, padding);
		register.setTextSize(20);
		buttonLayout.addView(register);
		
		Button login = new Button(actvaty);
		login.setId(ID_LOGIN);
		LinearLayout.LayoutParams secondProp = new LinearLayout.LayoutParams(0,
				button_height);
		secondProp.weight = 1;
		secondProp.setMargins(margin5, 0, 0, 0);
		login.setLayoutParams(secondProp);
		login.setText("登录");
		// Unlike the register button, which gets a selector built from two button backgrounds, the
		// login button takes a single drawable straight from ButtonDrawables and has a different
		// text colour.
		Drawable ld = ButtonDrawables
				.getLoginButtonBackground(actvaty);
		login.setBackgroundDrawable(ld);
		login.setTextColor(Color.parseColor("#E6941A"));
		login.setPadding(padding, padding, padding, padding);
		login.setTextSize(20);
		buttonLayout.addView(login);
 		
 		// The full-size root frame is returned. The card inside has no gravity set, so it sits at
 		// the frame's top-left corner.
 		return parent;
 	}
 }
