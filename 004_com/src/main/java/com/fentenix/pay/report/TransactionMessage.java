/*
 * Extends BaseMessage with transaction fields and writes them to JSON, always including msgtype
 * and including every other field only when it carries a value.
 */
package com.fentenix.pay.report;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransactionMessage extends BaseMessage {

	// 相对于基类多出来的字段
	public String appUseSeq;
	public String begTime;
	public String transTime;
	public String transId;
	/**
	 * money, localAuth and authType use -1 as unset and are written when at least 0, so 0 is sent.
	 */
	public int money = -1;
	public String channelId;
	public String cltVersion;
	public String cltType;
	public String netType;
	public String transSeq;

	public String waresId = null;
	public String result = null;
	public String imsi = null;
	/**
	 * payType, feeType and chargePoint default to 0 and are written only when greater than 0.
	 */
	public int payType;
	public int feeType;
	public int chargePoint;
	public int localAuth = -1;
	public int authType = -1;
	
	public TransactionMessage() {
		super();
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("msgtype", msgType);
		if (!TextUtils.isEmpty(terminalId))
			json.put("terminalid", terminalId);
		if(!TextUtils.isEmpty(waresId))
			json.put("waresid", waresId);
		if(!TextUtils.isEmpty(transSeq))
			json.put("transseq", transSeq);
		if(!TextUtils.isEmpty(appUseSeq))
			json.put("appuseseq", appUseSeq);
		if(!TextUtils.isEmpty(begTime))
			json.put("begtime", begTime);
		if(!TextUtils.isEmpty(transTime))
			json.put("transtime", transTime);
		if(!TextUtils.isEmpty(result))
			json.put("result", result);
		if(!TextUtils.isEmpty(cltVersion))
			json.put("cltversion", cltVersion);
		if(!TextUtils.isEmpty(cltType))
			json.put("clttype", cltType);
		if(authType >= 0)
			json.put("authtype", authType);
		if(!TextUtils.isEmpty(transId))
			json.put("transid", transId);
		if(!TextUtils.isEmpty(imsi))
			json.put("imsi", imsi);
		if(!TextUtils.isEmpty(netType))
			json.put("nettype", netType);
		if(money >= 0)
			json.put("money", money);
		if(!TextUtils.isEmpty(channelId))
			json.put("channelid", channelId);
		if(chargePoint > 0)
			json.put("chargepoint", chargePoint);
		if(localAuth >= 0)
			json.put("localauth", localAuth);
		if(payType > 0)
			json.put("paytype", payType);
		if(feeType > 0)
			json.put("feetype", feeType);
		return json;
	}

}
