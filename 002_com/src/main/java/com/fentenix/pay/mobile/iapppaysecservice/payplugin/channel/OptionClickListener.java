package com.fentenix.pay.mobile.iapppaysecservice.payplugin.channel;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * 对话框选项点击：保存所选项并刷新界面
 */
final class OptionClickListener extends DialogClickListener {
    final int selectedIndex;
    final PayButtonListener outer;

    OptionClickListener(PayButtonListener outerButtonListener, int selectedIndex) {
        this.outer = outerButtonListener;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final void onDlgClick(View v) {
        // Stores the option's index, not an amount, then pays the card request with it.
        outer.outer.payRequest.payAccountInfo = selectedIndex;
        ChannelPayHandler.refreshPayState(outer.outer);
    }
}
