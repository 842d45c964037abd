/*
 * Handles the answer to one pay-result query and decides what happens next, reading and changing
 * retry state on the owning PayResultQuerier. Pay state 0, or a ret code of -1, -2 or -99, uses
 * one of remainingRetries and posts handler message 2 after intervalMillis. Once no retries are
 * left, a timeout dialog shows listeners that are given this task. Pay state 1 records an event,
 * dismisses the progress dialog and calls paySucc. Any other pay state or ret code shows an error
 * dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.listener.DialogRequestListener;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.model2.BaseResponse;
import com.fentenix.pay.mobile.model2.PayQueryResponse;
import com.fentenix.pay.report.EventReporter;

import java.util.Date;

// 用来查询支付结果的方法
final class QueryTask extends DialogRequestListener {

	// 查询支付结果的类
	final PayResultQuerier owner;

	/**
	 * Passed on to the dialog listeners; PayFailOkListener copies it into the static
	 * PayResultQuerier.errorMessage.
	 */
	final String payTransId;

	final int payType;

	// Always null here, so the receipt check below is skipped
	final SmsReceiptChecker checker;

	/**
	 * The title and activity go to DialogRequestListener; the activity used for dialogs here is
	 * always owner.activity.
	 */
	QueryTask(PayResultQuerier owner, Activity activity, String title,
			String payTransId, int payType) {
		super(activity, title);
		this.owner = owner;

		this.checker = null;
		this.payTransId = payTransId;
		this.payType = payType;
	}

	@Override
	public final void onPostExeute(BaseResponse result) {
		LogUtil.info("---pay response = "+result.toString());
		LogUtil.info("---pay response.getRetCode() = "+result.getRetCode());
		if (result.getRetCode() == 0) {
			PayQueryResponse payResult = ((PayQueryResponse) result);

			int payState = payResult.payResult;
			LogUtil.log("PayActivity", "queryPayResult()",
					"query pay result: " + payState + "(0:success  1:fail 99:Continue)");

			if (payState == 0) {
				// Checks for a receipt between the last and the current query
				if (checker != null) {
					owner.currentQueryDate = new Date();
					LogUtil.debug("startDate2"
							+ owner.lastQueryDate);
					int happenCheck = checker.checkReceived(
							owner.lastQueryDate, owner.currentQueryDate);
					// Moving lastQueryDate forward means the next check covers only the time since
					// this query.
					owner.lastQueryDate = owner.currentQueryDate;
					if (1 == happenCheck) {
						// Drops any pending message 2 and sets stopped before the failure dialog
						// is shown.
						owner.handler.removeMessages(2);
						owner.stopped = true;
						dismissPD();
						ResourceHelper.getInstance(owner.activity);
						String message = ResourceHelper.getString(
								"outtimes_4_pay", new Object[0]);
						SingleButtonDialogBuilder dialog = new SingleButtonDialogBuilder(
								owner.activity);
						dialog.setMessage(message).setNotCancelable()
								.setPositiveButton(new PayFailOkListener(this))
								.show();
						return;
					}
				}
				// Example: with remainingRetries at 3, three more state-0 answers each post
				// message 2 and count down to 0. The fourth answer finds 0 and shows the timeout
				// dialog instead.
				if (owner.remainingRetries > 0) {
					owner.remainingRetries--;
					owner.handler.sendEmptyMessageDelayed(2,
							owner.intervalMillis);
					return;
				}
				// With no retries left, the user chooses between ContinueQueryListener2 and
				// QueryTimeoutCancelListener.
				ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(
						owner.activity);
				ResourceHelper.getInstance(owner.activity);
				String message = ResourceHelper.getString(
						"pay_query_payresult_time_out", new Object[0]);
				dialog.setMessage(message)
						.setNotCancelable()
						.setPositiveButton(new ContinueQueryListener2(this))
						.setNegativeButton(new QueryTimeoutCancelListener(this))
						.show();
				return;
			}
			if (payState == 1) {
				// payType picks the event code: 4 or 5, 2 or 11, and 8 each have their own code,
				// and other types record nothing. The "0" argument is the ret code as text, as in
				// the last branch, where the real code is sent.
				if (payType == 4 || payType == 5) {
					EventReporter.getInstance(owner.activity).recordEvent(1514,
							"0");
				} else if (payType == 2
						|| payType == 11) {
					EventReporter.getInstance(owner.activity).recordEvent(1608,
							"0");
				} else if (payType == 8) {
					EventReporter.getInstance(owner.activity).recordEvent(1708,
							"0");
				}
				dismissPD();
				owner.payActivity.paySucc();
				return;
			} else {
				dismissPD();
				final String errorMessage = payResult.getErrorMsg();
				// This branch needs ret code 0, so QueryErrorListener always gets 0 here together
				// with the pay state.
				final int errorCode = payResult.getRetCode();

				SingleButtonDialogBuilder dialog = new SingleButtonDialogBuilder(
						owner.activity);
				dialog.setMessage(errorMessage)
						.setNotCancelable()
						.setPositiveButton(
								new QueryErrorListener(this, errorCode,
										payState)).show();

				return;
			}
		} else if ((result.getRetCode() == -2)
				|| (result.getRetCode() == -1)
				|| (result.getRetCode() == -99)) {
			// These three codes draw on the same remainingRetries counter as pay state 0. Failed
			// calls and pending answers together therefore limit the number of rounds.
			if (owner.remainingRetries > 0) {
				owner.remainingRetries--;
				owner.handler.sendEmptyMessageDelayed(2,
						owner.intervalMillis);

				// An event is recorded only when a retry is scheduled, not when the dialog below
				// appears.
				if (payType == 4
						|| payType == 5) {
					EventReporter.getInstance(owner.activity).recordEvent(1515);
				} else if (payType == 2
						|| payType == 11) {
					EventReporter.getInstance(owner.activity).recordEvent(1609);
				} else if (payType == 8) {
					EventReporter.getInstance(owner.activity).recordEvent(1709);
				}

				return;
			}

			// 手动去重新查询
			ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(
					owner.activity);
			ResourceHelper.getInstance(owner.activity);
			String message = ResourceHelper.getString(
					"pay_query_payresult_time_out", new Object[0]);
			dialog.setMessage(message)
					.setNotCancelable()
					.setPositiveButton(new ContinueQueryAltListener(this))
					.setNegativeButton(new QueryTimeoutExitListener(this))
					.show();
			return;
		} else {
			if (payType == 4 || payType == 5) {
				EventReporter.getInstance(owner.activity).recordEvent(1514,
						result.getRetCode() + "");
			} else if (payType == 2 || payType == 11) {
				EventReporter.getInstance(owner.activity).recordEvent(1608,
						result.getRetCode() + "");
			} else if (payType == 8) {
				EventReporter.getInstance(owner.activity).recordEvent(1708,
						result.getRetCode() + "");
			}

			// The fallback text is written into result.errorMsg itself, so the response carries it
			// from here on.
			if (TextUtils.isEmpty(result.errorMsg)) {
				ResourceHelper.getInstance(owner.activity);
				result.errorMsg = ResourceHelper.getString(
						"pay_network_unconnent", new Object[0]);

			}
			// Unlike the pay-state error path, dismissPD is not called before this dialog is
			// shown.
			SingleButtonDialogBuilder dialog = new SingleButtonDialogBuilder(owner.activity);
			dialog.setMessage(result.errorMsg).setNotCancelable()
					.setPositiveButton(new DismissPdListener(this)).show();
		}
	}
}
