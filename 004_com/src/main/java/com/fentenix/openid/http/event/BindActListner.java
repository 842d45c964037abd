/*
 * Callbacks a binding-account request calls before it runs, with its BindBaseResp reply, and
 * through dismissPD.
 */
package com.fentenix.openid.http.event;

import com.fentenix.openid.http.protocol.resp.BindBaseResp;

/**
 * 绑定类账户请求的回调
 */
public interface BindActListner {

	void onPreExecute();

	void onPostExeute(BindBaseResp resp);

	void dismissPD();
}
