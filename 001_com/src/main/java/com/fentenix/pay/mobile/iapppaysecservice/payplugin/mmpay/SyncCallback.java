/*
 * Receives the server response to MmPayPlugin's sync request. Success reports the amount through
 * onSyncFinish. A -1 or -2 code offers a retry dialog, and any other code shows a dialog that
 * gives up the sync.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.mmpay;

import android.app.Activity;

import com.fentenix.pay.mobile.protocol.request.UnbindRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.iapppaysecservice.dialog.LoadingDialogBase;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;

final class SyncCallback extends LoadingDialogBase {
    final MmPayPlugin payPlugin;
    final UnbindRequest unbindRequest;

    SyncCallback(MmPayPlugin payPlugin, Activity activity, String syncMsg, UnbindRequest unbindRequest) {
        super(activity, syncMsg);
        this.payPlugin = payPlugin;
        this.unbindRequest = unbindRequest;
    }

    @Override
    public void onResponse(BaseResponse data) {
        super.onResponse(data);
        // The second argument is the request's amount turned into a string, not an order number.
        if (data.code == 0) {
            payPlugin.onSyncFinish(null, "" + unbindRequest.amount);
        } else if (-2 == data.code || -1 == data.code) {
            new SureDialog(payPlugin.payActivity.activity).setMessage("同步信息失败,为了避免支付失败,请务必检查网络,再点击确定重试.").setNotCancelable()
                    .setSureListener(new SyncRetryListener(this)).show();

        } else {
            // Any other failure code gives a non-cancelable dialog whose button abandons the sync.
            new SureDialog(payPlugin.payActivity.activity).setMessage("同步信息失败,为了防止金额损失,请及时联系客服.").setNotCancelable()
                    .setSureListener(new SyncCancelListener(this)).show();
        }
    }
}
