package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
/**
 * Reply to the configuration sync (ConfigRequest): the configuration version and every key/value of CfgList, saved as they come into the default ConfigStore.
 */
public final class ConfigResponse extends BaseResponse2 {
	public String cfgVersion;
	private Map<String, String> configMap = new HashMap<String, String>();

	public Map<String, String> getConfigMap() {
		return configMap;
	}

	public ConfigResponse() {
		type = 32785;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0)
			return;
		if (body == null)
			throw new ResponseException("body is null");
		if (!body.isNull("CfgVersion"))
			cfgVersion = body.getString("CfgVersion");
		if (!body.isNull("CfgList")) {
			JSONObject list = body.getJSONObject("CfgList");
			for (Iterator<String> it = list.keys(); it.hasNext();) {
				String key = it.next();
				configMap.put(key, list.getString(key));
			}
		}
	}
}
