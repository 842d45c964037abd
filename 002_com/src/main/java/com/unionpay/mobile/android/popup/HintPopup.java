/*
 * A wrap-content popup holding one styled TextView. show swaps in new text and places the popup
 * below the anchor view, so one popup can serve several hints.
 */
package com.unionpay.mobile.android.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A bubble with a hint under the view it points at. */
public final class HintPopup extends PopupWindow {

	private final TextView textView;

	public HintPopup(Context context, String text) {
		super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.BLACK);
		textView.setBackgroundColor(0xFFFFF3C4);
		textView.setPadding(10, 10, 10, 10);
		setContentView(textView);
	}

	public void show(View anchor, String text) {
		// The constructor's text is shown only until the first show, which replaces it.
		textView.setText(text);
		showAsDropDown(anchor);
	}
}
