package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.config.FastPayConfig;
import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.exception.InvalidResponseException;
import com.fentenix.fastpay.message.base.Response;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to GetOrder (cmd 3): the order, the card bound to it and the pay channel's parameters.
 */
public final class OrderInfo extends Response {
	public String orderId;
	public String orderTime;
	public String goodsName;
	public Integer amount;
	public String status;
	public String bindId;
	/** PayChannelType: 2 pays through the card SDK, 4 waits for a call back. */
	public Integer payType;
	/** What the server knows of the bound card. */
	public ArrayList knownItemList;
	/** Card fields the server still lacks. */
	public String[] responseErrors;
	/** The pay channel's parameters (CPID, UserID, NotifyURL, SignKey...). */
	public ArrayList llPayItemList;

	public OrderInfo() {
		super(32771);
	}

	@Override
	public final void parseBody(String body) throws JSONException, InvalidResponseException,
			CryptoException {
		JSONObject object = decryptBody(body, "OrderInfo");
		if (!object.isNull("OrderID")) {
			orderId = object.getString("OrderID");
		}
		if (!object.isNull("OrderTime")) {
			orderTime = object.getString("OrderTime");
		}
		if (!object.isNull("WaresName")) {
			goodsName = object.getString("WaresName");
		}
		if (!object.isNull("Amount")) {
			amount = object.getInt("Amount");
		}
		if (!object.isNull("Status")) {
			status = object.getString("Status");
		}
		if (!object.isNull("BindID")) {
			bindId = object.getString("BindID");
		}
		if (!object.isNull("PayChannelType")) {
			payType = object.getInt("PayChannelType");
		}
		if (!object.isNull("Unknown_BankCard_CheckList")) {
			responseErrors = toStringArray(object.getJSONArray("Unknown_BankCard_CheckList"));
		}
		if (!object.isNull("Known_BankCard_CheckList")) {
			knownItemList = toParamList(object.getJSONArray("Known_BankCard_CheckList"));
		}
		if (!object.isNull("PayParams")) {
			llPayItemList = toParamList(object.getJSONArray("PayParams"));
		}
	}

	/** Opens a body sealed with the session key (FastPayConfig.appUrl). */
	static JSONObject decryptBody(String body, String name) throws JSONException,
			CryptoException {
		String json = DesProxy.decryptDes(body, FastPayConfig.appUrl);
		if (StringUtils.isEmpty(json)) {
			throw new CryptoException(name + " 3des body error.");
		}
		return new JSONObject(json);
	}

	@Override
	public final String toString() {
		return "OrderInfo [OrderID=" + orderId + ", OrderTime=" + orderTime + ", WaresName="
				+ goodsName + ", Amount=" + amount + ", Status=" + status + ", BindID=" + bindId
				+ ", PayChannelType=" + payType + ", Unknown_BankCard_CheckList="
				+ Arrays.toString(responseErrors) + ", RetCode=" + retCode + ", ErrorMsg="
				+ errorMsg + "]";
	}
}
