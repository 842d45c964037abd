package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.protocol.exception.DataException;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 下单计费应答，命令号 33026：交易号、支付令牌、应用应答密钥与模（已加密）及可用支付方式。
 */
public class ChargeResult2 extends BaseResponse2 {

    public ArrayList payTypes;
    public ArrayList activities;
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
        if (!body.isNull("PayTypes")) {
            JSONArray array = body.getJSONArray("PayTypes");
            payTypes = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                try {
                    payTypes.add(new PayType().parseJson(array.getJSONObject(i)));
                } catch (DataException e) {
                    throw new ResponseException(e.getMessage());
                }
            }
        }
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

    public final ArrayList getPayTypes() {
        return payTypes;
    }

    public final void setPayTypes(ArrayList payTypes) {
        this.payTypes = payTypes;
    }

    public final void setActivities(ArrayList activities) {
        this.activities = activities;
    }
}
