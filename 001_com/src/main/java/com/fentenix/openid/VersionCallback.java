package com.fentenix.openid;

import com.fentenix.pay.api.android.statistics.AppVersionInfo;

/**
 * 新版本查询结果：resultCode 34950 成功（没有下载地址时 versionInfo 为 null），2183 失败
 */
public interface VersionCallback {

	void onCallBack(int resultCode, AppVersionInfo versionInfo);
}
