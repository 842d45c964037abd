/*
 * Parses a reply that has the base fields plus optional mobile and vcode. The base class parses
 * first and fills jsonObject, which this class then reads.
 */
package com.fentenix.openid.http.protocol.resp;

import android.net.ParseException;

import org.json.JSONException;

/**
 * 账户资料类应答（查绑定手机、找回密码验证码、设置新密码）：BaseResponse 的字段及 mobile、vcode
 */
public class SearchBindMobileResp extends BaseResponse {

	private String mobile;
	private String vcode;

	@Override
	public void parseJson(String src) throws JSONException, ParseException {
		super.parseJson(src);
		// isNull is true both for a missing key and for a JSON null, so either case leaves the
		// field null.
		if (!jsonObject.isNull("mobile")) {
			this.mobile = jsonObject.getString("mobile");
		}
		if (!jsonObject.isNull("vcode")) {
			this.vcode = jsonObject.getString("vcode");
		}
	}

	public String getMobile() {
		return mobile;
	}

	public String getVcode() {
		return vcode;
	}
}
