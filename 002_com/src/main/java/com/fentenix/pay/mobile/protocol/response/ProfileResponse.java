package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 结束会话应答，命令号 32770。
 */
public class ProfileResponse extends BaseResponse2 {

    public ProfileResponse() {
        type = 32770;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
    }
}
