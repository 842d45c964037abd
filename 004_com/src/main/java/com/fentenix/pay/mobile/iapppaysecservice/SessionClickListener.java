/*
 * Handles the button on a session dialog. A response with commandId 32768 clears the stored key
 * data and the saved user_id, then restarts the session through the owner's SessionManager with
 * the same listener. Any other response, including a null one, reports result code -1 to the
 * owner's listener if one is set.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyConfig;
import com.fentenix.pay.mobile.model2.BaseResponse;

/**
 * 对话框按钮点击：重新开始会话，或回调会话失败结果
 */
final class SessionClickListener extends DialogButtonListener
{
	final BaseResponse response;
	final SessionOwner owner;

	SessionClickListener(final SessionOwner owner,
			final BaseResponse response)
	{
		this.owner = owner;
		this.response = response;
	}

	@Override
	public final void onDlgClick(View view)
	{
		if (response != null && response.commandId == 32768)
		{
			// The key data is wiped before init so that the restarted key request does not reuse
			// the old key.
			KeyConfig.getInstance().clear();
			KeyConfig.getInstance().delete(owner.sessionManager.payActivity.mActivity);
			//清除用户ID和秘钥信息
			owner.sessionManager.prefs.remove("user_id", false);
			//重新进行秘钥请求
			owner.sessionManager.init(owner.listener);
		}
		else
		{
			if (owner.listener != null)
			{
				SessionResult result = new SessionResult(this);
				result.setResultCode(-1);
				owner.listener.onAfterBegSession(result);
			}
		}
	}
}
