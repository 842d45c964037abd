/*
 * Builds the fee-point query body from three constructor values plus an optional query key and
 * mode.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取应用全部计费点请求，命令号 273。
 */
public final class AllFeeRequest extends BaseRequest {

    public String appId;
    public int priceVersion;
    public String userKey;
    public String queryKey;
    public int queryMode;

    /**
     * The constructor fixes appId, price version and user key. Unless the setters run before
     * toJson, queryKey stays null and is left out of the body, and queryMode is sent as 0.
     */
    public AllFeeRequest(String appId, int priceVersion, String userKey) {
        commandId = 273;
        this.appId = appId;
        this.priceVersion = priceVersion;
        this.userKey = userKey;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("AppID", appId);
        body.put("PriceVersion", priceVersion);
        body.put("UserKey", userKey);
        body.put("QueryKey", queryKey);
        body.put("QueryMode", queryMode);
        return body;
    }

    public final void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }

    public final void setQueryMode(int queryMode) {
        this.queryMode = queryMode;
    }
}
