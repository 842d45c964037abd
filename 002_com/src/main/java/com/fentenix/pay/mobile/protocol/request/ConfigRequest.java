package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the configuration newer than the version the client holds.
 */
public final class ConfigRequest extends BaseRequest {
	private String cfgVersion;

	public ConfigRequest() {
		super();
		commandId = 17;
	}

	public final void setVersion(String cfgVersion) {
		this.cfgVersion = cfgVersion;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		body.put("CfgVersion", cfgVersion);
		return body;
	}
}
