/*
 * Base for a page host holding the hub, a container view, the current PageState and a history
 * stack of earlier states. back and resetStack pop states into state and then call the subclass
 * render.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.host;

import android.view.ViewGroup;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PageLifecycle;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.activity.page.PageState;

import java.util.Stack;

public abstract class PageNavigator implements PageLifecycle {
	public PayHub activity2;
	public PageState state;
	public ViewGroup container;
	public Stack history = new Stack();

	public PageNavigator(PayHub activity, ViewGroup container) {
		this.activity2 = activity;
		this.container = container;
	}

	/**
	 * Returns false and changes nothing when history is empty; otherwise the top entry becomes
	 * state and the page renders again.
	 */
	public boolean back() {
		if (history.isEmpty())
			return false;
		state = (PageState) history.pop();
		render();
		return true;
	}

	public final void resetStack() {
		// Pops every entry, so state ends as the oldest one; with an empty stack state is
		// unchanged but render still runs.
		while (!history.isEmpty()) {
			state = (PageState) history.pop();
		}
		this.render() ;
	}

	public abstract void render();

	/** Re-reads the data the page shows and updates its views. */
	public abstract void refresh();
}
