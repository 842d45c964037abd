/*
 * Response model for command id 32774. After the base parse, it copies the optional account fields
 * from the JSON body when retCode is 0. toString adds these fields to the base buffer.
 */
package com.fentenix.pay.mobile.model2;

import org.json.JSONException;

/**
 * 账户信息响应类
 */
public final class AccountResponse extends BaseResponse 
{

	/**
	 * 用户id
	 */
	public String userId;


	/**
	 * 用户签约dc
	 */
	public String userDc;

	/**
	 * 是否获取手机号
	 */
	public int ifGetMsisdn;

	/**
	 * 渠道号
	 */
	public String channelInfo;

	/**
	 * 游戏用户ID
	 */
	public String exAccountId;

	/**
	 * 构造函数
	 */
	public AccountResponse()
	{
		commandId = 32774;
	}

	/**
	 * 获取用户id
	 * @return 用户id
	 */
	public String getUserId(){
		return this.userId;
	}

	@Override
	public void parse(String jsonString) throws JSONException, PayException {
		super.parse(jsonString);
		// Fields are read only on success; for a non-zero retCode they keep their defaults and
		// nothing is thrown here.
		if (this.retCode == 0) {
			if (this.body != null) {
				// isNull skips keys that are absent or JSON null, which leaves the field at null
				// or 0.
				if(!this.body.isNull("UserID")){
					this.userId = this.body.getString("UserID");
				}
				if(!this.body.isNull("UserDC")){
					this.userDc = this.body.getString("UserDC");
				}
				if(!this.body.isNull("IfGetMsisdn")){
					this.ifGetMsisdn = this.body.getInt("IfGetMsisdn");
				}
				if(!this.body.isNull("ChannelInfo")){
					this.channelInfo = this.body.getString("ChannelInfo");
				}
				if(!this.body.isNull("ExAccountID")){
					this.exAccountId = this.body.getString("ExAccountID");
				}
			} else {
				throw new PayException("body is null");
			}
		}
	}

	@Override
	public String toString() {
		// The base call fills buffer, and this method appends the account fields to it.
		super.toString();
		this.buffer.append(" UserID:" + this.userId);//用户id
		this.buffer.append(" UserDC:" + this.userDc);//用户签约dc
		this.buffer.append(" IfGetMsisdn:" + this.ifGetMsisdn);//是否获取手机号
		this.buffer.append(" ChannelInfo:" + this.channelInfo);//渠道号
		this.buffer.append(" ExAccountID:" + this.exAccountId);//游戏用户ID
		return this.buffer.toString();
	}
}
