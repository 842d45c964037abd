/*
 * Handles clicks on the cooperation header as one step of an accordion. Each click logs an event
 * with the header's label and turns every header arrow down. It hides the intro, questions and
 * about panels, then opens or closes the cooperation panel with an up or down arrow to match. The
 * MoreMenuPage passed in must already have run fillContent, because every header and panel field
 * is read here.
 */
package com.dallanex.quickpay;

import android.view.View;
import android.widget.ImageView;
import com.dallanex.quickpay.util.ResourceUtils;

final class CooperationClickListener implements View.OnClickListener {
    final MoreMenuPage page;

    CooperationClickListener(MoreMenuPage paramMoreMenuPage) {
        this.page = paramMoreMenuPage;
    }

    @Override
    public final void onClick(View clickedView) {
        EventLogger.logEvent(this.page.activity, ClassNameResolver.resolve(ElementsInputView.class), "10000008",
                "我要合作", true);

        // Reset all header arrows to the collapsed state.
        int i = ResourceUtils.getDrawableId(this.page.activity, "ump_more_questions");
        int j = ResourceUtils.getDrawableId(this.page.activity, "ump_more_cooporation");
        int k = ResourceUtils.getDrawableId(this.page.activity, "ump_more_about");
        ((ImageView) this.page.questionsHeader.findViewById(i))
                .setImageBitmap(this.page.arrowDownBitmap);
        ((ImageView) this.page.cooperationHeader.findViewById(j))
                .setImageBitmap(this.page.arrowDownBitmap);
        ((ImageView) this.page.aboutHeader.findViewById(k)).setImageBitmap(this.page.arrowDownBitmap);

        // findViewById finds the arrow because createHeaderRow gave it this drawable's id. The
        // name here must match the one passed there, or the lookup returns null.
        ImageView coopArrow = (ImageView) this.page.cooperationHeader.findViewById(j);
        this.page.introPanel.setVisibility(View.GONE);
        this.page.questionsPanel.setVisibility(View.GONE);
        this.page.aboutPanel.setVisibility(View.GONE);

        // Visibility before the click picks the branch: visible means close, anything else means
        // open.
        if (this.page.cooperationPanel.getVisibility() == View.VISIBLE) {
            this.page.cooperationPanel.setVisibility(View.GONE);
            coopArrow.setImageBitmap(this.page.arrowDownBitmap);
        } else {
            coopArrow.setImageBitmap(this.page.arrowUpBitmap);
            this.page.cooperationPanel.setVisibility(View.VISIBLE);
        }
    }
}
