/*
 * Polls the order state in the background: a QueryOrderTask sends an order query with PayConfig's
 * partnerId and orderId, then re-posts itself on the main handler every 5000 ms. A reply with code
 * 0 posts message 1 carrying that task. The handler acts only if the task is still the current
 * static queryTask, and then stops the loop and reports the paid order. Starting is idempotent
 * while a task exists, and onDestroy cancels the pending run.
 */
package com.fentenix.pay.tv;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.fentenix.core.PayConfig;
import com.fentenix.core.PayProxy;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.iapppaysecservice.handler.LoadingDialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.request.RequestManager;
import com.fentenix.pay.tv.order.OrderQueryRequest;
import com.fentenix.pay.tv.tip.PayResultTip;

@SuppressWarnings("deprecation")
public class QueryOrderService extends Service {
	private static final String TAG = QueryOrderService.class.getSimpleName();

	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	public IBinder onBind(final Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	private Handler handler = new Handler() {
		public final void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				// Replies from a task that was already cleared or replaced are ignored, so one
				// payment is reported at most once per loop.
				if (msg.obj != queryTask) {
					break;
				}
				// On a paid order, the pending re-run is removed and the task cleared, so polling
				// stops, and the tip shows (it then closes the pay window and stops this service).
				// A later start creates a new task.
				handler.removeCallbacks(queryTask);
				queryTask = null;
				PayResultTip.getInstance().show(QueryOrderService.this);
				if (PayProxy.payProcess != null) {
					PayProxy.payProcess.onOrderPaid();
				}
				break;
			}
		}
	};

	public void onDestroy() {
		super.onDestroy();
		// Removes the pending re-run and clears the shared task, so the next start begins a new
		// loop.
		handler.removeCallbacks(queryTask);
		queryTask = null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// queryTask is static, so repeated starts do not launch a second polling loop.
		if (queryTask == null) {
			queryTask = new QueryOrderTask();
			handler.post(queryTask);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private static QueryOrderTask queryTask;

	/** 每5秒查询一次订单支付结果 */
	public final class QueryOrderTask implements Runnable {
		public final void run() {
			Log.i(TAG, "查询======================>>>" + this);
			OrderQueryRequest request = new OrderQueryRequest();
			request.setAppId(PayConfig.getInstance().partnerId);
			request.setCpOrderId(PayConfig.getInstance().orderId);
			RequestManager.getInstance().sendTvCharge(QueryOrderService.this,
					request, new LoadingDialogCallback() {
						public void onResponse(BaseResponse response) {
							super.onResponse(response);
							// A null reply or a nonzero code is only logged; polling continues on
							// the next re-run.
							if (response == null || response.getCode() != 0) {
								Log.i(TAG, "查询失败");
							} else {
								Log.i(TAG, "查询成功");
								handler.obtainMessage(1, QueryOrderTask.this).sendToTarget();
							}
						}
					});
			// The task reschedules itself after every send, whatever the outcome, until
			// removeCallbacks stops it.
			handler.postDelayed(this, 5000);
		}
	}
}
