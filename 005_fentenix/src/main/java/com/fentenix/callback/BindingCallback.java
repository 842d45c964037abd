package com.fentenix.callback;

import org.json.JSONObject;

/**
 * 账号绑定 / 解绑请求的结果
 */
public interface BindingCallback {

	void onPreExecute();

	/** 服务器的应答（含 RetCode、ErrMsg） */
	void onPostExeute(JSONObject jsonObject);

	/** 请求失败；jsonObject 含服务器给出的 ErrMsg、RetCode（如有） */
	void onError(JSONObject jsonObject);

	/** 请求被取消 */
	void dismissPD();
}
