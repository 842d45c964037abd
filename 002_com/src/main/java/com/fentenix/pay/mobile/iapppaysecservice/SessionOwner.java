/*
 * Holds the session manager and the listener to call after the session starts, both fixed at
 * construction, for the RequestCallback subclasses.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import com.fentenix.pay.mobile.iapppaysecservice.listener.RequestCallback;

/**
 * 开始会话请求的回调：记下会话管理器和会话结束后的监听
 */
abstract class SessionOwner implements RequestCallback
{
	final SessionManager sessionManager;
	final SessionManager.AfterBegSessionListener listener;

	SessionOwner(final SessionManager sessionManager,
			final SessionManager.AfterBegSessionListener listener)
	{
		this.sessionManager = sessionManager;
		this.listener = listener;
	}
}
