package com.fentenix.payhub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fentenix.ui.page.ViewItem;

import java.util.Stack;

/** 
 * @ClassName: ViewStackContainer 
 * @Description: 視圖容器管理
 * 
 */
public abstract class ViewStackContainer {
	protected ViewGroup container;
	public Activity activity;
	private Stack viewStack = new Stack();
	protected ViewItem currentView;
	

	protected abstract void createInitialView();
	
	public final void reset() {
		while (!this.viewStack.isEmpty()) {
			this.currentView = ((ViewItem) this.viewStack.pop());
		}
		refreshView();
	}

	// 刷新視圖
	private void refreshView() {
		//currentView 為空 直接創建視圖
		if (null == this.currentView) {
			this.createInitialView();
			return;
		}
		//移除所有視圖
		this.container.removeAllViews();
		//點亮視圖
		this.currentView.fire();
		this.container.addView(this.currentView.view);
	}

	// 返回上一步
	public final void back() {
		this.currentView = ((ViewItem) this.viewStack.pop());
		refreshView();
	}
	
	// 獲取當前視圖
	public final View getCurrentView() {
		return this.currentView.view;
	}
	
}
