/*
 * A failure response for the session listener that remembers the click listener it came from and
 * whose retCode can be set.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import com.fentenix.pay.mobile.model2.BaseResponse;

/**
 * 会话失败时交给会话监听的结果
 */
final class SessionResult extends BaseResponse
{
	final SessionClickListener source;

	SessionResult(final SessionClickListener source)
	{
		this.source = source;
	}

	final void setResultCode(final int code)
	{
		this.retCode = code;
	}
}
