/*
 * Holds the fields of one transaction report and turns them into JSON, leaving out every field
 * that is unset. A string counts as unset when it is null or empty. Numbers use a per-field
 * threshold, so the -1 or 0 defaults are dropped.
 */
package com.fentenix.pay.statistics;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransInfo extends StatsMessage {
	public String waresId;
	public String transSeq;
	public String appUseSeq;
	public String begTime;
	public String transTime;
	/**
	 * For localAuth, authType and money, -1 means unset; zero is a valid value and is sent.
	 */
	public int localAuth = -1;
	public int authType = -1;
	public String transId;
	public String imsi;
	public String netType;
	public int money = -1;
	/**
	 * Unlike the -1 fields, payType, feeType and chargePoint default to 0 and are sent only when
	 * positive.
	 */
	public int payType;
	public int feeType;
	public String channelId;
	public int chargePoint;
	public String result;
	public String cltVersion;
	public String cltType;

	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// msgtype is the only key always written; terminalid is left out when empty, whereas the
		// event report always writes it.
		json.put("msgtype", super.msgType);
		if (!TextUtils.isEmpty(super.terminalId))
			json.put("terminalid", super.terminalId);

		if (!TextUtils.isEmpty(this.waresId))
			json.put("waresid", this.waresId);

		if (!TextUtils.isEmpty(this.transSeq))
			json.put("transseq", this.transSeq);

		if (!TextUtils.isEmpty(this.appUseSeq))
			json.put("appuseseq", this.appUseSeq);

		if (!TextUtils.isEmpty(this.begTime))
			json.put("begtime", this.begTime);

		if (!TextUtils.isEmpty(this.transTime))
			json.put("transtime", this.transTime);

		if (!TextUtils.isEmpty(this.result))
			json.put("result", this.result);

		if (!TextUtils.isEmpty(this.cltVersion)) {
			json.put("cltversion", this.cltVersion);
		}

		if (!TextUtils.isEmpty(this.cltType)) {
			json.put("clttype", this.cltType);
		}

		if (this.authType >= 0)
			json.put("authtype", this.authType);

		if (!TextUtils.isEmpty(this.transId))
			json.put("transid", this.transId);

		if (!TextUtils.isEmpty(this.imsi))
			json.put("imsi", this.imsi);

		if (!TextUtils.isEmpty(this.netType))
			json.put("nettype", this.netType);

		// With money at 0 the key is sent as 0; the default -1 drops it.
		if (this.money >= 0)
			json.put("money", this.money);

		if (!TextUtils.isEmpty(this.channelId))
			json.put("channelid", this.channelId);

		if (this.chargePoint > 0) {
			json.put("chargepoint", this.chargePoint);
		}

		if (this.localAuth >= 0)
			json.put("localauth", this.localAuth);

		if (this.payType > 0) {
			json.put("paytype", this.payType);
		}

		if (this.feeType > 0) {
			json.put("feetype", this.feeType);
		}

		return json;
	}
}
