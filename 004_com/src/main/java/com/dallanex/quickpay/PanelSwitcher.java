package com.dallanex.quickpay;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The page stack under BankSelectView's header: the top page fills the content area, and going back
 * shows the page below it again.
 */
final class PanelSwitcher {
    private final LinearLayout container;
    private final BankSelectView owner;
    private final ArrayList<View> pages = new ArrayList<View>();

    PanelSwitcher(DallanexActivity activity, LinearLayout container, BankSelectView owner) {
        this.container = container;
        this.owner = owner;
    }

    /** The page on screen, or null before the first one is shown. */
    View getTopView() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /** Pushes the page and shows it, sliding it in from the right when animate is set. */
    void showPanel(View page, boolean animate) {
        pages.add(page);
        display(page, animate);
    }

    /** Tells listener of the page while the current one is still on top, then shows the page. */
    void showPage(View page, ViewActionListener listener) {
        if (listener != null) {
            listener.onViewClick(page);
        }
        showPanel(page, true);
    }

    /** Shows the page below the top one; false when the top page is the first one. */
    boolean goBack() {
        if (pages.size() < 2) {
            return false;
        }
        pages.remove(pages.size() - 1);
        owner.showLogo();
        display(getTopView(), false);
        return true;
    }

    /** Goes back a page, or, on the first page, lets listener ask whether to leave. */
    void navigateBack(BackPressListener listener) {
        if (!goBack()) {
            listener.onFirstPage();
        }
    }

    private void display(View page, boolean animate) {
        container.removeAllViews();
        container.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        if (animate) {
            TranslateAnimation slide = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f);
            slide.setDuration(300);
            page.startAnimation(slide);
        }
    }
}
