/*
 * Focusable popup window that closes on outside touches. It inflates the given layout at
 * wrap-content size with a transparent background and the AnimationFloor style.
 */
package com.fentenix.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fentenix.ui.res.ResourceUtil;

/**
 * 
 *         底部 PopupWindow
 */
public final class FloorPopup extends PopupWindow {
	private Context context;

	public FloorPopup(Context context, int layoutResId) {
		super(context);

		this.context = context;

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		LayoutInflater inflater = LayoutInflater.from(this.context);
		setContentView(inflater.inflate(layoutResId, null));
		setAnimationStyle(ResourceUtil.getStyle(this.context, "AnimationFloor"));
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public final void showAtBottom(View parent) {
		// The popup is shown in the parent's window with gravity value 80 and zero x and y
		// offsets.
		showAtLocation(parent, 80, 0, 0);
	}
}
