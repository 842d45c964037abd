/*
 * Parses a JSON object reply into error code, message, uid, vcode, mobile and user type fields. It
 * keeps the parsed object for callers that need other keys. parseArray turns a JSON array into a
 * string array.
 */
package com.fentenix.openid.http.protocol.resp;

import android.net.ParseException;

import com.fentenix.openid.http.protocol.interfaze.IResponse;
import com.fentenix.openid.http.protocol.interfaze.ParseJsonException;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BindBaseResp implements IResponse, Serializable {

	private static final long serialVersionUID = 8572533770586340539L;
	/**
	 * Every field is transient, so Java serialization of this object keeps none of the parsed
	 * values.
	 */
	protected transient JSONObject mJsonObject;
	
	protected transient String error_code;
	protected transient String error_msg;
	protected transient int uid;
	protected transient String vcode;
	protected transient String mobile;
	protected transient String userType;

	public static final String CONNECT_TIMEOUT = "-111";
	
	@Override
	public void parseJson(String result) throws JSONException, ParseException {
		LogUtil.debug("bind resp:"+result);
		if (result == null || "".equals(result)) {
			throw new ParseJsonException("response is null.");
		}
		// Input whose top-level value is not an object, such as "[1]", fails this cast with
		// ClassCastException.
		mJsonObject = (JSONObject) new JSONTokener(result).nextValue();
		// Each key is read only when it is present and non-null, so a missing key keeps the
		// field's earlier value. For example, uid stays 0 on a fresh object.
		if (!mJsonObject.isNull("error_code")) {
			this.error_code = mJsonObject.getString("error_code");
		}
		if (!mJsonObject.isNull("error_msg")) {
			this.error_msg = mJsonObject.getString("error_msg");
		}
		if (!mJsonObject.isNull("uid")) {
			// getInt also accepts a numeric string, so "42" yields 42; non-numeric text throws
			// JSONException.
			this.uid = mJsonObject.getInt("uid");
		}
		if (!mJsonObject.isNull("vcode")) {
			this.vcode = mJsonObject.getString("vcode");
		}
		if (!mJsonObject.isNull("mobile")) {
			this.mobile = mJsonObject.getString("mobile");
		}
		if (!mJsonObject.isNull("userType")) {
			this.userType = mJsonObject.getString("userType");
		}
	}

	public String[] parseArray(JSONArray jsonArray) throws JSONException {
		int length;
		// Both a null and an empty array return null rather than an empty array, so callers must
		// check for null. For example, ["a","b"] gives {"a","b"}.
		if (jsonArray == null || (length = jsonArray.length()) == 0) {
			return null;
		}
		String[] ret = new String[length];
		for (int i = 0; i < length; i++) {
			ret[i] = jsonArray.getString(i);
		}
		return ret;
	}

	public JSONObject getmJsonObject() {
		return mJsonObject;
	}

	public void setmJsonObject(JSONObject mJsonObject) {
		this.mJsonObject = mJsonObject;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

}
