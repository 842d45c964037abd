/*
 * Carries authentication parameters: the client name, temporary key and an AuthParams list are
 * copied into the body, each only when present.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.model.AuthParams;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用户鉴权参数
 * */
public final class AuthParamRequest extends BaseRequest {

	// 客户端名称
	private String clientName = "000000000000000";

	// 客户端DC
	private String clientDc = "";

	// 临时密钥
	private String tempKey = "";

	// 参数个数
	private int paramNum = 2;

	// 参数
	private AuthParams paramList;

	public final void setTempKey(String tempKey) {
		this.tempKey = tempKey;
	}

	public final void setParamNum(int paramNum) {
		this.paramNum = paramNum;
	}

	public final void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public AuthParamRequest() {
		super();
		commandId = 1;
	}

	public final void setParamList(AuthParams paramList) {
		this.paramList = paramList;
	}

	public final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		// clientName has a non-empty default, so ClientName is sent unless setClientName gives an
		// empty or null value.
		if (!TextUtils.isEmpty(this.clientName)) {
			body.put("ClientName", clientName);
		}
		if (!TextUtils.isEmpty(this.clientDc)) {
			body.put("ClientDC", clientDc);
		}
		if (!TextUtils.isEmpty(this.tempKey)) {
			body.put("TempKey", tempKey);
		}
		if (paramList != null) {
			body.put("ParamList", paramList.getParamList());
		}
		// paramNum is recomputed from paramList on every build, so a value from setParamNum is
		// replaced. With no paramList, ParamNum goes out as 0 and ParamList is absent.
		this.paramNum = paramList != null ? paramList.getParamNum() : 0;
		body.put("ParamNum", paramNum);
		return body;
	}

}
