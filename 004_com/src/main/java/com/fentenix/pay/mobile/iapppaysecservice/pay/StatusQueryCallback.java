/*
 * Handles the result of a payment status query and decides whether to finish as a success, poll
 * again, ask the user, or report an error. It reads and writes state on the PayStatusQuery it was
 * built with: the remaining retry count, the handler that schedules the next query through message
 * 1, and the pay activity that receives the new balance. A pending result and a transient failure
 * (a null response or code -2, -1 or -99) each use up one retry per poll. Once retries run out, a
 * confirmation dialog passes control to continue or cancel listeners. Other outcomes record a
 * report event chosen by charge type and show a toast.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.listener.DialogRequestListener;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.model2.BaseResponse;
import com.fentenix.pay.mobile.model2.PayQueryResponse;
import com.fentenix.pay.mobile.ui.activity.ActivityStack;
import com.fentenix.pay.report.EventReporter;

import java.util.Date;
import java.util.List;

	final class StatusQueryCallback extends DialogRequestListener {
		final ICallBack callback;
		final SmsReceiptChecker smsChecker;
		/**
		 * chargeType picks the report event ids: types 4 or 5, types 2 or 11, and type 8 each have
		 * their own ids, and any other type records nothing.
		 */
		final int chargeType;
		final PayStatusQuery statusQuery;

		 StatusQueryCallback(PayStatusQuery payStatusQuery,
				Activity activity, String loadingMsg,ICallBack callback,int chargeType) {
			// The loading message goes to the DialogRequestListener base, whose progress dialog
			// dismissPD closes on the success and error paths.
			super(activity, loadingMsg);
			this.statusQuery = payStatusQuery;
			this.callback=callback;
			smsChecker=null;
			this.chargeType=chargeType;
		}

		@Override
		public final void onPostExeute(BaseResponse response) {
			// Only a non-null response with code 0 is cast to PayQueryResponse. Its payResult of 1
			// means paid, 0 means still pending, and any other value is a failure.
			if(response!=null && response.getRetCode() == 0){
			PayQueryResponse queryResp = (PayQueryResponse) response;
			int status = queryResp.payResult;

			if (status == 1) {
				dismissPD();
				// The account store is loaded, given the returned balance and saved, in that
				// order. The same balance is then copied onto the pay activity before the callback
				// runs.
				AccountStore.getInstance().load(statusQuery.activity);
				final int balance = queryResp.balance;
				AccountStore.getInstance().setAmount(balance);
				AccountStore.getInstance().save(statusQuery.activity);
				statusQuery.payActivity.mBalance = queryResp.balance;
				callback.onCallBack();
				// With auto pay, the flow moves on to the coin charge and returns early, so
				// neither the success toast nor the activity cleanup runs.
				if(statusQuery.payActivity.isAutoPay)
				{
					//进行-爱贝币充值
					statusQuery.payActivity.handleAiBeiBi(false);
					return;
				}
				if(SdkMain.isCpCharge){
					statusQuery.payActivity.paySucc();
				}else{
					Toast.makeText(statusQuery.activity, "充值成功",
							Toast.LENGTH_LONG).show();
					// Finishes every live activity on the stack except the two pay hub activities,
					// which are matched by class name.
					ActivityStack stack=ActivityStack.getInstance();
					if (stack.activities != null) {
						for (Activity activity : (List<Activity>) stack.activities) {
							if (activity == null || activity.isFinishing()) {
								continue;
							}
							if (!activity.getClass().getName()
									.equals("com.fentenix.pay.mobile.ui.activity.PayHubActivity") && !activity.getClass().getName().equals("com.fentenix.pay.mobile.ui.activity.MiniPayHubActivity")) {
								activity.finish();
							}
						}
					}
				}
				return;
			} else if (status == 0) {
				if(smsChecker!=null){
					statusQuery.queryDate=new Date();
					LogUtil.debug("startDate2"+statusQuery.startDate);
					int code=smsChecker.checkReceived(statusQuery.startDate, statusQuery.queryDate);
					statusQuery.startDate=statusQuery.queryDate;
					if(1==code){
						dismissPD();
						statusQuery.handler.removeMessages(1);
						statusQuery.finished = true;
						ResourceHelper.init(statusQuery.activity);
						String outTimeMsg=ResourceHelper.getString("outtimes_4_charge"); 
						new SingleButtonDialogBuilder(statusQuery.activity).setMessage(
								outTimeMsg).setNotCancelable()
								.setPositiveButton(new OutTimeListener(this)).show();
						return;
					}
				}
				// Example: with retriesLeft 3, three pending results each schedule message 1 after
				// intervalMillis (3 to 2, 2 to 1, 1 to 0). The fourth pending result finds 0 and
				// shows the dialog instead.
				if (statusQuery.retriesLeft > 0) { // 充值状态查询：返回值码0时按间隔时间轮询；次数用完后弹出确认框，
													// 点击“立即查询”恢复查询次数，点击“稍后等待”停止查询
					statusQuery.retriesLeft--;
					statusQuery.handler.sendEmptyMessageDelayed(1,
							statusQuery.intervalMillis);
				} else {
					// The progress dialog is left open here, and the buttons hand the decision to
					// ContinueQueryListener or CancelQueryListener, each built with this callback.
					ConfirmDialogBuilder builder = new ConfirmDialogBuilder(statusQuery.activity);
					ResourceHelper.init(statusQuery.activity);
					builder = builder.setMessage(
							ResourceHelper.getString("pay_card_charge_no_status")).setNotCancelable();
					ResourceHelper.init(statusQuery.activity);
					builder = builder.setPositiveButton(ResourceHelper.getString("pay_btn_now"),
									new ContinueQueryListener(this));
					ResourceHelper.init(statusQuery.activity);
					builder.setNegativeButton(ResourceHelper.getString("pay_wait_query"),
									new CancelQueryListener(this)).show();
				}
			} else {
				// A failed payment records the return code as event detail, then closes the
				// progress dialog and shows the server's error text.
				if (this.chargeType == 4 || this.chargeType == 5){
					EventReporter.getInstance(statusQuery.activity).recordEvent(1514,
							response.getRetCode() + "");
				}else if (this.chargeType == 2 ||
						this.chargeType == 11){
					EventReporter.getInstance(statusQuery.activity).recordEvent(1608,
							response.getRetCode() + "");
				}else if (this.chargeType == 8){
					EventReporter.getInstance(statusQuery.activity).recordEvent(1708,
							response.getRetCode() + "");
				}
				dismissPD();
				Toast.makeText(statusQuery.activity, queryResp.getErrorMsg(),
						Toast.LENGTH_SHORT).show();
			}
			}else{
			// Null and codes -2, -1 and -99 count as retryable and use the same retriesLeft
			// counter as a pending result, so both kinds of poll share one budget.
			if(response == null || response.getRetCode() == -2
					||response.getRetCode()==-1
					||response.getRetCode()==-99){
			
			if (statusQuery.retriesLeft > 0) {
				statusQuery.retriesLeft--;
				statusQuery.handler.sendEmptyMessageDelayed(1,
						statusQuery.intervalMillis);
				// These retry event ids differ from the failure ids and are recorded only when a
				// retry is actually scheduled.
				if(this.chargeType == 4 
						|| this.chargeType == 5){
					EventReporter.getInstance(statusQuery.activity).recordEvent(1515);
				}else if (this.chargeType == 2
						|| this.chargeType == 11){
					EventReporter.getInstance(statusQuery.activity).recordEvent(1609);
				}else if (this.chargeType == 8){
					EventReporter.getInstance(statusQuery.activity).recordEvent(1709);
				}
			} else {
				ConfirmDialogBuilder builder = new ConfirmDialogBuilder(statusQuery.activity);
				ResourceHelper.init(statusQuery.activity);
				builder = builder.setMessage(
						ResourceHelper.getString("pay_card_charge_no_status")).setNotCancelable();
				ResourceHelper.init(statusQuery.activity);
				builder = builder.setPositiveButton(ResourceHelper.getString("pay_btn_now"),
								new ContinueRetryListener(this));
				ResourceHelper.init(statusQuery.activity);
				builder.setNegativeButton(ResourceHelper.getString("pay_wait_query"),
								new CancelRetryListener(this)).show();
			}
			}else{
				
				// Any other nonzero code ends polling. The response is non-null here, because a
				// null response went to the retry branch.
				if (this.chargeType == 4 || this.chargeType == 5){
					EventReporter.getInstance(statusQuery.activity).recordEvent(1514,
							response.getRetCode() + "");
				}else if (this.chargeType == 2 ||
						this.chargeType == 11){
					EventReporter.getInstance(statusQuery.activity).recordEvent(1608,
							response.getRetCode() + "");
				}else if (this.chargeType == 8){
					EventReporter.getInstance(statusQuery.activity).recordEvent(1708,
							response.getRetCode() + "");
				}
			dismissPD();
			// If the server gives no error text, a generic network message from resources is shown
			// instead.
			if(TextUtils.isEmpty(response.getErrorMsg())){
				ResourceHelper.init(statusQuery.activity);
				Toast.makeText(statusQuery.activity, ResourceHelper.getString("pay_network_unconnent"),
						Toast.LENGTH_SHORT).show();
			}else{
			Toast.makeText(statusQuery.activity, response.getErrorMsg(),
					Toast.LENGTH_SHORT).show();}
			}
		}

		}
	}
