/*
 * Builds a password-reset screen in code and returns its root view; nothing is inflated from XML
 * and no listeners are attached. getView converts a set of dp sizes to pixels through
 * DensityUtils, then nests a white root FrameLayout, a vertical column holding a fixed title bar
 * and a ScrollView, and inside the scroll area two boxed cards. The first card offers a
 * verification-code field with a get-code button, a new-password field with a clear icon, and a
 * submit button. The second card shows a customer-service phone line for accounts without a bound
 * number. Callers reach the interactive views through the public ID constants at the bottom with
 * findViewById; each call builds a fresh, unshared view tree.
 */
package com.fentenix.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonBackgrounds;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;

public class Search_password{
	
	/**
	 * Every size below is a dp constant immediately replaced by its pixel value for this
	 * activity's display, so each variable holds pixels from then on; the returned root must be
	 * added to a window by the caller.
	 */
	public static View getView(Activity context)
	{
		int dpiFormatbuttonHeight = 60;
		dpiFormatbuttonHeight = DensityUtils.dpToPx(dpiFormatbuttonHeight, context);
		
		int dpiFormatPading = 10;
		dpiFormatPading = DensityUtils.dpToPx(dpiFormatPading, context);
		
		int padding=15;
		padding=DensityUtils.dpToPx(padding, context);
	
		int max_width = 280;
		max_width = DensityUtils.dpToPx(max_width, context);
		
		int dpiFormatWidth = 280;
		dpiFormatWidth = DensityUtils.dpToPx(dpiFormatWidth, context);

		int titlebarheight=30;
		titlebarheight=DensityUtils.dpToPx(titlebarheight, context);
		
		int cleanimagesize=20;
		cleanimagesize=DensityUtils.dpToPx(cleanimagesize, context);
		
		int onelineHeight=50;
		onelineHeight=DensityUtils.dpToPx(onelineHeight, context);
		
		int dpiFormatall=70;
		dpiFormatall=DensityUtils.dpToPx(dpiFormatall, context);
		
		int dpiFormatwithlong=92;
		dpiFormatwithlong=DensityUtils.dpToPx(dpiFormatwithlong, context);
		
		int dpiTextView=38;
		dpiTextView=DensityUtils.dpToPx(dpiTextView, context);

		int dpiFormatHeight=40;
		dpiFormatHeight=DensityUtils.dpToPx(dpiFormatHeight, context);
		
		int button_padding=7;
		button_padding = DensityUtils.dpToPx(button_padding, context);
		
		int smallbutton=3;
		smallbutton=DensityUtils.dpToPx(smallbutton, context);
		
		int marginedge=5;
		marginedge=DensityUtils.dpToPx(marginedge, context);
		
		int buttonwith=88;
		buttonwith=DensityUtils.dpToPx(buttonwith, context);
		
		// 最外层
		FrameLayout frameLayout = new FrameLayout(context);
		// MATCH_PARENT on both axes makes the white root fill whatever container it is attached
		// to, so the white background covers the whole area even when the cards are short.
		frameLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		
		frameLayout.setBackgroundColor(Color.WHITE);
		
		// Column that stacks the title bar above the scroll area; it sits inside the root
		// FrameLayout, so FrameLayout.LayoutParams is the matching params type.
		LinearLayout frame_layout = new LinearLayout(context);
		frameLayout.addView(frame_layout);
		frame_layout.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		frame_layout.setOrientation(LinearLayout.VERTICAL);
		// The 280dp minimum width keeps the column from collapsing below that width when the
		// parent measures it loosely.
		frame_layout.setMinimumWidth(dpiFormatWidth);
		
		
		//标题
		FrameLayout frameLayout_titlebar=new FrameLayout(context);
		// The ID goes on this wrapper rather than on the view returned by Bind_titlebar, so
		// lookups of ID_TITLE_BAR return the container and must search inside it for the bar's own
		// children.
		frameLayout_titlebar.setId(ID_TITLE_BAR);
		frameLayout_titlebar.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		frameLayout_titlebar.addView(Bind_titlebar.getView(context));
		frame_layout.addView(frameLayout_titlebar);
		
		
		//最外层scrollview
		ScrollView scrollView=new ScrollView(context);
		// The scroll view comes after the title bar in the vertical column, so only the cards
		// scroll while the title stays fixed at the top.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		frame_layout.addView(scrollView);
		
		LinearLayout linearLayout=new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView measures its child with unbounded height, so this MATCH_PARENT height in
		// practice grows with the two cards and lets them scroll when they exceed the screen.
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollView.addView(linearLayout);


		
		//*******************************************已经绑定手机的文字********************************************************/
		
		//*********************************已绑定手机号码layout************************************************************
		LinearLayout hasbindlayout=new LinearLayout(context);
		hasbindlayout.setId(ID_HASBIND_LAYOUT);
		LinearLayout.LayoutParams hasbindParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		hasbindlayout.setOrientation(LinearLayout.VERTICAL);
		// Margins are 10dp left and top but only 5dp right, with no bottom margin, so the second
		// card's 10dp top margin alone separates the two cards.
		hasbindParams.setMargins(dpiFormatPading, dpiFormatPading, marginedge, 0);
		hasbindlayout.setLayoutParams(hasbindParams);
		hasbindlayout.setBackgroundDrawable(BackgroundDrawables.createWhiteBox(context));
		linearLayout.addView(hasbindlayout);
		
		
		RelativeLayout relativeLayout_hasbind=new RelativeLayout(context);
		// The header strip has a fixed 40dp height rather than wrapping, so its centred title
		// always sits in a band of the same height as the input rows below.
		LinearLayout.LayoutParams relativrlayoutParams_text=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dpiFormatHeight);
		relativeLayout_hasbind.setLayoutParams(relativrlayoutParams_text);
        relativeLayout_hasbind.setBackgroundDrawable(BackgroundDrawables.createLightGradient(context));
		hasbindlayout.addView(relativeLayout_hasbind);
		
		
		
		TextView hasbindtext=new TextView(context);
		hasbindtext.setId(ID_BIND_TEXT);
		RelativeLayout.LayoutParams hasbindtextParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		hasbindtextParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		hasbindtext.setLayoutParams(hasbindtextParams);
		hasbindtext.setText("已绑定本机手机号码账户");
		hasbindtext.setTextSize(18);
		hasbindtext.setTextColor(Color.parseColor("#555555"));
		relativeLayout_hasbind.addView(hasbindtext);
		

		// The code field, its label and the get-code button share this RelativeLayout so they can
		// overlap on one row.
		RelativeLayout relativeLayout_edit=new RelativeLayout(context);
		RelativeLayout.LayoutParams relativrlayoutParams3=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		relativeLayout_edit.setLayoutParams(relativrlayoutParams3);
		hasbindlayout.addView(relativeLayout_edit);
		
		//*************************************************验证码EDIT***************************************************/
		EditText editText_Yanzhengma_edit=new EditText(context);
		editText_Yanzhengma_edit.setId(ID_VCODE_EDIT);
		RelativeLayout.LayoutParams yanzhengmaeditparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,dpiFormatHeight);
		// The 30dp top margin pushes the code row down from the header strip, while
		// CENTER_VERTICAL centres the field within the space left after that margin.
		yanzhengmaeditparams.setMargins(dpiFormatPading, titlebarheight, dpiFormatPading, 0);
		yanzhengmaeditparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		editText_Yanzhengma_edit.setLayoutParams(yanzhengmaeditparams);
		editText_Yanzhengma_edit.setHint("请输入6位短信验证码");
		editText_Yanzhengma_edit.setTextSize(14);
		// The 70dp left padding moves typed text clear of the label drawn over the field: the
		// label sits 15dp from the row's left edge while text starts at 10dp margin plus 70dp
		// padding, so 80dp, leaving the label 65dp.
		editText_Yanzhengma_edit.setPadding(dpiFormatall, 0, 0, 0);
		editText_Yanzhengma_edit.setSingleLine();
		editText_Yanzhengma_edit.setBackgroundDrawable(BackgroundDrawables.createFadedBox(context));
		relativeLayout_edit.addView(editText_Yanzhengma_edit);
        
		// The label is added after the field, and RelativeLayout draws later children on top, so
		// it appears over the field's background; adding it first would hide it behind the box.
		TextView text_Yanzhengma_editText=new TextView(context);
		RelativeLayout.LayoutParams yanzhengmatextparams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		yanzhengmatextparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		yanzhengmatextparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		yanzhengmatextparams.setMargins(padding, 0, 0, 0);
		text_Yanzhengma_editText.setLayoutParams(yanzhengmatextparams);
		text_Yanzhengma_editText.setText("验证码:");
		text_Yanzhengma_editText.setTextSize(16);
		text_Yanzhengma_editText.setTextColor(Color.parseColor("#444444"));
		relativeLayout_edit.addView(text_Yanzhengma_editText);
		
		
		// Added last in the row, the button draws over the right end of the full-width code field,
		// so the field's text can run underneath it.
		Button button_yanzhengma_button=new Button(context);
		button_yanzhengma_button.setId(ID_VCODE_BTN);
		RelativeLayout.LayoutParams button_yanzhengma_buttonparams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dpiFormatHeight);
		button_yanzhengma_buttonparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		button_yanzhengma_buttonparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		button_yanzhengma_button.setLayoutParams(button_yanzhengma_buttonparams);
		button_yanzhengma_button.setBackgroundDrawable(ButtonBackgrounds.createBlueButton(context));
		button_yanzhengma_button.setTextColor(Color.WHITE);
		button_yanzhengma_button.setText("获取验证码");
		button_yanzhengma_button.setTextSize(12);
		// setWidth fixes the button at 88dp, so the button's width does not depend on its label
		// text.
		button_yanzhengma_button.setWidth(buttonwith);
		relativeLayout_edit.addView(button_yanzhengma_button);
		
		//*******************************************重置密码部分***************************************************************
		RelativeLayout relativeLayout=new RelativeLayout(context);
		relativeLayout.setId(ID_REST_LAYOUT);
		RelativeLayout.LayoutParams relativrlayoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		relativeLayout.setLayoutParams(relativrlayoutParams);
		hasbindlayout.addView(relativeLayout);
		
		EditText editText_username_edit=new EditText(context);
		editText_username_edit.setId(ID_PWD_EDIT);
		RelativeLayout.LayoutParams usernameeditparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,dpiFormatHeight);
		usernameeditparams.setMargins(dpiFormatPading, 0, dpiFormatPading, 0);
		usernameeditparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		editText_username_edit.setLayoutParams(usernameeditparams);
		editText_username_edit.setHint("2-32位字符");
		editText_username_edit.setTextSize(14);
		editText_username_edit.setPadding(dpiFormatall, 0, 0, 0);
		editText_username_edit.setSingleLine();
		// Combining TYPE_CLASS_TEXT with the password variation masks the characters as they are
		// typed.
		editText_username_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editText_username_edit.setBackgroundDrawable(BackgroundDrawables.createFadedBox(context));
		relativeLayout.addView(editText_username_edit);
        
		TextView text_username=new TextView(context);
		RelativeLayout.LayoutParams usernametextparams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		usernametextparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		usernametextparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		usernametextparams.setMargins(padding, 0, 0, 0);
		text_username.setLayoutParams(usernametextparams);
		text_username.setText("新密码:");
		text_username.setId(ID_REST_TXT);
		text_username.setTextSize(16);
		text_username.setTextColor(Color.parseColor("#444444"));
		relativeLayout.addView(text_username);
		
		// The 20dp square icon is added after the field, so it is drawn on top at the field's
		// right end, 15dp in from the row edge.
		ImageView imageView_clean = new ImageView(context);
		imageView_clean.setId(ID_CLEAN_BTN);
		RelativeLayout.LayoutParams cleanimageparams = new RelativeLayout.LayoutParams(cleanimagesize, cleanimagesize);
		cleanimageparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cleanimageparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		cleanimageparams.setMargins(0, 0, padding, 0);
		imageView_clean.setLayoutParams(cleanimageparams);
		// The drawable is fetched by its resource name at runtime through ResourceHelper instead
		// of by a compiled R id.
		imageView_clean.setBackgroundDrawable(ResourceHelper.getInstance(context).getDrawable("openid_clean"));
		relativeLayout.addView(imageView_clean);
		
		Button button_onttime=new Button(context);
		button_onttime.setId(ID_PWD_BTN);	
		// The submit button's parent is the vertical card layout, so it uses
		// LinearLayout.LayoutParams and spans the card below both input rows, with a 15dp bottom
		// margin closing the card.
		LinearLayout.LayoutParams button_onttimeparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dpiFormatHeight);
		button_onttimeparams.setMargins(dpiFormatPading, dpiFormatPading, dpiFormatPading, padding);
		button_onttime.setLayoutParams(button_onttimeparams);
		button_onttime.setBackgroundDrawable(ButtonBackgrounds.createOrangeButton(context));
		button_onttime.setText("设置新密码");
		button_onttime.setTextColor(Color.parseColor("#F89E19"));
		button_onttime.setTextSize(18);
		hasbindlayout.addView(button_onttime);
		
		
		
		
		
		
		//***************************************************************未绑定手机布局**************************************************
		
		
		
		//*********************************************未绑定手机号码LINEARLAYOUT
		LinearLayout nobindlayout=new LinearLayout(context);
		// The 40dp bottom margin on the second card leaves empty space below the last card at the
		// end of the scrollable content.
		LinearLayout.LayoutParams nobindParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		nobindlayout.setOrientation(LinearLayout.VERTICAL);
		nobindParams.setMargins(dpiFormatPading, dpiFormatPading, marginedge, dpiFormatHeight);
		nobindlayout.setLayoutParams(nobindParams);
		nobindlayout.setBackgroundDrawable(BackgroundDrawables.createWhiteBox(context));
		linearLayout.addView(nobindlayout);
		
		
		RelativeLayout relativeLayout_nobind=new RelativeLayout(context);
		relativeLayout_nobind.setId(ID_NO_BIND_LAYOUT);
		LinearLayout.LayoutParams relativrlayoutParams_nobind_text=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dpiFormatHeight);
		// Unlike the first card's header, this one carries a 10dp bottom margin that separates it
		// from the contact row beneath.
		relativrlayoutParams_nobind_text.setMargins(0, 0, 0, dpiFormatPading);
		relativeLayout_nobind.setLayoutParams(relativrlayoutParams_nobind_text);
		relativeLayout_nobind.setBackgroundDrawable(BackgroundDrawables.createLightGradient(context));
		nobindlayout.addView(relativeLayout_nobind);
		
		
		
		TextView notbindtext=new TextView(context);
		notbindtext.setId(ID_NO_BINT_TITLE);
		RelativeLayout.LayoutParams notbindtextParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		notbindtextParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		notbindtext.setLayoutParams(notbindtextParams);
		notbindtext.setText("未绑定手机号码账户用户");
		notbindtext.setTextSize(18);
		notbindtext.setTextColor(Color.parseColor("#555555"));
		relativeLayout_nobind.addView(notbindtext);
		
		
		
		// Horizontal row placing the prompt text and the phone number side by side; its 10dp left
		// margin combines with the prompt's own 10dp margin, indenting the prompt 20dp into the
		// card.
		LinearLayout linearLayout_textcall=new LinearLayout(context);
		linearLayout_textcall.setId(ID_CONTACT_LAYOUT);
		linearLayout_textcall.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams linearLayoutparams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		linearLayoutparams.setMargins(dpiFormatPading, 0, 0, dpiFormatPading);
		linearLayout_textcall.setLayoutParams(linearLayoutparams);
		nobindlayout.addView(linearLayout_textcall);

		TextView textcall=new TextView(context);
		LinearLayout.LayoutParams textcallparams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textcallparams.setMargins(dpiFormatPading, 0, 0, 0);
		textcall.setLayoutParams(textcallparams);
		textcall.setText("请联系客服：");
		textcall.setTextSize(15);
		textcall.setTextColor(Color.BLACK);
		linearLayout_textcall.addView(textcall);

		// The number view gets its own ID so callers can replace the displayed number through
		// ID_CONTACT_PHONE.
		TextView phone = new TextView(context);
		phone.setId(ID_CONTACT_PHONE);
		phone.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
		phone.setText("01012345678");
		phone.setTextColor(Color.parseColor("#64AEE0"));
		
		phone.setAutoLinkMask(Linkify.PHONE_NUMBERS);
		linearLayout_textcall.addView(phone);

		// Only the root is returned; the caller keeps no references to the inner views and must
		// look them up by the ID constants.
		return frameLayout;

	}

	
	/**
	 * Each view ID below is a fixed literal, and nothing in this class checks for clashes. A new
	 * ID must differ from the others here and from IDs used elsewhere in the same hierarchy, or
	 * findViewById may return a different view than the one meant.
	 */
	public static final int ID_TITLE_BAR=1905;//标题
	public static final int ID_PWD_EDIT=1906;//新密码EDITTEXT
	public static final int ID_PWD_BTN=1907;//新密码按钮
	public static final int ID_CLEAN_BTN=1908;//清楚图标
	public static final int ID_OTHER_MSG_LAYOUT=1909;//联系方式layout
	public static final int ID_BIND_OTHER_LAYOUT=1910;//绑定其它方式layout
	public static final int ID_CONTACT_PHONE=1911;//联系电话
	public static final int ID_ARROW_IMAGE=1912;//图标
	public static final int ID_HASBIND_LAYOUT=1913;//绑定手机layout
	
	/**
	 * The IDs continue in a second block from 1920, separate from the 1905 to 1913 block above.
	 */
	public static final int ID_REST_LAYOUT=1920;//重置密码layout
	public static final int ID_REST_TXT=1921;//重置密码提示文字
	public static final int ID_VCODE_EDIT=1922;//验证码EDITTEXT
	public static final int ID_VCODE_BTN=1923;//获取 验证码
	
	public static final int ID_BIND_TEXT=1924;//已绑定手机文字标题

	/**
	 * This ID is set on the second card's header strip, not on the outer card layout.
	 */
	public static final int ID_NO_BIND_LAYOUT=1925;//未绑定手机layout	
	
	/**
	 * Marks the horizontal row holding the prompt and the phone number.
	 */
	public static final int ID_CONTACT_LAYOUT=1926;//未绑定手机客服电话layout
	
	public static final int ID_NO_BINT_TITLE=1927;//未绑定手机号码标题

	
}
