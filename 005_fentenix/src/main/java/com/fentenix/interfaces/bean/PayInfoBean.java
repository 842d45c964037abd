/*
 * Plain holder of the payment details, with getter and setter pairs. FeeID has a getter but no
 * setter, so nothing in this class assigns it.
 */
package com.fentenix.interfaces.bean;

import java.io.Serializable;

/** 下单成功后交给第三方支付的信息 */
public class PayInfoBean implements Serializable {

	private String OrderID;
	private String PayParam;
	private int PayChannel;
	/**
	 * Integer, so it can be null when unset, while int PayChannel defaults to 0.
	 */
	private Integer PayChannel_child;
	private String PayInfo;
	private String View_Schema;
	private String FeeID;

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getPayParam() {
		return PayParam;
	}

	public void setPayParam(String payParam) {
		PayParam = payParam;
	}

	public int getPayChannel() {
		return PayChannel;
	}

	public void setPayChannel(int payChannel) {
		PayChannel = payChannel;
	}

	public Integer getPayChannel_child() {
		return PayChannel_child;
	}

	public void setPayChannel_child(Integer payChannel_child) {
		PayChannel_child = payChannel_child;
	}

	public String getPayInfo() {
		return PayInfo;
	}

	public void setPayInfo(String payInfo) {
		PayInfo = payInfo;
	}

	public String getView_Schema() {
		return View_Schema;
	}

	public void setView_Schema(String view_Schema) {
		View_Schema = view_Schema;
	}

	public String getFeeID() {
		return FeeID;
	}
}
