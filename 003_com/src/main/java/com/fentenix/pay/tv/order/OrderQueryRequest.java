/*
 * Request with command 275 whose JSON body carries an app id and a merchant order id for an order
 * query; call the setters before buildBody.
 */
package com.fentenix.pay.tv.order;

import com.fentenix.pay.mobile.protocol.request.BaseRequest;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderQueryRequest extends BaseRequest {


   private String appId;
    private String cpOrderId;
    public OrderQueryRequest() {
        commandId = 275;
    }

    @Override
    public final JSONObject buildBody() throws JSONException {
        JSONObject json = new JSONObject();

        // Blank or unset ids are left out rather than sent empty, so with neither set the body is
        // an empty object.
        if (!FormatUtils.isBlank(appId))
            json.put("AppID", appId);
        if (!FormatUtils.isBlank(cpOrderId))
            json.put("CPOrderID", cpOrderId);

        return json;
    }

    public final void setAppId(String appid) {
        appId = appid;
    }

    public final void setCpOrderId(String cpOrderid) {
        cpOrderId = cpOrderid;
    }

}
