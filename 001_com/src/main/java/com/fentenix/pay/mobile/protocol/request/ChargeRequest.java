/*
 * Charge request whose body is built from six basic fields and, once a fee ID is set, from four
 * more for the free-fee confirmation.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求，命令号 258（计费下单，/charge）。免费计费的确认另带资费 ID、渠道、客户端类型（2，与会话开始相同）与 acid。
 */
public final class ChargeRequest extends BaseRequest {

    public int amount;
    public String description;
    public String orderId;
    public String payAccount;
    public String payTypeName;
    public int type;
    public String feeId;
    public int channel;
    public int clientType;
    public String acid;

    public ChargeRequest() {
        commandId = 258;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("Amount", amount);
        body.put("Description", description);
        body.put("OrderId", orderId);
        body.put("PayAccount", payAccount);
        body.put("PayTypeName", payTypeName);
        body.put("Type", type);
        // feeId decides the extra block. While it is null, Channel, ClientType and Acid are not
        // sent even if they are set. Once it is set, Channel is 0 either way, and ClientType is 0
        // unless setClientType has run.
        if (feeId != null) {
            body.put("FeeID", feeId);
            body.put("Channel", channel);
            body.put("ClientType", clientType);
            body.put("Acid", acid);
        }
        return body;
    }

    public final void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    /**
     * Writes the orderId field, which is sent under OrderId.
     */
    public final void setOrderNo(String orderNo) {
        this.orderId = orderNo;
    }

    /** 免费确认不经支付渠道：渠道 0。 */
    public final void setChannel() {
        this.channel = 0;
    }

    public final void setClientType() {
        this.clientType = 2;
    }

    public final void setAcid(String acid) {
        this.acid = acid;
    }
}
