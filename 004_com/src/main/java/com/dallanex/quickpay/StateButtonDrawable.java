package com.dallanex.quickpay;

import android.content.Context;

/**
 * Exposes the two StateDrawableHolder constructors and adds no behaviour of its own.
 */
public final class StateButtonDrawable extends StateDrawableHolder {

	public StateButtonDrawable(Context context, String drawableNormal,
			String drawableFoucs) {
		super(context, drawableNormal, drawableFoucs);
	}

	public StateButtonDrawable(Context context, int enable, int foucus,int disable) {
		super(context, enable, foucus, disable);
	}
}
