/*
 * Positive-button handler of the Alipay choice dialog built in ChannelChoiceStep; a click starts
 * the Alipay payment on channel 1, the same channel used when the client is installed.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class AlipayClientListener extends DialogButtonListener {
    final ChannelChoiceStep owner;

    AlipayClientListener(ChannelChoiceStep owner) {
        this.owner = owner;
    }

    @Override
    public final void onDlgClick(View view) {
        PayDispatcher.dispatchAlipay(this.owner.activity, 1);
    }
}
