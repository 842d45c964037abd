/*
 * Stand-in for the FenteNix statistics agent's device info (the library is not shipped).
 */
package com.fentenix.statistics.model;

public final class DeviceInfo {

	public final String imei;
	public final String imsi;
	public final String model;
	public final String osVersion;
	public final String screen;
	public final String network;

	public DeviceInfo(String imei, String imsi, String model, String osVersion, String screen, String network) {
		this.imei = imei;
		this.imsi = imsi;
		this.model = model;
		this.osVersion = osVersion;
		this.screen = screen;
		this.network = network;
	}
}
