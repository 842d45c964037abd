/*
 * Response model for command id 32775. Once the base parse reports retCode 0, it reads the user
 * type, DC, update and activation flags, login name and balance from the JSON body. Absent or null
 * keys leave fields at null or 0, so a missing Balance reads the same as a balance of 0.
 */
package com.fentenix.pay.mobile.model2;

import org.json.JSONException;

/**
 * 用户信息响应类
 */
public final class UserInfoResponse extends BaseResponse
{

	/**
	 * 用户类型
	 */
	public int userType;

	/**
	 * 用户签约DC
	 */
	public String userDc;

	/**
	 * 需要更新签约DC
	 */
	public int needUpdateDc;

	/**
	 * 是否已获取手机号
	 */
	public int ifGetMsisdn;

	/**
	 * 渠道号
	 */
	public String channelInfo;

	/**
	 * 是否已激活
	 */
	public int ifActive;

	/**
	 * 用户名
	 */
	public String loginName;

	/**
	 * 余额
	 */
	public int balance;

	/**
	 * 构造函数
	 */
	public UserInfoResponse()
	{
		commandId = 32775;
	}

	@Override
	public void parse(String jsonString) throws JSONException, PayException {
		super.parse(jsonString);
		// A non-zero retCode skips body parsing without an error; a zero retCode with no body
		// throws PayException.
		if (this.retCode == 0) {
			if (this.body != null) {
				if(!this.body.isNull("UserType")){
					this.userType = this.body.getInt("UserType");
				}
				if(!this.body.isNull("NeedUpdateDc")){
					this.needUpdateDc = this.body.getInt("NeedUpdateDc");
				}
				if(!this.body.isNull("IfGetMsisdn")){
					this.ifGetMsisdn = this.body.getInt("IfGetMsisdn");
				}
				if(!this.body.isNull("UserDC")){
					this.userDc = this.body.getString("UserDC");
				}
				if(!this.body.isNull("ChannelInfo")){
					this.channelInfo = this.body.getString("ChannelInfo");
				}
				if(!this.body.isNull("IfActive")){
					this.ifActive = this.body.getInt("IfActive");
				}
				if(!this.body.isNull("LoginName")){
					this.loginName = this.body.getString("LoginName");
				}
				if(!this.body.isNull("Balance")){
					// getInt throws JSONException when the value cannot be read as an integer, and
					// that exception passes to the caller.
					this.balance = this.body.getInt("Balance");
				}
			} else {
				throw new PayException("body is null");
			}
		}
	}

	@Override
	public String toString() {
		// Called only to fill buffer; its return value is dropped, and this method appends to the
		// same buffer.
		super.toString();
		this.buffer.append(" UserType:" + this.userType);
		this.buffer.append(" UserDC:" + this.userDc);
		this.buffer.append(" NeedUpdateDc:" + this.needUpdateDc);
		this.buffer.append(" IfGetMsisdn:" + this.ifGetMsisdn);
		this.buffer.append(" ChannelInfo:" + this.channelInfo);
		this.buffer.append(" IfActive:" + this.ifActive);
		this.buffer.append(" LoginName:" + this.loginName);
		this.buffer.append(" Balance:" + this.balance);
		return this.buffer.toString();
	}
}
