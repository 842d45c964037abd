/*
 * Treats a response as successful only when it is non-null and carries a non-empty uid; the return
 * code is not consulted.
 */
package com.fentenix.openid.http;

import android.text.TextUtils;

import com.fentenix.openid.http.protocol.resp.BaseResponse;

public class ReturnUtils {

    public static boolean isReturnSuccess(BaseResponse response) {
        boolean bReturnSucess = false;

        if (null != response) {
            if (!TextUtils.isEmpty(response.getUid())) {
            	bReturnSucess = true;
            }

        }
        return bReturnSucess;
    }
}
