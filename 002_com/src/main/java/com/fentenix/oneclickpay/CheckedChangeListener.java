/*
 * Re-runs the unbind-card screen's input check each time an attached checkbox is toggled, whatever
 * its new checked value.
 */
package com.fentenix.oneclickpay;

import android.widget.CompoundButton;

/**
 * CheckBox 选中状态变化监听
 */
final class CheckedChangeListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {
    final LLUnbindCardActivity owner;

    CheckedChangeListener(LLUnbindCardActivity activity) {
        owner = activity;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        owner.checkInputs();
    }
}
