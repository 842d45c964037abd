/*
 * Handles each charge-status query result and decides whether to poll again, report a failure or
 * apply a new balance. Errors that count as retryable and pending charges share the poller's
 * retriesLeft counter: while it is positive, it is decremented and message 1 is posted to the
 * poller's handler after pollIntervalMillis. Once it reaches zero, a non-cancelable dialog offers
 * to query now or wait. A successful charge writes the balance to PayBalanceHolder and the pay
 * activity, then runs the callback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayBalanceHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.protocol.response.AccountListResponse;
import com.fentenix.pay.mobile.protocol.response.BaseResponse2;
import com.fentenix.pay.statistics.EventStatistics;

import java.util.Date;

/**
 * Reads and updates the shared polling state on the poller, so each result changes what the next
 * poll can do.
 */
final class ChargeQueryTask extends BaseQueryTask{
	final ChargeStatusPoller poller;
	final ICallBack back;
	/**
	 * May be null, in which case a pending charge skips the timeout check and only the retry count
	 * limits polling.
	 */
	final SmsReceiptChecker timer;
	/**
	 * Selects the statistics events: 4 and 5, 2 and 11, and 8 each have their own event numbers,
	 * and any other value records nothing.
	 */
	final int type;
	
	ChargeQueryTask(ChargeStatusPoller chargeStatusPoller, Activity activity,
			String msg, ICallBack mICallBack,SmsReceiptChecker _timer,int type) {
		super(activity, msg);
		this.poller = chargeStatusPoller;
		back = mICallBack;
		this.timer = _timer;
		this.type = type;
	}

	@Override
	public final void onPostExeute(BaseResponse2 result) {
		if (result == null || result.getRetCode() != 0) {
			// A null response and -2, -1 and -99 are retried like a pending charge; any other error
			// code ends polling with a toast.
			if (result == null || result.getRetCode() == -2 || result.getRetCode() == -1 || result.getRetCode() == -99) {
				
				// For example, with 2 retries left, two more retryable results reschedule the poll
				// and the third shows the dialog instead.
				if (poller.retriesLeft > 0) {
					poller.retriesLeft--;
					poller.handler.sendEmptyMessageDelayed(1,
							poller.pollIntervalMillis);
					if(type == 4 || type == 5){
						EventStatistics.getInstance(poller.activity).recordEvent(1515);
					}else if(type == 2 || type == 11){
						EventStatistics.getInstance(poller.activity).recordEvent(1609);
					}else if(type == 8){
						EventStatistics.getInstance(poller.activity).recordEvent(1709);
					}
				} else {
					
					// Being non-cancelable, the dialog stays until one of the two buttons is
					// pressed.
					ConfirmDialogBuilder b = new ConfirmDialogBuilder(
							poller.activity);
					ConfirmDialogBuilder withMessage = b.setMessage(ResourceHelper
						.getInstance(poller.activity).getString("pay_card_charge_no_status")).disableCancelable();
					ConfirmDialogBuilder withNowButton = withMessage.setPositiveButton(ResourceHelper
								.getInstance(poller.activity).getString("pay_btn_now"),
										new RetryNowLogClick(this));
					withNowButton.setNegativeButton(ResourceHelper
												.getInstance(poller.activity).getString("pay_wait_query"),
													new WaitQueryDismissClick(this)).show();
				}
			} else {
				if(type == 4 || type == 5){
					EventStatistics.getInstance(poller.activity).recordEvent(1514,result.getRetCode()+"");
				}else if(type == 2 || type == 11){
					EventStatistics.getInstance(poller.activity).recordEvent(1608,result.getRetCode()+"");
				}else if(type == 8){
					EventStatistics.getInstance(poller.activity).recordEvent(1708,result.getRetCode()+"");
				}
				// The progress dialog is dismissed before the toast so the error is not hidden
				// behind it.
				dismissPD();
				// An empty server message falls back to the network-error string.
				if (TextUtils.isEmpty(result.getMessage())) {
					Toast.makeText(
							poller.activity,
							ResourceHelper.getInstance(poller.activity)
									.getString("pay_network_unconnent"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(poller.activity, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// The cast assumes every zero return code comes with an AccountListResponse.
			AccountListResponse resp = (AccountListResponse) result;
			int state = resp.state;
			// A state of 1 means success and 0 means still charging; every other value is a
			// failure shown with the response's description.
			if (state != 0 && state != 1) {// 失败
				if(type == 4 || type == 5){
					EventStatistics.getInstance(poller.activity).recordEvent(1514,resp.getRetCode()+"");
				}else if(type == 2 || type == 11){
					EventStatistics.getInstance(poller.activity).recordEvent(1608,resp.getRetCode()+"");
				}else if(type == 8){
					EventStatistics.getInstance(poller.activity).recordEvent(1708,resp.getRetCode()+"");
				}
				
				dismissPD();
				Toast.makeText(poller.activity, resp.getDesc(),
						Toast.LENGTH_SHORT).show();
			} 
			else if (state == 1) {// 成功
				dismissPD();
				
				// The balance is set between attach and detach on the holder, using the activity
				// as context.
				PayBalanceHolder.getInstance().attach(poller.activity);
				int currentBalance = resp.balance;
				PayBalanceHolder.getInstance().setBalance(currentBalance);
				PayBalanceHolder.getInstance().detach(poller.activity);// 刷新底层的余额
				// The pay activity is updated before the callback, so the callback sees the new
				// balance.
				poller.payActivity.mBalance = resp.balance;
				back.onCallBack();
				
				if(poller.payActivity.isAutoPay){
					poller.payActivity.handleAiBeiBi(false);
				}

			} else {// 充值中需要轮询
				if (timer != null) {
					poller.endDate = new Date();
					new StringBuilder("startDate2").append(poller.startDate).toString();
					// The check covers the interval since the last check, and startDate is then
					// advanced so the next check covers only new time.
					int mOuttimeCode = timer.checkReceived(poller.startDate, poller.endDate);
					poller.startDate = poller.endDate;
					// 1 表示充值已超时
					if (1 == mOuttimeCode) {
						dismissPD();
						// 取消轮询
						poller.handler.removeMessages(1);
						poller.stopped = true;
						String mess = ResourceHelper.getInstance(poller.activity)
								.getString("outtimes_4_charge");

						new SingleButtonDialogBuilder(poller.activity)
								.setMessage(mess).disableCancelable()
								.setSureListener(new TimeoutLogClick(this)).show();
					
						// Returning here skips the retry scheduling below.
						return;
					}
				}
				if (poller.retriesLeft > 0) {
					poller.retriesLeft--;
					poller.handler.sendEmptyMessageDelayed(1,
							poller.pollIntervalMillis);
				} else {
							
							// This uses the same dialog as the error path but with the
							// RetryNowClick and WaitQueryLogClick listeners.
							ConfirmDialogBuilder b = new ConfirmDialogBuilder(
									poller.activity);
							ConfirmDialogBuilder withMessage = b.setMessage(ResourceHelper
										.getInstance(poller.activity).getString("pay_card_charge_no_status")).disableCancelable();

							ConfirmDialogBuilder withNowButton = withMessage.setPositiveButton(ResourceHelper
										.getInstance(poller.activity).getString("pay_btn_now"),
												new RetryNowClick(this));
							withNowButton.setNegativeButton(ResourceHelper
											.getInstance(poller.activity).getString("pay_wait_query"),
												 new WaitQueryLogClick(this)).show();
						
				}
			}
		}
	}
	
}
