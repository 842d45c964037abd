package com.fentenix.openid;

/**
 * 账户操作的结果：resultCode 0x8886 为成功，message 为说明，flag 为操作附带的标志
 */
public interface IAccountCallback {

	void onCallBack(int resultCode, String message, int flag);
}
