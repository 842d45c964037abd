package com.fentenix.event;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SoftListInfo extends BaseMessage {

	public ArrayList<DataRecord> softList = new ArrayList<DataRecord>();
	public int softNum;
	public int dataType;

	@Override
	public JSONObject toJson() throws JSONException {

		JSONObject jo = new JSONObject();

		jo.put("msgtype", msgType);
		jo.put("datatype", dataType);

		if (!TextUtils.isEmpty(terminalId))
			jo.put("terminalid", terminalId);

		jo.put("softlist", buildSoftListJson());
		if (softNum > 0)
			jo.put("softnum", softNum);

		return jo;
	}

	private JSONArray buildSoftListJson() throws JSONException {

		JSONArray array = new JSONArray();

		if (softList != null) {

			DataRecord item = null;
			JSONObject json = null;

			for (int i = 0; i < softList.size(); i++) {
				item = softList.get(i);
				json = new JSONObject();
				json.put("appname", item.key);
				json.put("pkgname", item.value);
				json.put("version", item.extra);
				json.put("apptype", item.code);
				array.put(json);
			}
		}

		return array;
	}
}
