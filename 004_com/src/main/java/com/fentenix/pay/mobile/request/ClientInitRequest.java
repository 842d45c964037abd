/*
 * Request with command id 1 that sends a client name, description data, a temp key and an optional
 * parameter list with its count. getBody builds the list array first and then reads the count from
 * the list, and that count is what goes out as ParamNum.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import com.fentenix.pay.mobile.model.PayParamList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInitRequest extends BaseRequest2 {

    /**
     * Client name, description and temp key are written only when non-empty. The name defaults to
     * a fixed fifteen-character string, so it is sent even when never set.
     */
    public final JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        if (!TextUtils.isEmpty(this.clientName)) {
            body.put("ClientName", this.clientName);
        }
        if (!TextUtils.isEmpty(this.clientDc)) {
            body.put("ClientDC", this.clientDc);
        }
        if (!TextUtils.isEmpty(this.tempKey)) {
            body.put("TempKey", this.tempKey);
        }
        if (this.paramList != null) {
            body.put("ParamList", this.paramList.toParamArray());
        }
        // With no list, ParamNum is 0 and ParamList is omitted. Otherwise the count is read after
        // toParamArray has run on the same list.
        this.paramNum = (this.paramList == null ? 0 : this.paramList.getParamCount());
        body.put("ParamNum", this.paramNum);

        return body;
    }

    public final void setTempKey(String tempKey) {
        this.tempKey = tempKey;
    }

    public final void setParamNum(int paramNum) {
        this.paramNum = paramNum;
    }

    public final void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public ClientInitRequest() {
        super.commandId = 1;
    }

    public final void setParamList(PayParamList paramList) {
        this.paramList = paramList;
    }

    /** 客户端名称 */
    private String clientName = "000000000000000";
    /** 客户端描述数据 */
    private String clientDc = "";
    /** 临时秘钥 */
    private String tempKey = "";
    /** 参数数量 */
    private int paramNum = 2;
    /** 参数列表 */
    private PayParamList paramList;
}
