package com.dallanex.quickpay;

/**
 * A reply's status (retCode, retMsg, rpid) and session id, shared by entity classes such as
 * InitEntity.
 */
public class BaseEntity {
	private String retCode;
	private String retMsg;
	private String sessionId;
	private String rpid;

	public final String getSessionId() {
		return this.sessionId;
	}

	public final void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	public final String getRetCode() {
		return this.retCode;
	}

	public final void setRetCode(final String retCode) {
		this.retCode = retCode;
	}

	public final String getRetMsg() {
		return this.retMsg;
	}

	public final void setRetMsg(final String retMsg) {
		this.retMsg = retMsg;
	}

	/**
	 * rpid has a setter but no getter.
	 */
	public final void setRpid(String rpid) {
		this.rpid = rpid;
	}
}
