/*
 * Reply with command number 0 in type. Its parse reads nothing beyond the inherited state such as
 * code and body.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 应答，命令号 0。
 */
public class PayAccountResponse extends BaseResponse2 {

    public PayAccountResponse() {
        type = 0;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
    }
}
