/*
 * Parses the login reply into user, DC, flags, config version, login name and balance, with type
 * 32775 set on construction. parse reads nothing past the base fields unless code is 0, and in
 * that case needs a body. It copies each of its ten keys only when present and non-null, leaving
 * absent ones at their defaults. toString adds eight of those fields to the base text.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

public final class LoginResponse extends BaseResponse2
{

	/**
	 * Read with getInt, which throws JSONException if the value cannot be read as a number; stays
	 * 0 when the key is absent.
	 */
	public int balance;
	public int userType;
	public String userDc;
	public int ifGetMsisdn;// 是否获取手机号
	public String channelInfo;
	public int needUpdateDc;// 是否更新userDC
	/**
	 * Integer copied from IfActive, 0 when the key is missing or null.
	 */
	public int ifActive;

	public String loginName;
	public String userId;
	public String cfgVersion;

	public final String getUserDc()
	{
		return userDc;
	}

	public final String getUserId()
	{
		return userId;
	}

	public final String getCfgVersion()
	{
		return cfgVersion;
	}

	public LoginResponse()
	{
		super();
		type = 32775;
	}

	@Override
	public final void parse(String jsonStr) throws JSONException,
			ResponseException
	{
		super.parse(jsonStr);

		if (code != 0)
			return;

		if (this.body == null)
		{
			throw new ResponseException("body is null");
		}
		else
		{
			if (!body.isNull("UserType"))
				userType = body.getInt("UserType");
			if (!body.isNull("NeedUpdateDc"))
				needUpdateDc = body.getInt("NeedUpdateDc");
			if (!body.isNull("IfGetMsisdn"))
				ifGetMsisdn = body.getInt("IfGetMsisdn");
			if (!body.isNull("UserDC"))
				userDc = body.getString("UserDC");
			if (!body.isNull("ChannelInfo"))
				channelInfo = body.getString("ChannelInfo");
			// A missing optional key is skipped rather than failing the parse, but a present value
			// of the wrong kind still throws from getInt.
			if (!body.isNull("IfActive"))
				ifActive = body.getInt("IfActive");
			if (!body.isNull("UserID"))
				userId = body.getString("UserID");
			if (!body.isNull("CfgVersion"))
				cfgVersion = body.getString("CfgVersion");
			if (!body.isNull("LoginName"))
			{
				loginName = body.getString("LoginName");
			}
			if (!body.isNull("Balance"))
				balance = body.getInt("Balance");
		}
	}

	@Override
	public final String toString()
	{
		// UserID and CfgVersion are parsed but left out of the text.
		super.toString();
		sb.append(" UserType:").append(userType);
		sb.append(" UserDC:").append(userDc);
		sb.append(" NeedUpdateDc:").append(needUpdateDc);
		sb.append(" IfGetMsisdn:").append(ifGetMsisdn);
		sb.append(" ChannelInfo:").append(channelInfo);
		sb.append(" IfActive:").append(ifActive);
		sb.append(" LoginName:").append(loginName);
		sb.append(" Balance:").append(balance);
		return sb.toString();
	}
}
