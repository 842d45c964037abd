/*
 * Builds the place-order request: callers fill the private fields through setters, then buildBody
 * turns them into the body that BaseRequest wraps with the header. Numeric fields are always
 * written, so an unset charge point, quantity, price or cache-auth count goes out as 0.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *  下单请求
 * */
public final class PlaceOrderRequest extends BaseRequest {

	// 商品ID
	private String waresId;

	// 计费点
	private int chargePoint;

	// 购买数量
	private int quantity;

	// 价格
	private int price;

	private String extra;

	// 应用签名
	private String appSign;

	// 缓存鉴权次数
	private int cacheAuthTimes;

	// ACID
	private String acid = "";

	// 手机IMSI信息
	private String imsi;

	// 通知地址
	private String notifyUrl;

	// Cp私有信息
	private String cpPrivate;

	public final void setWaresId(String waresId) {
		this.waresId = waresId;
	}

	public final void setChargePoint(int chargePoint) {
		this.chargePoint = chargePoint;
	}

	public final void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public final void setPrice(int price) {
		this.price = price;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public final void setCacheAuthTimes(int cacheAuthTimes) {
		this.cacheAuthTimes = cacheAuthTimes;
	}

	public final void setAcid(String acid) {
		this.acid = acid;
	}

	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public final void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public final void setCpPrivate(String cpPrivate) {
		this.cpPrivate = cpPrivate;
	}
	
	public PlaceOrderRequest() {
		super();
		commandId = 258;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {

		JSONObject body = new JSONObject();

		// WaresID is gated by TextUtils.isEmpty. AppSign, IMSI, NotifyUrl and CpPrivate below are
		// gated by AmountFormatter.isEmpty instead, and each is omitted when that check returns
		// true.
		if (!TextUtils.isEmpty(this.waresId)) {
			body.put("WaresID", this.waresId);
		}
		body.put("ChargePoint", this.chargePoint);
		body.put("Quantity", this.quantity);
		body.put("Price", this.price);
		body.put("", this.extra);

		if (!AmountFormatter.isEmpty(this.appSign)) {
			body.put("AppSign", this.appSign);
		}

		body.put("CacheAuthTimes", cacheAuthTimes);
		
		// ACID is written unconditionally; it defaults to an empty string, so the key is present
		// even when setAcid was never called.
		body.put("ACID", this.acid);

		if (!AmountFormatter.isEmpty(this.imsi)) {
			body.put("IMSI", this.imsi);
		}

		if (!AmountFormatter.isEmpty(this.notifyUrl)) {
			body.put("NotifyUrl", this.notifyUrl);
		}

		if (!AmountFormatter.isEmpty(this.cpPrivate)) {
			body.put("CpPrivate", this.cpPrivate);
		}

		return body;

	}

}
