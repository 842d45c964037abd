package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 配置与活动列表应答，命令号 32785。
 */
public class ListResponse extends BaseResponse2 {

    public int activityNum;
    public int balance;
    public String priceVersion = "";

    public ListResponse() {
        type = 32785;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        if (!body.isNull("ActivityNum"))
            activityNum = body.getInt("ActivityNum");
        if (!body.isNull("Balance"))
            balance = body.getInt("Balance");
        if (!body.isNull("PriceVersion"))
            priceVersion = body.getString("PriceVersion");
    }
}
