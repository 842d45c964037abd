/*
 * Keeps one shared list of activities so they can be closed together: getInstance creates the
 * holder on first use and then returns that same object, and finishAll calls finish on each
 * non-null entry.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ActivityStack {
	private static ActivityStack instance;
	public List activities = new ArrayList();

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public final void finishAll() {
		for (Iterator localIterator = this.activities.iterator(); localIterator
				.hasNext();) {
			Activity localActivity;
			if ((localActivity = (Activity) localIterator.next()) != null) {
				localActivity.finish();
			}
		}
	}
}
