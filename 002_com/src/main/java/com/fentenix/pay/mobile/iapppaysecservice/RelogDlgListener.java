/*
 * Restarts the session after a dialog click only when the response code is 15 or 102. It first
 * clears the global and activity-scoped config caches and sets the saved user_id flag to false.
 * Any other code makes the click do nothing.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.protocol.response.BaseResponse2;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigHolder;

final class RelogDlgListener extends DialogClickListener
{
	final BaseResponse2 response;
	final RelogCallback outer;
	
	RelogDlgListener(final RelogCallback outer, final BaseResponse2 response)
	{
		this.outer = outer;
		this.response = response;
	}
	
	@Override
	public void onDlgClick(final View v)
	{
		// 只有这两种返回码才重新开始会话
		if (15 != response.getCode()
			&& 102 != response.getCode())
		{
			return;
		}
		ConfigHolder.getInstance().clearCache();
		ConfigHolder.getInstance().clearCache(outer.owner.payActivity.mActivity);
		outer.owner.defaultStore.saveBoolean("user_id", false);
		outer.owner.beginSession(outer.callback, true);
	}
}
