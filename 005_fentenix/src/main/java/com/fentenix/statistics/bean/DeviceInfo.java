/*
 * Immutable description of the terminal; InitReporter.init stores it under DeviceInfo and it goes
 * out with every report.
 */
package com.fentenix.statistics.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** 统计：终端信息 */
public class DeviceInfo {

	private final String imei;
	private final String imsi;
	private final String model;
	private final String osVersion;
	private final String screen;
	private final String network;

	public DeviceInfo(String imei, String imsi, String model, String osVersion, String screen, String network) {
		this.imei = imei;
		this.imsi = imsi;
		this.model = model;
		this.osVersion = osVersion;
		this.screen = screen;
		this.network = network;
	}

	/**
	 * Keys match the statistics server. Null fields are omitted because put with a null value
	 * removes the key.
	 */
	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("IMEI", imei).put("IMSI", imsi).put("Model", model).put("OSVersion", osVersion)
				.put("Screen", screen).put("Network", network);
	}
}
