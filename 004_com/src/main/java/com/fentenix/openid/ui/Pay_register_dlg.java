/*
 * Builds the registration form entirely in code and returns it as a view tree for the caller to
 * place. getView nests a fixed-width bordered column inside a full-screen frame. The column holds
 * a title bar, a user-name row, a password row, a row with a show-password toggle and an agreement
 * toggle, and finally the Cancel and Register buttons. No listeners are attached here; the int
 * constants below become view IDs so calling code can find each widget with findViewById and wire
 * behaviour to it. Every size is given in dp and converted to pixels through DensityUtils before
 * use.
 */
package com.fentenix.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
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
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;

/*
 * 描述：注册界面
 */
public class Pay_register_dlg
{

	/**
	 * Each call creates a new, unattached tree that the caller owns; context supplies the screen
	 * density, the drawables and the resource IDs.
	 */
	public static View getView(Activity context)
	{
		// The outer frame fills its parent, and the narrower content column sits inside it with no
		// gravity set.
		FrameLayout outer_layout = new FrameLayout(context);
		outer_layout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout frame_layout = new LinearLayout(context);
		outer_layout.addView(frame_layout);

		/* content linear layout */

		int max_width = 280;
		// Layout params take pixels, so the 280dp width is converted first; if DensityUtils scales
		// by a density of 2, it becomes 560px.
		max_width = DensityUtils.dpToPx(max_width, context);
		int dpiFormatWidth = 280;
		dpiFormatWidth = DensityUtils.dpToPx(dpiFormatWidth, context);

		// Width and minimum width are both the converted 280dp value, so the column has a fixed
		// width while its height follows its rows.
		frame_layout.setLayoutParams(new FrameLayout.LayoutParams(
				max_width, LayoutParams.WRAP_CONTENT));
		frame_layout.setOrientation(LinearLayout.VERTICAL);
		frame_layout.setBackgroundDrawable(BackgroundDrawables.createBorderedBox(context));
		frame_layout.setMinimumWidth(dpiFormatWidth);
		
		/* begin title bar layout */
		FrameLayout titlebar = new FrameLayout(context);
		// The returned instance is discarded, so this call only runs getInstance's setup for this
		// context before the static getId lookup on the next line.
		ResourceHelper.getInstance(context);
		// The title bar gets an ID resolved by name through ResourceHelper, not one of the
		// constants at the end of the class.
		titlebar.setId(ResourceHelper.getId("titlebar"));
		titlebar.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		titlebar.addView(TitleBarView.createTitleBar(context));
		frame_layout.addView(titlebar);
		
		// dlg_title
		TextView subtitle = new TextView(context);
		ResourceHelper.getInstance(context);
		subtitle.setId(ResourceHelper.getId("dlg_tv"));

		// The spacings are converted once here and reused by the rows below: 5dp side margins, 2dp
		// small padding, 10dp, 15dp and a 38dp field height.
		int dpiFormatMargin = 5;
		dpiFormatMargin = DensityUtils.dpToPx(dpiFormatMargin, context);
		
		int small_padding=2;
		small_padding=DensityUtils.dpToPx(small_padding, context);
		
		int dpiFormatPading = 10;
		dpiFormatPading = DensityUtils.dpToPx(dpiFormatPading, context);
		
		int large_margin=15;
		large_margin=DensityUtils.dpToPx(large_margin, context);
		
		int editheight=38;
		editheight=DensityUtils.dpToPx(editheight, context);
		
		/**
		 *
		 *开始用户名密码部分
		 *
		 *
		 */
		
		// **********************************用户名部分*****************************
		RelativeLayout relativeLayout=new RelativeLayout(context);
		// Each field row is its own RelativeLayout so its label can be layered over the field; the
		// 10dp top and 15dp bottom margins separate it from its neighbours.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(dpiFormatMargin, dpiFormatPading, dpiFormatMargin, large_margin);
		relativeLayout.setLayoutParams(layoutParams);
		frame_layout.addView(relativeLayout);
		
		EditText name = new EditText(context);
		name.setId(ID_USER_NAME);
		name.setSingleLine();
		RelativeLayout.LayoutParams nameparams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		nameparams.setMargins(dpiFormatMargin, dpiFormatMargin, dpiFormatMargin, 0);
		// The 72dp left padding keeps typed text to the right of the label, which is drawn over
		// the left end of the field.
		name.setPadding(DensityUtils.dpToPx(72, context), 0, 0, 0);
		// The hint only states the 1–39 character range; nothing in this method limits the length.
		name.setHint("1-39位字符 ");
		name.setBackgroundDrawable(BackgroundDrawables.createFadedBox(context));
		name.setHeight(editheight);
		relativeLayout.addView(name, nameparams);
		
		
		
		
		
		// The label is added after the field, so the RelativeLayout draws it on top; with no
		// position rules it sits at the top-left, moved 15dp in and 12dp down into the field's
		// padded area.
		TextView textview1=new TextView(context);
		textview1.setId(ID_USER_TEXT);
		textview1.setText("用户名：");
		textview1.setTextColor(Color.parseColor("#444444"));
		textview1.setTextSize(16);
		RelativeLayout.LayoutParams textparams1=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		textparams1.setMargins(large_margin, DensityUtils.dpToPx(12, context), large_margin, 0);
		relativeLayout.addView(textview1, textparams1);
		
		//************************************************密码部分**********************/
		RelativeLayout relativeLayout2=new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// This row has a 30dp top margin, and its field height is fixed at 38dp through the layout
		// params rather than through setHeight as in the user-name row.
		layoutParams2.setMargins(dpiFormatMargin, DensityUtils.dpToPx(30, context), dpiFormatMargin, large_margin);
		relativeLayout2.setLayoutParams(layoutParams2);
		frame_layout.addView(relativeLayout2);
		
		EditText pwd=new EditText(context);
		pwd.setId(ID_USER_PWD);
		pwd.setSingleLine(false);              
		RelativeLayout.LayoutParams pwdparams=new RelativeLayout.LayoutParams(
		LayoutParams.MATCH_PARENT,DensityUtils.dpToPx( 38, context));
		pwdparams.setMargins(dpiFormatMargin, dpiFormatMargin, dpiFormatMargin, 0);
		pwd.setHint("2-32位字符");
		pwd.setPadding(DensityUtils.dpToPx(72, context), 0, small_padding, 0);
		// Combining TYPE_CLASS_TEXT with the password variation masks the characters as they are
		// typed.
		pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwd.setBackgroundDrawable(BackgroundDrawables.createFadedBox(context));
		relativeLayout2.addView(pwd, pwdparams);
		
		TextView textview2=new TextView(context);
		textview2.setId(ID_PASSWORD_TEXT);
		textview2.setText("密    码：");
		textview2.setTextColor(Color.parseColor("#444444"));
		textview2.setTextSize(16);
		RelativeLayout.LayoutParams textparams2=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textparams2.setMargins(large_margin, DensityUtils.dpToPx(12, context), 0, 0);
		relativeLayout2.addView(textview2, textparams2);
		
		
		//******************************************密码提示部分*********************************************************/
		
		RelativeLayout relativeLayout_show = new RelativeLayout(context);
		// This row holds two groups: the left one sits at the parent's left edge with a 5dp
		// margin, and the right one is pinned by ALIGN_PARENT_RIGHT with a 10dp right margin.
		RelativeLayout.LayoutParams relativeLayout_pram=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		relativeLayout_pram.setMargins(dpiFormatMargin, DensityUtils.dpToPx(30, context), dpiFormatMargin, large_margin);
		relativeLayout_show.setLayoutParams(relativeLayout_pram);
		frame_layout.addView(relativeLayout_show);
		
		// ************************密码LINEARLAYOUT
		LinearLayout linearLayout_left=new LinearLayout(context);
		RelativeLayout.LayoutParams relativeLayout_pramleft=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		relativeLayout_pramleft.setMargins(dpiFormatMargin, 0, 0, 0);
		linearLayout_left.setLayoutParams(relativeLayout_pramleft);
		relativeLayout_show.addView(linearLayout_left);
		
		
		//******************************************密码CHECKBOX*****************************
		Button showpwd_checkbox = new Button(context);
		showpwd_checkbox.setId(ID_SHOWPWD_CHECKBOX);
		LinearLayout.LayoutParams checkboxparams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkboxparams.setMargins(0, DensityUtils.dpToPx(12, context), 0, 0);
		// A plain Button with a checkbox image serves as the toggle and starts with the unchecked
		// image; swapping the image is left to code that finds it by ID_SHOWPWD_CHECKBOX.
		showpwd_checkbox.setBackgroundDrawable(ResourceHelper.getInstance(context).getDrawable("pay_checkbox_unchecked"));
		showpwd_checkbox.setWidth(DensityUtils.dpToPx(20, context));
		showpwd_checkbox.setHeight(DensityUtils.dpToPx(20, context));
		linearLayout_left.addView(showpwd_checkbox, checkboxparams);
		
		// ***********************************密码显示文字
		TextView showpwd_text = new TextView(context);
		LinearLayout.LayoutParams showpwd_textparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		showpwd_textparams.setMargins(dpiFormatMargin, dpiFormatMargin, 0, 0);
		showpwd_text.setText("显示密码");
		showpwd_text.setId(ID_SHOWPWD_TEXT);
		showpwd_text.setTextColor(Color.parseColor("#444444"));
		showpwd_text.setTextSize(14);
		linearLayout_left.addView(showpwd_text, showpwd_textparams);

		
		LinearLayout linearLayout_right=new LinearLayout(context);
		RelativeLayout.LayoutParams relativeLayout_pramright=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		relativeLayout_pramright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeLayout_pramright.setMargins(0, 0, dpiFormatPading, 0);
		linearLayout_right.setLayoutParams(relativeLayout_pramright);
		linearLayout_right.setOrientation(LinearLayout.HORIZONTAL);
		relativeLayout_show.addView(linearLayout_right);
	//********************************************同意服务协议CHECKBOX*******************************	
		Button agreement_checkbox = new Button(context);
		agreement_checkbox.setId(ID_AGREEMENT);
		LinearLayout.LayoutParams agreement_checkboxparams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agreement_checkboxparams.setMargins(0, DensityUtils.dpToPx(12, context), 0, 0);
		// The agreement box starts with the checked image, so the agreement appears accepted when
		// the form opens.
		agreement_checkbox.setBackgroundDrawable(ResourceHelper.getInstance(context).getDrawable("pay_checkbox_checked"));
		agreement_checkbox.setWidth(DensityUtils.dpToPx(20, context));
		agreement_checkbox.setHeight(DensityUtils.dpToPx(20, context));
		linearLayout_right.addView(agreement_checkbox, agreement_checkboxparams);
		
	//******************************************同意服务协议文字****************************
		TextView agreement_text=new TextView(context);
		// The label has its own ID, so callers can treat it separately from the box beside it.
		agreement_text.setId(ID_AGREEMENT_TEXT);
		LinearLayout.LayoutParams agreementparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agreementparams.setMargins(dpiFormatMargin, dpiFormatMargin, 0, 0);
		agreement_text.setText("同意服务协议");
		agreement_text.setTextColor(Color.parseColor("#2B91D5"));
		agreement_text.setTextSize(14);
		linearLayout_right.addView(agreement_text, agreementparams);

		// In the button row, 10dp padding on the sides and top and 15dp at the bottom close off
		// the bordered box.
		LinearLayout layout_btn = new LinearLayout(context);
		layout_btn.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout_btn.setPadding(dpiFormatPading, dpiFormatPading, dpiFormatPading, large_margin);
		layout_btn.setOrientation(LinearLayout.HORIZONTAL);
		frame_layout.addView(layout_btn);

		int button_padding=7;
		button_padding = DensityUtils.dpToPx(button_padding, context);
		
		int dpiFormatbuttonHeight = 40;
		dpiFormatbuttonHeight = DensityUtils.dpToPx(dpiFormatbuttonHeight, context);

		// 取消
			Button cancel_btn = new Button(context);
			cancel_btn.setId(ID_REGISTER_CANCENL);
			// Zero width with weight 1 on both buttons splits the row's width evenly. With 260dp
			// inside the paddings, the two 5dp inner margins leave 250dp, so each button is 125dp
			// wide and 40dp tall.
			LinearLayout.LayoutParams params_cancel = new LinearLayout.LayoutParams(
					0, dpiFormatbuttonHeight);
			params_cancel.weight = 1;
			params_cancel.setMargins(0, 0, dpiFormatMargin, 0);
			cancel_btn.setLayoutParams(params_cancel);
			cancel_btn.setText("取消");
			cancel_btn.setBackgroundDrawable(ButtonBackgrounds.createGrayButton(context));
			
			cancel_btn.setTextColor(Color.parseColor("#808080"));
			cancel_btn.setPadding(button_padding,button_padding,button_padding,button_padding);
			// Both buttons take their text size from DensityUtils.getButtonTextSize, so they stay
			// the same size.
			cancel_btn.setTextSize(DensityUtils.getButtonTextSize(context));
			layout_btn.addView(cancel_btn);

			// 注册
			Button register = new Button(context);
			register.setId(ID_REGISTER);
			LinearLayout.LayoutParams params_register = new LinearLayout.LayoutParams(
					0, dpiFormatbuttonHeight);
			params_register.weight = 1;
			params_register.setMargins(dpiFormatMargin, 0, 0, 0);
			register.setLayoutParams(params_register);
			register.setText("注册");
			register.setBackgroundDrawable(ButtonBackgrounds.createOrangeButton(context));
			
			register.setTextColor(Color.parseColor("#cc6600"));
			register.setPadding(button_padding,button_padding,button_padding,button_padding);
			register.setTextSize(DensityUtils.getButtonTextSize(context));
			layout_btn.addView(register);

		// The full-screen outer frame is returned, not the inner column.
		return outer_layout;

	}

	/**
	 * Fixed view IDs for calling code to look up in the returned tree; the ones getView passes to
	 * setId mark the user-name and password fields, their labels, and the Register and Cancel
	 * buttons.
	 */
	public static final int ID_USER_NAME = 34816;// 用户名
	public static final int ID_USER_PWD = 34833;// 密码
	public static final int ID_USER_TEXT = 34850;// 用户名提示字
	public static final int ID_PASSWORD_TEXT = 34867;// 密码提示字
	public static final int ID_MISS_PASSWORD_TEXT = 34884;// 忘记密码
	public static final int ID_REGISTER = 34901;// 注册
	public static final int ID_REGISTER_CANCENL = 34918;// 取消注册
	
	public static final int ID_CHOOSE_TYPE = 34935;//选择账号登录方式
	public static final int ID_REGITSER = 34952;//注册
	public static final int ID_LOGIN = 34969;//登录
	
	/**
	 * IDs for the show-password and agreement toggles and their labels, in a separate numeric
	 * range from the group above.
	 */
	public static final int ID_SHOWPWD_CHECKBOX = 30583;
	public static final int ID_AGREEMENT = 30600;
	public static final int ID_AGREEMENT_TEXT = 30617;


	public static final int ID_SHOWPWD_TEXT = 30566;
}
