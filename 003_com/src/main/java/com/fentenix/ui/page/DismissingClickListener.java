/*
 * Click listener that closes its dialog and then runs onConfirm. setDialog must be called before
 * the first click, because onClick dismisses without a null check.
 */
package com.fentenix.ui.page;

import android.view.View;

import com.fentenix.dialog.BaseDialog;

/**
 * 
 *         定义一个点击按钮后自动关闭对话框, 并执行指定逻辑的监听器
 */
public abstract class DismissingClickListener implements
		android.view.View.OnClickListener {

	private BaseDialog dialog;

	public final void setDialog(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss(); // 关闭对话框
		onConfirm(); // 执行指定逻辑
	}

	/**
	 * 定制的对话框点击事件响应方法
	 */
	public abstract void onConfirm();

}
