package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 下单计费应答，命令号 33026。
 */
public class ChargeResult2 extends BaseResponse2 {

    public String modKey = "";
    public String payToken = "";
    public String respKey = "";
    public String transId = "";

    public ChargeResult2() {
        type = 33026;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        if (!body.isNull("ModKey"))
            modKey = body.getString("ModKey");
        if (!body.isNull("PayToken"))
            payToken = body.getString("PayToken");
        if (!body.isNull("RespKey"))
            respKey = body.getString("RespKey");
        if (!body.isNull("TransId"))
            transId = body.getString("TransId");
    }

    public final String getModKey() {
        return modKey;
    }

    public final String getRespKey() {
        return respKey;
    }
}
