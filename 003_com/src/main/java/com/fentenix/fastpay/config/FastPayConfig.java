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
	
}
