package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求，命令号 0。
 */
public final class AppPricingRequest extends BaseRequest {

    public AppPricingRequest() {
        commandId = 0;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        return body;
    }
}
