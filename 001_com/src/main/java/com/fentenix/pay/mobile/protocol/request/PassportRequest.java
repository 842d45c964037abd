/*
 * Builds the JSON body of command 23 from two optional parts: each of phoneRecord and body that is
 * set is written through its own toJson under the key PhoneRecord or AccountBody. With neither
 * part set the body is an empty object.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.data.AccountBody;
import com.fentenix.pay.mobile.protocol.data.PhoneRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户激活请求，命令号 23。
 */
public final class PassportRequest extends BaseRequest {

    public PhoneRecord phoneRecord;
    public AccountBody body;

    public PassportRequest() {
        commandId = 23;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        if (phoneRecord != null)
            body.put("PhoneRecord", phoneRecord.toJson());
        // The this. prefix is needed because the local JSONObject named body shadows the field.
        if (this.body != null)
            body.put("AccountBody", this.body.toJson());
        return body;
    }

    public final void setPhoneRecord(PhoneRecord phoneRecord) {
        this.phoneRecord = phoneRecord;
    }

    public final void setBody(AccountBody body) {
        this.body = body;
    }
}
