package com.dallanex.quickpay;

/**
 * Back on the first page of the stack: asks whether to cancel the current operation.
 */
final class BackPressListener {
    final DallanexActivity activity;

    BackPressListener(DallanexActivity activity) {
        this.activity = activity;
    }

    void onFirstPage() {
        DallanexActivity.showCancelDialog(activity);
    }
}
