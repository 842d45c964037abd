package com.fentenix.openid;

/**
 * 公告查询结果：resultCode 34950 成功，affiche 为公告文字；2183 失败，affiche 为 null
 */
public interface AffictCallback {

	void onCallBack(int resultCode, String affiche);
}
