/*
 * Handles clicks on the common-questions header so that at most one section panel is open
 * afterwards. Each click logs an event, points all three header arrows down, and hides the intro,
 * cooperation and about panels. It then toggles the questions panel, showing an up arrow when it
 * opens. All views and bitmaps come from the MoreMenuPage given to the constructor; its fields
 * must already be filled by fillContent.
 */
package com.dallanex.quickpay;

import android.view.View;
import android.widget.ImageView;
import com.dallanex.quickpay.util.ResourceUtils;

final class QuestionsClickListener implements View.OnClickListener {
    final MoreMenuPage page;

    QuestionsClickListener(MoreMenuPage paramMoreMenuPage) {
        this.page = paramMoreMenuPage;
    }

    @Override
    public final void onClick(View clickedView) {
        EventLogger.logEvent(this.page.activity, ClassNameResolver.resolve(ElementsInputView.class), "10000008",
                "常见问题", true);

        // Reset all header arrows to the collapsed state.
        int i = ResourceUtils.getDrawableId(this.page.activity, "ump_more_questions");
        int j = ResourceUtils.getDrawableId(this.page.activity, "ump_more_cooporation");
        int k = ResourceUtils.getDrawableId(this.page.activity, "ump_more_about");
        ((ImageView) this.page.questionsHeader.findViewById(i))
                .setImageBitmap(this.page.arrowDownBitmap);
        ((ImageView) this.page.cooperationHeader.findViewById(j))
                .setImageBitmap(this.page.arrowDownBitmap);
        ((ImageView) this.page.aboutHeader.findViewById(k)).setImageBitmap(this.page.arrowDownBitmap);

        // The arrow is the view whose id equals the ump_more_questions drawable id, as set by
        // createHeaderRow. If the names differ, this lookup returns null.
        ImageView arrow = (ImageView) this.page.questionsHeader.findViewById(i);

        this.page.introPanel.setVisibility(View.GONE);
        this.page.cooperationPanel.setVisibility(View.GONE);
        this.page.aboutPanel.setVisibility(View.GONE);

        // The panel's visibility before this click decides whether it closes or opens, so repeated
        // clicks alternate.
        if (this.page.questionsPanel.getVisibility() == View.VISIBLE) {
            this.page.questionsPanel.setVisibility(View.GONE);
            arrow.setImageBitmap(this.page.arrowDownBitmap);
        } else {
            arrow.setImageBitmap(this.page.arrowUpBitmap);
            this.page.questionsPanel.setVisibility(View.VISIBLE);
        }
    }
}
