/*
 * Purchase request with command id 258, filled through setters and serialized by getBody. Ware id,
 * app signature, IMSI, notify URL and CP private data are optional, while the numeric fields and
 * the order id are always written. ACID defaults to an empty string, so it is always present.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StrUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买包
 */
public final class PurchaseRequest extends BaseRequest2 {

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

	public final void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public final void setAppSign(String appSign) {
		this.appSign = appSign;
	}
	
	public final void setCacheAuthTimes(int cacheAuthTimes) {
		this.cacheAuthTimes = cacheAuthTimes;
	}

	public PurchaseRequest() {
		super.commandId = 258;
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

	public final JSONObject getBody() throws JSONException {
		JSONObject body = new JSONObject();
		
		if (!TextUtils.isEmpty(this.waresId)) {
			body.put("WaresID", this.waresId);
		}
		body.put("ChargePoint", this.chargePoint);
		body.put("Quantity", this.quantity);
		body.put("Price", this.price);
		// CPOrderID is put without a check. org.json's put removes the key for a null value, so an
		// unset order id is omitted, while an empty one is sent as an empty string.
		body.put("CPOrderID", this.cpOrderId);
		
		// These four optional fields are checked with StrUtils.isEmpty, unlike WaresID, which uses
		// TextUtils.isEmpty.
		if (!StrUtils.isEmpty(this.appSign)) {
			body.put("AppSign", this.appSign);
		}
		
		// cacheAuthTimes is always sent and is 0 until setCacheAuthTimes is called.
		body.put("CacheAuthTimes", this.cacheAuthTimes);
		
		body.put("ACID", this.acid);
		
		if (!StrUtils.isEmpty(this.imsi)) {
			body.put("IMSI", this.imsi);
		}
		
		if (!StrUtils.isEmpty(this.notifyUrl)) {
			body.put("NotifyUrl", this.notifyUrl);
		}
		
		if (!StrUtils.isEmpty(this.cpPrivate)) {
			body.put("CpPrivate", this.cpPrivate);
		}
		
		return body;
	}

	/** 商品ID */
	private String waresId;
	/** 计费点*/
	private int chargePoint;
	/** 购买数量 */
	private int quantity;
	/** 交易价格 */
	private int price;
	/** 游戏订单号*/
	private String cpOrderId;
	
	
	/** APP签名 */
	private String appSign;
	
	/** 计费缓存同意次数 */
	private int cacheAuthTimes;
	
	/** IMSI */
	private String imsi;
	
	/** 通知地址*/
    private String notifyUrl;	

	/** CP的私有信息 */
	private String cpPrivate;
	
	/** ACID */
	private String acid = "";

}
