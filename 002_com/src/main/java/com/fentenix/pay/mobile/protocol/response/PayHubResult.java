/*
 * Extends the pay-type list reply with the pay hub's own data. super.parse first fills the
 * inherited PayTypes list. Then, on code 0 with a body, this class reads PaytypeList into its own
 * payTypes, Accounts into PayAccountDetail items, and the scalars AccountId, Count and SyncMode.
 * Each list stays null when its key is absent.
 */
package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.data.PayAccountDetail;
import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.protocol.exception.DataException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 计费应答中的支付信息：账户 ID、可用支付方式（包体 PaytypeList）、账户列表（Accounts）、同步模式等。
 */
public class PayHubResult extends PayTypeListResponse {

    public ArrayList payTypes;
    public ArrayList accounts;
    public String accountId = "";
    public int count;
    public int syncMode;

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        if (!body.isNull("PaytypeList")) {
            JSONArray array = body.getJSONArray("PaytypeList");
            payTypes = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                try {
                    // A PayType that fails to parse aborts the whole parse with a
                    // ResponseException carrying its message. Entries added before it remain in
                    // payTypes.
                    payTypes.add(new PayType().parseJson(array.getJSONObject(i)));
                } catch (DataException e) {
                    throw new ResponseException(e.getMessage());
                }
            }
        }
        if (!body.isNull("Accounts")) {
            JSONArray array = body.getJSONArray("Accounts");
            accounts = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                PayAccountDetail detail = new PayAccountDetail();
                // Missing numeric members read as 0 and missing text members as null, so an absent
                // key never makes an account item fail.
                detail.payAccount = item.optInt("PayAccount");
                detail.payAccountDesc = item.optString("PayAccountDesc", null);
                detail.feeRate = item.optString("FeeRate", null);
                detail.upperLimit = item.optInt("UpperLimit");
                detail.lowerLimit = item.optInt("LowerLimit");
                detail.payAccountInfo = item.optString("PayAccountInfo", null);
                accounts.add(detail);
            }
        }
        if (!body.isNull("AccountId"))
            accountId = body.getString("AccountId");
        if (!body.isNull("Count"))
            count = body.getInt("Count");
        if (!body.isNull("SyncMode"))
            syncMode = body.getInt("SyncMode");
    }

    public final String getAccountId() {
        return accountId;
    }

    /**
     * Overrides the parent's getter, so it returns the PaytypeList entries rather than the
     * PayTypes ones, whichever type the caller holds.
     */
    public final ArrayList getPayTypes() {
        return payTypes;
    }

    public final void setPayTypes(ArrayList payTypes) {
        this.payTypes = payTypes;
    }
}
