/*
 * Request that sets a user type, with an optional UserParams list whose count becomes ParamNum.
 */
package com.fentenix.pay.mobile.request;

import com.fentenix.pay.mobile.protocol.model.UserParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置用户类型
 */
public final class UserTypeRequest extends BaseRequest {
	/**
	 * 用户类型
	 */
	private int userType;

	/**
	 * 参数列表
	 */
	private UserParams userParams;


	/**
	 * 个数
	 */
	private int paramNum = 0;

	public final void resetUserType() {
		this.userType = 0;
	}

	public final void resetParamNum() {
		this.paramNum = 0;
	}

	public UserTypeRequest() {
		super();
		commandId = 6;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		body.put("UserType", userType);

		if (this.userParams != null) {
			body.put("ParamList", this.userParams.getParamList());
		}

		// paramNum is recomputed from userParams on every build, 0 when it is null, so
		// resetParamNum only affects the field until the next build. UserType is always written.
		this.paramNum = userParams == null ? 0 : this.userParams.getParamNum();

		body.put("ParamNum", paramNum);
		return body;
	}

}
