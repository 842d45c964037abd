package com.fentenix.pay.api.android.statistics;

/**
 * 新版本信息
 */
public class AppVersionInfo {
	// 版本号
	private String appVersion = "";

	//版本apk大小
	private int apkSize = 0;
	
	//新版本下载地址
	private String dlUrl = "";
	
	//是否强制升级
	private int ifMust = 0;

	/**
	 * appVersion
	 * @return 版本号
	 */
	public String getAppVersion() {
		// Fields start as an empty string and 0, so getters return null only after a setter was
		// given null.
		return appVersion;
	}
	
	/**
	 * @param appVersion 版本号
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * apkSize
	 * @return 版本apk安装包的字节数
	 */
	public int getApkSize() {
		return apkSize;
	}

	/**
	 * @param apkSize 安装包字节数
	 */
	public void setApkSize(int apkSize) {
		// Stored as an int, so sizes above 2,147,483,647 bytes cannot be held.
		this.apkSize = apkSize;
	}

	/**
	 * dlUrl
	 * @return 版本下载地址
	 */
	public String getDLUrl() {
		return dlUrl;
	}

	/**
	 * @param dlUrl 下载地址
	 */
	public void setDLUrl(String dlUrl) {
		this.dlUrl = dlUrl;
	}

	/**
	 * ifMust
	 * @return 是否强制升级
	 */
	public int getIfMust() {
		return ifMust;
	}

	/**
	 * @param ifMust 是否强制升级
	 */
	public void setIfMust(int ifMust) {
		this.ifMust = ifMust;
	}

}
