/*
 * Pairs a view and a label with an optional callback, which fire runs only when one is set.
 */
package com.fentenix.ui.page;

import android.view.View;

/**
 * 
 *         界面内的可操作元素
 */
public final class ViewItem {

	public View view;
	public int position;
	public String text;
	private SimpleCallback callback;

	/**
	 * This constructor leaves position at 1, while the no-argument constructor leaves it at -1.
	 */
	public ViewItem(View view, String text) {
		this.callback = null;
		this.position = -1;
		this.view = view;
		this.text = text;
		this.position = 1;
	}

	public ViewItem() {
		this.callback = null;
		this.position = -1;
	}

	public final void setCallback(SimpleCallback callback) {
		this.callback = callback;
	}

	public final void fire() {
		if (callback != null)
			callback.onCallback();
	}

}
