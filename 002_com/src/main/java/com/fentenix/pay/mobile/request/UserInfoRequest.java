/*
 * Builds the user-profile update request. The body carries ParamList, one {ParamName, ParamValue}
 * object per non-empty UserInfo field, plus ParamNum. The list keeps the fixed order of the checks
 * in buildBody, whatever order the caller filled the fields in. ParamNum is copied from the
 * paramNum field set by setParamNum, not counted from the list.
 */
package com.fentenix.pay.mobile.request;

import com.fentenix.pay.mobile.protocol.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户资料维护
 */
public final class UserInfoRequest extends BaseRequest {

	public UserInfoRequest() {
		super();
		commandId = 8;
	}

	/**
	 * 个数
	 */
	public int paramNum;

	/**
	 * 用户资料
	 */
	private UserInfo userInfo;

	public final void setParamNum(int paramNum) {
		this.paramNum = paramNum;
	}

	public final void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		// With null userInfo neither the list nor the ParamList key is written, but ParamNum still
		// is. For example, a UserInfo with only email and city set yields a two-entry list, Email
		// then City, and ParamNum stays 0 unless setParamNum was called.
		if (this.userInfo != null) {
			JSONArray list = new JSONArray();
			// param is only a reused variable: each field that passes gets a new JSONObject, so no
			// entry shares state with another.
			JSONObject param = null;

			// Each check skips both null and empty strings; a value of only spaces is not empty
			// and is sent.
			if (this.userInfo.password != null && !"".equals(this.userInfo.password)) {
				param = new JSONObject();
				param.put("ParamName", "Password");
				param.put("ParamValue", this.userInfo.password);
				list.put(param);
			}
			if (this.userInfo.secondParam != null && !"".equals(this.userInfo.secondParam)) {
				param = new JSONObject();
				param.put("", "");
				param.put("", this.userInfo.secondParam);
				list.put(param);
			}
			if (this.userInfo.email != null && !"".equals(this.userInfo.email)) {
				param = new JSONObject();
				param.put("ParamName", "Email");
				param.put("ParamValue", this.userInfo.email);
				list.put(param);
			}
			if (this.userInfo.fourthParam != null && !"".equals(this.userInfo.fourthParam)) {
				param = new JSONObject();
				param.put("ParamName", "");
				param.put("ParamValue", this.userInfo.fourthParam);
				list.put(param);
			}
			// UserCardType and UserCardNo are checked separately, so one can be sent without the
			// other.
			if (this.userInfo.userCardType != null && !"".equals(this.userInfo.userCardType)) {
				param = new JSONObject();
				param.put("ParamName", "UserCardType");
				param.put("ParamValue", this.userInfo.userCardType);
				list.put(param);
			}
			if (this.userInfo.userCardNo != null && !"".equals(this.userInfo.userCardNo)) {
				param = new JSONObject();
				param.put("ParamName", "UserCardNo");
				param.put("ParamValue", this.userInfo.userCardNo);
				list.put(param);
			}
			if (this.userInfo.city != null && !"".equals(this.userInfo.city)) {
				param = new JSONObject();
				param.put("ParamName", "City");
				param.put("ParamValue", this.userInfo.city);
				list.put(param);
			}
			// The company name, short name and corporation are likewise independent entries.
			if (this.userInfo.companyName != null && !"".equals(this.userInfo.companyName)) {
				param = new JSONObject();
				param.put("ParamName", "CompanyName");
				param.put("ParamValue", this.userInfo.companyName);
				list.put(param);
			}
			if (this.userInfo.companyShortName != null && !"".equals(this.userInfo.companyShortName)) {
				param = new JSONObject();
				param.put("ParamName", "CompanyShortName");
				param.put("ParamValue", this.userInfo.companyShortName);
				list.put(param);
			}
			if (this.userInfo.corporation != null && !"".equals(this.userInfo.corporation)) {
				param = new JSONObject();
				param.put("ParamName", "Corporation");
				param.put("ParamValue", this.userInfo.corporation);
				list.put(param);
			}
			if (this.userInfo.address != null && !"".equals(this.userInfo.address)) {
				param = new JSONObject();
				param.put("ParamName", "Address");
				param.put("ParamValue", this.userInfo.address);
				list.put(param);
			}
			if (this.userInfo.twelfthParam != null && !"".equals(this.userInfo.twelfthParam)) {
				param = new JSONObject();
				param.put("ParamName", "");
				param.put("ParamValue", this.userInfo.twelfthParam);
				list.put(param);
			}
			if (this.userInfo.thirteenthParam != null && !"".equals(this.userInfo.thirteenthParam)) {
				param = new JSONObject();
				param.put("ParamName", "");
				param.put("ParamValue", this.userInfo.thirteenthParam);
				list.put(param);
			}

			if (this.userInfo.fourteenthParam != null && !"".equals(this.userInfo.fourteenthParam)) {
				param = new JSONObject();
				param.put("ParamName", "");
				param.put("ParamValue", this.userInfo.fourteenthParam);
				list.put(param);
			}

			// QuestionID is checked last, so when present it is always the final entry.
			if (this.userInfo.questionId != null && !"".equals(this.userInfo.questionId)) {
				param = new JSONObject();
				param.put("ParamName", "QuestionID");
				param.put("ParamValue", this.userInfo.questionId);
				list.put(param);
			}

			// ParamList is written even when every field was empty, as an empty array.
			body.put("ParamList", list);
		}
		// ParamNum goes out as stored, regardless of how many entries the list received.
		body.put("ParamNum", paramNum);
		return body;
	}

}
