package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.openid.PreGettingDataTask;
import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.protocol.response.ChargeResponse2;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * Confirm button for a query status other than 0 or 1. It records errorCode per payType, then acts
 * on the status.
 */
final class ResultClickListener extends DialogButtonListener {

    final RetryPrompt owner;
    final int errorCode,queryStatus;
    final ChargeResponse2 response;

    ResultClickListener(RetryPrompt outer, int errorCode,int queryStatus,ChargeResponse2 response)
    {
        this.owner = outer;
        this.errorCode = errorCode;
        this.queryStatus = queryStatus;
        this.response = response;
    }

    @Override
    public final void onDlgClick(View view)
    {
    	if (owner.payType == 4 || owner.payType == 5) {
    		EventManager.getInstance(owner.owner.activity).saveEvent(1514, errorCode+"");
		}else if (owner.payType == 2 || owner.payType == 11) {
			EventManager.getInstance(owner.owner.activity).saveEvent(1608,errorCode+"");
		}else if (owner.payType == 8) {
			EventManager.getInstance(owner.owner.activity).saveEvent(1708,errorCode+"");
		}

        // Status 3 reports the failure to PayHub. Status 317 copies the response's account
        // into the balance, even when it is not positive.
        if(queryStatus == 3){
            owner.owner.payActivity.onPayFailed();
        }

        if(queryStatus == 317){
            owner.owner.payActivity.balance = response.account;
            PreGettingDataTask.setAccount(owner.owner.payActivity.balance);
        }

        // The order id is stored on every click, whatever the status.
        PayResultQuerier.pendingOrderId = owner.orderId;
    }

}
