package com.fentenix.callback;

import org.json.JSONObject;

/**
 * 账号绑定 / 解绑请求的结果
 */
public interface BindingCallback {

	/** 请求发出前 */
	void onPreExecute();

	/** 服务器的应答（含 RetCode、ErrMsg） */
	void onPostExeute(JSONObject jsonObject);

	/** 请求失败（网络不通或应答无法解析），jsonObject 为空对象 */
	void onError(JSONObject jsonObject);

	/** 关闭进度框 */
	void dismissPD();
}
