package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取应用全部计费点请求，命令号 273。
 */
public final class AllFeeRequest extends BaseRequest {

    public String queryKey;
    public int queryMode;

    public AllFeeRequest() {
        commandId = 273;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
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
