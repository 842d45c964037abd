package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyConfig;
import com.fentenix.pay.mobile.model2.BaseResponse;

/**
 * 对话框按钮点击：鉴权失败。秘钥失效（32768）时清除秘钥和用户ID后重新开始会话；
 * 其余失败已交给会话监听，只关闭提示。
 */
final class AuthFailClickListener extends DialogButtonListener
{
	final SessionOwner owner;
	final BaseResponse response;

	AuthFailClickListener(final SessionOwner owner, final BaseResponse response)
	{
		this.owner = owner;
		this.response = response;
	}

	@Override
	public final void onDlgClick(View view)
	{
		if (response != null && response.commandId == 32768)
		{
			KeyConfig.getInstance().clear();
			KeyConfig.getInstance().delete(owner.sessionManager.payActivity.mActivity);
			owner.sessionManager.prefs.remove("user_id", false);
			owner.sessionManager.init(owner.listener);
		}
	}
}
