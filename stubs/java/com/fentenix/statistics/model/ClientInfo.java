/*
 * Stand-in for the FenteNix statistics agent's client info (the library is not shipped).
 */
package com.fentenix.statistics.model;

public final class ClientInfo {

	public final String clientId;
	public final String sdkVersion;
	public final String userId;
	public final String channelId;
	public final String terminalType;

	public ClientInfo(String clientId, String sdkVersion, String userId, String channelId, String terminalType) {
		this.clientId = clientId;
		this.sdkVersion = sdkVersion;
		this.userId = userId;
		this.channelId = channelId;
		this.terminalType = terminalType;
	}
}
