/*
 * Builds the account-activation request: the constructor fixes the command number, and buildBody
 * writes the activation type plus an optional name/value parameter list for the base class to
 * wrap.
 */
package com.fentenix.pay.mobile.request;

import com.fentenix.pay.mobile.protocol.model.AccountParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户帐号激活
 */
public final class ActivateRequest extends BaseRequest {

	public ActivateRequest() {
		super();
		commandId = 23;
	}

	/**
	 * 激活类型
	 */
	public int activeType;

	/**
	 * 个数
	 */
	public int paramNum = 0;
	/**
	 * 用户名和密码
	 */
	public AccountParams accountParams;

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		body.put("ActiveType", activeType);

		// ParamList gets one {ParamName, ParamValue} entry for each non-empty field, UserName
		// first and then Password, so it holds zero, one or two entries. With null accountParams
		// the key is left out.
		if (this.accountParams != null) {
			JSONArray list = new JSONArray();
			JSONObject param = null;

			if (this.accountParams.userName != null && !"".equals(this.accountParams.userName)) {
				param = new JSONObject();
				param.put("ParamName", "UserName");
				param.put("ParamValue", this.accountParams.userName);
				list.put(param);
			}
			if (this.accountParams.password != null && !"".equals(this.accountParams.password)) {
				param = new JSONObject();
				param.put("ParamName", "Password");
				param.put("ParamValue", this.accountParams.password);
				list.put(param);
			}

			body.put("ParamList", list);
		}

		// ParamNum is the value given to setParamNum (0 by default), not a count of the list built
		// above.
		body.put("ParamNum", paramNum);
		return body;
	}

	/**
	 * 个数
	 */
	public final void setParamNum(int paramNum) {
		this.paramNum = paramNum;
	}

	public final void setAccountParams(AccountParams accountParams) {
		this.accountParams = accountParams;
	}

}
