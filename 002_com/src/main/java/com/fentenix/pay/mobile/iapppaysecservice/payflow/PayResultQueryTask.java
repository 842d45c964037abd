/*
 * Handles each pay-result response for PayQueryController and decides whether to poll again,
 * finish or show a dialog. A server result of 0 re-queues message 2 on the owner's handler while
 * retriesLeft lasts. Before that, when a SmsReceiptChecker is present, it checks the window since
 * the last poll and may stop polling. Result 1 records a per-pay-type event, optionally adds the
 * bonus to the stored balance, and calls leadReg. Transport codes -2, -1 and -99 share the same
 * retry counter. Other failures show an error dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.task.BaseQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayBalanceHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.QueryPayResultResponse;
import com.fentenix.pay.statistics.EventStatistics;

import java.util.Date;

final class PayResultQueryTask extends BaseQueryTask {
    /**
     * May be null; when null, the receipt window check in the result-0 path is skipped.
     */
    final SmsReceiptChecker queryTimer;
    final String orderId;
    final int payType;
    final int bonus;
    final PayQueryController owner;

    PayResultQueryTask(PayQueryController owner, Activity a, String progress,
            SmsReceiptChecker queryTimer, String orderId, int payType, int bonus) {
        super(a, progress);
        this.owner = owner;
        this.queryTimer = queryTimer;
        this.orderId = orderId;
        this.payType = payType;
        this.bonus = bonus;
    }

    @Override
    public final void onPostExeute(BaseResponse response) {
      
        new StringBuilder("pay response = ").append(response.toString()).toString();
        new StringBuilder("pay response.getRetCode() = ").append(response.getRetCode()).toString();
        if (response.getRetCode() == 0) { // 请求成功，根据返回的结果码来提醒用户
            QueryPayResultResponse queryPaymentResultResponse = (QueryPayResultResponse) response;
            int result = queryPaymentResultResponse.queryResult;
            LogUtil.log("PayActivity", "queryPayResult()","query pay result: " + result + "(0:success  1:fail 99:Continue)");
            
            switch (result) {
                // Result 0 does not finish the flow: the task either stops on a receipt timeout,
                // queues another poll, or asks the user once the retries run out.
                case 0:
                    if (queryTimer != null) {
                        owner.endDate = new Date();
                        new StringBuilder("startDate2").append(owner.startDate).toString();
                        int state = queryTimer.checkReceived(
                                owner.startDate, owner.endDate);
                        // Sliding the start forward makes each check cover only the time since the
                        // previous poll, for example [t0,t1], then [t1,t2].
                        owner.startDate = owner.endDate;
                        if (1 == state) { // 超过轮循超时时间
                            // Removing queued message 2 drops any pending poll, and cancelled also
                            // stops one the handler is already about to deliver.
                            owner.handler.removeMessages(2);
                            owner.cancelled = true;
                            
                            dismissPD();
                            String tips = ResourceHelper.getInstance(
                                    owner.activity).getString("outtimes_4_pay");
                            
                            new SingleButtonDialogBuilder(owner.activity)
                            .setMessage(tips)
                            .disableCancelable()
                            .setSureListener(new FailConfirmListener(this))
                            .show();
                            
                            return;
                        }
                    }
                    // For example, with retriesLeft 1 this queues one more poll and sets it to 0;
                    // the next result 0 shows the dialog.
                    if(owner.retriesLeft>0){
                        owner.retriesLeft--;
                        owner.handler.sendEmptyMessageDelayed(2, owner.retryIntervalMillis);
                    }else{
                        new ConfirmDialogBuilder(owner.activity)
                        .setMessage(ResourceHelper.getInstance(owner.activity).getString(
                                "pay_query_payresult_time_out"))
                        .disableCancelable()
                        .setSureListener(new RetryQueryListener(this))
                        .setCancelListener(new CancelQueryListener(this))
                        .show();
                        
                    }
                     break;
                case 1:
                    
                    // Event ids depend on pay type: 4 and 5, 2 and 11, and 8 each have their own
                    // id, and other types record nothing.
                    if (payType == 4||payType==5) {
                        EventStatistics.getInstance(owner.activity)
                                .recordEvent(1514,
                                        "0");
                    } else if (payType == 2 || payType==11) {
                        EventStatistics.getInstance(owner.activity)
                                .recordEvent(1608,
                                        "0");
                    } else if (payType == 8) {
                        EventStatistics.getInstance(owner.activity)
                                .recordEvent(1708,
                                        "0");
                    }

                    
                    // The balance is loaded first so the bonus adds to the stored value; for
                    // example 10 plus a bonus of 2 saves 12 and copies it into mBalance.
                    if(bonus>0){//送一个点卷,爽爽的
                        PayBalanceHolder.getInstance().load(owner.activity);
                        int newpoint = PayBalanceHolder.getInstance().getBalance() + bonus;
                        PayBalanceHolder.getInstance().setBalance(newpoint);
                        PayBalanceHolder.getInstance().save(owner.activity);
                        owner.payActivity.mBalance = newpoint;
                    }
                
                    // The progress dialog is dismissed before leadReg moves the flow on.
                    dismissPD();
                    
                    owner.payActivity.leadReg();
                   
                    break;
                // Any result other than 0 or 1 ends polling and shows the server message.
                default:
                    dismissPD();
                    String message = queryPaymentResultResponse.getMessage();
                    // Inside this branch getRetCode() already equals 0, so the listener always
                    // receives 0 here along with the query result.
                    final int errorCode = queryPaymentResultResponse.getRetCode();
                    new SingleButtonDialogBuilder(owner.activity)
                    .setMessage(message)
                    .disableCancelable()
                    .setSureListener(new ResultChoiceListener(this,errorCode, result))
                    .show();
                    break;
            }
        } else if (response.getRetCode() == -2||response.getRetCode() == -1||response.getRetCode()==-99) // 请求超时，弹出确认框给予用户提醒
        {
            if(owner.retriesLeft>0){
                owner.retriesLeft--;
                owner.handler.sendEmptyMessageDelayed(2, owner.retryIntervalMillis);
              
              
                // The per-pay-type events are recorded only when a retry is queued, not when the
                // time-out dialog is shown.
                if (payType == 4||payType==5) {
                    EventStatistics.getInstance(owner.activity)
                            .recordEvent(1515);
                } else if (payType == 2 || payType==11) {
                    EventStatistics.getInstance(owner.activity)
                            .recordEvent(1609);
                } else if (payType == 8) {
                    EventStatistics.getInstance(owner.activity)
                            .recordEvent(1709);
                }
            }else{
                // This dialog uses the timeout-specific listeners, unlike the result-0 time-out
                // dialog, which uses the query listeners.
                new ConfirmDialogBuilder(owner.activity)
                .setMessage(ResourceHelper.getInstance(owner.activity).getString(
                        "pay_query_payresult_time_out"))
                .disableCancelable()
                .setSureListener(new RetryTimeoutListener(this))
                .setCancelListener(new CancelTimeoutListener(this))
                .show();
            }

        }else {
            

            // The failing return code is sent as the event value, in place of the "0" that the
            // result-1 path sends.
            if (payType == 4||payType==5) {
                EventStatistics.getInstance(owner.activity)
                        .recordEvent(1514,
                                response.getRetCode()+"");
            } else if (payType == 2 || payType==11) {
                EventStatistics.getInstance(owner.activity)
                        .recordEvent(1608,
                                response.getRetCode()+"");
            } else if (payType == 8) {
                EventStatistics.getInstance(owner.activity)
                        .recordEvent(1708,
                                response.getRetCode()+"");
            }
            
            
            String errmsg = response.errorMessage;
            // An empty or null server message is replaced by the network-error string and written
            // back into the response, so the dialog always has text.
            if (TextUtils.isEmpty(errmsg)) {
                errmsg = ResourceHelper.getInstance(owner.activity)
                        .getString("pay_network_unconnent");
                response.errorMessage = errmsg;
            }

          
            new SingleButtonDialogBuilder(owner.activity)
            .setMessage(response.errorMessage)
            .disableCancelable()
            .setSureListener(new DismissDialogClick(this))
            .show();
        }
    
        
    }

}
