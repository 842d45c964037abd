/*
 * Builds the phone-binding screen entirely in code: a white full-size frame holds a vertical
 * column with a title bar, a line of explanatory text, a phone-number row, a verification-code
 * row, and submit and cancel buttons. getView is the only entry point and builds a new view tree
 * on every call, storing nothing between calls. The two input fields and three buttons carry the
 * public ID constants, so code holding the returned view can find them with findViewById and read
 * input or attach click handlers.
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
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;

public class Bind_mobile_ui {
	/**
	 * Ids for the phone field, code field and three buttons. They must stay distinct from one
	 * another and from any other id in the same view tree, because findViewById returns the first
	 * matching view.
	 */
	public static final int ID_PHONE_NUMBER = 2177;		
	public static final int ID_VCODE_NUMBER = 2178;		
	public static final int ID_VCODE_BTN = 2179;		
	public static final int ID_BIND_BTN = 2180;		
	public static final int ID_CANCLE_BTN = 2181;		
	
	/**
	 * Builds the tree from the top down, adding each child to its parent as soon as it is
	 * configured. The result is the outer FrameLayout, not the column inside it.
	 */
	public static View getView(Activity context){
		int padding60dip = DensityUtils.dipToPx(60, context);
		int padding10 = DensityUtils.dipToPx(10, context);
		int padding280dip = DensityUtils.dipToPx(280, context);
		int minWidth = DensityUtils.dipToPx(280, context);
		int padding30dip = DensityUtils.dipToPx(30, context);
		int padding20dip = DensityUtils.dipToPx(20, context);
		int padding50dip = DensityUtils.dipToPx(50, context);
		int padding70dip = DensityUtils.dipToPx(70, context);
		int padding85dip = DensityUtils.dipToPx(85, context);
		int padding88dip = DensityUtils.dipToPx(88, context);
		int padding38dip = DensityUtils.dipToPx(38, context);
		int padding40dip = DensityUtils.dipToPx(40, context);
		int padding7dip = DensityUtils.dipToPx(7, context);
		int padding3dip = DensityUtils.dipToPx(3, context);
		int padding5dip = DensityUtils.dipToPx(5, context);
		
		/*---ROOT---*/
		FrameLayout mainLayout = new FrameLayout(context);
		mainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT));
		LinearLayout wholeFrame = new LinearLayout(context);
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.addView(wholeFrame);
		wholeFrame.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		wholeFrame.setOrientation(LinearLayout.VERTICAL);
		// Keeps the column at least 280 dp wide even when its content would be narrower.
		wholeFrame.setMinimumWidth(minWidth);
		//标题栏
		FrameLayout frameLayout = new FrameLayout(context);
		// getInstance is called with the context before the static getId lookup, and its return
		// value is not used.
		ResourceHelper.getInstance(context);
		frameLayout.setId(ResourceHelper.getId("titlebar"));
		LinearLayout.LayoutParams titlelayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT);
		frameLayout.setLayoutParams(titlelayoutParams);
		// The title bar comes from Bind_titlebar, wrapped in its own FrameLayout that carries the
		// titlebar id.
		frameLayout.addView(Bind_titlebar.getView(context));
		wholeFrame.addView(frameLayout);
//到此为止，所有东西都需要放进去到wholeFrame之中，然后我们在wholeFrame之中进行修改
		
		//主要内容的布局,所有的布局
		LinearLayout establishedPhoneNumberLinearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams establishedPhoneNumberLp = new 
				LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		establishedPhoneNumberLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// Content is inset 10 dp on both sides and 20 dp below the title bar. Only the text and
		// the two input rows go in this column.
		establishedPhoneNumberLp.setMargins(padding10, padding20dip, padding10, 0);
		establishedPhoneNumberLinearLayout.setLayoutParams(establishedPhoneNumberLp);
		wholeFrame.addView(establishedPhoneNumberLinearLayout);
		
//这里是绑定手机号码的是地方
        TextView detail_txt = new TextView(context);
    	LinearLayout.LayoutParams detail_txt_params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 
    			LayoutParams.WRAP_CONTENT);
    	// A 5 dp bottom margin separates the explanation from the phone row beneath it.
    	detail_txt_params.setMargins(0, 0, padding10, padding5dip);
    	detail_txt.setLayoutParams(detail_txt_params);
    	detail_txt.setText("绑定手机可以提高账号安全性！并且随时通过绑定的手机号码取回密码。");
    	detail_txt.setTextColor(Color.BLACK);
    	detail_txt.setTextSize(16);
        establishedPhoneNumberLinearLayout.addView(detail_txt);
        
        /*---为手机号码留一个EDIT和一个BUTTON---*/
        RelativeLayout tempRelativeLayout = new RelativeLayout(context);
        tempRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
        		LayoutParams.WRAP_CONTENT));
        establishedPhoneNumberLinearLayout.addView(tempRelativeLayout);
       /*---------- phone_temp_edit----------*/
        EditText phone_temp_edit = new EditText(context);
        phone_temp_edit.setId(ID_PHONE_NUMBER);
        // The field is 40 dp tall, the same height as vcode_btn, so the button fills the right end
        // of the box exactly.
        RelativeLayout.LayoutParams phone_temp_edit_params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, padding40dip);
        // -1 is RelativeLayout.TRUE, the value the one-argument addRule form also sets.
        phone_temp_edit_params.addRule(RelativeLayout.CENTER_VERTICAL,-1);
        phone_temp_edit.setLayoutParams(phone_temp_edit_params);
        phone_temp_edit.setHint("请输入您的手机号码");
        phone_temp_edit.setTextSize(14);
        // The label overlaps the field's left end (10 dp margin plus its text) and the button
        // covers the right 88 dp. Left padding 85 and right padding 88 keep the typed digits
        // between them.
        phone_temp_edit.setPadding(padding85dip,0, padding88dip, 0);
        phone_temp_edit.setSingleLine();
        phone_temp_edit.setInputType(InputType.TYPE_CLASS_PHONE);
        phone_temp_edit.setBackgroundDrawable(
        		BackgroundDrawables.createFadedBox(context));
        // The field is added first so that the label and button, added after it, are drawn on top
        // of it.
        tempRelativeLayout.addView(phone_temp_edit);
       /*---------- phone_name_txt ----------*/
        TextView phone_name_txt = new TextView(context);
        RelativeLayout.LayoutParams phone_name_txt_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The label is not positioned relative to the field. It only overlays it, so its width
        // must stay within the field's 85 dp left padding.
        phone_name_txt_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        phone_name_txt_params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        phone_name_txt_params.setMargins(padding10, 0, 0, 0);
        phone_name_txt.setLayoutParams(phone_name_txt_params);
        phone_name_txt.setText("本机号码:");
        phone_name_txt.setTextColor(Color.parseColor("#444444"));
        phone_name_txt.setTextSize(16);
        tempRelativeLayout.addView(phone_name_txt);
       /*---------- vcode_btn ----------*/
        Button vcode_btn = new Button(context);
        vcode_btn.setId(ID_VCODE_BTN);
        RelativeLayout.LayoutParams vcode_btn_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        		padding40dip);
        vcode_btn_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
        vcode_btn_params.addRule(RelativeLayout.CENTER_VERTICAL,-1);
        vcode_btn.setLayoutParams(vcode_btn_params);
        vcode_btn.setBackgroundDrawable(
        		ButtonBackgrounds.createBlueButton(context));
        vcode_btn.setTextColor(Color.WHITE);
        vcode_btn.setText("获取验证码");
        vcode_btn.setTextSize(12);
        // The width of 88 must match phone_temp_edit's right padding. If either value changes
        // alone, the text runs under the button or leaves a gap.
        vcode_btn.setWidth(padding88dip);
        tempRelativeLayout.addView(vcode_btn);
        
        RelativeLayout mobileCodeRelativeLayout = new RelativeLayout(context);
        mobileCodeRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        		LayoutParams.WRAP_CONTENT));
        establishedPhoneNumberLinearLayout.addView(mobileCodeRelativeLayout);
        
       /*---------- vcode_temp_edit ----------*/
        EditText vcode_temp_edit = new EditText(context);
        vcode_temp_edit.setId(ID_VCODE_NUMBER);
        // This row is 38 dp tall, 2 dp shorter than the phone row, and it has no button.
        RelativeLayout.LayoutParams vcode_temp_edit_param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, padding38dip);
        vcode_temp_edit_param.addRule(RelativeLayout.CENTER_VERTICAL,-1);
        vcode_temp_edit.setLayoutParams(vcode_temp_edit_param);
        vcode_temp_edit.setHint("请输入6位短信验证码");
        vcode_temp_edit.setTextSize(14);
        // A shorter label needs only 70 dp of left padding. The right padding is 0 because nothing
        // covers the right end of this field.
        vcode_temp_edit.setPadding(padding70dip, 0, 0, 0);
        vcode_temp_edit.setSingleLine();
        // This sets only the input type reported to the keyboard, requesting digits, without
        // changing any other state of the field.
        vcode_temp_edit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        vcode_temp_edit.setBackgroundDrawable(
        		BackgroundDrawables.createFadedBox(context));
        mobileCodeRelativeLayout.addView(vcode_temp_edit);
        //设置mobileCodeTextView
        TextView mobileCodeTextView = new TextView(context);
        RelativeLayout.LayoutParams mobileCodeTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mobileCodeTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mobileCodeTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        mobileCodeTextViewParams.setMargins(padding10, 0, 0, 0);
        mobileCodeTextView.setLayoutParams(mobileCodeTextViewParams);
        mobileCodeTextView.setText("验证码:");
        mobileCodeTextView.setTextColor(Color.parseColor("#444444"));
        mobileCodeTextView.setTextSize(16);
        // Added after the field, as in the phone row, so the label is drawn over the field's
        // padded left area.
        mobileCodeRelativeLayout.addView(mobileCodeTextView);
        
        Button bind_submit_btn = new Button(context);
        // The submit button goes straight into wholeFrame, below the content column, so it does
        // not inherit that column's margins and sets its own 10 dp inset.
        bind_submit_btn.setId(ID_BIND_BTN);
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 
        		padding40dip);
        submitParams.setMargins(padding10, padding10, padding10, 0);
        bind_submit_btn.setLayoutParams(submitParams);
        bind_submit_btn.setText("现在绑定");
        bind_submit_btn.setBackgroundDrawable(ButtonBackgrounds.createOrangeButton(context));
        // Orange text is set on an orange-styled background from ButtonBackgrounds, unlike the
        // white text on the blue code button.
        bind_submit_btn.setTextColor(Color.parseColor("#E6941A"));
        bind_submit_btn.setPadding(padding7dip, padding7dip, padding7dip, padding7dip);
        bind_submit_btn.setTextSize(20);
        wholeFrame.addView(bind_submit_btn);
		
        Button bind_cancle_btn = new Button(context);
        bind_cancle_btn.setId(ID_CANCLE_BTN);
        // Full width minus 10 dp margins on each side, 40 dp tall, the same size as the submit
        // button above it.
        LinearLayout.LayoutParams classParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, padding40dip);
        // The 70 dp bottom margin leaves empty space under the last button inside the column's
        // wrap-content height.
        classParams.setMargins(padding10, padding10, padding10, padding70dip);
        bind_cancle_btn.setLayoutParams(classParams);
        // A tab and spaces between the two characters spread the short label across the wide
        // button.
        bind_cancle_btn.setText("取\t         消");
        bind_cancle_btn.setBackgroundDrawable(ButtonBackgrounds.createGrayButton(context));
        bind_cancle_btn.setTextColor(Color.parseColor("#808080"));
        bind_cancle_btn.setPadding(padding7dip, padding7dip, padding7dip, padding7dip);
        bind_cancle_btn.setTextSize(20);
        wholeFrame.addView(bind_cancle_btn);
		// The white root fills its parent, and the column inside it is only as tall as its
		// content.
		return mainLayout;
	}
	
}
