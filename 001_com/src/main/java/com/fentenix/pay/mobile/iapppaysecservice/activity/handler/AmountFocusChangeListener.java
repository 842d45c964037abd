/*
 * When the manual amount field gains focus, switches the page into manual-input mode. If a grid
 * denomination is selected, it repaints that cell with the normal background and text colour and
 * clears the shown amount through PayInputHandler.updateAmountDisplay. The grid click listener
 * sets isManualInput back to false.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

/**
 * 手动输入金额获得焦点事件
 */
final class AmountFocusChangeListener implements View.OnFocusChangeListener {

    final PayInputHandler owner;

    AmountFocusChangeListener(PayInputHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            owner.isManualInput = true;
            // A selectedIndex of -1 means no cell is chosen, and the child-count check keeps an
            // empty grid from being touched. selectedIndex itself is left unchanged, so a later
            // grid tap still resets this same cell before highlighting its own.
            if (owner.selectedIndex != -1 && owner.denominationGrid.getChildCount() > 0) {
                View selectedItem = owner.denominationGrid.getChildAt(owner.selectedIndex);
                View selectedButton = selectedItem.findViewById(ResUtils.getId("btn"));
                TextView selectedText = (TextView) selectedItem.findViewById(ResUtils.getId("text"));
                Activity activity = owner.page.activity2.activity;
                selectedButton.setBackgroundDrawable(BackgroundDrawables.getNormalBackground());
                selectedText.setTextColor(Color.parseColor("#535353"));
                PayInputHandler.updateAmountDisplay(owner, "");
            }
        }
    }
}
