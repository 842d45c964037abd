package com.dallanex.quickpay;

import android.view.View;

/**
 * The back button of a successful bind's result page: hands the success to the caller.
 */
final class ResultBackClickListener implements View.OnClickListener {
    final BasePage page;

    ResultBackClickListener(BasePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.activity.finishWithResult("0000", "签约成功");
    }
}
