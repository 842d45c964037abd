/*
 * Plain dialog on an Activity whose window background is made transparent, so only the content
 * view shows.
 */
package com.fentenix.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * 
 *         透明背景 Dialog
 */
public final class TransparentDialog extends Dialog {
	public TransparentDialog(Activity context) {
		super(context);
		// 设置背景为透明
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
}
