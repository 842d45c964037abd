/*
 * Toggles the About section of the more-menu page so that at most one section is open after the
 * click. Each click logs an event, turns all three header arrows down, and hides the intro,
 * questions and cooperation panels. It then flips the About panel: an open panel closes with a
 * down arrow, and a closed one opens with an up arrow. Every view and bitmap it touches comes from
 * the MoreMenuPage it holds.
 */
package com.dallanex.quickpay;

import android.view.View;
import android.widget.ImageView;
import com.dallanex.quickpay.util.ResourceUtils;

final class AboutClickListener implements View.OnClickListener {
    final MoreMenuPage page;

    AboutClickListener(MoreMenuPage paramMoreMenuPage) {
        this.page = paramMoreMenuPage;
    }

    @Override
    public final void onClick(View clickedView) {
        EventLogger.logEvent(this.page.activity, ClassNameResolver.resolve(ElementsInputView.class), "10000008",
                "关于", true);

        // Reset all header arrows to the collapsed state.
        int i = ResourceUtils.getDrawableId(this.page.activity, "ump_more_questions");
        int j = ResourceUtils.getDrawableId(this.page.activity, "ump_more_cooporation");
        int k = ResourceUtils.getDrawableId(this.page.activity, "ump_more_about");
        ((ImageView) this.page.questionsHeader.findViewById(i))
                .setImageBitmap(this.page.arrowDownBitmap);
        ((ImageView) this.page.cooperationHeader.findViewById(j))
                .setImageBitmap(this.page.arrowDownBitmap);
        ((ImageView) this.page.aboutHeader.findViewById(k)).setImageBitmap(this.page.arrowDownBitmap);

        // The arrow is read after the reset, so on the closing branch it already points down and
        // only the opening branch changes it.
        ImageView aboutArrow = (ImageView) this.page.aboutHeader.findViewById(k);
        this.page.introPanel.setVisibility(View.GONE);
        this.page.questionsPanel.setVisibility(View.GONE);
        this.page.cooperationPanel.setVisibility(View.GONE);

        // The branch is chosen by the panel's state before this click, so repeated clicks
        // alternate open and closed.
        if (this.page.aboutPanel.getVisibility() == View.VISIBLE) {
            this.page.aboutPanel.setVisibility(View.GONE);
            aboutArrow.setImageBitmap(this.page.arrowDownBitmap);
        } else {
            aboutArrow.setImageBitmap(this.page.arrowUpBitmap);
            this.page.aboutPanel.setVisibility(View.VISIBLE);
        }
    }
}
