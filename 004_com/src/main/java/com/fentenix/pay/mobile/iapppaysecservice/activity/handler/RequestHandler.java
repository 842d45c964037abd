/*
 * Android Handler base that only holds settings for sending a request: the request, its dialog
 * listener, the auto-pay and SMS-search flags, the SMS checker and a delay before sending.
 * Subclasses read these protected fields; nothing here sends or handles messages.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.listener.DialogRequestListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.request.BaseRequest2;

/**
 * 请求处理相关
 */
public class RequestHandler extends Handler
{

	protected BaseRequest2 request;
	protected DialogRequestListener listener;
	protected boolean isAutoPay;
	/**
	 * False by default, so SMS lookup is skipped unless setNeedSearchSms(true) is called.
	 */
	protected boolean needSearchSms = false;
	protected SmsReceiptChecker smsSearchUtil;
	/**
	 * In milliseconds; zero by default, meaning no delay unless setDalayMillions is called.
	 */
	protected int delayMillions = 0;


	public RequestHandler()
	{

	}

	public void setRequest(BaseRequest2 request)
	{
		this.request = request;
	}

	public void setListener(DialogRequestListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * 是否是自动发请求
	 * 
	 * @param isAutoPay
	 */
	public void setAutoPay(boolean isAutoPay)
	{
		this.isAutoPay = isAutoPay;
	}

	/**
	 * 设置SMSSearchUtil
	 * 
	 * @param searchUtil
	 */
	public void setSmsSearchUtil(SmsReceiptChecker searchUtil)
	{
		smsSearchUtil = searchUtil;
	}

	/**
	 * 设置是否需要查找短信
	 * 
	 * @param needSearchSms
	 */
	public void setNeedSearchSms(boolean needSearchSms)
	{
		this.needSearchSms = needSearchSms;
	}

	/**
	 * 
	 * 设置发送交易请求之前延时的毫秒
	 * 
	 */
	public void setDalayMillions(int delayMillions)
	{
		this.delayMillions = delayMillions;
	}
	
}
