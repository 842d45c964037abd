/*
 * Transaction statistics record whose toJson writes msgtype plus only the fields that hold a
 * value: strings when non-empty, numbers by per-field thresholds. transFlag is not serialized.
 */
package com.fentenix.pay.statistics;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransactionInfo extends StatsMessage {

    public String waresId;
    public String transSeq;
    public String appUseSeq;
    public String begTime;
    public String transTime;
    public String result;
    public String cltVersion;
    public String cltType;
    public int authType;
    public String transId;
    public String imsi;
    public String netType;
    public int money;
    public String channelId;
    public int chargePoint;
    public int localAuth;
    public int payType;
    public int feeType;
    public String appId;
    /**
     * TransactionReporter parses this as the transaction start time in "yyyy-MM-dd HH:mm:ss" form.
     */
    public String transFlag;
    public String accountId;
    public int hasAccount = -1;

    /**
     * localAuth, authType and money start at -1, like hasAccount, so 0 is a real value that still
     * reaches the JSON; chargePoint, payType and feeType keep the default 0 and are sent only when
     * positive.
     */
    public TransactionInfo() {
        localAuth = -1;
        authType = -1;
        money = -1;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("msgtype", msgType);
        // terminalid is optional here, unlike EventReport, where it is always written.
        if(!TextUtils.isEmpty(terminalId))
            jsonobject.put("terminalid", terminalId);
        if(!TextUtils.isEmpty(waresId))
            jsonobject.put("waresid", waresId);
        if(!TextUtils.isEmpty(transSeq))
            jsonobject.put("transseq", transSeq);
        if(!TextUtils.isEmpty(appUseSeq))
            jsonobject.put("appuseseq", appUseSeq);
        if(!TextUtils.isEmpty(begTime))
            jsonobject.put("begtime", begTime);
        if(!TextUtils.isEmpty(transTime))
            jsonobject.put("transtime", transTime);
        if(!TextUtils.isEmpty(result))
            jsonobject.put("result", result);
        if(!TextUtils.isEmpty(cltVersion))
            jsonobject.put("cltversion", cltVersion);
        if(!TextUtils.isEmpty(cltType))
            jsonobject.put("clttype", cltType);
        // Threshold >= 0: authType 0 is written, the default -1 is omitted.
        if(authType >= 0)
            jsonobject.put("authtype", authType);
        if(!TextUtils.isEmpty(transId))
            jsonobject.put("transid", transId);
        if(!TextUtils.isEmpty(imsi))
            jsonobject.put("imsi", imsi);
        if(!TextUtils.isEmpty(netType))
            jsonobject.put("nettype", netType);
        if(money >= 0)
            jsonobject.put("money", money);
        if(!TextUtils.isEmpty(channelId))
            jsonobject.put("channelid", channelId);
        // Threshold > 0: a chargePoint of 0 is omitted.
        if(chargePoint > 0)
            jsonobject.put("chargepoint", chargePoint);
        if(localAuth >= 0)
            jsonobject.put("localauth", localAuth);
        if(payType > 0)
            jsonobject.put("paytype", payType);
        if(feeType > 0)
            jsonobject.put("feetype", feeType);
        if(!TextUtils.isEmpty(appId))
            jsonobject.put("appid", appId);
        if(!TextUtils.isEmpty(accountId))
            jsonobject.put("accountid", accountId);
        if(hasAccount >= 0)
            jsonobject.put("hasaccount", hasAccount);
        return jsonobject;
    }
}
