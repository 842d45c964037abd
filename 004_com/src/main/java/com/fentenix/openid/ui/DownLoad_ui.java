/*
 * Builds an update prompt entirely in code: a full-screen frame holding a bordered 280dp vertical
 * panel with a title bar, a message line and a row of two buttons, "update now" on the left and
 * "update later" on the right. The message and both buttons get fixed ids, so the returned tree
 * can be searched with findViewById. Nothing here sets the message text or attaches click
 * handlers.
 */
package com.fentenix.openid.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonBackgrounds;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.titlebar.TitleBarView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;

public class DownLoad_ui {
	
	/**
	 * The ids are consecutive: 26199 for the message, 26200 for the update button and 26201 for
	 * the later button. Any other view in the same tree using these ids would make findViewById
	 * ambiguous.
	 */
	public final static int MSG_TXT = 26199;
	public final static int DOWN_BTN = MSG_TXT + 1;
	public final static int CANCEL_BTN = DOWN_BTN + 1;
	
	public static View getView(Activity act){
		//背景
		FrameLayout layout = new FrameLayout(act);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		
		//根 布局
		LinearLayout linearLayout = new LinearLayout(act);
		layout.addView((View)linearLayout);
		// Width and minimum width are both 280dp converted to pixels for this activity's density,
		// so the panel stays 280dp wide. The 10dp margin is reused around the message and the
		// button row.
		int linear_width = DensityUtils.dpToPx(280f, act);
		int linear_MinWidth = DensityUtils.dpToPx(280f, act);
		int maegin = DensityUtils.dpToPx(10f, act);
		FrameLayout.LayoutParams layoutParams
		= new FrameLayout.LayoutParams(linear_width, LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundDrawable(BackgroundDrawables.createBorderedBox(act));
		linearLayout.setMinimumWidth(linear_MinWidth);
		
		//标题栏
		FrameLayout titlebar = new FrameLayout(act);
		// getInstance is called only for its effect; its return value is discarded before the
		// static getId lookup.
		ResourceHelper.getInstance(act);
		titlebar.setId(ResourceHelper.getId("titlebar"));
		// The params are rebuilt as LinearLayout.LayoutParams because the title bar's parent is
		// the vertical LinearLayout, not the outer frame.
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titlebar.setLayoutParams(params);
		View bar = TitleBarView.createTitleBar(act);
		titlebar.addView(bar);
		linearLayout.addView(titlebar);
		
		//显示下载的文字等
		TextView textView = new TextView(act);
		textView.setId(MSG_TXT);
		LinearLayout.LayoutParams param
		= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(maegin, maegin, maegin, maegin);
		textView.setLayoutParams(param);
		linearLayout.addView(textView);
		
		//按钮的根布局
		RelativeLayout relativeLayout = new RelativeLayout(act);
		LinearLayout.LayoutParams params3
		= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params3.setMargins(maegin, maegin, maegin, maegin);
		relativeLayout.setLayoutParams(params3);
		linearLayout.addView(relativeLayout);
		Button view1 = new Button(act);
		view1.setId(DOWN_BTN);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The value -1 is RelativeLayout.TRUE, which pins this button to the left edge while the
		// cancel button is pinned to the right.
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		view1.setLayoutParams(layoutParams2);
		view1.setText("立即更新");
		view1.setBackgroundDrawable(ButtonBackgrounds.createOrangeButton(act));
		relativeLayout.addView(view1);
		
		Button view2 = new Button(act);
		view2.setId(CANCEL_BTN);
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		view2.setLayoutParams(layoutParams3);
		view2.setText("稍后更新");
		view2.setBackgroundDrawable(ButtonBackgrounds.createPlainButton(act));
		relativeLayout.addView(view2);
		
		// The outer frame is returned, not the panel, and the message TextView still has no text
		// at this point.
		return layout;
	}
}
