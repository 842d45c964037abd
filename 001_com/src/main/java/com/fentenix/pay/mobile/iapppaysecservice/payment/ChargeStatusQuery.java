/*
 * Polls the server for the final status of a charge order. startCharging builds a QueryRequest and
 * a loading-dialog callback, then posts message 1 to the handler, which sends the query through
 * PayTaskManager.requestUnbind unless stopped is set. The callback's onResponse decides what comes
 * next: status 1 completes the charge, while status 0 or a communication failure (-1, -2, -99)
 * schedules another message 1 after intervalMillis as long as retryCount lasts. Other codes end
 * polling with a toast. When retries run out, a dialog lets the user start a fresh round or give
 * up.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentenix.openid.PreGettingDataTask;
import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;
import com.fentenix.pay.mobile.protocol.response.ChargeResponse2;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.activity.QueryCallback;
import com.fentenix.pay.mobile.iapppaysecservice.dialog.LoadingDialogBase;
import com.fentenix.pay.mobile.iapppaysecservice.request.PayTaskManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CancelSureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发起充值状态查询
 */
public final class ChargeStatusQuery {
	PayHub payContext;
	Activity activity;
	/**
	 * Re-queries left in the current round. It is decremented before each delayed query and reset
	 * to maxRetries when the user asks to query again.
	 */
	int retryCount;
	int maxRetries;
	int intervalMillis;
	/**
	 * Once set, by the SmsReceiptChecker path, the handler drops every later message 1, so polling
	 * for this instance cannot resume.
	 */
	boolean stopped=false;
	private PayPreferences config;
	private QueryRequest requestParam;
	private LoadingDialogBase callback;
	Date startDate;
	Date endDate;
	public ChargeStatusQuery(PayHub payContext) {
		this.payContext=payContext;
		this.activity=payContext.activity;
		this.config = new PayPreferences(activity);
		// The preference holds seconds. If parsing fails, the initial 3 is kept: a stored "abc"
		// gives 3000 ms, and the default "5" gives 5000 ms.
		int delayMillions = 3;
		try {
			delayMillions = Integer.parseInt(config.getString(
					"query_pertime_period", "5"));
		} catch (Exception e) {
			Logger.log("delayMillions" + e.toString());
		}
		intervalMillis = delayMillions * 1000;
		try {
			maxRetries = Integer.parseInt(config.getString("query_max_times",
					"3"));
		} catch (Exception e) {
			// An unparseable "query_max_times" falls back to 3 re-queries.
			maxRetries = 3;
		}
		// With maxRetries 3, the immediate first query plus three delayed ones run, four in all,
		// before the no-status dialog appears.
		retryCount=maxRetries;
	}
	
	public final void startCharging(final int channel, String orderNo,final SmsReceiptChecker failure,
			final QueryCallback queryCallback) {
		// startDate is recorded only when a SmsReceiptChecker is given, because it is read only on
		// that path.
		if(failure!=null) {
			startDate=new Date();
			Logger.log("startDate: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").format(startDate));
		}
		requestParam = new QueryRequest();
		requestParam.setOrderId(orderNo);
		callback = new LoadingDialogBase(activity, ResourceLoader
				.getInstance(activity).getString("pay_card_charging")) {
			@Override
			public final void onResponse(BaseResponse response) {
				// Only a response with retCode 0 is cast to ChargeResponse2. Its status field then
				// picks the outcome.
				if (response != null && response.getRetCode() == 0) {
					ChargeResponse2 r = (ChargeResponse2) response;
					int status = r.status;
					// Status 1 means the charge finished. The returned account is stored in
					// PreGettingDataTask and payContext.balance before queryCallback.onComplete
					// runs.
					if (status == 1) {
						dismissDialog();
						PreGettingDataTask.setAccount(r.account);
						PreGettingDataTask.setUserName(payContext.userName);
						payContext.balance = r.account;
						queryCallback.onComplete(); 
						if (payContext.needChargeTip) {
							payContext.showChargeTip(false);
						}
					} else if (status == 0) {	
						if(failure!=null) {
							endDate=new Date();
							Logger.log("startDate2"+startDate);
							// checkReceived gets the span since the previous pending response.
							// startDate then moves forward, so each check covers one interval.
							int ntfy=failure.checkReceived(startDate, endDate);
							startDate=endDate;
							// removeMessages cancels a re-query that is already scheduled, and
							// stopped blocks any re-query that arrives later.
							if(1==ntfy) {//通信失败超次数忽略查询结果
								dismissDialog();
								handler.removeMessages(1);
								stopped=true;
								String msg=ResourceLoader
										.getInstance(activity).getString(
												"outtimes_4_charge");
								new SureDialog(activity).setMessage(msg).setNotCancelable().setSureListener(new DialogButtonListener() {
					           	    	
					           	    	@Override
					           	    	public void onDlgClick(View view) {
					           	    		EventManager.getInstance(activity).saveEvent(1509);
					           	    	}

					           	    }).show();
								return;
							}
						}
						// Status 0 is still pending, so another query is scheduled while the
						// budget lasts. Otherwise not_sure_500 is called with queryFailed false.
						if (retryCount > 0) {
							retryCount--;
							handler.sendEmptyMessageDelayed(
									1,
									intervalMillis);
						} else {
							String msg = ResourceLoader
									.getInstance(activity).getString(
											"pay_card_charge_no_status");
							String sure = ResourceLoader
									.getInstance(activity).getString(
											"pay_btn_now");
							String cancel = ResourceLoader
									.getInstance(activity).getString(
											"pay_wait_query");not_sure_500(msg, sure, cancel, false);
						}						
					} else {
						// Any other status ends polling. The event code depends on the channel
						// group: 4/5 gives 1514, 2/11 gives 1608, 8 gives 1708, and other channels
						// log nothing.
						if(channel==4||channel==5){
							EventManager.getInstance(activity).saveEvent(
									1514,response.getRetCode()+""); 
						}else if(channel==2||channel==11){EventManager.getInstance(activity).saveEvent(
								1608,response.getRetCode()+"");
						}else if(channel==8){EventManager.getInstance(activity).saveEvent(
								1708,response.getRetCode()+"");
						}
						dismissDialog();
						Toast.makeText(activity, r.errorMessage,
								Toast.LENGTH_SHORT).show();
					}
				} else if ((response.getRetCode() == -2
						|| response.getRetCode() == -1 || response.getRetCode() == -99) ) {
					// Codes -1, -2 and -99 spend the same retry budget as a pending status, and
					// each retry logs a channel-specific event. When the budget is gone, the
					// dialog is shown with queryFailed true.
					if (retryCount > 0) {
						retryCount--;
						handler.sendEmptyMessageDelayed(
								1,
								intervalMillis);
						if(channel==4||channel==5){
							EventManager.getInstance(activity).saveEvent(
							1515);
						}else if(channel==2||channel==11){
							EventManager.getInstance(activity).saveEvent(
										1609);
						}else if(channel==8){
							EventManager.getInstance(activity).saveEvent(
									1709);
						}
					} else {
						String msg = ResourceLoader
								.getInstance(activity).getString(
										"pay_card_charge_no_status");
						String sure = ResourceLoader
								.getInstance(activity).getString(
										"pay_btn_now");
						String cancel = ResourceLoader
								.getInstance(activity).getString(
										"pay_wait_query");not_sure_500(msg, sure, cancel, true);
					}
				} else {
					// Any other retCode ends polling. The toast shows the server message, or the
					// "pay_network_unconnent" text when that message is empty.
					if(channel==4||channel==5){
						EventManager.getInstance(activity).saveEvent(
								1514,response.getRetCode()+"");
					}else if(channel==2||channel==11){
						EventManager.getInstance(activity).saveEvent(
								1608,response.getRetCode()+"");
					}else if(channel==8){
						EventManager.getInstance(activity).saveEvent(
								1708,response.getRetCode()+"");
					}
					dismissDialog();
					if (TextUtils.isEmpty(response.getMessage())) {
						Toast.makeText(
								activity,
								ResourceLoader.getInstance(activity)
										.getString("pay_network_unconnent"),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, response.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			// queryFailed: the last query failed to communicate, rather than returning no final status
			private void not_sure_500(String msg, String sure, String cancel, final boolean queryFailed) {
				// The dialog cannot be dismissed without a choice. Sure resets retryCount and
				// queries at once, starting a full new round, while cancel only dismisses the
				// loading dialog, so no further query is sent.
				new CancelSureDialog(activity)
				.setMessage(msg)
				.setNotCancelable()
				.setSure(sure, new DialogButtonListener() {

					@Override
					public void onDlgClick(View view) {
						if(channel==4||channel==5){
							EventManager.getInstance(activity).saveEvent(
									queryFailed ? 1512 : 1510);
						}else if(channel==2||channel==11){
							EventManager.getInstance(activity).saveEvent(
									queryFailed ? 1606 : 1604);
						}else if(channel==8){
							EventManager.getInstance(activity).saveEvent(queryFailed ? 1706 : 1704);
						}
						retryCount = maxRetries;
						handler.sendEmptyMessage(1);

						
					}

				}).setCancel(cancel, new DialogButtonListener() {

					@Override
					public void onDlgClick(View view) {
						if(channel==4||channel==5){
							EventManager.getInstance(activity).saveEvent(
									queryFailed ? 1513 : 1511);
						}else if(channel==2||channel==11){
							EventManager.getInstance(activity).saveEvent(
									queryFailed ? 1607 : 1605);
						}else if(channel==8){
							EventManager.getInstance(activity).saveEvent(queryFailed ? 1707 : 1705);
						}
						dismissDialog();
						
					}

				}).show();	
			}
		};
		// The first query is sent without delay. Later ones go through sendEmptyMessageDelayed.
		handler.sendEmptyMessage(1);
	}
	
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * ChargeStatusQuery must be created on a thread that has one, such as the UI thread. Queries
	 * and their callbacks are then sequenced through that looper.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
			
			case 1: // query the charge status
				// The stopped check also covers messages sent by the dialog's sure button after
				// polling was halted.
				if(!stopped)
				PayTaskManager.getInstance().requestUnbind(
						payContext,
						requestParam,
						callback);
				break;
			default:
				break;
            }
        }
	};
}
