package com.fentenix.account;

/**
 * One account saved on this device: its user name and the login token (userDc) that the
 * passport server gave it, empty once the token is no longer valid.
 */
public final class PayItem {
	private final String userName;
	private final String tokenId;

	public PayItem(String userName, String tokenId) {
		this.userName = userName;
		this.tokenId = tokenId;
	}

	public final String getUserName() {
		return userName;
	}

	public final String getTokenId() {
		return tokenId;
	}
}
