/*
 * Holds the account-id reply, with type 32774 set on construction. parse fills five optional body
 * fields only when the base parse leaves code at 0, and toString appends them to the base text.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

public final class AccountIdResponse extends BaseResponse2
{

	public String userId;
	public String userDc;
	public int ifGetMsisdn;
	public String channelInfo;
	public String exAccountId;

	public AccountIdResponse()
	{
		super();
		type = 32774;
	}

	public final String getUserId()
	{
		return userId;
	}

	@Override
	public final void parse(String jsonStr) throws JSONException,
			ResponseException
	{
		super.parse(jsonStr);
		// A non-zero code returns early and leaves every field at its default; a zero code with no
		// body throws ResponseException.
		if (code != 0)
			return;

		if (this.body == null)
		{
			throw new ResponseException("body is null");
		}
		else
		{
			// Each key is read only when present and non-null, so an absent key leaves null or 0.
			if (!body.isNull("UserID"))
				userId = body.getString("UserID");
			if (!body.isNull("UserDC"))
				userDc = body.getString("UserDC");
			if (!body.isNull("IfGetMsisdn"))
				ifGetMsisdn = body.getInt("IfGetMsisdn");
			if (!body.isNull("ChannelInfo"))
				channelInfo = body.getString("ChannelInfo");
			if (!body.isNull("ExAccountID"))
				exAccountId = body.getString("ExAccountID");
		}
	}

	@Override
	public final String toString()
	{
		// Called for the text it writes into sb, which this method then extends; its return value
		// is not used.
		super.toString();
		sb.append(" UserID:").append(userId);
		sb.append(" UserDC:").append(userDc);
		sb.append(" IfGetMsisdn:").append(ifGetMsisdn);
		sb.append(" ChannelInfo:").append(channelInfo);
		sb.append(" ExAccountID:").append(exAccountId);
		return sb.toString();
	}
}
