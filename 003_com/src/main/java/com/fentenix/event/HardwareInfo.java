package com.fentenix.event;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class HardwareInfo extends BaseMessage {

	public String cpuInfo;
	public int ramSize;
	public int romSize;
	public String simCardNum;
	public String resolution;
	public String model;
	public String osVersion;
	public String androidId;
	public String macId;
	public String imei;

	@Override
	public JSONObject toJson() throws JSONException {

		JSONObject jo = new JSONObject();

		jo.put("msgtype", msgType);

		if (!TextUtils.isEmpty(terminalId))
			jo.put("terminalid", terminalId);

		if (!TextUtils.isEmpty(imei))
			jo.put("imei", imei);
			
		if (!TextUtils.isEmpty(macId))
			jo.put("macid", macId);

		if (!TextUtils.isEmpty(model))
			jo.put("model", model);

		if (!TextUtils.isEmpty(osVersion))
			jo.put("osversion", osVersion);

		if (!TextUtils.isEmpty(resolution))
			jo.put("resolution", resolution);

		if (romSize > 0)
			jo.put("romsize", romSize);

		if (ramSize > 0)
			jo.put("ramsize", ramSize);

		if (!TextUtils.isEmpty(cpuInfo))
			jo.put("cpuinfo", cpuInfo);

		if (!TextUtils.isEmpty(simCardNum))
			jo.put("simcardnum", simCardNum);

		if (!TextUtils.isEmpty(androidId))
			jo.put("androidid", androidId);

		return jo;
	}

}
