/*
 * Pay order reply with command number 33315. A failed code leaves every field unset, and a
 * successful code without a body throws ResponseException. Otherwise each key that is present
 * fills its field.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
/**
 * Reply to a pay order (PayOrderRequest, 547): the transaction ids and what the pay channel needs (PayInfo, PayData, BindID).
 */
public final class PayResponse extends BaseResponse2 {
	public String transId;
	public String payTransId;
	public String payInfo;
	public String payData;
	public int resultCode;
	private String bindId;

	public String getBindId() {
		return bindId;
	}

	/**
	 * Returns the inherited errorMsg unchanged.
	 */
	public String getRetMsg() {
		return errorMsg;
	}

	public PayResponse() {
		type = 33315;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0)
			return;
		if (body == null)
			throw new ResponseException("body is null");
		if (!body.isNull("TransID"))
			transId = body.getString("TransID");
		if (!body.isNull("PayTransID"))
			payTransId = body.getString("PayTransID");
		if (!body.isNull("PayInfo"))
			payInfo = body.getString("PayInfo");
		if (!body.isNull("PayData"))
			payData = body.getString("PayData");
		// ResultCode stays 0 when absent, which cannot be told apart from a 0 the body sent.
		if (!body.isNull("ResultCode"))
			resultCode = body.getInt("ResultCode");
		if (!body.isNull("BindID"))
			bindId = body.getString("BindID");
	}
}
