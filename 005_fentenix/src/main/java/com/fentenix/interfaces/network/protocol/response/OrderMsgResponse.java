/*
 * Plain holder for an order reply: a result code, error text, the order id and channel-specific
 * pay parameters, all read through getters. Only RetCode has a setter.
 */
package com.fentenix.interfaces.network.protocol.response;

/**
 * 下单应答。PayParam：微信为 {"url":...}，支付宝为订单串，银联为 tn。
 */
public class OrderMsgResponse {

	public int RetCode;
	public String ErrorMsg;
	public String OrderID;
	public String PayParam;
	public String PayInfo;
	/**
	 * Boxed, so it stays null unless the reply sets it.
	 */
	public Integer PayChannel_child;
	public String view_Schema;

	public int getRetCode() {
		return RetCode;
	}

	public void setRetCode(int retCode) {
		RetCode = retCode;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}

	public String getOrderID() {
		return OrderID;
	}

	public String getPayParam() {
		return PayParam;
	}

	public String getPayInfo() {
		return PayInfo;
	}

	public Integer getPayChannel_child() {
		return PayChannel_child;
	}

	public String getView_Schema() {
		return view_Schema;
	}
}
