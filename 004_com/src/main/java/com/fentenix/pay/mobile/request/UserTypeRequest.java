/*
 * User type request with command id 6 that sends the user type and an optional registration
 * parameter list.
 */
package com.fentenix.pay.mobile.request;

import com.fentenix.pay.mobile.model.RegParamList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户类型包
 */
public final class UserTypeRequest extends BaseRequest2 {

	public final void resetUserType() {
		this.userType = 0;
	}

	public UserTypeRequest() {
		super.commandId = 6;
	}

	public final JSONObject getBody() throws JSONException {
		JSONObject body = new JSONObject();
		body.put("UserType", this.userType);
		if (this.paramList != null) {
			body.put("ParamList", this.paramList.toParamArray());
		}
		// The count is read after toParamArray because RegParamList counts entries while building
		// the array. For example, a list with only msisdn set and questionId 0 gives ParamNum 2.
		// With no list, ParamNum is 0.
		this.paramNum = (this.paramList != null ? this.paramList
				.getParamCount() : 0);
		body.put("ParamNum", this.paramNum);
		
		return body;
	}

	public final void resetParamNum() {
		this.paramNum = 0;
	}

	/** 用户类型 */
	private int userType;
	/** 参数数量 */
	private int paramNum;
	/** 用户参数列表 */
	private RegParamList paramList;
}
