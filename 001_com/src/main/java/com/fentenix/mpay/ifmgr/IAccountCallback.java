/*
 * Declares one callback that takes an int type and a String flag, with three int result-code
 * constants for success, failure and cancel.
 */
package com.fentenix.mpay.ifmgr;

/**
 * 框架API回调接口
 * 
 *
 */
public interface IAccountCallback {

	public static final int RETCODE_SUCCESS = 0x8886;
    public static final int RETCODE_FAIL = 0x887;
    public static final int RETCODE_CANCEL = 0x888;
	/**
	 * 框架API回调函数
	 * @param type
	 * @param flag
	 * 
	 */

	void onCallBack(int type, String flag);
}
