/*
 * Stand-in for the mo9 payment plug-in's settings (the vendor SDK is not shipped): the signed
 * request URI the plug-in opens.
 */
package com.mokredit.payment;

import java.io.Serializable;

public class MktPluginSetting implements Serializable {
	private final String signDataUri;

	public MktPluginSetting(String signDataUri) {
		this.signDataUri = signDataUri;
	}

	public String getSignDataUri() {
		return signDataUri;
	}
}
