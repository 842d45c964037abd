/*
 * Handles a year and month picked on the date wheel: it stores them on the activity behind the
 * dialog, shows them as month/year and refreshes the pay button.
 */
package com.fentenix.oneclickpay;

import android.text.TextUtils;

import com.fentenix.fastpay.ui.OnDateSelectedListener;

/**
 * 选择卡的有效年月之后的回调
 *
 */
final class ExpiryPickerListener implements OnDateSelectedListener {

    final UnbindCardDialog host;

    ExpiryPickerListener(UnbindCardDialog host) {
        this.host = host;
    }

    /***
     * 选择好年月之后的回调，只有年份为4位时才更新
     */
    public void onExpiryChanged(String nWheelYear, String nWheelMouth) {
        // Any year that is not exactly four characters long is ignored.
        if (nWheelYear != null && nWheelYear.length() == 4) {
            host.activity.cardNo = nWheelYear;

            // A month that is not two characters keeps the earlier validDate.
            if (nWheelMouth != null && nWheelMouth.length() == 2) {
                host.activity.validDate = nWheelMouth;
            }

            if (!TextUtils.isEmpty(host.activity.cardNo.substring(2))
                    && !TextUtils.isEmpty(host.activity.validDate)) {
                // Year 2027 with month 05 shows 05/27.
                host.activity.validateView.setText(host.activity.validDate + "/"
                        + host.activity.cardNo.substring(2));
                YPUnbindCardActivity.updatePayButton(host.activity);
            }
        }
    }

}
