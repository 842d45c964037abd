package com.fentenix.event;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayRecordInfo extends BaseMessage {

	public String waresId;
	public String transSeq;
	public String appUseSeq;
	public String begTime;
	public String transTime;
	public String result;
	public String cltVersion;
	public String cltType;
	public int authType = -1;
	public String transId;
	public String imsi;
	public String netType;
	public int money = -1;
	public String channelId;
	public int chargePoint;
	public int localAuth = -1;

	public int payType;
	public int feeType;

	@Override
	public JSONObject toJson() throws JSONException {

		JSONObject jo = new JSONObject();

		jo.put("msgtype", msgType);

		if (!TextUtils.isEmpty(terminalId))
			jo.put("terminalid", terminalId);
		if (!TextUtils.isEmpty(waresId))
			jo.put("waresid", waresId);

		if (!TextUtils.isEmpty(transSeq))
			jo.put("transseq", transSeq);
		if (!TextUtils.isEmpty(appUseSeq))
			jo.put("appuseseq", appUseSeq);

		if (!TextUtils.isEmpty(begTime))
			jo.put("begtime", begTime);
		if (!TextUtils.isEmpty(transTime))
			jo.put("transtime", transTime);

		if (!TextUtils.isEmpty(result))
			jo.put("result", result);
		if (!TextUtils.isEmpty(cltVersion))
			jo.put("cltversion", cltVersion);
		if (!TextUtils.isEmpty(cltType))
			jo.put("clttype", cltType);

		if (authType >= 0)
			jo.put("authtype", authType);

		if (!TextUtils.isEmpty(transId))
			jo.put("transid", transId);

		if (!TextUtils.isEmpty(imsi))
			jo.put("imsi", imsi);
		if (!TextUtils.isEmpty(netType))
			jo.put("nettype", netType);

		if (money >= 0)
			jo.put("money", money);

		if (!TextUtils.isEmpty(channelId))
			jo.put("channelid", channelId);

		if (chargePoint > 0)
			jo.put("chargepoint", chargePoint);

		if (localAuth >= 0)
			jo.put("localauth", localAuth);

		if (payType > 0)
			jo.put("paytype", payType);

		if (feeType > 0)
			jo.put("feetype", feeType);
		
		return jo;
	}
}
