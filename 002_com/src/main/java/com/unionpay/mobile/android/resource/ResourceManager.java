/*
 * Keeps one instance per application context and finds the plug-in's images by name at run time.
 * For example, id 5 looks up the drawable "uppay_5" in the app's package.
 */
package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** The plug-in's images by number: res/drawable/uppay_NUMBER. */
public final class ResourceManager {

	private static ResourceManager instance;
	private final Context context;

	private ResourceManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ResourceManager getInstance(Context context) {
		// A call with another application's context replaces the cached instance.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ResourceManager(context);
		}
		return instance;
	}

	/** The image numbered id, or null when there is none. */
	public Drawable getDrawable(int id) {
		int res = context.getResources().getIdentifier("uppay_" + id, "drawable", context.getPackageName());
		// getIdentifier gives 0 when no such drawable exists, which becomes null here.
		return res == 0 ? null : context.getResources().getDrawable(res, null);
	}

	public Drawable getLineDrawable() {
		return new ColorDrawable(0xFFCCCCCC);
	}
}
