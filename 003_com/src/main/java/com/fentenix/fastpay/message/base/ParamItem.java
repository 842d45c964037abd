/*
 * Holds one name/value pair that toJson turns into a single-key object such as {"CardType":"x"};
 * an empty name yields {}, so the pair drops out.
 */
package com.fentenix.fastpay.message.base;

import com.fentenix.fastpay.util.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParamItem implements Serializable {
	public String name;
	public String value;

	public final JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		if (!StringUtils.isEmpty(name))
			obj.put(name, value);
		return obj;
	}

	@Override
	public final String toString() {
		return "ParamName:" + name + " ParamValue:" + value;
	}
}
