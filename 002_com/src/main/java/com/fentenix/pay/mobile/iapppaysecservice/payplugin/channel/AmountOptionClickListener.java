/*
 * Stores the dialog's chosen amount in payRequest.payAccountInfo, sets requestId to that amount
 * minus extraType, then refreshes the pay state. Example: choosing 100 with extraType 60 gives
 * requestId 40.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.channel;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * 对话框选项点击：保存所选值，计算差额并刷新界面
 */
final class AmountOptionClickListener extends DialogClickListener {
    final int selectedValue;
    final PayConfirmButtonListener outer;

    AmountOptionClickListener(PayConfirmButtonListener outerButtonListener, int selectedValue) {
        this.outer = outerButtonListener;
        this.selectedValue = selectedValue;
    }

    @Override
    public final void onDlgClick(View v) {
        outer.outer.payRequest.payAccountInfo = selectedValue;
        // Must follow the assignment above so the difference uses the new amount.
        outer.outer.requestId = outer.outer.payRequest.payAccountInfo - outer.outer.payRequest.extraType;
        ChannelPayHandler.refreshPayState(outer.outer);
    }
}
