package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
/**
 * Reply to a pay result query (QueryPayResultRequest): QueryResult 0 still paying, 1 paid, others failed.
 */
public final class QueryPayResultResponse extends BaseResponse2 {
	public int queryResult;

	public QueryPayResultResponse() {
		type = 32801;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0)
			return;
		if (body == null)
			throw new ResponseException("body is null");
		if (!body.isNull("QueryResult"))
			queryResult = body.getInt("QueryResult");
	}
}
