/*
 * Negative-button handler of the Alipay choice dialog built in ChannelChoiceStep; a click starts
 * the Alipay payment on channel 20, the web option.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class AlipayWebListener extends DialogButtonListener {
    final ChannelChoiceStep owner;

    AlipayWebListener(ChannelChoiceStep owner) {
        this.owner = owner;
    }

    @Override
    public final void onDlgClick(View view) {
        PayDispatcher.dispatchAlipay(this.owner.activity, 20);
    }
}
