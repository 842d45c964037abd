package com.dallanex.quickpay;

/**
 * Session identifiers shared by entity classes such as InitEntity.
 */
public class BaseEntity {
	private String userId;
	private String token;
	private String sessionId;
	private String mobile;

	public final String getSessionId() {
		return this.sessionId;
	}

	public final void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	public final String getUserId() {
		return this.userId;
	}

	public final void setUserId(final String userId) {
		this.userId = userId;
	}

	public final String getToken() {
		return this.token;
	}

	public final void setToken(final String token) {
		this.token = token;
	}

	/**
	 * mobile has a setter but no getter.
	 */
	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
