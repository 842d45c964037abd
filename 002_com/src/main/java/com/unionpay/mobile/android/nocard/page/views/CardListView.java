/*
 * Lists the cards of a shared PayModel, one tappable row each, and writes a tapped row's index
 * into model.selectedCardIndex before telling the listener. refresh rebuilds every row from the
 * model, so changes to the list or the selection show only after it runs.
 */
package com.unionpay.mobile.android.nocard.page.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.nocard.utils.PayModel;

/** The user's cards, one row each (the card's last four digits); the selected one is marked. */
public final class CardListView extends LinearLayout {

	public interface CardListListener {
		void selectCard(int index);
	}

	private final PayModel model;
	private final CardListListener listener;

	public CardListView(Context context, PayModel model, CardListListener listener) {
		super(context);
		this.model = model;
		this.listener = listener;
		setOrientation(LinearLayout.VERTICAL);
		refresh();
	}

	public void refresh() {
		removeAllViews();
		for (int i = 0; i < model.cards.size(); i++) {
			final int index = i;
			String pan = model.cards.get(i).getPan();
			TextView row = new TextView(getContext());
			// A pan shorter than four characters is shown whole: "6222021234" gives "**** 1234",
			// and "12" gives "**** 12".
			row.setText((i == model.selectedCardIndex ? "● " : "○ ") + "**** "
					+ pan.substring(Math.max(0, pan.length() - 4)));
			row.setTextSize(18);
			row.setTextColor(Color.BLACK);
			row.setPadding(Dimens.itemMargin, Dimens.itemMargin, Dimens.itemMargin, Dimens.itemMargin);
			row.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The model changes without a redraw, so the marks stay as they were until
					// refresh runs.
					model.selectedCardIndex = index;
					listener.selectCard(index);
				}
			});
			addView(row);
		}
	}

	public void removeCard(int index) {
		model.cards.remove(index);
		if (model.selectedCardIndex == index) {
			model.selectedCardIndex = -1;
		}
		refresh();
	}
}
