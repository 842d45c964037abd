/*
 * Account callback for the PayHub reached through owner.activity, and both of its paths end in
 * onPaySuccess. Status 34950 first sends a PassportRequest carrying the returned token, and an
 * ActivationProgressDialog reports success once the response arrives. Any other status reports
 * success at once.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.pay.mobile.iapppaysecservice.request.PayTaskManager;
import com.fentenix.pay.mobile.protocol.data.AccountBody;
import com.fentenix.pay.mobile.protocol.request.PassportRequest;

final class AccountActivationCallback implements IAccountCallback {
    final RegisterDialogClickListener owner;

    AccountActivationCallback(RegisterDialogClickListener owner) {
        this.owner = owner;
    }

    public final void onCallBack(int status, String token) {
        if (status == 34950) {
            // pendingAccount is cleared only on this path, before the request is sent; other
            // statuses leave it unchanged.
            this.owner.activity.pendingAccount = "";
            PassportRequest request = new PassportRequest();
            request.initHeader();
            AccountBody body = new AccountBody();
            body.setToken(token);
            request.setBody(body);
            PayTaskManager.getInstance().requestPassport(this.owner.activity, request,
                    new ActivationProgressDialog(this, this.owner.activity.activity, "正在激活账户,请稍侯..."));
            return;
        }
        this.owner.activity.onPaySuccess();
    }
}
