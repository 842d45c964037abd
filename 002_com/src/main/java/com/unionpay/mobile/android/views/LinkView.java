package com.unionpay.mobile.android.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** An underlined label that opens something when tapped, with an optional icon before it. */
public final class LinkView extends TextView {

	private LinkView(Context context) {
		super(context);
	}

	public static LinkView create(Context context, Drawable icon) {
		LinkView view = new LinkView(context);
		view.setTextColor(0xFF1C6EA4);
		view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		return view;
	}

	public void setLabel(String text) {
		setText(text);
	}
}
