/*
 * An Android Handler that carries the state a subclass needs when it processes a message: the
 * request to send, the task that receives its result, and flags for auto-pay, SMS search and a
 * delay. The setters only store values and nothing here reads them, so a subclass such as
 * ForgetPassWord's mHandler decides how they are used.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.task.BaseQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.request.BaseRequest;

public class RequestHandler extends Handler{
	protected BaseRequest request;
	protected BaseQueryTask listener;
	protected boolean isAutoPay;
	protected boolean needSearchSms = false;
	protected SmsReceiptChecker smsSearchUtil;
	protected int delayMillions = 0;
	
	public void setRequest(BaseRequest request){
		this.request = request;
	}
	public void setListener(BaseQueryTask listener){
		this.listener = listener;
	}
	public void setAutoPay(boolean isAutoPay){
		this.isAutoPay = isAutoPay;
	}
	public void setSmsSearchUtil(SmsReceiptChecker smsSearchUtil){
		this.smsSearchUtil = smsSearchUtil;
	}
	public void setNeedSearchSms(boolean needSearchSms){
		this.needSearchSms = needSearchSms;
	}
	/**
	 * The argument is stored as given into delayMillions; no unit conversion happens here.
	 */
	public void setDalayMillions(int seconds){
		delayMillions = seconds;
	}
}
