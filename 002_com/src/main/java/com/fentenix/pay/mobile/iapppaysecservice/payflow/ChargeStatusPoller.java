/*
 * Polls the server for the status of a charge. startCharging builds the query and a
 * ChargeQueryTask, then posts message 1; each message 1 sends one query, and the response handler
 * decides whether to post another after pollIntervalMillis. The interval and the retry limit are
 * read from ConfigStore once, at construction.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.request.TransQueryRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Use 充值轮询 流程方式
 * 
 */
public final class ChargeStatusPoller {
	Activity activity;
	PayActivity payActivity;
	private ConfigStore configStore;
	// 后台数据轮询的频率
	int pollIntervalMillis;
	// 轮询3次
	int maxRetries;
	// 剩余的轮询次数
	int retriesLeft;
	// 轮询开始的时间。
	Date startDate;
	// 轮询的结束的时候
	Date endDate;
	/**
	 * Once true, message 1 no longer sends a query; ChargeQueryTask sets it when timer reports a
	 * timeout.
	 */
	boolean stopped = false; 

	/**
	 * Messages other than 1 are ignored; queryRequest and callBack must already be set by
	 * startCharging before any message 1 is handled.
	 */
	Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!stopped)
					PayManager.getInstance().sendAccountList(payActivity, queryRequest, callBack);
				break;
			default:
				break;
			}
		}

	};

	private TransQueryRequest queryRequest;

	private BaseQueryTask callBack;

	public ChargeStatusPoller(PayActivity _activity) {
		payActivity = _activity;
		activity = payActivity.mActivity;
		configStore = new ConfigStore(activity);
		// If query_pertime_period cannot be parsed, the value 3 stays and gives a 3000 ms
		// interval; the stored default "5" gives 5000 ms.
		int delayMillions = 3;

		try {
			delayMillions = Integer
					.parseInt(configStore.getString("query_pertime_period", "5"));
		} catch (Exception e) {
			new StringBuilder("delayMillions").append(e.toString()).toString();
		}

		// 5000
		pollIntervalMillis = delayMillions * 1000;
		// query_max_times falls back to 3 on a parse failure, and retriesLeft starts at the full
		// count.
		delayMillions = 3;
		try {
			delayMillions = Integer.parseInt(configStore.getString("query_max_times", "3"));
		} catch (Exception e) {
			delayMillions = 3;
		}
		maxRetries = delayMillions;
		retriesLeft = maxRetries;
	}

	public final void startCharging(int type,String transId,SmsReceiptChecker timer,ICallBack callBack) {
		// 充值时间
		if(timer!=null){
			// startDate is set only when there is a timer, because only the timeout check reads
			// it.
			startDate = new Date();
			new StringBuilder("startDate: ").append(
					new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").format(startDate)).toString();
		}
		// A new request and task replace any from an earlier call, so later messages query only
		// the latest transaction; the same task object handles every query in the run.
		queryRequest = new TransQueryRequest();
		queryRequest.setPayTransId(transId);
		this.callBack = new ChargeQueryTask(this, activity, ResourceHelper
				.getInstance(activity).getString("pay_card_charging"), callBack, timer,type);
		
		// 开始轮询
		handler.sendEmptyMessage(1);
	}
	
}
