package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.model.PayAccountLimit;
import com.fentenix.pay.mobile.model2.ChargeTypeResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply to the charge list request (ImsiRequest, 550): the channels a balance top-up can use, each
 * with its rate (the limit's description) and amount limits, from the same ChargetypeList that
 * ChargeTypeResponse parses for the 3.3.5 screens.
 */
public final class AccountInfoResponse extends BaseResponse2 {
	public int totalCount;
	public ArrayList<PayAccountLimit> chargeList = new ArrayList<PayAccountLimit>();
	public ArrayList chargeTypeList;

	public AccountInfoResponse() {
		type = 33318;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0)
			return;
		if (body == null)
			throw new ResponseException("body is null");
		totalCount = body.optInt("ChargetypeNum");
		JSONArray list = body.optJSONArray("ChargetypeList");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			PayAccountLimit limit = new PayAccountLimit();
			limit.payAccount = o.optInt("PayAccount");
			limit.payAccountDesc = o.optString("PayAccountDesc", null);
			limit.limitDesc = o.optString("FeeRate", null);
			limit.upperLimit = o.optInt("upperlimit");
			limit.lowerLimit = o.optInt("lowerlimit");
			limit.remark = o.optString("payAccountInfo", null);
			chargeList.add(limit);
		}
		ChargeTypeResponse types = new ChargeTypeResponse();
		types.parse(jsonStr);
		chargeTypeList = types.chargeTypeList;
	}
}
