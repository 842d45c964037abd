/*
 * Collects the terminal, device, client, key-version, merchant and trade values sent with a
 * request, and renders them as one parameter string in toString. Each value is set separately
 * through its setter, and none is required; only cardType has a starting value, the empty string.
 * toString walks the fields in a fixed order, ending with merId and sign.
 */
package com.dallanex.quickpay;

import com.dallanex.quickpay.util.StringUtils;

public final class RequestParams {
	private String terminalId;
	private String channelId;
	private String imei;
	private String imsi;
	private String appId;
	private String systemVersion;
	private String mobileType;
	private String clientType;
	private String clientVersion;
	private String mobileId;
	private String umpKeyVersion;
	private String upopKeyVersion;
	private String tradeNo;
	private String resolution;
	private String merCustId;
	/**
	 * Empty string rather than null until setCardType is called.
	 */
	private String cardType = "";
	private String merId;
	private String sign;
	private String bankCode;

	public final void setMerId(String merId) {
		this.merId = merId;
	}

	public final void setSign(String sign) {
		this.sign = sign;
	}

	public final void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public final void setMerCustId(String merCustId) {
		this.merCustId = merCustId;
	}

	public final void setTerminalId(final String terminalId) {
		this.terminalId = terminalId;
	}

	public final void setChannelId(final String channelId) {
		this.channelId = channelId;
	}

	public final void setImei(final String imei) {
		this.imei = imei;
	}

	public final void setImsi(final String imsi) {
		this.imsi = imsi;
	}

	public final void setAppId(final String appId) {
		this.appId = appId;
	}

	public final void setCardType(final String cardType) {
		this.cardType = cardType;
	}

	public final void setSystemVersion(final String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public final void setMobileType(final String mobileType) {
		this.mobileType = mobileType;
	}

	public final void setClientType(final String clientType) {
		this.clientType = clientType;
	}

	public final void setClientVersion(final String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public final void setMobileId(final String mobileId) {
		this.mobileId = mobileId;
	}

	public final void setUmpKeyVersion(final String umpKeyVersion) {
		this.umpKeyVersion = umpKeyVersion;
	}

	public final void setUpopKeyVersion(final String upopKeyVersion) {
		this.upopKeyVersion = upopKeyVersion;
	}

	public final void setTradeNo(final String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public final void setResolution(final String resolution) {
		this.resolution = resolution;
	}

	/**
	 * Same pattern as PayRequest.toString: one appendParam call per field in this order, then the
	 * last character is removed.
	 */
	public final String toString() {
		final StringBuffer s = new StringBuffer();
		// imei, imsi and mobileId go out exactly as set; this class applies no formatting or
		// encoding beyond what appendParam does.
		StringUtils.appendParam(s, "terminalId", terminalId);
		StringUtils.appendParam(s, "channelId", channelId);
		StringUtils.appendParam(s, "imei", imei);
		StringUtils.appendParam(s, "imsi", imsi);
		StringUtils.appendParam(s, "appId", appId);
		StringUtils.appendParam(s, "systemVersion", systemVersion);
		StringUtils.appendParam(s, "mobileType", mobileType);
		StringUtils.appendParam(s, "clientType", clientType);
		StringUtils.appendParam(s, "clientVersion", clientVersion);
		StringUtils.appendParam(s, "mobileId", mobileId);
		StringUtils.appendParam(s, "umpKeyVersion", umpKeyVersion);
		StringUtils.appendParam(s, "upopKeyVersion", upopKeyVersion);
		StringUtils.appendParam(s, "tradeNo", tradeNo);
		StringUtils.appendParam(s, "resolution", resolution);
		StringUtils.appendParam(s, "merCustId", merCustId);
		StringUtils.appendParam(s, "bankCode", bankCode);
		StringUtils.appendParam(s, "cardType", cardType);
		StringUtils.appendParam(s, "merId", merId);
		// sign is appended last, after merId; it is taken as set and is not computed from the
		// other fields here.
		StringUtils.appendParam(s, "sign", sign);
		// Assumes the buffer is not empty; with nothing appended, deleteCharAt(-1) throws
		// StringIndexOutOfBoundsException.
		s.deleteCharAt(s.length() - 1);
		return s.toString();
	}
}
