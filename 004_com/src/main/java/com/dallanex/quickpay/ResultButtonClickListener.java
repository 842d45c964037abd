package com.dallanex.quickpay;

import android.view.View;

/**
 * The back button of a successful payment's result page: hands the success to the caller.
 */
final class ResultButtonClickListener implements View.OnClickListener {
    final BasePage page;

    ResultButtonClickListener(BasePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.activity.finishWithResult("0000", " 支付成功");
    }
}
