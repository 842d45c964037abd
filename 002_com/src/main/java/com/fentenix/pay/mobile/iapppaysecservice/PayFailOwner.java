package com.fentenix.pay.mobile.iapppaysecservice;

import com.fentenix.pay.mobile.iapppaysecservice.listener.RequestCallback;

/**
 * 秘钥请求的回调：失败时由它的会话管理器通知支付失败
 */
abstract class PayFailOwner implements RequestCallback
{
	final SessionManager sessionManager;

	PayFailOwner(final SessionManager sessionManager)
	{
		this.sessionManager = sessionManager;
	}
}
