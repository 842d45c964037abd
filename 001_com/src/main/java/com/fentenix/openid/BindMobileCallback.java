package com.fentenix.openid;

/**
 * 绑定手机、找回密码等账户操作的结果：resultCode 0x8886 为成功，message 为手机号或验证码等
 */
public interface BindMobileCallback {

	void onCallBack(int resultCode, String message);
}
