package com.fentenix.pay.mobile.protocol.response;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's order as the pay hub received it (the "k=v" pairs of the signed order string).
 */
public final class RequestHolder {
	public final Map<String, String> params = new HashMap<String, String>();

	public RequestHolder(Map<String, String> orderParams) {
		if (orderParams != null)
			params.putAll(orderParams);
	}

	public final String get(String key) {
		return params.get(key);
	}
}
