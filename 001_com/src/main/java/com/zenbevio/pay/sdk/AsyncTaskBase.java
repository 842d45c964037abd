/*
 * Shared base of the wallet tasks, holding the service address and the reply parser.
 */
package com.zenbevio.pay.sdk;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * 钱包接口请求的后台任务：向 BASE_URL 下的页面提交 JSON，应答解析为 JSONObject（失败为 null）。
 */
abstract class AsyncTaskBase extends AsyncTask {

    /** 钱包服务地址，可用系统属性 zenbevio.baseUrl 改指。 */
    static final String BASE_URL = System.getProperty("zenbevio.baseUrl", "http://m.wallet.example:9988");

    /**
     * Returns null both for a null or empty reply and for text that is not a JSON object, such as
     * an array, so callers cannot tell these cases apart.
     */
    static JSONObject parseResponse(String response) {
        if (response == null || response.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return null;
        }
    }
}
