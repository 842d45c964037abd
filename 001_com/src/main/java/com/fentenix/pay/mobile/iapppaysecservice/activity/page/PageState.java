package com.fentenix.pay.mobile.iapppaysecservice.activity.page;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PageLifecycle;

/**
 * Generic page state container: holds page identity and view reference.
 */
public final class PageState {
	public PageLifecycle page;
	public String tag;
	public View view;
	/**
	 * Stays -1 until something assigns an index.
	 */
	public int index = -1;
}
