package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.data.PayAccountDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 充值列表应答：包体 Accounts 为各支付账户的费率与限额。
 */
public class TokenResponse extends BaseResponse2 {

    public ArrayList accounts;

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        if (!body.isNull("Accounts")) {
            JSONArray array = body.getJSONArray("Accounts");
            accounts = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                PayAccountDetail detail = new PayAccountDetail();
                detail.payAccount = item.optInt("PayAccount");
                detail.payAccountDesc = item.optString("PayAccountDesc", null);
                detail.feeRate = item.optString("FeeRate", null);
                detail.upperLimit = item.optInt("UpperLimit");
                detail.lowerLimit = item.optInt("LowerLimit");
                detail.payAccountInfo = item.optString("PayAccountInfo", null);
                accounts.add(detail);
            }
        }
    }

    public final ArrayList getAccountDetails() {
        return accounts;
    }

    public final void setAccounts(ArrayList accounts) {
        this.accounts = accounts;
    }
}
