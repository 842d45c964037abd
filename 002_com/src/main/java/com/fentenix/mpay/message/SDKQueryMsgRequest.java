/*
 * A request with command id 1025 whose Body carries the query fields; its seq is also used for the
 * Body-Sign header that YeepayManager builds.
 */
package com.fentenix.mpay.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKQueryMsgRequest extends BaseRequest {

	 private static final long serialVersionUID = -2687648239590832693L;
	  public String platformid;
	  public String version;
	  public int type;
	  public String resolution;
	  public String appid;
	  public String imei;
	  public int seq;
	
	public SDKQueryMsgRequest() {
		// Runs after the BaseRequest defaults and replaces CommandID 1; sdkQuery sets MsgID later.
		this.CommandID = 1025;
	}
	
	/**
	    对请求报文的BODY部分进行封装
	 */
	 @Override
	 public JSONObject getJSONObject() throws JSONException{
	     // String fields are left out when null or empty, while seq and type are always written,
	     // as 0 when unset.
	     JSONObject obj = new JSONObject();
	     if(!TextUtils.isEmpty(this.platformid))
	     obj.put("platformid", this.platformid);
	    if(!TextUtils.isEmpty(this.version))
	     obj.put("version", this.version);
	     if(!TextUtils.isEmpty(this.resolution))
	     obj.put("resolution", this.resolution);
	     if(!TextUtils.isEmpty(this.appid))
	     obj.put("appid", this.appid);
	     if(!TextUtils.isEmpty(this.imei))
	     obj.put("imei", this.imei);
	     obj.put("seq", this.seq);
	     obj.put("type", this.type);
	     return obj;
	 }
	 
}
