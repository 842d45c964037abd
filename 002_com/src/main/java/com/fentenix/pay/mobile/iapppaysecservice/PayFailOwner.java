/*
 * Holds the session manager and the listener waiting for the session, both fixed at construction,
 * for the RequestCallback subclasses that use them.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import com.fentenix.pay.mobile.iapppaysecservice.listener.RequestCallback;

/**
 * 秘钥请求的回调：失败时由它的会话管理器通知支付失败，需升级时把应答交给等待会话的监听
 */
abstract class PayFailOwner implements RequestCallback
{
	final SessionManager sessionManager;
	final SessionManager.AfterBegSessionListener listener;

	PayFailOwner(final SessionManager sessionManager,
			final SessionManager.AfterBegSessionListener listener)
	{
		this.sessionManager = sessionManager;
		this.listener = listener;
	}
}
