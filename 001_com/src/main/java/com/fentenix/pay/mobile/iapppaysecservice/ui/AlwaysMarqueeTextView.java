package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.widget.TextView;

/**
 * A TextView that counts as focused, so a single-line text set to marquee keeps scrolling while
 * other views hold the focus.
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
