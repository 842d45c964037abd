/*
 * Clickable span that forwards clicks to the given listener. It draws its text in
 * ThemeColors.linkColor after ClickableSpan's default styling, which keeps the underline.
 */
package com.dallanex.quickpay;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class LinkSpan extends ClickableSpan {
	final View.OnClickListener listener;
	final BasePage page;

	LinkSpan(final BasePage page, final View.OnClickListener listener) {
		this.page = page;
		this.listener = listener;
	}

	public final void onClick(final View widget) {
		this.listener.onClick(widget);
	}

	public final void updateDrawState(final TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(ThemeColors.linkColor);
	}
}
