/*
 * Handles a dialog click after a begin-session attempt. A response of type 32768 wipes both cached
 * configs and the saved user_id flag, then starts the session again. Any other type reports a
 * synthetic failure to the callback, if there is one.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.protocol.response.BaseResponse2;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigHolder;

final class LoginDlgListener extends DialogClickListener
{
	final BaseResponse2 response;
	final BegSessionCallback outer;
	
	LoginDlgListener(final BegSessionCallback outer, final BaseResponse2 response)
	{
		this.outer = outer;
		this.response = response;
	}
	
	@Override
	public void onDlgClick(final View v)
	{
		// 类型为 32768 的响应: 清除缓存后重新开始会话
		if (response.type == 32768)
		{
			// Both caches and the flag are cleared before beginSession runs, so the new session
			// does not start from the old cached state.
			ConfigHolder.getInstance().clearCache();
			ConfigHolder.getInstance().clearCache(outer.owner.payActivity.mActivity);
			outer.owner.defaultStore.saveBoolean("user_id", false);
			outer.owner.beginSession(outer.callback, true);
		}
		else if (null != outer.callback)
		{
			// The failure handed on has its type set to -1 rather than the type of the response
			// shown.
			final FailedResponse retry = new FailedResponse(this);
			retry.setType(-1);
			outer.callback.onAfterBegSession(retry);
		}
	}
}
