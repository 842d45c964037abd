/*
 * Assembles the whole card payment screen in code and returns its root RelativeLayout. The root
 * holds three children: a title bar frame filled by TitleBarLayout at the top, a ScrollView placed
 * below it and above the pay button, and the button pinned to the bottom. Inside the scroll area,
 * a vertical LinearLayout stacks a tip line, then a panel of four card rows separated by 1-pixel
 * dividers, then an empty warning text. Row texts are left for callers to fill through the ids set
 * here.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class PayMainLayout {
	public static View createPayView(Activity context){
		//整个支付界面
		RelativeLayout payView = new RelativeLayout(context);
		payView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		payView.setBackgroundDrawable(BackgroundDrawables.pageBackground(context));
		
		//layout中的标题栏
		FrameLayout titleBar = new FrameLayout(context);
		ResourceHelper.getInstance(context);
		// The frame's id is looked up by the name "titlebar", and the scroll view's BELOW rule
		// resolves the same name, so the two names must stay in step.
		titleBar.setId(ResourceHelper.getId("titlebar"));//标题栏的id;
		titleBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		titleBar.addView(TitleBarLayout.createTitleBar(context));
		payView.addView(titleBar);
		
		//layout中的scrollView
		ScrollView payScrollView = new ScrollView(context);
		payScrollView.setId(Id_List.scroll);//scrollview的id;
		payScrollView.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams scorllParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Height wraps, but the ABOVE and BELOW rules bound the scroll view between the view with
		// the "titlebar" id and the view with Id_List.pay_btn, so long content scrolls there.
		scorllParams.addRule(RelativeLayout.ABOVE,Id_List.pay_btn);//添加规则，在支付按钮之上
		scorllParams.topMargin = DensityUtil.dip2px(5,context);//距titlebar的间距为5dp;
		ResourceHelper.getInstance(context);
		scorllParams.addRule(RelativeLayout.BELOW,ResourceHelper.getId("titlebar"));
		payView.addView(payScrollView,scorllParams);//添加在layout中
		
		//scrollView中的layout
		LinearLayout payLayout = new LinearLayout(context);
		payLayout.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView takes a single direct child, so every scrollable row goes into payLayout
		// rather than into the ScrollView.
		payScrollView.addView(payLayout,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		//支付提示行
		RelativeLayout payTipRow = new RelativeLayout(context);
		payLayout.addView(payTipRow,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		FrameLayout payTipFl = new FrameLayout(context);
		RelativeLayout.LayoutParams payTipFlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		payTipFlParams.leftMargin = DensityUtil.dip2px(10,context);
		// -1 is RelativeLayout.TRUE, the value that turns on a rule that has no anchor view; these
		// layouts use it for every such rule.
		payTipFlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
		payTipRow.addView(payTipFl,payTipFlParams);

		
		TextView payTipTv = new TextView(context);
		payTipTv.setTextColor(Color.parseColor("#575757"));
		payTipTv.setTextSize(15);
		payTipTv.setId(Id_List.pay_tip);
		ResourceHelper.getInstance(context);
		// This is the only text here read from ResourceHelper; the array of format arguments is
		// empty.
		payTipTv.setText(ResourceHelper.getString("pay_back_aibeibi_text", new Object[0]));
		
		payTipFl.addView(payTipTv,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		//卡信息layout
		LinearLayout horizontalLayout = new LinearLayout(context);
		horizontalLayout.setOrientation(LinearLayout.VERTICAL);
		// The panel background and the side margins of lrMargin frame the four card rows as one
		// block, 3 below the tip line.
		horizontalLayout.setBackgroundDrawable(BackgroundDrawables.panelBackground(context));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int lrMargin = DensityUtil.dip2px(10, context);
		layoutParams.setMargins(lrMargin, DensityUtil.dip2px(3, context), lrMargin, 0);
		payLayout.addView(horizontalLayout,layoutParams);
		
		//卡类型部分(上)
		FrameLayout fl_cardtype = new FrameLayout(context);
		fl_cardtype.setId(Id_List.card_type);
		fl_cardtype.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		horizontalLayout.addView(fl_cardtype);
		fl_cardtype.setPadding(lrMargin, lrMargin, lrMargin, lrMargin);
		
		// Each row helper gives its children the same ids ("tv", "spr" or "et"), so a caller must
		// find a row's children through its wrapping frame, which has a distinct Id_List id, not
		// through the root.
		View c_rl_cardtype = SpinnerRowLayout.createSpinnerRow(context);
		fl_cardtype.addView(c_rl_cardtype);
		
		
		View mLine1 = new View(context);
		horizontalLayout.addView(mLine1);
		// A height of 1 is in raw pixels rather than passed through dip2px, so the divider stays
		// one pixel thick on every screen.
		LinearLayout.LayoutParams mLine1params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		mLine1.setLayoutParams(mLine1params);
		mLine1.setBackgroundColor(Color.parseColor("#b0b0b0"));
		
		//刷卡面额部分(中)
		FrameLayout fl_cardfee = new FrameLayout(context);
		fl_cardfee.setId(Id_List.card_deno);
		fl_cardfee.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		horizontalLayout.addView(fl_cardfee);
		// tbSpace gives the two input rows thinner top and bottom padding than the spinner rows,
		// which use lrMargin on all sides. It is also the pay button's bottom margin, so changing
		// it moves both.
		int tbSpace = DensityUtil.dip2px(5, context);
		fl_cardfee.setPadding(lrMargin, lrMargin, lrMargin, lrMargin);
		
		View c_rl_cardfee = SpinnerRowLayout.createSpinnerRow(context);
		fl_cardfee.addView(c_rl_cardfee);
		
		View mLine2 = new View(context);
		horizontalLayout.addView(mLine2);
		LinearLayout.LayoutParams mLine2params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		mLine2.setLayoutParams(mLine2params);
		mLine2.setBackgroundColor(Color.parseColor("#b0b0b0"));
		
		//刷卡号(下)
		FrameLayout fl_cardnum = new FrameLayout(context);
		fl_cardnum.setId(Id_List.card_num);
		fl_cardnum.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		horizontalLayout.addView(fl_cardnum);
		fl_cardnum.setPadding(lrMargin, tbSpace, lrMargin, tbSpace);
		
		// The card number and password rows are text inputs from CardInputLayout, unlike the two
		// spinner rows above them.
		View c_rl_cardnum = CardInputLayout.createCardInputRow(context);
		fl_cardnum.addView(c_rl_cardnum);
		
		View mLine3 = new View(context);
		horizontalLayout.addView(mLine3);
		LinearLayout.LayoutParams mLine3params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		mLine3.setLayoutParams(mLine3params);
		mLine3.setBackgroundColor(Color.parseColor("#b0b0b0"));
		
		//刷卡密码(下)
		FrameLayout fl_cardpwd = new FrameLayout(context);
		fl_cardpwd.setId(Id_List.card_pwd);
		fl_cardpwd.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		horizontalLayout.addView(fl_cardpwd);
		fl_cardpwd.setPadding(lrMargin, tbSpace, lrMargin, tbSpace);
		
		View c_rl_cardpwd = CardInputLayout.createCardInputRow(context);
		fl_cardpwd.addView(c_rl_cardpwd);
		
		//刷卡信息错误提示
		TextView callPay_warn = new TextView(context);
		// The warning view is created empty, 15 below the panel, for callers to fill through
		// Id_List.warn.
		callPay_warn.setId(Id_List.warn);
		payLayout.addView(callPay_warn);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		lps.setMargins(lrMargin,DensityUtil.dip2px(15, context),lrMargin,0);
		callPay_warn.setLayoutParams(lps);
		callPay_warn.setTextColor(Color.parseColor("#575757"));
		callPay_warn.setTextSize(14);

		
		//支付按钮
		Button callPayBtn = new Button(context);
		ResourceHelper.getInstance(context);
		callPayBtn.setId(ResourceHelper.getId("pay_btn"));
		callPayBtn.setTextSize(20);
		callPayBtn.setText("支付");
		callPayBtn.setTextColor(Color.parseColor("#cc6600"));
		int padding = DensityUtil.dip2px(7,context);
		callPayBtn.setPadding(padding,padding, padding,padding);
		callPayBtn.setBackgroundDrawable(ButtonStyles.amberButton(context));
		RelativeLayout.LayoutParams cparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		cparams.setMargins(lrMargin, 0, lrMargin, tbSpace);
		// Pinned to the parent's bottom and kept outside the ScrollView, the button stays in view
		// however long the form grows.
		cparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
		payView.addView(callPayBtn,cparams);
		
		return payView;

	}
}
