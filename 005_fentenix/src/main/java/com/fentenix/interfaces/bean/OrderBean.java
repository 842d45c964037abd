/*
 * Holds one order's fields and builds the body of the order request; the card fields are optional.
 */
package com.fentenix.interfaces.bean;

import com.fentenix.interfaces.network.protocol.schemas.PayChannel_Schema;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次下单：交易号、计费点、所选通道，充值卡支付时还有卡号和密码。
 */
public class OrderBean implements Serializable {

	private String TransID;
	private String FeeID;
	private PayChannel_Schema PayChannel;
	private String CardNo;
	private String CardPwd;

	public OrderBean(String transID, String feeID, PayChannel_Schema payChannel) {
		TransID = transID;
		FeeID = feeID;
		PayChannel = payChannel;
	}

	public String getTransID() {
		return TransID;
	}

	public String getFeeID() {
		return FeeID;
	}

	public PayChannel_Schema getPayChannel() {
		return PayChannel;
	}

	public void setCard(String cardNo, String cardPwd) {
		CardNo = cardNo;
		CardPwd = cardPwd;
	}

	public JSONObject toJson() throws JSONException {
		// A null FeeID is sent as "". PayChannel must not be null, or toJson and toString throw
		// NullPointerException.
		JSONObject json = new JSONObject().put("TransID", TransID).put("FeeID", FeeID == null ? "" : FeeID)
				.put("PayType", PayChannel.PayType);
		// Card fields are written only after setCard gives a non-null number. A null CardPwd is
		// then dropped, since org.json's put with null removes the key.
		if (CardNo != null) {
			json.put("CardNo", CardNo).put("CardPwd", CardPwd);
		}
		return json;
	}

	@Override
	public String toString() {
		// Card number and password are left out of the text.
		return "OrderBean[TransID=" + TransID + ", FeeID=" + FeeID + ", PayType=" + PayChannel.PayType + "]";
	}
}
