/*
 * A clickable text span that passes taps to a given listener and draws in the theme link color;
 * BaseCardPage.createLinkText attaches it to part of a link text.
 */
package com.dallanex.quickpay;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class ListenerSpan extends ClickableSpan {

    final BaseCardPage page;

    final View.OnClickListener listener;

    ListenerSpan(BaseCardPage baseCardPage, View.OnClickListener onClickListener) {
        this.page = baseCardPage;
        this.listener = onClickListener;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        this.listener.onClick(view);
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        // super applies the default link look, including the underline, before the color is
        // replaced.
        super.updateDrawState(textPaint);
        textPaint.setColor(ThemeColors.linkColor);
    }
}
