/*
 * Handles a tap on a denomination grid cell. It switches the owning PayInputHandler out of manual
 * entry and clears its typed amount. It restores the previously selected cell's look, highlights
 * the tapped cell, and stores its position. It then passes the matching denomination string to
 * updateAmountDisplay.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

/**
 * 面额Grid点击事件
 */
final class DenominationItemClickListener implements AdapterView.OnItemClickListener {
    final PayInputHandler owner;

    DenominationItemClickListener(PayInputHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        owner.isManualInput = false;
        owner.denominationGrid.requestFocus();
        owner.amountField.setText("");
        View selectedItem;
        View selectedText;

        // getChildAt counts only visible children, so the adapter position is offset by the first
        // visible one: selectedIndex 5 with first visible 3 gives child 2. A cell scrolled off
        // screen yields null and is left alone.
        if (owner.selectedIndex != -1
                && (selectedItem = owner.denominationGrid.getChildAt(owner.selectedIndex
                        - owner.denominationGrid.getFirstVisiblePosition())) != null) {
            selectedText = selectedItem.findViewById(ResUtils.getId("btn"));
            TextView selectedTextView = (TextView) selectedItem.findViewById(ResUtils.getId("text"));
            Activity activity = owner.page.activity2.activity;
            selectedText.setBackgroundDrawable(BackgroundDrawables.getNormalBackground());
            selectedTextView.setTextColor(Color.parseColor("#535353"));
        }
        View newItemView = view;
        View newItemText = newItemView.findViewById(ResUtils.getId("btn"));
        TextView newItemTextView = (TextView) newItemView.findViewById(ResUtils.getId("text"));
        newItemText.setBackgroundColor(Color.parseColor("#fec10a"));
        newItemTextView.setTextColor(Color.parseColor("#ffffff"));

        // The position is kept so the next tap can reset this cell; it also indexes the
        // denominations list.
        owner.selectedIndex = position;
        PayInputHandler.updateAmountDisplay(owner, 
                (String) owner.denominations.get(owner.selectedIndex));
    }
}
