/*
 * Builds the account screen in code: a white full-screen frame holding a vertical column with a
 * title bar, a message text and two full-width buttons. Nothing is inflated from XML, so callers
 * reach the widgets through the ID constants. The two button ids carry the same values, 2180 and
 * 2181, as the bind and cancel buttons of Bind_mobile_ui.
 */
package com.fentenix.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonBackgrounds;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;

public class Account_ui {
	/**
	 * These ids are assigned with setId below so the widgets can be looked up by id in the
	 * returned tree.
	 */
	public static final int ID_NOW_BIND_BTN = 2180;		
	public static final int ID_CANCLE_BTN = 2181;		
	public static final int ID_BIND_TXT = 2182;		
	
	public static View getView(Activity context){
		int padding10 = DensityUtils.dipToPx(10, context);
		int padding280dip = DensityUtils.dipToPx(280, context);
		int padding20dip = DensityUtils.dipToPx(20, context);
		int padding70dip = DensityUtils.dipToPx(70, context);
		int padding40dip = DensityUtils.dipToPx(40, context);
		int padding7dip = DensityUtils.dipToPx(7, context);
		int padding5dip = DensityUtils.dipToPx(5, context);
		
		FrameLayout mainLayout = new FrameLayout(context);
		// The root fills its parent and is painted white, so nothing behind it shows through the
		// column's margins.
		mainLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		LinearLayout container = new LinearLayout(context);
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.addView(container);
		container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		container.setOrientation(LinearLayout.VERTICAL);
		// The column never measures narrower than 280 dip, even when its content is narrower.
		container.setMinimumWidth(padding280dip);
		//标题栏
		FrameLayout frameLayout = new FrameLayout(context);
		// getInstance runs before the static getId lookup; its return value is not used.
		ResourceHelper.getInstance(context);
		frameLayout.setId(ResourceHelper.getId("titlebar"));
		LinearLayout.LayoutParams titlelayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		frameLayout.setLayoutParams(titlelayoutParams);
		// The title bar sits in its own frame, whose id comes from the "titlebar" resource name
		// rather than a constant.
		frameLayout.addView(Bind_titlebar.getView(context));
		container.addView(frameLayout);
		//内容
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layout_lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The content gets 10 dip side margins and 20 dip above it, with none below, so the first
		// button's own top margin sets the gap.
		layout_lp.setMargins(padding10, padding20dip, padding10, 0);
		layout.setLayoutParams(layout_lp);
		container.addView(layout);
		
        TextView detail_txt = new TextView(context);
        detail_txt.setId(ID_BIND_TXT);
    	LinearLayout.LayoutParams detail_txt_params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
    	detail_txt_params.setMargins(0, 0, padding10, padding5dip);
    	detail_txt.setLayoutParams(detail_txt_params);
    	// The message is fixed here; ID_BIND_TXT lets a caller find this TextView.
    	detail_txt.setText("当前账户绑定手机号码位：\n 其他功能，敬请期待！");
    	detail_txt.setTextColor(Color.BLACK);
    	detail_txt.setTextSize(16);
        layout.addView(detail_txt);
        
        Button bind_submit_btn = new Button(context);
        bind_submit_btn.setId(ID_NOW_BIND_BTN);
        // Both buttons are a fixed 40 dip tall, with 7 dip of padding on every side inside that
        // height.
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 
        		padding40dip);
        submitParams.setMargins(padding10, padding10, padding10, 0);
        bind_submit_btn.setLayoutParams(submitParams);
        bind_submit_btn.setText("前往绑定手机号");
        bind_submit_btn.setBackgroundDrawable(ButtonBackgrounds.createOrangeButton(context));
        bind_submit_btn.setTextColor(Color.parseColor("#E6941A"));
        bind_submit_btn.setPadding(padding7dip, padding7dip, padding7dip, padding7dip);
        bind_submit_btn.setTextSize(20);
        // The button goes into the outer column, not the content layout, so its 10 dip side
        // margins are measured from the screen edge rather than from inside the content margins.
        container.addView(bind_submit_btn);
		
        Button bind_cancle_btn = new Button(context);
        bind_cancle_btn.setId(ID_CANCLE_BTN);
        LinearLayout.LayoutParams classParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 
        		padding40dip);
        // The 70 dip bottom margin leaves empty space beneath the exit button, which is the
        // column's last child.
        classParams.setMargins(padding10, padding10, padding10, padding70dip);
        bind_cancle_btn.setLayoutParams(classParams);
        bind_cancle_btn.setText("退出");
        bind_cancle_btn.setBackgroundDrawable(ButtonBackgrounds.createGrayButton(context));
        bind_cancle_btn.setTextColor(Color.parseColor("#808080"));
        bind_cancle_btn.setPadding(padding7dip, padding7dip, padding7dip, padding7dip);
        bind_cancle_btn.setTextSize(20);
        container.addView(bind_cancle_btn);
		return mainLayout;
	}
}
