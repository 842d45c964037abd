package com.dallanex.quickpay;

/**
 * 回调函数接口
 *
 */
public interface ResultListener {

    /**
     * 结果回调函数
     * @param resultCode 返回结果码
     * @param retStr 返回消息
     */
    public void onResult(int resultCode, Object retStr);

    /**
     * Reports a status change as an int code, separate from the final result passed to onResult.
     */
    public void onStatusChanged(int status);

}
