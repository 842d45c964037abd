package com.dallanex.quickpay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.dallanex.quickpay.util.ResourceUtils;

public final class ButtonDrawables {
	public Context context;
	
	public ButtonDrawables(Context context) {
		this.context = context;
	}
	
	/**
	 * 获得前进按钮的样式
	 * 
	 * @return Drawable
	 */
	public final Drawable getForwardButtonDrawable() {
		// Entries match in order and the first hit wins. Any pressed state shows the focus image.
		// Focused but not pressed keeps the normal image. The empty set must stay last, because it
		// matches every state.
		StateListDrawable background = new StateListDrawable();
		Drawable colorFocus = context.getResources().getDrawable(
				ResourceUtils.getDrawableId(context, "ump_forward_btn_forcus"));
		Drawable colorNormal = context.getResources().getDrawable(
				ResourceUtils.getDrawableId(context, "ump_forward_btn_normal"));
		// 设置背景图片
		background.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused, android.R.attr.state_pressed },
				colorFocus);
		background.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_pressed }, colorFocus);
		background.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, colorNormal);
		background.addState(new int[] { android.R.attr.state_enabled },
				colorNormal);
		background.addState(new int[] {}, colorNormal);

		return background;
	}
	
	/**
	 * 获取短信验证码按钮样式
	 * 
	 * @return Drawable
	 */
	public final Drawable getSmsButtonDrawable() {
		// Uses the same order as the forward button. Here a view that is not enabled falls through
		// to the empty set and shows the disabled image.
		StateListDrawable background = new StateListDrawable();
		Drawable colorFocus = context.getResources().getDrawable(
				ResourceUtils.getDrawableId(context,
						"ump_qucikpay_btn_sms_down"));
		Drawable colorNormal = context.getResources().getDrawable(
				ResourceUtils.getDrawableId(context,
						"ump_qucikpay_btn_sms_normal"));
		Drawable colorDisable = context.getResources().getDrawable(
				ResourceUtils.getDrawableId(context,
						"ump_qucikpay_btn_sms_disable"));
		// 设置背景图片
		background.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused, android.R.attr.state_pressed },
				colorFocus);
		background.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_pressed }, colorFocus);
		background.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, colorNormal);
		background.addState(new int[] { android.R.attr.state_enabled },
				colorNormal);
		background.addState(new int[] {}, colorDisable);

		return background;
	}
}
