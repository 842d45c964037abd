package com.fentenix.pay.mobile.iapppaysecservice.listener;

import com.fentenix.pay.mobile.model2.BaseResponse;

/**
 * 请求发送回调
 *
 */
public interface RequestCallback {
	/**
	 * 开始发送
	 */
	void onPreExecute();

	/**
	 * 收到数据
	 */
	void onPostExeute(BaseResponse response);

	/**
	 * 关闭等待框；没有等待框的回调不做事
	 */
	default void dismissPD() {
	}
}
