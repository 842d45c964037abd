/*
 * Contract for an account-server reply that is filled in from its JSON text.
 */
package com.fentenix.openid.http.protocol.interfaze;

import org.json.JSONException;

/**
 * 账户服务器应答：由 JSON 文本解析
 */
public interface IResponse {

	void parseJson(String src) throws JSONException;
}
