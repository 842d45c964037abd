/*
 * Charge list reply: each ChargetypeList item becomes a PayAccountDetail with its account,
 * description, fee rate and limits. accounts stays null when the reply failed or the key is
 * absent.
 */
package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.data.PayAccountDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 充值列表应答（命令号 550）：包体 ChargetypeList 为各充值方式的费率与限额。
 */
public class TokenResponse extends BaseResponse2 {

    public ArrayList accounts;

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        if (!body.isNull("ChargetypeList")) {
            JSONArray array = body.getJSONArray("ChargetypeList");
            accounts = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                PayAccountDetail detail = new PayAccountDetail();
                // Limits and info are read under the lower-case keys upperlimit, lowerlimit and
                // payAccountInfo. Absent numbers become 0 and absent texts null.
                detail.payAccount = item.optInt("PayAccount");
                detail.payAccountDesc = item.optString("PayAccountDesc", null);
                detail.feeRate = item.optString("FeeRate", null);
                detail.upperLimit = item.optInt("upperlimit");
                detail.lowerLimit = item.optInt("lowerlimit");
                detail.payAccountInfo = item.optString("payAccountInfo", null);
                accounts.add(detail);
            }
        }
    }

    public final ArrayList getAccountDetails() {
        return accounts;
    }

    /**
     * Replaces the parsed list wholesale; a later parse with ChargetypeList replaces it again.
     */
    public final void setAccounts(ArrayList accounts) {
        this.accounts = accounts;
    }
}
