package com.fentenix.pay.mobile.protocol.model;

/**
 * The client's parameters of the begin-session request: the encrypted IMSI (when there is no
 * account yet), the client type, the auth way and the SDK version.
 */
public class ClientInfo extends AuthParams {
	public void setImsi(String imsi) {
		putParam("IMSI", imsi);
	}

	public void setClientType(String clientType) {
		putParam("ClientType", clientType);
	}

	public void setAuthWay(String authWay) {
		putParam("AuthWay", authWay);
	}

	public void setVersion(String version) {
		putParam("Version", version);
	}
}
