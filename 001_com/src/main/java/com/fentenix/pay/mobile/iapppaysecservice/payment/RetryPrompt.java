package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.openid.PreGettingDataTask;
import com.fentenix.pay.mobile.protocol.response.ChargeResponse2;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.iapppaysecservice.dialog.LoadingDialogBase;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CancelSureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.statistics.EventManager;

import java.util.Date;

/**
 * Loading dialog for the result query. Each response decides whether to query again, ask the user,
 * or stop.
 */
final class RetryPrompt extends LoadingDialogBase {

    final PayResultQuerier owner;
    final SmsReceiptChecker failure;
    final String orderId;
    final int payType;

    RetryPrompt(
            final PayResultQuerier outer, Activity act,
            String msg, SmsReceiptChecker failure,String orderid,int paytype) {
        super(act, msg);
        this.owner = outer;
        this.failure = failure;
        this.orderId = orderid;
        this.payType = paytype;
    }

    @Override
    public final void onResponse(final BaseResponse response) {

        Logger.log("pay response = " + response.toString());
        Logger.log("pay response.getRetCode() = " + response.getRetCode());

        // Only retCode 0 is cast to ChargeResponse2. Every path in this block returns, so the code
        // below only sees nonzero codes.
        if(response.getRetCode() == 0 ){
            final ChargeResponse2 curquery = (ChargeResponse2) response;

            int queryCode = curquery.queryStatus;

            Logger.logTagged("PayActivity", "queryPayResult()", "query pay result: "
                    + queryCode + "(0:success  1:fail 99:Continue)");

            if (queryCode == 0) {//成功
                //判断是不是阻断了支付流程
                if(this.failure != null){
                    owner.endDate = new Date();
                    Logger.log("startDate2" + owner.startDate);
                    // A result of 1 ends polling. startDate moves to endDate, so the next check
                    // measures from this response.
                    int res = this.failure.checkReceived(owner.startDate, owner.endDate);
                    owner.startDate = owner.endDate;

                    if(1 == res){
                        // Drop the queued query and set finished as well, so a message already in
                        // flight sends nothing.
                        owner.handler.removeMessages(2);
                        owner.finished = true;
                        this.dismissDialog();

                        String msg = ResourceLoader.getInstance(owner.activity).getString("outtimes_4_pay");

                        new SureDialog(owner.activity).setMessage(msg).setNotCancelable()
                                    .setSureListener(new PayFailClickListener(this)).show();
                        return;
                    }
                }

                // Each reschedule uses one retry. With maxRetries 3, four queries run in total
                // before the dialog appears.
                if (owner.remainingRetries > 0) {
                    owner.remainingRetries--;
                    owner.handler.sendEmptyMessageDelayed(2, owner.retryDelayMillis);
                    return;
                } else {
                    String tipMsg = ResourceLoader.getInstance(owner.activity).getString("pay_query_payresult_time_out");
                    // An empty or null notifyUrl selects the alternate timeout text.
                    if(TextUtils.isEmpty(owner.payActivity.notifyUrl)){
                        tipMsg = ResourceLoader.getInstance(owner.activity).getString("pay_query_payresult_time_out2");
                    }

                    new CancelSureDialog(owner.activity).setMessage(tipMsg).setNotCancelable()
                                    .setSureListener(new RetryClickListener(this)).setCancelListener((new CancelClickListener(this))).show();
                    return;
                }

            } else if (queryCode == 1) {//失败
                // Event codes depend on payType groups 4/5, 2/11 and 8; other types record
                // nothing.
                if (payType == 4 || payType == 5) {
                    EventManager.getInstance(owner.activity).saveEvent(1514,"0");
                }else if (payType == 2 || payType == 11) {
                    EventManager.getInstance(owner.activity).saveEvent(1608,"0");
                }else if (payType == 8) {
                    EventManager.getInstance(owner.activity).saveEvent(1708,"0");
                }

                // Balance and account are only updated when the response reports a positive
                // account.
                if (curquery.account > 0) {
                    PreGettingDataTask.setAccount(curquery.account);
                    PreGettingDataTask.setUserName(owner.payActivity.userName);
                    owner.payActivity.balance = curquery.account;
                }
                dismissDialog();
                owner.payActivity.showPayTip();
                return;
            } else {
                dismissDialog();
                String msg = curquery.errorMessage;
                final int errorCode = curquery.getRetCode();
                new SureDialog(owner.activity).setMessage(msg).setNotCancelable()
                            .setSureListener(new ResultClickListener(this,errorCode,queryCode,curquery)).show();
                return;
            }
        }

        // These codes share the remainingRetries budget with the status-0 polling above, so one
        // spent budget covers both.
        if(response.getRetCode() == -2 || response.getRetCode() == -1 || response.getRetCode() == -99){ //超时
            if (owner.remainingRetries > 0) {
                owner.remainingRetries--;
                owner.handler.sendEmptyMessageDelayed(2, owner.retryDelayMillis);
                if (payType == 4 || payType == 5) {
                    EventManager.getInstance(owner.activity).saveEvent(1515);
                }else if (payType == 2 || payType == 11) {
                    EventManager.getInstance(owner.activity).saveEvent(1609);
                }else if (payType == 8) {
                    EventManager.getInstance(owner.activity).saveEvent(1709);
                }

            } else {
                // With the budget spent, the user either queries again, which refills it, or
                // exits.
                new CancelSureDialog(owner.activity).setMessage(ResourceLoader.getInstance(owner.activity).getString("pay_query_payresult_time_out")).setNotCancelable()
                        .setSureListener(new QueryAgainClickListener(this)).setCancelListener((new ExitClickListener(this))).show();
            }
        }else {
            if (payType == 4 || payType == 5) {
                EventManager.getInstance(owner.activity).saveEvent(1514,response.getRetCode()+"");
            }else if (payType == 2 || payType == 11) {
                EventManager.getInstance(owner.activity).saveEvent(1608,response.getRetCode()+"");
            }else if (payType == 8) {
                EventManager.getInstance(owner.activity).saveEvent(1514,response.getRetCode()+"");
            }

            // An empty server message falls back to the network text so the dialog is never blank.
            if(TextUtils.isEmpty(response.errorMessage)){
                response.errorMessage = ResourceLoader.getInstance(owner.activity).getString("pay_network_unconnent");
            }
            new SureDialog(owner.activity).setMessage(response.errorMessage).setNotCancelable()
                        .setSureListener(new RetryOnClickListener(this)).show();
        }

    }

    /** 错误提示确认后，立即再查询一次支付结果。 */
    final void retry() {
        owner.handler.sendEmptyMessage(2);
    }
}
