/*
 * Reads the body's PayTypes array into PayType objects after the inherited parse, for subclasses
 * such as PayHubResult to build on. payTypes stays null when the reply failed or the key is
 * missing.
 */
package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.data.PayType;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 带支付方式列表（包体 PayTypes 数组）的应答。
 */
public class PayTypeListResponse extends BaseResponse2 {

    private List payTypes;

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        if (!body.isNull("PayTypes")) {
            JSONArray array = body.getJSONArray("PayTypes");
            payTypes = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                try {
                    // Any PayType that cannot be parsed turns the whole parse into a
                    // ResponseException with the same message.
                    payTypes.add(new PayType().parseJson(array.getJSONObject(i)));
                } catch (com.fentenix.pay.mobile.protocol.exception.DataException e) {
                    throw new ResponseException(e.getMessage());
                }
            }
        }
    }

    public List getPayTypes() {
        return payTypes;
    }
}
