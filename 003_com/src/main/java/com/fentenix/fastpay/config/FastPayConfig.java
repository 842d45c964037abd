package com.fentenix.fastpay.config;

public final class FastPayConfig {
	
	/**
	 * These fields are static, mutable and shared process-wide, and stay null until assigned.
	 */
	public static String appUrl;
	
	/**
	 * 应用ID
	 */
	public static String appId;
	
	/**
	 * 应用密钥
	 */
	public static String appKey;

	/** The one-click session's DES key, from the begin-session reply. */
	public static String sessionKey;

	/** The token a message carries before a session has given one. */
	public static String defaultTokenId;

	/** The token of the running one-click session. */
	public static String token;

	/** The platform whose request sequence numbers are not wrapped. */
	public static String noWrapPlatformId;

	/** The screen the running one-click pay started from. */
	public static android.app.Activity activity;
}
